/*
 * Builds a phone settings screen: a back button, toggles for notification and mic/camera
 * permission, cache clearing, logout, language, account management, business switching and privacy
 * links. The two toggles never keep their own state; they are re-read from the system in onResume
 * and after each permission result, so they follow whatever the system currently grants.
 * Permission requests go through two launchers created as fields, and the mic/camera path can pass
 * through a notice dialog that either asks again or opens system settings. The login token, theme
 * flags, a business-support check and the isFree route extra decide which rows are shown. Each
 * back-button and row click handler ends by sending the click to the analytics helper.
 */
package com.melderio.cyvonex.engine.setting.activity

import android.Manifest
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.base.view.BaseActivity
import com.melderio.cyvonex.engine.business.cms.CMSContentHelper
import com.melderio.cyvonex.engine.business.utils.AppCacheUtil
import com.melderio.cyvonex.engine.commonui.dialog.CommonDialogData
import com.melderio.cyvonex.engine.commonui.dialog.CommonDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.router.RouterFactory
import com.melderio.cyvonex.engine.router.RouterProxy
import com.melderio.cyvonex.engine.setting.R
import com.melderio.cyvonex.engine.setting.theme.SettingsModule
import com.melderio.cyvonex.engine.setting.utils.PermissionUtil
import com.melderio.cyvonex.engine.setting.widget.SettingItemView
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.NotificationUtil
import com.melderio.cyvonex.engine.utils.StringUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import router.Router

@Route(path = "/app/setting")
class SettingPhoneActivity : BaseActivity() {

    /**
     * Both are assigned in initView and read by the check methods called from onResume and the
     * launcher callbacks, so initView must run before any of those.
     */
    private lateinit var pushItemView: SettingItemView
    private lateinit var micCameraView: SettingItemView

    /**
     * Filled from the route extra "isFree"; initView reads it once, and true hides the mic/camera
     * row.
     */
    @Autowired(name = "isFree")
    @JvmField
    var isFree: Boolean = false

    companion object {
        const val TAG = "SettingPhoneActivity"
    }

    /**
     * The result maps each requested permission to whether it was granted. The switch is refreshed
     * first; then any single denial shows the notice with showRational false, whose button opens
     * system settings instead of asking again. The break keeps it to one dialog, so a result such
     * as {audio=true, camera=false} or both false still opens exactly one.
     */
    private val micCameraPermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()){
        VLog.d(TAG, "Mic and camera permission result: $it")
        checkMicCameraState()
        for (value in it.values) {
            if (!value) {
                showMicCameraPermissionDialog(false)
                break
            }
        }
    }

    /**
     * The granted flag is only logged; the switch is re-read from NotificationUtil, so it reflects
     * the real system state.
     */
    private val notifyPermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        VLog.d(TAG, "Notification permission result: $it")
        checkNotificationState()
    }

    /**
     * Syncs the switch and returns the same value, so the toggle listener can branch on the fresh
     * state.
     */
    private fun checkMicCameraState():Boolean{
        val state = PermissionUtil.checkAudioAndCamera(this)
        VLog.d(TAG, "checkMicCameraState result: $state")
        micCameraView.setChecked(state)
        return state
    }

    private fun checkNotificationState(){
        val notifyOpen = NotificationUtil.isPermissionOpen(applicationContext)
        pushItemView.setChecked(notifyOpen)
    }

    /**
     * Returns the dialog unshown; the logout click handler shows it and then recolors its buttons.
     */
    private fun loginOutDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.config_logout_tips))
        builder.setPositiveButton(
            getString(R.string.config_logout_sure)
        ) { dialog, which ->
            try {
                // The token is checked again at confirm time; the logout route runs only when it
                // is non-empty, and any exception is printed and swallowed so the click is still
                // tracked.
                val token = AccountManager.getInstance(applicationContext).tokenPreference
                if (StringUtil.isNotEmpty(token)) {
                    RouterProxy.navigation(
                        RouterFactory.createRouter("/user/logout", null),
                        mContext
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        builder.setNegativeButton(
            getString(R.string.config_logout_cancel)
        ) { dialog, which ->
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        return builder.create()
    }

    /**
     * With showRational true the positive button asks for the permissions again, which is the path
     * taken when the system wants an explanation first. With false, used after a denial, it opens
     * the app's system permission page.
     */
    private fun showMicCameraPermissionDialog(showRational: Boolean){
        VLog.d(TAG, "showMicCameraPermissionDialog showRational: $showRational")
        AlertDialog.Builder(this)
            .setTitle(R.string.vk_major_dialog_notice_title)
            .setMessage(R.string.settings_mic_camera_explain_text)
            .setPositiveButton(R.string.go_to_setting) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                if (showRational) {
                    micCameraPermissionLaunch.launch(PermissionUtil.MIC_CAMERA_PERMISSIONS)
                } else {
                    PermissionUtil.gotoSysPermissionSettings(this@SettingPhoneActivity)
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            .setNegativeButton(R.string.vk_major_dialog_cancel){ dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }.show()
    }

    /**
     * This layout must hold every view ID that initView looks up.
     */
    override fun getLayoutContentId(): Int {
        return R.layout.vkg_settings_activity_phone
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = getText(R.string.config_VKSetting_Title)

        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        pushItemView = findViewById(R.id.msg_push_layer)
        pushItemView.setToggleClickListener {
            // While notifications are allowed, the switch only opens system settings, since the
            // app cannot withdraw the permission itself.
            if (NotificationUtil.isPermissionOpen(this)) {
                NotificationUtil.openPermissionSetting(applicationContext)
            } else {
                // 大于等于 Android Tiramisu 需要申请并打开通知权限
                if (Build.VERSION.SDK_INT >= 33) {
                    notifyPermissionLaunch.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    // 否则需要跳转到设置中打开
                    NotificationUtil.openPermissionSetting(applicationContext)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        micCameraView = findViewById(R.id.mic_camera_layer)
        micCameraView.setToggleClickListener {
            // This call also refreshes the switch before the branch is chosen.
            if(checkMicCameraState()){
                //已授权时到系统的设置中修改权限
                PermissionUtil.gotoSysPermissionSettings(this)
            }else{
                val permissions = PermissionUtil.MIC_CAMERA_PERMISSIONS
                // Shows the explanation dialog first when the system asks for a rationale.
                // Otherwise it requests directly, and any denial that comes back goes to the
                // launcher callback's settings dialog.
                if(PermissionUtil.shouldShowRequestPermissionRationale(this,permissions)) {
                    //需要解释时先弹出说明对话框
                    showMicCameraPermissionDialog(true)
                }else {
                    micCameraPermissionLaunch.launch(permissions)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //如果是免费账号不显示麦克风和摄像头设置
        micCameraView.visibility = if(isFree) View.GONE else View.VISIBLE
        val cacheView = findViewById<SettingItemView>(R.id.clear_cache_layer)
        // The size shown is computed once here; after clearing, the callback replaces it with the
        // text that clearAllCache passes back.
        cacheView.setSubTitle(AppCacheUtil.getCacheSize(this))
        cacheView.setOnClickListener {
            AppCacheUtil.clearAllCache(this) {
                cacheView.setSubTitle(it)
                Toast.makeText(
                    this,
                    R.string.config_VKSetting_Toast_CleanSuccess,
                    Toast.LENGTH_SHORT
                ).show()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        val logoutView = findViewById<View>(R.id.b_logout)

        logoutView.setOnClickListener {
            // With an empty token the user gets a toast and no dialog. If reading the token
            // throws, the handler falls through and shows the dialog anyway.
            try {
                val token = AccountManager.getInstance(applicationContext).tokenPreference
                if (StringUtil.isEmpty(token)) {
                    ShowUtils.showToast(applicationContext, getString(R.string.please_login_first))
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
            val alertDialog = loginOutDialog()
            alertDialog.show()
            // Looked up after show(), both dialog buttons are set to black; the safe calls skip a
            // button that is null.
            val btnNegative = alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE)
            btnNegative?.setTextColor(Color.BLACK)
            val btnPositive = alertDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE)
            btnPositive?.setTextColor(Color.BLACK)

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        //语言切换
        val languageChange = findViewById<SettingItemView>(R.id.language_layer)
        languageChange.setOnClickListener {
            Router.getInstance().build("/app/languageChange").navigation(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // With no token the language row is hidden, though its listener stays attached.
        if (TextUtils.isEmpty(AccountManager.getInstance(this).tokenPreference)) {
            languageChange.visibility = View.GONE
        }

        val accountManageLayout = findViewById<SettingItemView>(R.id.account_manager_layer)
        // A null theme or a false flag both hide the row.
        accountManageLayout.visibility =
            if (SettingsModule.theme?.supportAccountRemove == true) View.VISIBLE else View.GONE
        accountManageLayout.setOnClickListener {
            Router.getInstance().build("/user/accountManager").navigation(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //业务切换
        val businessLayout = findViewById<View>(R.id.change_business_layout)
        businessLayout.isVisible = AppHelper.isSupportMultiBusiness()
        businessLayout.setOnClickListener {
            val dialogUtil = CommonDialogUtils()
            val data = CommonDialogData()
            data.left = resources.getString(R.string.business_cancel)
            data.right = resources.getString(R.string.business_confirm)
            data.content = resources.getString(R.string.business_reset_notice)
            data.canCancel = true
            data.title = resources.getString(R.string.business_dialog_title_hint)
            // Confirming always sends needToBusiness=true to the logout route, and also
            // needRequestLogout=true only when the token is null or empty; for example an empty
            // token yields both keys.
            data.rightClick = View.OnClickListener { v: View? ->
                val map: MutableMap<String, String> = HashMap()
                map["needToBusiness"] = "true"
                val token = AccountManager.getInstance(mContext).tokenPreference
                if (token.isNullOrEmpty()) {
                    map["needRequestLogout"] = "true"
                }
                RouterProxy.navigation(RouterFactory.createRouter("/user/logout", map))
            }
            dialogUtil.showCommonDialog(mContext, data)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        //隐私保护
        val privacyUrl = CMSContentHelper.getInstance()
            .getPrivacy(SettingsModule.theme.privacyURL)
        // The URL comes from the CMS lookup once at setup; a null or empty result hides the row,
        // and later CMS changes are not picked up here.
        val privacyLayout = findViewById<View>(R.id.privacy_layout)
        privacyLayout.visibility =
            if (privacyUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Opens the browser route with the captured URL and needBack set to true.
        privacyLayout.setOnClickListener {
            Router.getInstance().build("/app/browser")
                .withString("url", privacyUrl).withBoolean(
                    "needBack", true
                ).navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        //兒童隐私保护
        val childPrivacyUrl = SettingsModule.theme.childPrivacyURL;
        // Unlike the privacy link, this URL is taken straight from the theme with no CMS lookup;
        // the same null-or-empty rule hides the row.
        val childPrivacyLayout = findViewById<View>(R.id.child_privacy_layout)
        childPrivacyLayout.visibility =
                if (childPrivacyUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        childPrivacyLayout.setOnClickListener {
            Router.getInstance().build("/app/browser")
                    .withString("url", childPrivacyUrl).withBoolean(
                            "needBack", true
                    ).navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

    /**
     * Re-reading both states on every resume updates the switches after the user returns from
     * system settings or a permission dialog.
     */
    override fun onResume() {
        super.onResume()
        checkNotificationState()
        checkMicCameraState()
    }
}
