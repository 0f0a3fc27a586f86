/*
 * Hosts a routed playback screen in which a web page, shown in PBWebView beside a PBH5MediaView,
 * is loaded from the routed URL once a media-read permission is granted. Page messages arrive as
 * EventBus events: PlayBackData goes to AiPlaybackPresenter, and the recording events go to
 * AudioRecodePresenter after a microphone permission check. The activity sends
 * foreground/background state and network status back to the page through invokeJsMethod on the
 * "system" channel. One Handler drives two delayed tasks: a 3-second debounced offline dialog, and
 * a 10-second heartbeat watchdog that reveals the back button when the page goes quiet. A 3-second
 * countdown started in onResume asks the presenter to unlock the next lesson.
 */
package com.melderio.cyvonex.engine.aiplayback.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import dialog.AlertDialogHelper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Priority;
import com.melderio.cyvonex.engine.aiplayback.R;
import com.melderio.cyvonex.engine.aiplayback.hybird.config.PBLoadListener;
import com.melderio.cyvonex.engine.aiplayback.hybird.data.ApplicationCode;
import com.melderio.cyvonex.engine.aiplayback.hybird.view.PBWebActivityView;
import com.melderio.cyvonex.engine.aiplayback.hybird.view.PBWebView;
import com.melderio.cyvonex.engine.aiplayback.ui.bean.PlayBackData;
import com.melderio.cyvonex.engine.aiplayback.ui.bean.PlayBackJsType;
import com.melderio.cyvonex.engine.aiplayback.ui.callback.AiPlaybackCallback;
import com.melderio.cyvonex.engine.aiplayback.ui.inter.AiPlaybackInter;
import com.melderio.cyvonex.engine.aiplayback.ui.presenter.AiPlaybackPresenter;
import com.melderio.cyvonex.engine.aiplayback.webmedia.bean.PBBackground;
import com.melderio.cyvonex.engine.aiplayback.webmedia.fragment.PBH5MediaView;
import com.melderio.cyvonex.engine.aiplayback.webmedia.protocol.PBIClassControl;
import com.melderio.cyvonex.engine.aiplayback.widget.bean.SensorBean;
import com.melderio.cyvonex.engine.aiplayback.widget.utils.NetChangeUtils;
import com.melderio.cyvonex.engine.aiplayback.widget.utils.NetStatusUtils;
import com.melderio.cyvonex.engine.aiplayback.widget.utils.PBLog;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.business.permisson.VKPermission;
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig;
import com.melderio.cyvonex.engine.utils.CountDownTimerExt;
import com.melderio.cyvonex.engine.utils.DeviceUtil;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.utils.PermissionUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.melderio.cyvonex.engine.web.bean.ConfigRecode;
import com.melderio.cyvonex.engine.web.bean.ErrorRecode;
import com.melderio.cyvonex.engine.aiplayback.ui.bean.Heartbeat;
import com.melderio.cyvonex.engine.web.bean.ResetAudio;
import com.melderio.cyvonex.engine.web.bean.StartRecode;
import com.melderio.cyvonex.engine.web.bean.StartVad;
import com.melderio.cyvonex.engine.web.bean.StopRecode;
import com.melderio.cyvonex.engine.web.bean.UpdateRes;
import com.melderio.cyvonex.engine.web.presenter.AudioRecodePresenter;
import com.cyvonex.libs.hyper.webview.JsCallback;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.Glide;

/**
 * Reached through the route "/playback/root". ARouter's Autowired injection fills mUrl, studentId
 * and lessonId from the route extras.
 */
@Route(path = "/playback/root")
public class AiPlayBackActivity extends MVPBaseActivity<AiPlaybackInter, AiPlaybackPresenter>
    implements AiPlaybackInter, PBLoadListener, PBWebActivityView {

    private static final String TAG = "AiPlayBackActivity";

    @Autowired(name = "url")
    public String mUrl;
    @Autowired(name = "studentId")
    public String studentId = "0";
    @Autowired(name = "lessonId")
    public long lessonId;

    private ImageView mCloseImg;
    private ImageView mBackImg;

    /**
     * Both dialog references are kept so that show4GDialog and showNetError can return early while
     * their dialog is still showing, which stops them from stacking.
     */
    private Dialog mNoNetDialog;
    private Dialog mMobileDialog;
    private NetChangeUtils mNetChangeUtils;

    /**
     * Shared by the offline-dialog debounce and the heartbeat watchdog; each task is cancelled on
     * its own with removeCallbacks, so one never disturbs the other.
     */
    private Handler mHandler = new Handler();
    /**
     * Built once on first use and reused, so removeCallbacks can cancel a pending check before a
     * new one is posted.
     */
    private Runnable mNetRunnable;

    /**
     * Set from outside through setPBIClassControl and passed with every PlayBackData to the
     * presenter; it stays null until that setter runs.
     */
    private PBIClassControl mControl;

    private ImageView mBackground;

    private PBWebView mWebView;

    private PBH5MediaView mMediaView;

    /**
     * One-shot flag: only the first heartbeat whose desc contains "h5" triggers an extra network
     * check, and nothing shown here sets it back to true.
     */
    private boolean isSendNetStatus = true;

    private AudioRecodePresenter mAudioPresenter;

    /**
     * 播放H5课件的倒计时timer
     */
    private final long COUNT_DOWN_TIME = 3000L;//倒计时时间

    private CountDownTimerExt mCountDownTimerExt;

    /**
     * Created lazily in resetHeart; when it runs it makes the back button visible.
     */
    private Runnable mHeartRunnable;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_ai_playback;
    }

    @Override
    public void initData() {
        VLog.i(TAG, "initData");
        loadUrlWithPermission();
        String userAgent = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(userAgent);
        PBLog.d(TAG, "ua:" + mWebView.getSettings().getUserAgentString());
    }

    @Override
    public void initOtherData() {
        enableEventBus();
        super.initOtherData();
    }

    @Override
    public void initView() {
        mCloseImg = findViewById(R.id.playback_close_img);
        mBackImg = findViewById(R.id.playback_back_img);
        mWebView = findViewById(R.id.stuhybird_hyperView);
        mBackground = findViewById(R.id.view_hy_bg);
        mAudioPresenter = new AudioRecodePresenter(this);
        mMediaView = findViewById(R.id.fragment_wrapper_video);
        mMediaView.setType(1, new AiPlaybackCallback(this), mWebView);
        mWebView.setting(this, this);
        mBackImg.setOnClickListener(view -> {
            finish();
        });
        mCloseImg.setImageDrawable(CommonUIConfig.getHeaderClose(AiPlayBackActivity.this));
        mCloseImg.setOnClickListener(view -> {
            finish();
        });
        //判断是否是pad
        if (!DeviceUtil.isPad()) {
            // On devices that are not pads, the close button gets a 10 dp top margin and is drawn
            // at half scale.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mCloseImg.getLayoutParams();
            params.topMargin = DisplayUtil.dip2px(AiPlayBackActivity.this, 10);

            mCloseImg.setScaleX(0.5f);
            mCloseImg.setScaleY(0.5f);
        }
    }

    public void loadUrlWithPermission() {
        if (checkSdkVersion()) {
            Dialog dialog = AlertDialogHelper.createDialog(AiPlayBackActivity.this, "提示", "该功能仅支持Android 6.0及以上系统使用~",
                    "确定",
                    (dialog1, which) -> {
                        dialog1.dismiss();
                        finish();
                    }, null, null,
                    dialog2 -> finish());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if (!isDestroyed() && !isFinishing()) {
                dialog.show();
            }
            return;
        }
        // The page URL loads only after READ_MEDIA_IMAGES (READ_EXTERNAL_STORAGE before Android 13)
        // is granted; if it is refused, the activity finishes and the page is never loaded.
        VKPermission.with(AiPlayBackActivity.this)
            .setDescription(R.string.vkg_permission_file_image_and_camera_description)
            .requestPermission(new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE})
            .start((agree, all) -> {
                VLog.i(TAG, "permissions=" + all);
                if (agree) {
                    loadWare();
                } else {
                    PBLog.d("ReplayVideoControl", "permission failed");
                    finish();
                }
                // The permission callback's signature requires a return value, so null is
                // returned.
                return null;
            });
    }

    private boolean checkSdkVersion() {
        return false;
    }


    /**
     * Reached from the VKPermission grant and from onRequestPermissionsResult; it logs the URL
     * through a SensorBean and then loads it into the web view.
     */
    private void loadWare() {
        PBLog.d("ReplayVideoControl", "permission success url:" + mUrl);
        SensorBean bean = new SensorBean();
        bean.content = "url:" + mUrl;
        sensor(bean);
        mWebView.load(mUrl);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.i(TAG, "newConfig = " + newConfig.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VLog.d(TAG, "onDestroy");
        stopTimer();
        cancelHeartMonitor();
        mWebView.destroy();
        mMediaView.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backVideoData(PlayBackData data) {
        if (data.type == PlayBackJsType.pageBack) {
            finish();
            return;
        }
        mPresenter.receiveJsData(data, mControl);
        //设置背景
        if (data.type == PlayBackJsType.config) {
            setBackground(data);
        }
    }

    @Override
    public void onPageStarted(String targetUrl, Bitmap favicon) {

    }

    @Override
    public void onPageFinished() {
        checkNetStatus();
        resetHeart(new Heartbeat("onPageFinished"));
    }

    @Override
    public void onPause() {
        super.onPause();
        VLog.i(TAG, "onPause");
        pauseTimer();
        EventBus.getDefault().post(new ApplicationCode(2));
        if(null != mNetChangeUtils){
            mNetChangeUtils.unregisterReceiver();
        }
        cancelHeartMonitor();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 274) {
            boolean isGranted = false;
            if (Build.VERSION.SDK_INT >= 30) {  // Android11
                if (PermissionUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    isGranted = true;
                }
            } else {
                if (PermissionUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    isGranted = true;
                }
            }
            if (isGranted) {
                loadWare();
            } else {
                showNavigationSettingDialog();
            }
        }
    }

    private void showNavigationSettingDialog() {
        // The dialog cannot be cancelled by touch or back; the user either opens the system
        // permission settings (request code 275) or cancels, and cancelling finishes the activity.
        Dialog dialog = AlertDialogHelper.createDialog(this, "提示", "请开放访问媒体权限", "去设置",
                (dialog1, which) -> {
                    dialog1.dismiss();
                    PermissionUtil.gotoSysPermissionSettings(this,
                            275);
                }, "取消",
                (dialog1, which) -> {
                    dialog1.dismiss();
                    PBLog.d("ReplayVideoControl", "permission failed");
                    finish();
                },
                dialog12 -> finish());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (!isDestroyed() && !isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VLog.i(TAG, "onResume");
        startTimer();
        EventBus.getDefault().post(new ApplicationCode(1));
        checkNetStatus();
        registerNetListener();
        resetHeart(new Heartbeat("onResume"));
    }

    @Override
    public void onStop() {
        super.onStop();
        VLog.i(TAG, "onStop");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void starVad(StartVad start) {
        PBLog.d(TAG, "starVad messageEvent:" + start + " isFinishing:" + isFinishing());
        if (isFinishing()) {
            PBLog.w(TAG, "starVad error, activity isFinishing is true.");
            return;
        }
        VKPermission.with(AiPlayBackActivity.this)
                .setDescription(R.string.vkg_permission_mic_and_camera_description)
                .requestPermission(new String[]{Manifest.permission.RECORD_AUDIO})
                .start((agree, all) -> {
                    VLog.i(TAG, "agree=" + agree + "all=" + all);
                    if (agree) {
                        mAudioPresenter.handleLogin(start);
                    } else {
                        error(new ErrorRecode("permission denied", 10002));
                    }
                    return null;
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startpc(StartRecode start) {
        PBLog.d(TAG, "startpc messageEvent:" + start + " isFinishing:" + isFinishing());
        if (isFinishing()) {
            PBLog.w(TAG, "startpc error, activity isFinishing is true.");
            return;
        }
        VKPermission.with(AiPlayBackActivity.this)
                .setDescription(R.string.vkg_permission_mic_and_camera_description)
                .requestPermission(new String[]{Manifest.permission.RECORD_AUDIO})
                .start((agree, all) -> {
                    VLog.i(TAG, "agree=" + agree + "all=" + all);
                    if (agree) {
                        mAudioPresenter.handleLogin(start);
                    } else {
                        error(new ErrorRecode("permission denied", 10002));
                    }
                    return null;
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopre(StopRecode stop) {
        mAudioPresenter.handleLogin(stop);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void config(ConfigRecode config) {
        PBLog.d(TAG, "config messageEvent:" + config + " isFinishing:" + isFinishing());
        if (isFinishing()) {
            PBLog.w(TAG, "startpc error, activity isFinishing is true.");
            return;
        }
        mAudioPresenter.handleLogin(config);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(UpdateRes update) {
        mAudioPresenter.handleLogin(update);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void error(ErrorRecode recode) {
        mAudioPresenter.handleLogin(recode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reset(ResetAudio event) {
        mAudioPresenter.handleLogin(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void applicationCode(ApplicationCode code) {
        try {
            JSONObject obj = new JSONObject("{\"state\":" + code.code + "}");
            mWebView.invokeJsMethod("system", "applicationState", obj, object -> {

            });
            PBLog.d(TAG, "发送前后台信息:" + code.code);
        } catch (Exception e) {
            PBLog.e(TAG, "error applicationCode:" + e.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetHeart(Heartbeat heartbeat) {
        PBLog.d(TAG, "收到心跳信息" + heartbeat.desc);

        if (heartbeat.desc != null && heartbeat.desc.contains("h5") && isSendNetStatus) {
            checkNetStatus();
            isSendNetStatus = false;
        }

        mBackImg.setVisibility(View.INVISIBLE);
        // The old task is removed before the new one is posted, so only one reveal is ever
        // pending.
        cancelHeartMonitor();
        if (null == mHeartRunnable) {
            mHeartRunnable = () -> mBackImg.setVisibility(View.VISIBLE);
        }
        mHandler.postDelayed(mHeartRunnable, 10000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sensor(SensorBean sensorBean) {
        if (sensorBean.map != null) {
            Objects.toString(sensorBean.map);
        }
    }

    @Override
    public AiPlaybackPresenter createPresenter() {
        return new AiPlaybackPresenter();
    }

    @Override
    public PBWebView getHyperView() {
        return mWebView;
    }

    @Override
    public PBH5MediaView getH5MediaView() {
        return mMediaView;
    }

    @Override
    public void noNetDialog() {
        showNetError();
    }

    @Override
    public void hideBottomBar() {
        applyFullScreen();
    }

    @Override
    public void webViewInvokeJsMethod(String method, String params, String subMethod, JsCallback jsCallback) {
        try {
            mWebView.invokeJsMethod(method, params, new JSONObject(subMethod), jsCallback);
        } catch (JSONException e) {
            PBLog.e("ReplayVideoControl", params + e);
        }
    }

    @Override
    public void webError(String error) {
        PBLog.e(TAG, "webError:" + error);
    }

    public void setPBIClassControl(PBIClassControl control) {
        mControl = control;
    }

    private void registerNetListener() {
        // Created once and reused; it is registered in every onResume and unregistered in onPause,
        // and each network change reruns checkNetStatus.
        if (mNetChangeUtils == null) {
            mNetChangeUtils = new NetChangeUtils(this, () -> checkNetStatus());
        }
        mNetChangeUtils.registerReceiver();
    }

    /**
     * A mobile connection shows the 4G dialog unless the user has already allowed mobile data; no
     * connection schedules the delayed offline dialog. Whatever the dialogs do, the page is sent
     * the type when getNetType returns 1 or 2.
     */
    private void checkNetStatus() {
        if (NetStatusUtils.isNetWorkAvailable(this)) {
            if (NetStatusUtils.isMobileNet(this)) {
                if (!NetStatusUtils.isAllowMobile) {
                    show4GDialog();
                }
            }
        } else {
            showNetError();
        }
        int type = NetStatusUtils.getNetType(this);
        if (type == 1 || type == 2) {
            sendNetStatus(type);
        }
    }

    /**
     * Sends {"status":type,"allowMobile":1 or 0} to the page's system.netStatus; the reply is
     * ignored and exceptions are logged.
     */
    private void sendNetStatus(int type) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("status", type);
            obj.put("allowMobile", NetStatusUtils.isAllowMobile ? 1 : 0);
            mWebView.invokeJsMethod("system", "netStatus", obj, object -> {

            });
            PBLog.e(TAG, "netStatus:" + obj.toString());
        } catch (Exception e) {
            PBLog.e(TAG, "error applicationCode:" + e.toString());
        }
    }

    /**
     * Only one instance shows at a time. Confirming sets the static NetStatusUtils.isAllowMobile,
     * so later checks in this process skip the dialog; cancelling finishes the activity.
     */
    private void show4GDialog() {
        if (checkSdkVersion()) {
            return;
        }
        if (mMobileDialog != null && mMobileDialog.isShowing()) {
            return;
        }
        mMobileDialog = AlertDialogHelper.createDialog(this,
                getString(R.string.vk_major_dialog_notice_title),
                getString(R.string.vk_major_dialog_4g),
                getString(R.string.vk_major_dialog_confirm), (dialog, which) -> {
                    if (!isDestroyed() && !isFinishing()) {
                        dialog.dismiss();
                    }
                    NetStatusUtils.isAllowMobile = true;
                }, getString(R.string.vk_major_dialog_cancel), (dialogInterface, i) -> {
                    try {
                        if (!isDestroyed() && !isFinishing()) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    } catch (Exception e) {

                    }
                }, dialog -> {
                }
        );
        if (!isDestroyed() && !isFinishing()) {
            mMobileDialog.show();
        }
    }

    /**
     * Debounced: every call cancels the pending check and posts a new one 3000 ms later. The task
     * rechecks the network when it runs and builds the dialog only if the network is still
     * unavailable, so a drop that recovers within 3 seconds shows nothing.
     */
    private void showNetError() {
        if (checkSdkVersion()) {
            return;
        }
        if (mNoNetDialog != null && mNoNetDialog.isShowing()) {
            return;
        }
        mHandler.removeCallbacks(mNetRunnable);
        if (mNetRunnable == null) {
            mNetRunnable = () -> {
                if (!NetStatusUtils.isNetWorkAvailable(this)) {
                    mNoNetDialog = AlertDialogHelper.createDialog(this, getString(R.string.vk_major_dialog_notice_title),
                            getString(R.string.net_error), getString(R.string.vk_major_dialog_retry),
                            (dialogInterface, i) -> {
                                if (!isDestroyed() && !isFinishing()) {
                                    dialogInterface.dismiss();
                                }
                                // Retry dismisses the dialog and runs the full check again, which
                                // may schedule another delayed dialog.
                                checkNetStatus();
                            }, getString(R.string.vk_major_dialog_cancel), (dialogInterface, i) -> {
                                try {
                                    if (!isDestroyed() && !isFinishing()) {
                                        dialogInterface.dismiss();
                                    }
                                } catch (Exception e) {

                                }
                            }, dialog -> {
                            }
                    );
                    if (!isDestroyed() && !isFinishing()) {
                        mNoNetDialog.show();
                        // After the dialog appears, the current network type is sent to the page
                        // even if it is not 1 or 2.
                        sendNetStatus(NetStatusUtils.getNetType(this));
                    }
                }

            };
        }
        mHandler.postDelayed(mNetRunnable, 3000);
    }

    private void cancelHeartMonitor() {
        mHandler.removeCallbacks(mHeartRunnable);
    }


    /**
     * A non-empty image URL takes precedence, then bgColor, then the gradient list. Any failure in
     * parsing or applying these falls back to the bg_h5_common drawable.
     */
    private void setBackground(PlayBackData data) {
        PBBackground background = data.background;
        if (background == null) {
            return;
        }
        try {
            if (null == mBackground) {
                return;
            }
            PBBackground.Image backgroundImage = background.image;
            if (backgroundImage != null && !TextUtils.isEmpty(backgroundImage.resUrl)) {
                // fillMode 1 maps to FIT_XY and 2 to CENTER_CROP; 0 and any unknown value use
                // FIT_CENTER.
                switch (backgroundImage.fillMode) {
                    case 0:
                    default:
                        mBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        break;
                    case 1:
                        mBackground.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    case 2:
                        mBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                }
                Glide.with(this).load(backgroundImage.resUrl).priority(Priority.IMMEDIATE)
                    .into(mBackground);
            } else if (data.background.getBgColor() != null) {
                try {
                    // Clears any image previously set on the view, such as an earlier Glide load,
                    // which would otherwise hide the colour background.
                    mBackground.setImageResource(0);
                    mBackground.setBackgroundColor(Color.parseColor(data.background.getBgColor()));
                } catch (Exception e) {
                    mBackground.setBackgroundResource(R.drawable.bg_h5_common);
                }
            } else if (data.background.getGradualColor() != null) {
                // Each entry is parsed in order, and one bad entry stops the method with the
                // fallback drawable. For example, ["#FF0000","#0000FF"] becomes a linear gradient,
                // which GradientDrawable draws top to bottom by default.
                int[] color = new int[data.background.getGradualColor().size()];
                for (int i = 0; i < color.length; i++) {
                    try {
                        color[i] = Color.parseColor(data.background.getGradualColor().get(i));
                    } catch (Exception e) {//颜色代码报错直接返回背景图
                        mBackground.setBackgroundResource(R.drawable.bg_h5_common);
                        return;
                    }
                }
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColors(color);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                // Gives the drawable a 50×50 intrinsic size.
                drawable.setSize(50, 50);
                mBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mBackground.setBackground(drawable);
            }
        } catch (Exception e) {
            mBackground.setBackgroundResource(R.drawable.bg_h5_common);
            PBLog.e(TAG, "设置背景出错：" + e.toString());
        }
    }

    /**
     * 开启依次解锁倒计时
     */
    private void startTimer() {
        // The timer is built once and restarted on every onResume; onPause pauses it and onDestroy
        // stops it.
        if (null == mCountDownTimerExt) {
            mCountDownTimerExt = new CountDownTimerExt(COUNT_DOWN_TIME, 1000L) {
                @Override
                public void onTimerFinish() {
                    // Long.parseLong throws if studentId is not a decimal integer.
                    mPresenter.unlockNextLesson(Long.parseLong(studentId), lessonId);
                }

                @Override
                public void onTimerTick(long l) {

                }
            };
        }
        mCountDownTimerExt.start();
    }

    /**
     * 关闭依次解锁倒计时
     */
    private void stopTimer() {
        if (null != mCountDownTimerExt) {
            mCountDownTimerExt.stop();
        }
    }

    /**
     * 暂停依次解锁倒计时
     */
    private void pauseTimer() {
        if (null != mCountDownTimerExt) {
            mCountDownTimerExt.pause();
        }
    }

}
