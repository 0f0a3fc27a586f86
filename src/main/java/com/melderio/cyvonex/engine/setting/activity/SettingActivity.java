/*
 * This is the settings screen at route /app/setting. It offers logout, cache clearing, language
 * choice, an app-rating page, a microphone and camera permission toggle, business reset, account
 * deletion and a privacy link. initView looks up the views and initData then fills them, so
 * initView has to run first. Every tap goes through onClick, which dispatches on the view id. The
 * permission toggle is re-synced to the real permission state on resume, after each permission
 * request and after the tap itself. An event-bus Message with what 273 rebuilds the activity.
 */
package com.melderio.cyvonex.engine.setting.activity;

import android.app.Dialog;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.melderio.cyvonex.engine.business.cms.CMSContentHelper;
import com.melderio.cyvonex.engine.business.dialog.LogoutDialogUtils;
import com.melderio.cyvonex.engine.business.permisson.VKPermission;
import com.melderio.cyvonex.engine.business.utils.AppCacheUtil;
import com.melderio.cyvonex.engine.commonui.config.CommonBtnUtils;
import com.melderio.cyvonex.engine.router.RouterFactory;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.cyvonex.engine.setting.R;
import com.melderio.cyvonex.engine.setting.SettingTrace;
import com.melderio.cyvonex.engine.setting.theme.SettingsConfig;
import com.melderio.cyvonex.engine.setting.theme.SettingsModule;
import com.melderio.cyvonex.engine.setting.utils.LanguageDialogUtils;
import com.melderio.cyvonex.engine.setting.utils.PermissionUtil;
import com.melderio.cyvonex.engine.setting.viewmodels.SettingsViewModel;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.DialogFullScreenUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.util.AppInfoUtils;

import router.Router;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/setting")
@Instrumented
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";
    private ToggleButton mMicCameraToggleButton;
    private Dialog mResetBusinessDialog;
    private TextView mAccountDeleteTextView;
    private ViewGroup mEvaluationContainer;
    private ViewGroup mSettingContainer;
    private TextView mVersionTextView;
    private SettingsViewModel mSettingsViewModel;
    /**
     * Registered as a field initializer so it exists before the activity starts; AndroidX rejects
     * launchers registered after the STARTED state.
     */
    private final ActivityResultLauncher<String[]> micCameraPermissionLaunch = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
                for (String key : result.keySet()) {
                    VLog.d(TAG, key + "->" + result.get(key));
                }
                // The toggle is re-synced first. Then a single false result, e.g. {mic:true,
                // camera:false}, sets deny and opens the explanation dialog with the flag false.
                checkMicCameraState();
                boolean deny = false;
                for (Boolean value : result.values()) {
                    if (!value) {
                        deny = true;
                        break;
                    }
                }
                if (deny) {
                    showMicCameraPermissionDialog(false);
                }
            });

    /**
     * Forces the toggle to match the granted state and returns that state to callers.
     */
    private boolean checkMicCameraState() {
        boolean hasPermission = PermissionUtil.checkAudioAndCamera(this);
        mMicCameraToggleButton.setChecked(hasPermission);
        return hasPermission;
    }

    private void showMicCameraPermissionDialog(boolean goSystemSetting) {
        // A new dialog is built on every call, unlike the reset dialog, which is cached.
        Dialog mDialog = new Dialog(mContext, R.style.CommonDialogTheme);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        View dialogView = XMLParseInstrumentation.inflate(mContext, R.layout.vkg_setting_permission_dialog_layout, null);
        TextView confirm = (TextView) dialogView.findViewById(R.id.btn_confirm);
        TextView cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        CommonBtnUtils.setDialogSecondaryBtn(mContext, cancel, Gravity.CENTER);
        CommonBtnUtils.setDialogMajorBtn(mContext, confirm, Gravity.CENTER);
        //确认按钮的点击事件处理
        confirm.setOnClickListener(v -> {
            mDialog.dismiss();
            // When the flag is true, confirm reruns the runtime request. When it is false, confirm
            // opens the system permission settings, and false is the value the permission callback
            // passes.
            if (goSystemSetting) {
                micCameraPermissionLaunch.launch(PermissionUtil.MIC_CAMERA_PERMISSIONS);
            } else {
                PermissionUtil.gotoSysPermissionSettings(this);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //取消按钮的点击事件处理
        cancel.setOnClickListener(v -> {
            mDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mDialog.setContentView(dialogView);
        // With no window the dialog is never shown. The reset dialog below follows the same rule.
        if (mDialog.getWindow() == null) {
            return;
        }

        DialogFullScreenUtil.setWindow(mDialog);
        mDialog.show();
    }

    private void showResetBusinessDialog() {
        // Built once and kept in the field; later calls reuse the view and listeners and only show
        // it again.
        if (mResetBusinessDialog == null) {
            mResetBusinessDialog = new Dialog(mContext, R.style.CommonDialogTheme);
            mResetBusinessDialog.setCancelable(true);
            mResetBusinessDialog.setCanceledOnTouchOutside(true);
            View dialogView = XMLParseInstrumentation.inflate(mContext, R.layout.vkg_setting_reset_business_dialog_layout, null);
            TextView confirm = (TextView) dialogView.findViewById(R.id.btn_confirm);
            TextView cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
            CommonBtnUtils.setDialogSecondaryBtn(mContext, cancel, Gravity.CENTER);
            CommonBtnUtils.setDialogMajorBtn(mContext, confirm, Gravity.CENTER);
            //确认按钮的点击事件处理
            confirm.setOnClickListener(v -> {
                Map<String, String> mParamsMap = new HashMap<>();
                // needToBusiness is always sent. needRequestLogout is added only when a stored
                // token is non-empty. A failure while reading the token is caught, so navigation
                // still happens with just the first flag.
                mParamsMap.put("needToBusiness", "true");
                try {
                    String tokenPreference = AccountManager.getInstance(mContext).getTokenPreference();
                    if (StringUtil.isNotEmpty(tokenPreference)) {
                        mParamsMap.put("needRequestLogout", "true");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Confirm navigates without dismissing the dialog.
                RouterProxy.navigation(RouterFactory.createRouter("/user/logout", mParamsMap));

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            //取消按钮的点击事件处理
            cancel.setOnClickListener(v -> {
                if (mResetBusinessDialog != null && mResetBusinessDialog.isShowing()) {
                    // Dismissal is skipped when the activity is finishing or destroyed.
                    if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                        mResetBusinessDialog.dismiss();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mResetBusinessDialog.setContentView(dialogView);
        }

        if (mResetBusinessDialog.getWindow() == null) {
            return;
        }

        DialogFullScreenUtil.setWindow(mResetBusinessDialog);
        mResetBusinessDialog.show();
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_settings_activity;
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    @Override
    public void initData() {
        SettingTrace.getInstance().traceSettingView();
        String versionName = AppInfoUtils.getAppVersionName(SettingActivity.this);
        // The version is shown with a "v" prefix, e.g. "2.3.0" becomes "v2.3.0".
        mVersionTextView.setText("v" + versionName);
        mSettingsViewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
        // The observer is tied to this activity's lifecycle, and the container is visible only
        // while the value is true.
        mSettingsViewModel
                .isShowEvaluationEntry()
                .observe(this, isShow -> mEvaluationContainer.setVisibility(isShow ? View.VISIBLE : View.GONE));
        SettingsConfig config = SettingsModule.theme;
        // The account-deletion URL is queried only when a config exists and allows account
        // removal.
        if (config != null && config.getSupportAccountRemove()) {
            mSettingsViewModel.queryUserCancelUrl();
        }
    }

    @Override
    public void initOtherData() {
        enableEventBus();
        super.initOtherData();
    }

    @Override
    public void initView() {

        //退出登录
        Button loginOut = findViewById(R.id.loginout);
        CommonBtnUtils.setSecondaryStrokeBtn(mContext, loginOut);
        loginOut.setOnClickListener(this);

        findViewById(R.id.setting_clear_cache).setOnClickListener(this);

        findViewById(R.id.setting_language).setOnClickListener(this);

        findViewById(R.id.setting_evaluation).setOnClickListener(this);

        TextView resetBusinessTextView = findViewById(R.id.business_reset);
        // The reset link is both hidden and disabled unless multiple businesses are supported.
        resetBusinessTextView.setVisibility(AppHelper.isSupportMultiBusiness() ? View.VISIBLE : View.GONE);
        resetBusinessTextView.setEnabled(AppHelper.isSupportMultiBusiness());
        resetBusinessTextView.setOnClickListener(this);
        SpannableString spannableString = new SpannableString(resetBusinessTextView.getText());
        // The underline spans the whole text; the same pattern is used for the delete and privacy
        // links.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        resetBusinessTextView.setText(spannableString);

        mAccountDeleteTextView = findViewById(R.id.tv_account_delete);

        TextView privacyTv = findViewById(R.id.tv_privacy_title);
        TextView reportTv = findViewById(R.id.tv_report);

        SettingsConfig theme = SettingsModule.theme;
        // The report text is replaced and shown only for a positive resource id whose string is
        // non-empty. Otherwise the view keeps its layout visibility.
        if (theme.getReportTextRes() > 0) {
            String reportText = getString(theme.getReportTextRes());
            if (!TextUtils.isEmpty(reportText)) {
                reportTv.setText(reportText);
                reportTv.setVisibility(View.VISIBLE);
            }
        }
        mAccountDeleteTextView.setVisibility(theme.getSupportAccountRemove() ? View.VISIBLE : View.GONE);
        mAccountDeleteTextView.setOnClickListener(this);
        if (theme.getSupportAccountRemove()) {
            SpannableString deleteAccStrSpan = new SpannableString(mAccountDeleteTextView.getText());
            deleteAccStrSpan.setSpan(new UnderlineSpan(), 0, mAccountDeleteTextView.getText().length(), 0);
            mAccountDeleteTextView.setText(deleteAccStrSpan);
        }


        SpannableString privacyTvStrSpan = new SpannableString(privacyTv.getText());
        privacyTvStrSpan.setSpan(new UnderlineSpan(), 0, privacyTvStrSpan.length(), 0);
        privacyTv.setText(privacyTvStrSpan);
        privacyTv.setOnClickListener(this);


        // The separator stays only when both the delete link and the reset link are visible.
        if (!(mAccountDeleteTextView.getVisibility() == View.VISIBLE && resetBusinessTextView.getVisibility() == View.VISIBLE)) {
            findViewById(R.id.split_link_1).setVisibility(View.GONE);
        }
        mEvaluationContainer = findViewById(R.id.setting_evaluation_container);

        mMicCameraToggleButton = findViewById(R.id.mic_camera_toggle_btn);
        mMicCameraToggleButton.setOnClickListener(this);

        mVersionTextView = findViewById(R.id.app_version_textView);
        mSettingContainer = findViewById(R.id.ll_setting_container);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, SettingActivity.class);
        int vId = v.getId();
        // Each branch that returns early calls trackViewOnClick and onClickEventEnd itself, so
        // every click's enter call is matched by an end call.
        if (vId == R.id.loginout) {
            //退出登录
            LogoutDialogUtils.showDialog(this);
        } else if (vId == R.id.setting_clear_cache) {
            //清除缓存
            AppCacheUtil.INSTANCE.clearAllCache(this, s -> {
                Toast.makeText(SettingActivity.this, R.string.config_VKSetting_Toast_CleanSuccess, Toast.LENGTH_SHORT).show();
                SettingTrace.getInstance().traceClearCacheClick();
                return null;
            });
        } else if (vId == R.id.setting_language) {
            //语言设置
            LanguageDialogUtils languageDialogUtils = new LanguageDialogUtils();
            languageDialogUtils.showCommonDialog(this);
            SettingTrace.getInstance().traceSettingLanguageClick();
        } else if (vId == R.id.setting_evaluation) {
            //应用评价
            SettingTrace.getInstance().traceEvaluationClick();
            // Reads the ViewModel's current value, which is null or empty until its query has
            // filled it; in that case the click is only logged.
            String evaluationUrl = mSettingsViewModel.getEvaluationUrl().getValue();
            if (TextUtils.isEmpty(evaluationUrl)) {
                VLog.e(TAG, "navigation url is empty.");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            // The browser opens without its navigation bar.
            Router.getInstance()
                    .build("/app/browser")
                    .withString("url", evaluationUrl)
                    .withBoolean("hideNavigation", true)
                    .navigation();
        } else if (vId == R.id.mic_camera_toggle_btn) {
            // The tap has already flipped the ToggleButton; checkMicCameraState resets it to the
            // real state. When permission is granted, the user goes to system settings; otherwise
            // the runtime request runs.
            if (checkMicCameraState()) {
                PermissionUtil.gotoSysPermissionSettings(this);
            } else {
                VKPermission.with(this)
                        .setDescription(R.string.vkg_permission_mic_and_camera_description)
                        .requestPermission(PermissionUtil.MIC_CAMERA_PERMISSIONS)
                        .start((isAllGranted, deniedList) -> {
                            // The toggle is re-synced whatever the grant result.
                            checkMicCameraState();
                            return null;
                        });
            }
        } else if (vId == R.id.business_reset) {
            showResetBusinessDialog();
        } else if (vId == R.id.tv_account_delete) {
            String accountDeleteUrl = mSettingsViewModel.getAccountDeleteUrl().getValue();
            // A null or empty URL only logs and ends click tracking.
            if (accountDeleteUrl == null || accountDeleteUrl.isEmpty()) {
                VLog.e(TAG, "account delete url is empty");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            Router.getInstance()
                    .build("/app/browser")
                    .withString("url", accountDeleteUrl)
                    .withString("title", mAccountDeleteTextView.getText().toString())
                    .navigation(this);
        } else if (vId == R.id.tv_privacy_title) {
            // The theme's privacy URL is passed to the CMS helper. An empty result does nothing.
            String privacyUrl = CMSContentHelper.getInstance().getPrivacy(SettingsModule.theme.getPrivacyURL());
            if (!TextUtils.isEmpty(privacyUrl)) {
                Router.getInstance()
                        .build("/app/browser")
                        .withString("url", privacyUrl)
                        .navigation(this);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(Message message) {
        // Only messages whose what equals 273 rebuild the activity; all others are ignored.
        if (273 == message.what) {
            recreate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permissions can change in system settings while this screen is in the background, so the
        // toggle is re-synced on every resume.
        checkMicCameraState();
    }
}
