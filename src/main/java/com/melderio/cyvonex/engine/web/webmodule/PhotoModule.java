/*
 * Gives web and Weex pages two photo calls: picking images and saving an image string to the
 * system album. selectPhoto looks for the AppCompatActivity behind the context, adds a view-less
 * ImageResultFragment carrying the request options, and registers on EventBus. The picked images
 * come back as an ImageResultEvent on the main thread, are stripped of line breaks and passed to
 * the stored callback, and clearData then unregisters and removes the fragment. savePoster asks
 * for album permission, and PermissionListener either saves the image on an io thread through
 * savePic or reports why it could not. Both flows share the single callback field, so a new call
 * replaces the callback of one still pending.
 */
package com.melderio.cyvonex.engine.web.webmodule;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import com.melderio.cyvonex.engine.utils.BitmapUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.melderio.cyvonex.engine.web.webmodule.photo.AlbumPermissionHelper;
import com.melderio.cyvonex.engine.web.webmodule.photo.AlbumPermissionListener;
import com.melderio.cyvonex.engine.web.webmodule.photo.ImageResultEvent;
import com.melderio.cyvonex.engine.web.webmodule.photo.ImageResultFragment;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.CallbackResult;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

import rx.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

import rx.schedulers.Schedulers;

@Module(name = "photo", forWebView = true, forWeex = true)
@Keep
public class PhotoModule extends HyperModule {
    private static final String TAG = "PhotoModule";
    private static final String PHOTO_SAVE_NOUPDATEALBUM = "1";
    /**
     * Overwritten by each selectPhoto and savePoster call; results go to whichever callback was
     * stored last.
     */
    private JSCallback callback;
    /**
     * Created lazily in initFragment and set to null by clearData after every select result.
     */
    private ImageResultFragment imageResultFragment;
    private AlbumPermissionHelper mPermissionHelper;
    /**
     * Set only by selectPhoto; clearData uses it to remove the fragment.
     */
    private AppCompatActivity activity;

    @JSMethod
    public void selectPhoto(@Param("channel") String channel, @Param("quality") String quality,
                            @Param("count") String count, @Param("message") String message, JSCallback callback) {
        VLog.d(TAG, "selectPhoto channel:" + channel + " quality:" + quality + " count:" + count + " message:" + message);
        this.callback = callback;
        Context context = getContext();
        // Follows the ContextWrapper chain, for example a themed wrapper around the activity,
        // until it reaches an AppCompatActivity or a context that is not a wrapper.
        while (!(context instanceof AppCompatActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // With no activity there is no fragment manager, so the page gets result false and no
        // image straight away.
        if (!(context instanceof AppCompatActivity)) {
            handleErrorResult(callback);
            return;
        }
        activity = (AppCompatActivity) context;
        initFragment(channel, quality, count, message);
        // EventBus throws if the same subscriber registers twice, so a repeated call must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void handleErrorResult(JSCallback callback) {
        notificationResult(callback, false, null);
    }

    private void initFragment(String channel, String quality, String count, String message) {
        if (imageResultFragment == null) {
            imageResultFragment = new ImageResultFragment();
        }
        // A fragment still attached from an earlier request is removed by clearData, which also
        // unregisters the module; selectPhoto registers it again after this method returns.
        if (imageResultFragment.isAdded()) {
            clearData();
            // clearData() drops the old fragment, so a fresh one is needed
            imageResultFragment = new ImageResultFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);
        bundle.putString("quality", quality);
        bundle.putString("count", count);
        bundle.putString("message", message);
        imageResultFragment.setArguments(bundle);
        // Added without a container and found by TAG; commit() schedules the transaction instead
        // of running it at once.
        activity.getSupportFragmentManager().beginTransaction().add(imageResultFragment, TAG).commit();
    }

    @JSMethod
    public void savePoster(@Param("imageStr") String imageStr, JSCallback callback) {
        VLog.d(TAG, "savePoster: " + imageStr);
        this.callback = callback;
        Context context = getContext();
        while (!(context instanceof AppCompatActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // When no Activity is found, the call returns without invoking the callback.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (StringUtil.isEmpty(imageStr)) {
            notificationSaveResult(callback, false, "保存失败:图片资源缺失");
            return;
        }
        // The listener keeps the image string until the permission outcome arrives.
        mPermissionHelper = new AlbumPermissionHelper(activity, new PermissionListener(imageStr));
        mPermissionHelper.photoAlbumPermissionApply(null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onControlImgCompress(ImageResultEvent event) {
        // The "imageData" value is cast to a list of strings, so any other type would throw here.
        ArrayList<String> imageData = (ArrayList<String>) event.getParams().get("imageData");
        // A missing list still counts as success; the page gets result true with no image.
        if (imageData == null) {
            handleSuccessResult(null);
        } else {
            handleSuccessResult(imageData.toArray(new String[]{}));
        }
    }

    private void handleSuccessResult(String[] result) {
        notificationResult(callback, true, result);
    }

    private void clearData() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A fragment that is not attached is only dropped, with no transaction.
        if (imageResultFragment != null && imageResultFragment.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().remove(imageResultFragment).commit();
        }
        imageResultFragment = null;
    }

    /**
     * Builds {"result": bool, "image": [...]} for the page. If there is no callback, it only
     * cleans up. It also rewrites the caller's array in place, for example ["ab\r\ncd", "ef\n"]
     * becomes ["abcd", "ef"].
     */
    private void notificationResult(JSCallback callback, boolean result, String[] image) {
        if (callback == null) {
            clearData();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
            JSONArray jsonImageArray = new JSONArray();
            if (image != null && image.length >= 1) {
                for (int i = 0; i < image.length; i++) {
                    String imgStr = image[i].replaceAll("(\r\n|\n)", "");
                    image[i] = imgStr;
                    jsonImageArray.put(imgStr);
                }
                jsonObject.put("image", jsonImageArray);
            } else {
                // org.json removes a key whose value is null, so the payload then holds only
                // "result".
                jsonObject.put("image", null);
            }
        } catch (Exception e) {
            // After cleanup, the callback is still invoked below with whatever fields were set
            // before the failure.
            clearData();
        }
        callback.invoke(new CallbackResult(200, "", jsonObject));
        // Cleanup runs after every delivered select result, so the next request starts with no
        // fragment and no subscription.
        clearData();
    }

    private void notificationSaveResult(JSCallback callback, boolean result, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Saving reports a number, 0 for success and 1 for failure, while selectPhoto reports
            // a boolean.
            jsonObject.put("result", result ? 0 : 1);
            jsonObject.put("message", message);
        } catch (JSONException e) {
        }
        callback.invoke(new CallbackResult(200, "", jsonObject));
    }

    private void savePic(final Context context, final String imageStr) {
       // The map step decodes and writes on an io thread; any exception it throws reaches onError,
       // and a normal finish reaches onCompleted on the main thread.
       Observable.just(imageStr).map(str -> {
                VLog.d(TAG, "image base64 str convert bitmap, thread:" + Thread.currentThread().getName());
                Bitmap bitmap = BitmapUtil.strToBitmap(str);
                BitmapUtil.saveBitmapToSystem(context, bitmap);
                return Boolean.TRUE;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                           @Override
                           public void onCompleted() {
                               notificationSaveResult(PhotoModule.this.callback, true, "保存成功");
                           }

                           @Override
                           public void onError(Throwable e) {
                               e.printStackTrace();
                               // Only an exception whose message matches this exact text gets the
                               // specific reply; every other error gets the general save failure.
                               if ("下载失败".equals(e.getMessage())) {
                                   notificationSaveResult(PhotoModule.this.callback, false, "下载失败");
                               } else {
                                   notificationSaveResult(PhotoModule.this.callback, false, "保存失败");
                               }
                           }

                           @Override
                           public void onNext(Boolean aBoolean) {
                           }
                       }
                );
    }


    /**
     * An inner class, so it can reach the module's callback, savePic and getContext.
     */
    public class PermissionListener implements AlbumPermissionListener {
        private String mUrl;

        public PermissionListener(String url) {
            mUrl = url;
        }

        @Override
        public void photoAlbumPermissionSucceed() {
            Logger.log(TAG, "photoAlbumPermissionSucceed");
            // Saves using the module's context rather than the activity found in savePoster.
            savePic(getContext(), mUrl);
        }

        @Override
        public void photoAlbumPermissionFailed() {
            Logger.log(TAG, "photoAlbumPermissionFailed");
            notificationSaveResult(callback, false, "未开启相册权限");
        }

        @Override
        public void photoAlbumPermissionAskAgain() {
            // Sent when permission was denied and the user chose not to be asked again.
            notificationSaveResult(callback, false, "权限禁止且不再提醒");
        }
    }
}
