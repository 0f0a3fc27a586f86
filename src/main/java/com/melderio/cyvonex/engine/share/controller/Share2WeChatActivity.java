/*
 * Shares the current ShareDataBean, held by the ShareManager singleton, to either the WeChat chat
 * target or Moments, then closes itself. onCreate injects the routed arguments, sets the
 * orientation and the result code, then picks the target from the bean's channel or the routed
 * channel string. shareToFriend or shareToTimeline check the network, log a click event and call
 * shareToWX with scene 0 or 1. shareToWX branches on the share type: images go through a Glide
 * thumbnail load or the bean's own bitmap into shareImg2WeChatWithBitmap, while chat mini programs
 * and all other types first load a thumbnail through WeChatWrapper. Asynchronous results are
 * posted to the main-looper mHandler and skipped once onDestroy has set mFinished; failures are
 * reported through ShareManager.notifyShareResult.
 */
package com.melderio.cyvonex.engine.share.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import toast.ErrorToast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.target.CustomTarget;
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;
import com.melderio.cyvonex.engine.sensor.SensorHelper;
import com.melderio.cyvonex.engine.share.R;
import com.melderio.cyvonex.engine.share.manager.ShareManager;
import com.melderio.cyvonex.engine.share.model.ShareChannel;
import com.melderio.cyvonex.engine.share.model.ShareDataBean;
import com.melderio.cyvonex.engine.share.model.ShareResult;
import com.melderio.cyvonex.engine.share.model.ShareType;
import com.melderio.cyvonex.engine.share.utils.ImageUtils;
import com.melderio.cyvonex.engine.share.utils.ShareFileUtils;
import com.melderio.cyvonex.engine.share.wechat.WeChatWrapper;
import com.openrum.sdk.agent.engine.external.ActivityInfo;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;

import rx.Observable;
import rx.Observer;

import rx.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.transition.Transition;

import rx.schedulers.Schedulers;

import com.bumptech.glide.Glide;

import router.Router;

@Route(path = "/share/wechat")
@Instrumented
public class Share2WeChatActivity extends FragmentActivity {

    /**
     * Compared against the enum names in onCreate, so it only has an effect when it equals
     * ShareChannel.Moments.name() or ShareChannel.WeChat.name() exactly.
     */
    @Autowired(name = "shareChannel")
    String shareChannels;
    private View mLoadingView;
    /**
     * Main-looper handler created in onCreate before any share starts; thumbnail callbacks and the
     * error-path thread post their UI work onto it, so view changes and finish() run on the main
     * thread.
     */
    private Handler mHandler;
    /**
     * Set only in onDestroy; the Glide and thumbnail callbacks check it and return early, so they
     * don't touch views or report a result after the screen is gone.
     */
    private boolean mFinished = false;

    /**
     * 是否横屏显示
     */
    @Autowired
    boolean isLandscape = false;

    /**
     * Scene 0 maps to the chat channel and any other value to Moments; the same scene is passed on
     * to the WeChatWrapper share calls, so the channel reported on failure matches the actual
     * target.
     */
    private void shareToWX(final int scene) {

        final ShareChannel shareChannel;
        if (scene == 0) {
            shareChannel = ShareChannel.WeChat;
        } else {
            shareChannel = ShareChannel.Moments;
        }

        // Image shares prefer the thumbnail URL: when it is non-empty the image is downloaded and
        // shared, and only a failed download falls back to the bitmap already held in the bean;
        // with no URL the bean's bitmap is used directly.
        if (getShareData().getType() == ShareType.Img) {
            if (!TextUtils.isEmpty(getShareData().getThumbnail())) {
                mLoadingView.setVisibility(View.VISIBLE);
                // The load goes through the application context, so it is not bound to this
                // activity's lifecycle, which is why both callbacks check mFinished before
                // touching mLoadingView.
                Glide.with(getApplication())
                        .asBitmap()
                        .load(getShareData().getThumbnail())
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                if (mFinished) {
                                    return;
                                }
                                mLoadingView.setVisibility(View.GONE);
                                //再判断是否有图片
                                if (getShareData().isHasImgData()) {
                                    shareImg2WeChatWithBitmap(scene, getShareData().getImgBitmap());
                                } else {
                                    // The toast is optional per bean, but the FAILED notification
                                    // and finish() always follow when there is no bitmap to fall
                                    // back on.
                                    if (getShareData().isShowResultToast()) {
                                        ErrorToast.show(Share2WeChatActivity.this, getString(R.string.lib_share_errcode_deny));
                                    }
                                    ShareManager.getInstance().notifyShareResult(shareChannel, ShareResult.FAILED);
                                    finish();
                                }
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (mFinished) {
                                    return;
                                }
                                mLoadingView.setVisibility(View.GONE);
                                shareImg2WeChatWithBitmap(scene, resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });

            } else {
                if (getShareData().isHasImgData()) {
                    shareImg2WeChatWithBitmap(scene, getShareData().getImgBitmap());
                } else {
                    if (getShareData().isShowResultToast()) {
                        ErrorToast.show(this, getString(R.string.lib_share_errcode_deny));
                    }
                    ShareManager.getInstance().notifyShareResult(shareChannel, ShareResult.FAILED);
                    finish();
                }
            }
        } else if (getShareData().getType() == ShareType.MiniProgram && shareChannel == ShareChannel.WeChat) {
            mLoadingView.setVisibility(View.VISIBLE);
            // Loads the HD image rather than the thumbnail and passes the bean's own type to the
            // loader, while the general branch below always asks for ShareType.Link.
            WeChatWrapper.INSTANCE.loadThumbnailImgAndShare(Share2WeChatActivity.this, getShareData().getHdImage(), resByte -> {
                Handler handler = mHandler;
                Runnable runnable = () -> {
                    if (mFinished) {
                        return;
                    }
                    mLoadingView.setVisibility(View.GONE);
                    // On a null thumbnail the share is reported as failed and the screen closes.
                    if (resByte == null) {
                        ShareManager.getInstance().notifyShareResult(shareChannel, ShareResult.FAILED);
                        finish();
                        return;
                    }
                    WeChatWrapper.INSTANCE.shareMiniProgramToWX(
                            scene,
                            getShareData().getLink(),
                            getShareData().getId(),
                            getShareData().getPath(),
                            getShareData().isWithShareTicket(),
                            getShareData().getMiniprogramType(),
                            getShareData().getTitle(),
                            getShareData().getDescription(),
                            resByte
                    );
                    // The screen closes right after the request is handed to WeChatWrapper; this
                    // method notifies no result on this path.
                    finish();
                };
                if (handler instanceof Handler) {
                    AsynchronousInstrumentation.handlerPost(handler, runnable);
                } else {
                    handler.post(runnable);
                }

            }, getShareData().getType());
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            // Covers every type other than images and chat mini programs, sending a message built
            // from the bean's link, title, description and the loaded thumbnail bytes.
            WeChatWrapper.INSTANCE.loadThumbnailImgAndShare(Share2WeChatActivity.this, getShareData().getThumbnail(), resByte -> {
                Handler handler = mHandler;
                Runnable runnable = () -> {
                    if (mFinished) {
                        return;
                    }
                    mLoadingView.setVisibility(View.GONE);
                    if (resByte == null) {
                        ShareManager.getInstance().notifyShareResult(shareChannel, ShareResult.FAILED);
                        finish();
                        return;
                    }
                    WeChatWrapper.INSTANCE.shareMessageToWX(scene, resByte, getShareData().getLink(), getShareData().getTitle(), getShareData().getDescription(), getShareData().getType());
                    finish();
                };
                if (handler instanceof Handler) {
                    AsynchronousInstrumentation.handlerPost(handler, runnable);
                } else {
                    handler.post(runnable);
                }
            }, ShareType.Link);
        }
    }

    /**
     * Returns true when there is no connection, after showing the network-error toast, so callers
     * treat true as the signal to abort.
     */
    private boolean checkNetToast(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ErrorToast.show(context, getString(R.string.lib_framework_net_error_toast));
            return true;
        }
        return false;
    }

    /**
     * When offline, reports a FAILED result for the chat channel before any analytics are logged;
     * otherwise sends a click event with the chat channel id, the current link, the share URL and
     * the getBabyId value, then shares with scene 0.
     */
    private void shareToFriend() {
        if (checkNetToast(this)) {
            ShareManager.getInstance().notifyShareResult(ShareChannel.WeChat, ShareResult.FAILED);
            finish();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("click_id", "parent_app_picksharechannel_click");
            jsonObject.put("sharechannel_id", "sharechannel_wechat");
            jsonObject.put("click_content", ShareManager.getInstance().getLink());
            jsonObject.put("$url", ShareManager.getInstance().getShareUrl());
            jsonObject.put("app_kid_id", ShareManager.getInstance().getBabyId());
        } catch (JSONException e) {
        }
        SensorHelper.sensorClick(jsonObject);
        shareToWX(0);

    }

    /**
     * Same sequence as shareToFriend, but it reports failure for Moments, logs the moment channel
     * id and shares with scene 1.
     */
    private void shareToTimeline() {
        if (checkNetToast(this)) {
            ShareManager.getInstance().notifyShareResult(ShareChannel.Moments, ShareResult.FAILED);
            finish();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("click_id", "parent_app_picksharechannel_click");
            jsonObject.put("sharechannel_id", "sharechannel_moment");
            jsonObject.put("click_content", ShareManager.getInstance().getLink());
            jsonObject.put("$url", ShareManager.getInstance().getShareUrl());
            jsonObject.put("app_kid_id", ShareManager.getInstance().getBabyId());
        } catch (JSONException e) {
        }
        SensorHelper.sensorClick(jsonObject);
        shareToWX(1);

    }


    /**
     * On an io thread the bitmap becomes either a file Uri string or a byte array and is sent in
     * the matching form; completion closes the screen on the main thread. On an error anywhere in
     * that chain, the image is re-encoded as bytes on a fresh thread, and the byte-array share and
     * finish() are posted to mHandler.
     */
    private void shareImg2WeChatWithBitmap(int scene, Bitmap bitmap) {
        Observable.just(bitmap).map(bmp -> {
            if (WeChatWrapper.INSTANCE.checkVersionValid() && WeChatWrapper.INSTANCE.checkAndroidNotBelowN()) {
                // 新版微信且 Android N 及以上：保存到相册后以文件 Uri 分享
                return ShareFileUtils.getFileUri(
                        Share2WeChatActivity.this,
                        ImageUtils.saveBmp2Gallery(Share2WeChatActivity.this, bmp));
            }
            return ImageUtils.bitmap2Bytes(bmp, 32);
        })
                .subscribeOn(Schedulers.io())
                .doOnNext(o -> {
                    // A result that is neither byte[] nor String is not shared at all, yet
                    // onCompleted still calls finish().
                    if (o instanceof byte[]) {
                        WeChatWrapper.INSTANCE.shareImgMessageToWX(scene, bitmap, (byte[]) o, null);
                    } else if (o instanceof String) {
                        WeChatWrapper.INSTANCE.shareImgMessageToWX(scene, bitmap, null, (String) o);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        //如果微信分享sdk报错，兼容异步处理
                        AsynchronousInstrumentation.threadStart(new Thread(() -> {
                            final byte[] imgData = ImageUtils.bitmap2Bytes(bitmap, 32);
                            Handler handler = mHandler;
                            Runnable runnable = () -> {
                                WeChatWrapper.INSTANCE.shareImgMessageToWX(scene, bitmap, imgData, null);
                                finish();
                            };
                            if (handler instanceof Handler) {
                                AsynchronousInstrumentation.handlerPost(handler, runnable);
                            } else {
                                handler.post(runnable);
                            }
                        }));

                    }

                    @Override
                    public void onNext(Object o) {
                        // do nothing
                    }
                });
    }


    /**
     * Reads the singleton's bean on every call instead of caching it; it may return null, which
     * onCreate checks before any share starts.
     */
    private ShareDataBean getShareData() {
        return ShareManager.getInstance().getShareDataBean();
    }


    /**
     * Records the trace end, then closes; calling overridePendingTransition(0, 0) after
     * super.finish() suppresses the exit animation.
     */
    @Override
    public void finish() {
        ActivityInfo.finishActivity(getClass().getName());
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Router.inject runs before super.onCreate, so shareChannels and isLandscape are set before
     * they are read below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        overridePendingTransition(0, 0);

        Router.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        if (isLandscape) {
            // Fully qualified because the short name ActivityInfo refers to the imported tracing
            // class.
            if (this.getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.setContentView(R.layout.lib_share_activity_share_common);

        mLoadingView = findViewById(R.id.share_loading);
        mLoadingView.setVisibility(View.GONE);
        mHandler = new Handler(Looper.getMainLooper());

        // Set before any finish(), so the selector screen receives SHARE_BACK_CODE in
        // onActivityResult and closes too, whichever path this screen takes.
        setResult(ShareEntryActivity.SHARE_BACK_CODE);

        // With no bean there is nothing to share; the screen closes without notifying any result.
        if (getShareData() == null) {
            this.finish();
            ActivityInfo.endTraceActivity(getClass().getName());
            return;
        }
        // The bean's channel and the routed string are OR-ed, with Moments checked first: a bean
        // saying WeChat together with shareChannels "Moments" goes to shareToTimeline.
        if (getShareData().getShareChanel() == ShareChannel.Moments ||
                ShareChannel.Moments.name().equals(shareChannels)) {
            shareToTimeline();
        } else if (getShareData().getShareChanel() == ShareChannel.WeChat ||
                ShareChannel.WeChat.name().equals(shareChannels)) {
            shareToFriend();
        } else {
            // Any other channel closes the screen without sharing or notifying a result.
            this.finish();
        }
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFinished = true;
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        com.openrum.sdk.agent.engine.external.ActivityInfo.stopActivity();
    }

}
