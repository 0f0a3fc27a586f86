/*
 * Base fragment that inflates the layout from getLayoutContentId. onViewCreated registers EventBus
 * if enabled, then calls initView and initData, and keeps reading the status bar height from
 * window insets until it gets a positive value. Most lifecycle overrides wrap the super call in
 * ActivityInfo start and end markers and FragmentTrackHelper calls for performance and analytics
 * tracking. statusBarHeight is saved with the instance state and restored in onCreate, so a
 * recreated fragment has it before the first layout. The context and resource helpers fall back to
 * the application context while the fragment is not attached.
 */
package com.melderio.cyvonex.engine.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import router.Router;

import com.melderio.cyvonex.engine.utils.AppHelper;
import com.openrum.sdk.agent.engine.external.ActivityInfo;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";
    //The key is used to get and set  statusbar height
    private static final String KEY_STATUS_BAR_HEIGHT = "statusBarHeight";
    //the container of the fragment created by whom
    private int mContainerId;
    //Status bar height, taken from the window insets once the layout is ready
    protected int statusBarHeight = 0;
    private boolean canUseEventBus = false;

    public abstract void initData();

    public abstract int getLayoutContentId();

    public abstract void initView(@NonNull View view);


    public void enableEventBus() {
        this.canUseEventBus = true;
    }

    /**
     * 获取到Activity上下文或者全局的成功上下文
     */
    public Context getActivitySafely() {
        // getActivity is null before attach and after detach; in that case the application context
        // is used.
        Context context = getActivity();
        if (context == null) {
            context = AppHelper.getAppContext();
        }
        return context;
    }

    public int getContainerId() {
        return mContainerId;
    }

    /**
     * 获取到Res或者AppHelper中的Res
     */
    public Resources getResourcesSafely() {
        return getActivitySafely().getResources();
    }

    public void hideKeyboard(View view) {
        Activity activity = getActivity();
        // Does nothing when the fragment is detached; the given view is used to look up the
        // window's insets controller.
        if (activity != null) {
            final Window window = activity.getWindow();
            WindowCompat.getInsetsController(window, view).hide(WindowInsetsCompat.Type.ime());
        }
    }

    public void initOtherData(@NonNull View rootView) {
        // The isRegistered check stops a second registration when the view is recreated, for
        // example on returning from the back stack, since EventBus throws on registering the same
        // subscriber twice.
        if (canUseEventBus && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startCreateFragment(getActivity(), this);
        super.onCreate(savedInstanceState);
        Router.getInstance().inject(this);
        if (savedInstanceState != null) {
            // Restores the height saved in onSaveInstanceState, so it is known before the new view
            // is laid out.
            statusBarHeight = savedInstanceState.getInt(KEY_STATUS_BAR_HEIGHT);
        }
        ActivityInfo.endCreateFragment(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ActivityInfo.startTraceFragment(this.getClass().getName());

        int layoutId = getLayoutContentId();
        View view;
        if (inflater instanceof LayoutInflater) {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        } else {
            view = inflater.inflate(layoutId, container, false);
        }
        ActivityInfo.endTraceFragment(this.getClass().getName());
        return view;

    }

    @Override
    public void onDestroy() {
        // Unregistering in onDestroy instead of onDestroyView keeps the subscription across view
        // recreations, which is why initOtherData checks isRegistered.
        if (canUseEventBus) EventBus.getDefault().unregister(this);
        super.onDestroy();
        System.gc();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        ActivityInfo.startOnHiddenChanged(getActivity(), this, hidden);
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        ActivityInfo.endOnHiddenChanged(getActivity(), this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        ActivityInfo.startOnPauseFragment(getActivity(), this);
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
        ActivityInfo.endOnPauseFragment(getActivity(), this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(), this);
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
        ActivityInfo.endOnResumeFragment(getActivity(), this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_STATUS_BAR_HEIGHT, statusBarHeight);
    }

    @Override
    public void onStart() {
        ActivityInfo.startOnStartFragment(getActivity(), this);
        super.onStart();
        ActivityInfo.endOnStartFragment(getActivity(), this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every layout pass until a positive top inset is read, then removes itself; while
        // the inset stays 0 the listener keeps running on each pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.
                OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(view);
                if (windowInsets != null) {
                    statusBarHeight = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top;

                }
                if (statusBarHeight > 0) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // These calls run before the first layout pass, so statusBarHeight here is only the
        // restored value or 0.
        initOtherData(view);
        initView(view);
        initData();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void setContainerId(int containerId) {
        mContainerId = containerId;
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(getActivity(), this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        ActivityInfo.endUserVisibleHint(getActivity(), this, isVisibleToUser);
    }

    @Override
    public void startActivity(Intent intent) {
        // Starts from the activity, or from the application context when detached; starting from
        // the application context needs FLAG_ACTIVITY_NEW_TASK on the intent.
        getActivitySafely().startActivity(intent);
    }

}
