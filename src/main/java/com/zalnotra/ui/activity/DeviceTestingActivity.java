/*
 * Runs the device check screen shown before entering a room. It previews the local camera through
 * a cached WebRTC renderer, polls a throwaway MediaRecorder's amplitude to animate a microphone
 * level view, and mirrors the system music volume on a read-only seek bar. Each onResume rechecks
 * camera and microphone permissions, starting the preview at most once and the recorder on every
 * granted pass, while onPause drops the volume listener that onResume recreates. Leaving takes one
 * of two routes: joinMetting picks the classroom activity from RoomInfo and keeps the room alive,
 * while back navigation sets isBack so that onDestroy leaves and destroys the room.
 */
package com.zalnotra.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.talmeno.Config;
import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.talmeno.manage.WBSession;
import com.loopj.android.http.RequestParams;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.room.RoomCheck;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.tools.CustomizedManage;
import com.zalnotra.tools.DeviceUtil;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.PermissionTest;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.VolumeChangeObserver;
import com.zalnotra.ui.view.BeautyConstrainLayout;
import com.zalnotra.ui.view.DeviceTestingVolumeView;
import com.zalnotra.utils.CameraUtils;
import com.zalnotra.utils.TKUserUtil;
import com.openrum.sdk.agent.engine.external.ActivityInfo;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.velmeren.room.TKNotificationCenter;
import com.velmeren.room.TKRoomManager;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

/**
 * Implements VolumeChangeListener so that onVolumeChanged can push each music-stream volume change
 * into the volume row while the observer is registered between onResume and onPause.
 */
@Instrumented
public class DeviceTestingActivity extends FragmentActivity implements VolumeChangeObserver.VolumeChangeListener {


    private Button txt_testing_beauty;
    private Button txt_testing_ok;
    private ImageView iv_back;
    private ImageView iv_camera_state;
    private TextView tv_camera_state;
    private DeviceTestingVolumeView volume_land;
    private TextView tv_microphone_state_land;
    private ImageView img_testing_voice_land;
    private SeekBar seek_testing_voice_land;
    private TextView tv_seek_testing_voice_land;
    private Intent intent;
    private CheckRoomBean.ShareBean shareBean;
    private TextView tk_devicetest_tv2;

    private BeautyConstrainLayout beautyConstrainLayout;//美颜页面

    /**
     * Set by joinMetting; onDestroy reads it to skip the room teardown, because a join hands the
     * live room over to the classroom activity.
     */
    private boolean isClickOkButton;//判断手动是否点过加入按钮防止多次点击
    /**
     * Once true, requestCameraPermissions stops calling initSurfaceView, so playVideo is issued at
     * most once per activity instance even though onResume runs repeatedly.
     */
    private boolean isSurfaceView;//预览视频

    private ImageView img_video_back;
    private RelativeLayout rlContent;

    private RelativeLayout tk_rl_content_parent;

    private SurfaceViewRenderer tkSurfaceViewRenderer;
    private String TAG = "CameraDisplaythread";

    private VolumeChangeObserver mVolumeChangeObserver;

    private boolean isPreview = true;

    /**
     * False while camera permission is missing; a tap on the placeholder image then opens the
     * app's system settings page.
     */
    private boolean hasSurfaceViewpromiss;
    /**
     * False while microphone permission is missing; a tap on the level view then opens the app's
     * system settings page.
     */
    private boolean hasVolumePromiss;
    /**
     * Set by the back key and the back icon; onDestroy uses it to choose the full room teardown
     * when no join happened.
     */
    private boolean isBack;
    private boolean isBackApp;
    private RelativeLayout.LayoutParams testingOkLayoutParams;

    private boolean mHorizontalVerticalChange;

    /**
     * Recorder used only to sample microphone amplitude; its output goes to a cache file that
     * startRecord and stopRecord both delete.
     */
    private MediaRecorder mMediaRecorder;
    private File recorderFile;


    /**
     * Delay in milliseconds between two amplitude polls in updateMicStatus.
     */
    private int SPACE = 700;
    /**
     * Amplitude divisor in updateMicStatus; any reading under 2 * BASE (1200) gives a ratio of 0
     * or 1 and is shown as 0 dB.
     */
    private int BASE = 600;
    private int db = 0;

    private Handler mHandler = new Handler();

    private long monitorTime;

    /**
     * Built once when the activity object is constructed, so later changes to RoomClient.webServer
     * or RoomVariable.port do not reach reportDeviceDetection.
     */
    private String httpHead = "https://" + RoomClient.webServer + ":" + RoomVariable.port;

    /**
     * updateMicStatus re-posts this runnable itself, which forms a polling loop that lasts only
     * while mMediaRecorder is non-null.
     */
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    /**
     * Wraps the base context with the locale from FunctionSetManage, so every string and resource
     * on this screen resolves in the app's chosen language.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(DeviceUtil.settingLocaleLanguage(newBase, FunctionSetManage.getInstance().getAppLocale()));
    }

    /**
     * Back is caught here before normal key handling; it sets isBack so onDestroy tears the room
     * down, and unlike the back icon it sends no device report.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            isBack = true;
            finish();
            return true;
        }
        // Any non-up action of the centre D-pad key joins, so a press acts on its down event
        // instead of waiting for release.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() != KeyEvent.ACTION_UP) {
            joinMetting();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Switches the camera row to its enabled look and starts the local preview; callers reach it
     * only after confirming camera permission.
     */
    private void initSurfaceView() {
        if (tkSurfaceViewRenderer == null) {
            return;
        }

        // 显示页面
        isSurfaceView = true;
        hasSurfaceViewpromiss = true;
        tkSurfaceViewRenderer.setVisibility(View.VISIBLE);
        img_video_back.setVisibility(View.INVISIBLE);
        iv_camera_state.setImageResource(R.drawable.tk_device_camera_enable);
        tv_camera_state.setText(R.string.camera_preview_enable);
        tv_camera_state.setTextColor(getResources().getColor(R.color.color_camera_preview_enable));

        // 开始播放视频
        tkSurfaceViewRenderer.post(() -> {
            if (tkSurfaceViewRenderer == null) {
                return;
            }
            TKRoomManager.getInstance().playVideo("", tkSurfaceViewRenderer, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);

        });
    }


    /**
     * 设置音量状态值
     *
     * @param volume
     */
    private void setVolume(int volume) {
        // Converts the stream index to a percentage with integer math, e.g. volume 7 with a
        // maximum of 15 gives 700 / 15 = 46.
        int currV = volume * 100 / mVolumeChangeObserver.getMaxMusicVolume();
        // Stores the percentage as a fraction (46 becomes 0.46); the next onCreate scales the call
        // and music streams by this fraction.
        FunctionSetManage.getInstance().setMaxVolume(volume(currV));
        if (currV == 0) {
            img_testing_voice_land.setImageResource(R.drawable.tk_device_testing_icon_yinliang_no);
        } else {
            img_testing_voice_land.setImageResource(R.drawable.tk_device_testing_icon_yinliang);
        }
        seek_testing_voice_land.setProgress(currV);
        tv_seek_testing_voice_land.setText(currV + "%");
    }


    /**
     * Binds the views, inserts the shared camera renderer under the other children of the content
     * layout, and sizes the preview and its neighbours from the screen size.
     */
    private void initView() {
        img_video_back = (ImageView) findViewById(R.id.img_video_back);
        tk_devicetest_tv2 = findViewById(R.id.tk_devicetest_tv2);
        rlContent = findViewById(R.id.tk_rl_content);
        iv_back = findViewById(R.id.iv_back);
        tk_rl_content_parent = findViewById(R.id.tk_rl_content_parent);

        // Takes the renderer cached under the key "device", so joinMetting must detach it again
        // before the activity finishes.
        tkSurfaceViewRenderer = TkVideoViewCatchUtils.getmInstance().getRenderer(this, "device", ScreenScale.getScaleValueByHeight(4));
        rlContent.addView(tkSurfaceViewRenderer, 0);
        // 根据不同的设备调整View的大小
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(tkSurfaceViewRenderer.getMeasuredWidth(), tkSurfaceViewRenderer.getMeasuredHeight());
        // Keeps a 4:3 preview. On a pad with a 2000 px wide screen the width is 936 and the height
        // 702; on a phone with a 1080 px tall screen the height is 691 and the width 921.
        if (Tools.isPad(DeviceTestingActivity.this)) {
            videoLayoutParams.width = (int) (ScreenScale.getScreenWidth() * 0.468);
            videoLayoutParams.height = videoLayoutParams.width * 3 / 4;
        } else {
            videoLayoutParams.height = (int) (ScreenScale.getScreenHeight() * 0.64);
            videoLayoutParams.width = videoLayoutParams.height * 4 / 3;
        }
        tkSurfaceViewRenderer.setLayoutParams(videoLayoutParams);

        // 摄像头关闭时画面
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_video_back.getLayoutParams();
        // The camera-off placeholder takes the exact preview size, so the row keeps its height
        // when the preview is hidden.
        layoutParams.width = videoLayoutParams.width;
        layoutParams.height = videoLayoutParams.height;
        img_video_back.setLayoutParams(layoutParams);

        iv_camera_state = findViewById(R.id.iv_camera_state);
        tv_camera_state = findViewById(R.id.tv_camera_state);

        volume_land = findViewById(R.id.volume_land);


        tv_microphone_state_land = findViewById(R.id.tv_microphone_state_land);
        // 根据预览视频的大小动态调整麦克风文字View的大小
        RelativeLayout.LayoutParams microLayoutParams = (RelativeLayout.LayoutParams) tv_microphone_state_land.getLayoutParams();
        // Both microphone text views are 79% of the preview width, e.g. 727 px for a 921 px
        // preview, so they line up under it.
        microLayoutParams.width = (int) (videoLayoutParams.width * 0.79);
        tv_microphone_state_land.setLayoutParams(microLayoutParams);

        RelativeLayout.LayoutParams microLayoutParams2 = (RelativeLayout.LayoutParams) tk_devicetest_tv2.getLayoutParams();
        microLayoutParams2.width = (int) (videoLayoutParams.width * 0.79);
        tk_devicetest_tv2.setLayoutParams(microLayoutParams2);

        // 麦克风音量
        img_testing_voice_land = findViewById(R.id.img_testing_voice_land);
        // 音量进度条，仅用于显示
        seek_testing_voice_land = findViewById(R.id.seek_testing_voice_land);
        // Disabled so the user cannot drag it; only setVolume moves the bar, which makes it a
        // read-only display.
        seek_testing_voice_land.setEnabled(false);
        tv_seek_testing_voice_land = findViewById(R.id.tv_seek_testing_voice_land);
        // 进入教室
        txt_testing_ok = (Button) findViewById(R.id.txt_testing_ok);

        txt_testing_beauty = (Button) findViewById(R.id.txt_testing_beauty);
        // Deferred until after layout, because getWidth, getLeft and getBottom return 0 before the
        // first layout pass.
        txt_testing_ok.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams okLayoutParams = (RelativeLayout.LayoutParams) txt_testing_ok.getLayoutParams();
                // Centres the button horizontally, and vertically places it midway in the half of
                // the space below the camera row, less the beauty button's height.
                okLayoutParams.leftMargin = (ScreenScale.getScreenWidth() - (txt_testing_ok.getWidth() + txt_testing_ok.getLeft() * 2)) / 2;
                okLayoutParams.topMargin = ((ScreenScale.getScreenHeight() - iv_camera_state.getBottom()) / 2 - txt_testing_beauty.getHeight()) / 2;
                txt_testing_ok.setLayoutParams(okLayoutParams);
            }
        });

        // The level view starts at 0 until updateMicStatus delivers a measured level.
        volume_land.setIndex(0);

        // 设置 seekbar 的最大值
        seek_testing_voice_land.setMax(100);

        img_video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DeviceTestingActivity.class);
                // With camera permission granted this tap does nothing; otherwise it sends the
                // user to the settings page to grant it.
                if (!hasSurfaceViewpromiss) {
                    toSelfSetting(DeviceTestingActivity.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        volume_land.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DeviceTestingActivity.class);
                // Same rule as the placeholder, but driven by microphone permission through
                // hasVolumePromiss.
                if (!hasVolumePromiss) {
                    toSelfSetting(DeviceTestingActivity.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        txt_testing_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DeviceTestingActivity.class);
                joinMetting();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // 返回键
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DeviceTestingActivity.class);
                // isBack must be set before finish so that onDestroy takes the teardown branch;
                // the report is posted first, while the renderer is still attached.
                isBack = true;
                reportDeviceDetection();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * 跳转设置界面
     *
     * @param context
     */
    private void toSelfSetting(Context context) {
        // Opens this package's details page in the system settings; any exception is swallowed, so
        // where that screen is missing the tap just does nothing.
        try {
            Intent i = new Intent();
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(i);
        } catch (Exception e) {
        }
    }

    /**
     * Hands the room over to the classroom activity chosen from RoomInfo. It reports the device
     * check, frees the microphone, starts the classroom, releases the local preview and finishes.
     */
    private void joinMetting() {
        // The flag tells onDestroy not to tear the room down, and the button is made unclickable
        // so repeated taps do not start the classroom twice.
        isClickOkButton = true;
        txt_testing_ok.setClickable(false);
        RoomSession.getInstance().onClearErrorMsg();
        reportDeviceDetection();
        // Called after the report, which reads the user's audio and video flags and the renderer
        // size; it stops the recorder so the microphone is released before the classroom starts.
        stopRecord();
        Intent intent = null;
        // A warm video takes precedence over every room type. The next branch covers room type 0
        // without assistant AV: a non-zero double shot goes to the one-to-many activity, otherwise
        // to one-to-one.
        if (!TextUtils.isEmpty(RoomInfo.getInstance().getWarmVideo())) {
            intent = new Intent(DeviceTestingActivity.this, OneToOneActivity.class);
        } else if (RoomInfo.getInstance().getRoomType() == 0 && !RoomControler.isShowAssistantAV()) {
            if (RoomInfo.getInstance().getDoubleShot() != 0) {
                intent = new Intent(this, CustomizedManage.getInstance().getOnetoMany());
                if (shareBean != null) {
                    intent.putExtra("shareBean", shareBean); // 传递双师房间信息
                }
            } else {
                intent = new Intent(DeviceTestingActivity.this, CustomizedManage.getInstance().getOnetoOne());
            }
        } else if (RoomInfo.getInstance().isLargeLiveClass()) {
            // Records on the local user whether live pull uses WebRTC (1 when the RTMP address
            // starts with "webrtc") or not (0), for the live class activity to read.
            TKRoomManager.getInstance().getMySelf().getProperties()
                    .put("livePullType", RoomInfo.getInstance().getLiveRtmp().startsWith("webrtc") ? 1 : 0);
            intent = new Intent(DeviceTestingActivity.this, CustomizedManage.getInstance().getOnetoLive());
            if (shareBean != null) {
                intent.putExtra("shareBean", shareBean);
            }
        } else if (RoomInfo.getInstance().getRoomType() == 8) { // 直播课
            // Both room-type 8 branches open OneToOneActivity; only the layout "14" branch leaves
            // out shareBean.
            if ("14".equals(RoomInfo.getInstance().getRoomlayout())) {
                intent = new Intent(DeviceTestingActivity.this, OneToOneActivity.class);
            } else {
                intent = new Intent(DeviceTestingActivity.this, OneToOneActivity.class);
                if (shareBean != null) {
                    intent.putExtra("shareBean", shareBean);//传递双师房间信息
                }
            }
        } else {
            intent = new Intent(DeviceTestingActivity.this, CustomizedManage.getInstance().getOnetoMany());
            if (shareBean != null) {
                // 传递双师房间信息
                intent.putExtra("shareBean", shareBean);
            }
        }
        startActivity(intent);
        // The local preview is unplayed only after the classroom has been started, and the cached
        // renderer is detached from this layout so it can be attached again elsewhere.
        TKRoomManager.getInstance().unPlayVideo(TKUserUtil.mySelf_peerId());
        TKNotificationCenter.getInstance().postNotificationName(1024);

        TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(tkSurfaceViewRenderer);
        finish();
    }

    /**
     * Turns a percentage into a fraction rounded half-up to two decimals, e.g. 46 gives 0.46. A
     * zero input returns 0 at once.
     */
    private float volume(int d) {
        if (d == 0) {
            return 0;
        }
        BigDecimal b = new BigDecimal(100);
        BigDecimal b1 = new BigDecimal(d);

        return b1.divide(b, 2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The ActivityInfo calls bracket each lifecycle callback for performance tracing and do
        // not change screen behaviour.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws; the
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window _window = getWindow();
        _window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tk_activity_device_testing);
        initView();
        // Keeps the button's layout params once initView has bound the view.
        testingOkLayoutParams = (RelativeLayout.LayoutParams) txt_testing_ok.getLayoutParams();
        // 按保存的音量比例设置通话和媒体音量
        AudioManager audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Applies the saved volume fraction to both streams, e.g. a maximum index of 15 times 0.46
        // is 6.9, which is truncated to index 6.
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, (int) (audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * FunctionSetManage.getInstance().getMaxVolume()), 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * FunctionSetManage.getInstance().getMaxVolume()), 0);
        intent = getIntent();
        shareBean = (CheckRoomBean.ShareBean) intent.getSerializableExtra("shareBean");
        // Patrol users are not asked for permissions at creation.
        if (!TKUserUtil.mySelf_isPatrol()) {
            PermissionTest.requestPermission(this, 4);
        }
        CameraUtils.setCameraOrientation(this);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Also assigns recorderFile as a side effect, which startRecord relies on before calling
     * createNewFile.
     */
    private boolean recorderFileExit() {
        recorderFile = new File(getCacheDir() + "/recorder");
        return recorderFile.exists();
    }

    @Override
    public void onDestroy() {
        // Stopping the recorder and removing the timer ends the amplitude loop before the handler
        // reference is cleared.
        stopRecord();
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        mHandler = null;

        // A join leaves the room running for the next activity; only a back exit, flagged by
        // isBack, leaves and destroys it. If neither flag is set, the room is left untouched.
        if (isClickOkButton) {
            isClickOkButton = false;
            txt_testing_ok.setClickable(true);
        } else if (isBack) {
            // 点击返回，退出页面
            RoomClient.getInstance().onEnterRoomFailed(-2, "设备检测页退出");
            TKRoomManager.getInstance().unPlayVideo(TKUserUtil.mySelf_peerId());
            // 上传离开教室的日志
            TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_other&message=DeviceTestingActivity.onDestroy");
            TKRoomManager.getInstance().leaveRoom();
            TKRoomManager.getInstance().registerMediaFrameObserver(null);
            TKRoomManager.getInstance().registerRoomObserver(null);
            RoomSession.getInstance().onStop();
            RoomSession.getInstance().resetRoomSession();
            WBSession.getInstance().onRelease();
            TKRoomManager.getInstance().destroy();
        }
        // Clears the name that onStop recorded.
        Config.onStopActivityName = "";
        super.onDestroy();
    }


    /**
     * 检测键盘点击事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back marks isBack so that onDestroy performs the full teardown, then finishes
        // immediately.
        switch (keyCode) {
            // 返回，直接退出
            case KeyEvent.KEYCODE_BACK:
                isBack = true;
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        mHorizontalVerticalChange = false;
        // Pairs with the registration in onResume; a new observer is created on every resume, so
        // the listener is never left registered while paused.
        mVolumeChangeObserver.unregisterReceiver();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // 美颜界面开启时不需要开启相机
        if (null == beautyConstrainLayout) {
            requestCameraPermissions();
        }
        requestAudioPermissions();
        // Each onResume creates a fresh observer, and setVolume then syncs the bar with the
        // current music volume at once.
        mVolumeChangeObserver = new VolumeChangeObserver(this);
        mVolumeChangeObserver.setVolumeChangeListener(this);
        mVolumeChangeObserver.registerReceiver(); // 增加 音量控制监听器
        setVolume(mVolumeChangeObserver.getCurrentMusicVolume());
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

        ActivityInfo.stopActivity();
        super.onStop();
        Config.onStopActivityName = "DeviceTestingActivity";
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    /**
     * 权限检测
     *
     * @param requestCode  请求码
     * @param permissions  (权限名称)
     * @param grantResults (true - 已授权,false - 未授权)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        // Handles only the camera and microphone results. A grant sets the user's video or audio
        // flag that reportDeviceDetection later reads; a denial calls RoomCheck unless the user is
        // patrolling or in playback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean promiss;
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.CAMERA)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) { // 权限申请成功
                    promiss = true;
                    TKUserUtil.mySelf().setHasVideo(promiss);
                } else { // 权限申请失败
                    if ((!TKUserUtil.mySelf_isPatrol()) && (!TKUserUtil.mySelf_isPlayback())) {
                        RoomCheck.getInstance().checkCamera(DeviceTestingActivity.this);
                    }
                }
            } else if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) { // 权限申请成功
                    promiss = true;
                    TKUserUtil.mySelf().setHasAudio(promiss);
                } else { // 权限申请失败
                    if ((!TKUserUtil.mySelf_isPatrol()) && (!TKUserUtil.mySelf_isPlayback())) {
                        RoomCheck.getInstance().checkMicrophone(DeviceTestingActivity.this);
                    }
                }
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    /**
     * Without camera permission it shows the placeholder and the disabled state; with it, the
     * preview starts the first time only, guarded by isSurfaceView.
     */
    private void requestCameraPermissions() {
        List<String> needPermissions = new ArrayList<>();
        int permission_camera = checkSelfPermission(Manifest.permission.CAMERA);
        if (permission_camera != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.CAMERA);
        }
        if (needPermissions.size() > 0) {
            tkSurfaceViewRenderer.setVisibility(View.INVISIBLE);
            img_video_back.setVisibility(View.VISIBLE);
            iv_camera_state.setImageResource(R.drawable.tk_device_camera_disable);
            tv_camera_state.setText(R.string.camera_preview_disable);
            tv_camera_state.setTextColor(getResources().getColor(R.color.color_camera_preview_disable));
            hasSurfaceViewpromiss = false;
        } else {
            if (!isSurfaceView) {
                initSurfaceView();
            }
        }
    }

    /**
     * Passes the current microphone grant state on to hasAudioPermissions, which starts or stops
     * the recorder accordingly.
     */
    private void requestAudioPermissions() {
        List<String> needPermissions = new ArrayList<>();
        int permission_microphone = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        if (permission_microphone != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (needPermissions.size() > 0) {
            hasAudioPermissions(false);
        } else {
            hasAudioPermissions(true);
        }
    }

    /**
     * A grant starts recording and the level loop. A denial stops the recorder, resets the level
     * view to 0 and shows the disabled text.
     */
    private void hasAudioPermissions(boolean promiss) {
        if (promiss) {
            hasVolumePromiss = true;
            startRecord();
            tv_microphone_state_land.setText(R.string.microphone_preview_describe);
            tv_microphone_state_land.setTextColor(getResources().getColor(R.color.color_camera_preview_enable));
        } else {
            hasVolumePromiss = false;
            stopRecord();
            volume_land.setIndex(0);
            tv_microphone_state_land.setText(R.string.microphone_preview_describe_disable_new);
            tv_microphone_state_land.setTextColor(getResources().getColor(R.color.color_camera_preview_disable));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores a process_killed flag in the saved state before the superclass writes its own.
        outState.putBoolean("process_killed", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onVolumeChanged(int volume) {
        setVolume(volume);
    }

    /**
     * Reuses an existing recorder or makes a new one, recreates the cache file and starts
     * recording. IOException and RuntimeException are swallowed, and in that case the level loop
     * is never started.
     */
    public void startRecord() {
        if (mMediaRecorder == null)
            mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // recorderFileExit sets recorderFile, so the file is deleted if present and then
            // recreated empty.
            if (recorderFileExit()) recorderFile.delete();
            recorderFile.createNewFile();
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            mMediaRecorder.setOutputFile(recorderFile.getAbsolutePath());
            // Caps one recording at 10 * 60 * 1000 = 600000 ms.
            mMediaRecorder.setMaxDuration(10 * 60 * 1000);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // The first poll runs synchronously; later polls come from the handler every SPACE ms.
            updateMicStatus();
        } catch (IOException e) {
        } catch (RuntimeException e) {
        }
    }

    /**
     * Deletes the cache file, stops and frees the recorder, and sets the field to null, which ends
     * the updateMicStatus loop at its next tick.
     */
    public void stopRecord() {
        if (recorderFileExit()) recorderFile.delete();
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                // MediaRecorder.stop throws when recording never started or captured no data, so
                // that failure is ignored and reset and release still run.
                mMediaRecorder.stop();
            } catch (Exception e) {
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            // Integer ratio of the peak amplitude since the last call to BASE. For example 6000 /
            // 600 = 10 gives 20 * log10(10) = 20 dB, and 32767 / 600 = 54 gives about 34 dB.
            int ratio = mMediaRecorder.getMaxAmplitude() / BASE;
            if (ratio > 1) {// 分贝公式：db = 20logR，R即为麦克风获取的相对振幅
                db = (int) (20 * Math.log10(ratio));
            } else {// 重置分贝
                db = 0;
            }
            int level = 0;
            // Levels above 15 dB are scaled by two thirds, e.g. 20 dB becomes 13 and 34 dB becomes
            // 22, while 15 dB and below pass through unchanged.
            if (db > 15) {
                level = db * 2 / 3;
            } else {
                level = db;
            }
            volume_land.setIndex(level);
            // Schedules the next poll; the loop ends once mMediaRecorder is null.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    /**
     * 调取设备检测接口
     */
    private void reportDeviceDetection() {
        // Does nothing unless FunctionSetManage enables device test reporting; the post is
        // asynchronous, so callers finish without waiting for it.
        if (!FunctionSetManage.getInstance().isReportDeviceTest()) {
            return;
        }
        final String url = httpHead + "/ClientAPI/reportDeviceDetection";
        // The camera fields below follow hasPermissionAudio, which holds isHasVideo, and the mic
        // fields follow hasPermissionVideo, which holds isHasAudio.
        boolean hasPermissionVideo = TKUserUtil.mySelf().isHasAudio(); // 麦克风
        boolean hasPermissionAudio = TKUserUtil.mySelf().isHasVideo(); // 摄像头

        RequestParams requestParams = new RequestParams();
        requestParams.put("companyId", RoomInfo.getInstance().getCompanyid());
        requestParams.put("roomId", RoomInfo.getInstance().getSerial());
        requestParams.put("userId", TKUserUtil.mySelf().getPeerId());
        // The app field is 4 on a pad and 3 otherwise; the network fields are sent as empty
        // strings.
        requestParams.put("app", Tools.isPad(this) ? 4 : 3);
        requestParams.put("appversion", "4.17.4.4");
        requestParams.put("os", 2);
        requestParams.put("osVersion", Build.VERSION.RELEASE);
        requestParams.put("netDelayms", "");
        requestParams.put("netUpKbps", "");
        requestParams.put("netUpState", "");
        requestParams.put("netDownKbps", "");
        requestParams.put("netDownState", "");
        requestParams.put("cameraName", hasPermissionAudio ? "前置摄像头" : "");
        // The resolution is the renderer's measured size, e.g. "921*691" for a 921 by 691 preview.
        requestParams.put("cameraResolution", hasPermissionAudio ? tkSurfaceViewRenderer.getMeasuredWidth() + "*" + tkSurfaceViewRenderer.getMeasuredHeight() : "");
        requestParams.put("cameraCheckPass", hasPermissionAudio);
        requestParams.put("cameraCheckErrMsg", hasPermissionAudio ? "" : "获取摄像头失败");

        requestParams.put("micName", hasPermissionVideo ? "Speakerphone" : "");
        requestParams.put("micCheckPass", hasPermissionVideo);
        requestParams.put("micCheckErrMsg", hasPermissionVideo ? "" : "获取麦克风失败");

        TKLog.i("reportDeviceDetection:post");
        // A success response is only logged, and a failure is ignored, so neither result changes
        // the screen.
        HttpHelp.getInstance().post(url, requestParams, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                TKLog.i("reportDeviceDetection:success" + statusCode);
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject errorResponse) {

            }
        });
    }
}
