package com.melderio.cyvonex.engine.base.mvp;

import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.network.utils.RequestUtil;

import java.lang.ref.WeakReference;

import retrofit2.Call;

/**
 * Base presenter. The view is held weakly between attachView and detachView, so a request that
 * finishes after the screen is gone finds getViewInterface() null instead of a dead screen.
 */
public class MVPBasePresenter<V> {

    /**
     * Null before attachView and after detachView.
     */
    protected WeakReference<V> mViewRef;

    public void attachView(V view) {
        // A null view leaves the presenter detached, as if detachView had run.
        mViewRef = view == null ? null : new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            // Cleared too, so a reference handed out earlier also yields null.
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * The attached view, or null once it is detached or collected.
     */
    public V getViewInterface() {
        // Check for null on every call rather than caching the result, since the view can be
        // collected at any time.
        return mViewRef == null ? null : mViewRef.get();
    }

    /**
     * Request factory for the common API host of the current environment.
     */
    public RequestUtil getRequestUtil() {
        return RequestUtil.getInstance(NetworkConfig.getCommonHost());
    }

    /**
     * Request factory for the host registered under hostType (NetworkConfig.COMMON_HOST_TYPE,
     * UPGRADE_HOST_TYPE, ...).
     */
    public RequestUtil getRequestUtil(String hostType) {
        // The cast requires that a String is registered for hostType.
        return RequestUtil.getInstance((String) NetworkConfig.getCurrentHost(hostType));
    }

    /**
     * Called when the view goes away. The base holds no request of its own; presenters override
     * it to cancel the calls they keep, and call super.
     */
    public void cancelRequest() {
    }

    /**
     * Cancels the call unless it is null or already cancelled.
     */
    public void cancelCall(Call<?> call) {
        // A call that is null or already cancelled is left alone.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
