/*
 * Runs a one-tap phone-number login through an auth SDK's authorization page and turns the outcome
 * into app navigation. initData calls sdkInit first, which either falls back to the regular login
 * route or builds the helper and sets up the page's custom views and UI. It then calls
 * oneKeyLogin, which checks the environment, preloads the page and requests a token. Token results
 * arrive in onTokenSuccess and onTokenFailed, and a token goes to the presenter, whose
 * businessSuccess or businessFail callbacks close the page or keep it open. The evokeAuthPage flag
 * records that the page was raised, and it decides both how failures are handled and whether
 * onStop offers site choice.
 */
package com.melderio.cyvonex.engine.login.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.fastjson.JSON
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.account.data.dto.ImageCodeBean
import com.melderio.cyvonex.engine.account.data.dto.LoginBean
import com.melderio.cyvonex.engine.base.manager.CustomActivityManager
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity
import com.melderio.cyvonex.engine.base.site.BusinessSiteManager
import com.melderio.cyvonex.engine.business.CommonConfig
import com.melderio.cyvonex.engine.business.analysis.AnalysisHelper
import com.melderio.cyvonex.engine.business.bean.StudentList
import com.melderio.cyvonex.engine.business.cms.CMSContentHelper
import com.melderio.cyvonex.engine.business.site.ui.BusinessSiteChoiceDialog
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.login.LoginTrace
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.login.theme.LoginModule
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.StringUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.AuthUIControlClickListener
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.openrum.sdk.agent.engine.external.Instrumented

import router.Router

import kotlin.jvm.JvmField

/**
 * One instance serves as token listener, auth-page click listener, LoginPresenter's view and
 * site-change observer, so every SDK, presenter and site callback arrives here.
 */
@Instrumented
@Route(path = "/user/oneKeyLogin")
class OneKeyLoginActivity : MVPBaseActivity<LoginContract.ToView, LoginPresenter>(),
    TokenResultListener, AuthUIControlClickListener, LoginContract.ToView,
    BusinessSiteManager.ObserverSiteChange {

    companion object {

        const val TAG = "OneKeyLoginActivity"

    }

    @JvmField
    @Autowired(name = "showClose")
    var showClose: Boolean = false

    /**
     * Forwarded unchanged to the regular login route. onStop also reads it together with
     * evokeAuthPage to offer the site dialog once, then clears it.
     */
    @JvmField
    @Autowired(name = "displaySiteChoice")
    var displaySiteChoice: Boolean = false

    /**
     * Copied from the login result in businessSuccess before navToHome reads it to choose between
     * reset-password and home.
     */
    private var isTempPassword: Boolean = false
    /**
     * Assigned only in sdkInit's else branch. oneKeyLogin and onDestroy check isInitialized
     * because sdkInit may route away without creating it.
     */
    lateinit var authHelper: PhoneNumberAuthHelper
    /**
     * Stays false until onTokenSuccess sees code "600001". After that, onTokenFailed toasts
     * instead of redirecting.
     */
    private var evokeAuthPage =
        false//表示是否已经唤起AuthPage

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_login_activity_one_key_login
    }

    override fun initView() {
    }

    /**
     * The order matters: oneKeyLogin relies on sdkInit having built authHelper. If sdkInit already
     * routed to the login page, oneKeyLogin returns at once.
     */
    override fun initData() {
        sdkInit()
        oneKeyLogin()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars, which matches the transparent status bar and
        // fullscreen flag set in getAuthUIConfig.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        VLog.d(TAG, "onCreate showSiteChoice: $displaySiteChoice")
        // Paired with removeObserver in onDestroy so the site manager stops calling into a
        // destroyed activity.
        BusinessSiteManager.addObserver(this)
    }


    override fun onSiteChanged(site: String) {
        // A site switch to one without one-key login support closes this screen. Otherwise the
        // auth page stays as configured.
        if (!LoginModule.capacity.supportOneKeyLogin) {
            finish()
        }
    }

    private fun oneKeyLogin() {
        // SDK未初始化时已跳转到普通登录页
        if (!::authHelper.isInitialized) {
            return
        }
        // The synchronous check. A false result stops the flow before any preload or token
        // request.
        val envAvailable = authHelper.checkEnvAvailable()
        // The Boolean result above decides whether to continue. This second call reports through
        // the token listener: an unavailable environment arrives in onTokenFailed before the auth
        // page was raised, which falls back to the normal login page.
        authHelper.checkEnvAvailable(1)
        VLog.d(TAG, "envAvailable: $envAvailable")
        if (!envAvailable) {
            return
        }
        // Preloads the auth page with a 5000 timeout argument, before the token request raises it.
        authHelper.accelerateLoginPage(5000, AccelerateCallback())
        authHelper.setAuthPageUseDayLight(true)
        authHelper.keepAuthPageLandscapeFullSreen(true)
        authHelper.expandAuthPageCheckedScope(true)
        // Shown before the token request. Both onTokenSuccess and onTokenFailed dismiss it first.
        showLoadingDialog()
        // Results come back through this activity's TokenResultListener methods, not as a return
        // value.
        authHelper.getLoginToken(this@OneKeyLoginActivity, 5000)

    }

    private fun sdkInit() {
        // Falls back with exit=true when the feature is off or the secret key is null or empty, so
        // authHelper is left unassigned.
        if (!LoginModule.capacity.supportOneKeyLogin || LoginModule.capacity.oneKeyLoginSecretKey.isNullOrEmpty()) {
            navToLoginPage(true)
        } else {
            // Passing this as the listener routes every token result to onTokenSuccess or
            // onTokenFailed.
            authHelper = PhoneNumberAuthHelper.getInstance(this, this)
            authHelper.reporter.setLoggerEnable(false)

            authHelper.setAuthSDKInfo(LoginModule.capacity.oneKeyLoginSecretKey)
            authHelper.setUIClickListener(this)
            // Custom views and UI config are registered here, before oneKeyLogin requests a token
            // and the page appears.
            configAuthPage()
        }
    }

    /**
     * Parses jsonObj with fastjson. Any exception, such as from a malformed payload, is caught and
     * printed, so a bad payload only skips tracing or the toast.
     */
    override fun onClick(code: String?, context: Context?, jsonObj: String?) {
        VLog.d(TAG, "onClick $code $context $jsonObj")
        try {
            val jsonObject = JSON.parseObject(jsonObj)
            when (code) {
                "700002" -> {
                    LoginTrace.eventOneKeyLoginBtnClick()
                    // The SDK's own login-button toast is hidden by setLogBtnToastHidden(true), so
                    // this toast is the only privacy reminder when the box is unchecked.
                    if (!jsonObject.getBooleanValue("isChecked")) {
                        Toast.makeText(
                            this,
                            getString(R.string.vkg_login_onekey_privacy_toast_text),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
                "700003" -> { //勾选协议
                    // Only a change to checked is traced. Unchecking produces no event.
                    if (jsonObject.getBooleanValue("isChecked")) {
                        LoginTrace.eventOneKeyLoginPrivacyAgreeClick()
                    }
                }
                "700004" -> { //点击协议
                    LoginTrace.eventOneKeyLoginPrivacyUrlClick()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取token成功回调
     */
    override fun onTokenSuccess(s: String?) {
        // Every code dismisses the loading dialog. Only the two codes below act further, and any
        // other success code is ignored.
        try {
            VLog.d(TAG, "onTokenSuccess $s")
            hideLoadingDialog()
            val tokenRet = TokenRet.fromJson(s)
            val code = tokenRet.code
            if ("600001" == code) {
                // Marks the auth page as raised, which changes how onTokenFailed handles later
                // errors and lets onStop offer site choice.
                evokeAuthPage = true
                LoginTrace.eventOneKeyLoginPageView()
            } else if ("600000" == code) {
                // The presenter exchanges the token. Its outcome returns in businessSuccess or
                // businessFail.
                mPresenter.loginWithToken(tokenRet.token)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showLoadingDialog() {
        ProgressDialogUtils.showProgress(supportFragmentManager, R.string.vkg_login_arouse_auth_page, false)
    }

    private fun hideLoadingDialog() {
        ProgressDialogUtils.closeDialog()
    }

    /**
     * 获取token失败回调
     */
    override fun onTokenFailed(s: String?) {
        try {
            VLog.d(TAG, "onTokenFailed $s evokeAuthPage: $evokeAuthPage")
            // A null payload is traced as an empty string.
            LoginTrace.eventOneKeyLoginError(s ?: "")
            hideLoadingDialog()
            // Clears the SDK's own loading state on the auth page, in addition to this activity's
            // dialog.
            authHelper.hideLoginLoading()
            val tokenRet = TokenRet.fromJson(s)
            // Code "700000" only finishes this activity, with no fallback navigation.
            if ("700000" == tokenRet.code) {
                finish()
            } else if (evokeAuthPage) {
                // Once the page is up, the user stays on it and sees the SDK message. Example:
                // with evokeAuthPage true, a failure shows tokenRet.msg as a toast.
                Toast.makeText(this, tokenRet.msg, Toast.LENGTH_SHORT).show()
            } else {
                // Before the page was raised, for example when checkEnvAvailable(1) reports an
                // unavailable environment, the regular login page opens with exit=true.
                navToLoginPage(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This screen has no image-code, children-info or other presenter flows, so these callbacks do
     * nothing.
     */
    override fun getImageCodeSuccess(data: ImageCodeBean.Data?) {

    }

    override fun onGetChildrenInfoSuccess(studentList: StudentList?) {}

    override fun onGetChildrenInfoFailed(msg: String?) {}

    /**
     * Stops the SDK loading so the still-open auth page can be retried. A null msg falls back to
     * the maintenance string.
     */
    override fun businessFail(msg: String?, code: String?) {
        LoginTrace.eventOneKeyLoginError(msg ?: "")
        authHelper.hideLoginLoading()
        ShowUtils.showToast(
            this,
            msg ?: getString(R.string.login_app_tips_server_is_maintances)
        )
    }

    override fun businessSuccess(userInfo: LoginBean, isRegister: Boolean) {
        val loginType = userInfo.actionType
        LoginTrace.eventOneKeyLoginSuccess(loginType)
        // 判断token
        if (StringUtil.isEmpty(userInfo.token)) {
            ShowUtils.showToast(
                this,
                getString(R.string.config_VKAlert_NetworkIsFail)
            )
            return
        }
        if (isRegister) {
            // The registration event is sent only for accounts the presenter reports as new.
            AnalysisHelper.eventRegisterAccount("mobileNumber")
        }

        // The auth page is closed before any navigation, so it does not remain above the next
        // screen.
        authHelper.hideLoginLoading()
        authHelper.quitLoginPage()
        // Must be set before navToHome runs, including on the delayed path through
        // onVerifyUnpaidUserSuccess.
        isTempPassword = userInfo.isTempPassword
        // When paid verification is on, navigation waits for the presenter, which calls
        // onVerifyUnpaidUserSuccess and then navToHome.
        if (CommonConfig.getPaidVerify()) {
            mPresenter.verifyUnpaidUserCall()
        } else {
            navToHome(false)
        }
    }


    /**
     * 临时密码时去重置密码页，否则去home
     */
    private fun navToHome(onLineStudent: Boolean) {
        // Closes any progress dialog still showing before routing away.
        ProgressDialogUtils.closeDialog()
        val navCallback: NavCallback = object : NavCallback() {
            override fun onArrival(postcard: Postcard) {
                // Finishes only once the target arrives. If navigation fails, this activity stays.
                // The isFinishing check avoids finishing twice.
                if (isFinishing) return
                finish()
            }
        }

        if (isTempPassword) {
            // Sends users with a temporary password to the reset screen, passing the stored token
            // and the reset flag.
            Router.getInstance()
                .build("/user/resetpw")
                .withString(
                    "token",
                    AccountManager.getInstance().getTokenPreference()
                )
                .withBoolean("isResetTempPassword", true)
                .navigation(this, navCallback)
        } else {
            // CLEAR_TOP brings back an existing home instance in the task instead of stacking a
            // new one.
            Router.getInstance().build("/app/home")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this, navCallback)
        }
    }

    override fun onVerifyUnpaidUserSuccess(isPaidUser: Boolean) {
        VLog.i(TAG, "onVerifyUnpaidUserSuccess=$isPaidUser")
        // The paid flag is passed on, but navToHome chooses its target from isTempPassword alone.
        navToHome(isPaidUser)
    }

    private fun configAuthPage() {
        // Removes earlier registrations on the helper so that repeated setup does not stack
        // duplicate views.
        authHelper.removeAuthRegisterXmlConfig()
        authHelper.removeAuthRegisterViewConfig()
        authHelper.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.vkg_login_layout_one_key_action_bar,
                    object : AbstractPnsViewDelegate() {
                        // The header background uses the theme's one-key logo when a theme exists.
                        // Otherwise it uses the default header drawable.
                        override fun onViewCreated(view: View) {
                            val logo = LoginModule.theme
                            if (logo != null) {
                                view.findViewById<View>(R.id.vklogin_one_bar_bg)?.background =
                                    ContextCompat.getDrawable(view.context, logo.logoOneKey)
                            } else {
                                view.findViewById<View>(R.id.vklogin_one_bar_bg)?.background =
                                    ContextCompat.getDrawable(
                                        view.context, R.drawable.vkg_login_one_key_header
                                    )
                            }
                        }
                    })
                .build()
        )
        // Always added. navToLoginPage(false) opens the regular login page with a close button and
        // site change disabled.
        authHelper.addAuthRegistViewConfig(
            "switch_login_type",
            AuthRegisterViewConfig.Builder().setView(switchView)
                .setRootViewId(0)
                .setCustomInterface { context: Context? ->
                    LoginTrace.eventOneKeyLoginTypeBtnClick()
                    navToLoginPage(false)
                }
                .build()
        )
        // touristView dereferences LoginModule.theme with !!, so this branch needs a theme
        // whenever tourist access is enabled.
        if (LoginModule.capacity.supportTourist) {
            authHelper.addAuthRegistViewConfig(
                "tourist_view",
                AuthRegisterViewConfig.Builder().setView(touristView)
                    .setRootViewId(0)
                    .setCustomInterface { context: Context? ->
                        LoginTrace.eventOneKeyLoginJustSesSeeClick()
                        navToHomePage()
                    }
                    .build()
            )
        }
        // The dialog is built with the context the SDK passes to the click, not this activity.
        if (AppHelper.isSupportMultiBusiness()) {
            authHelper.addAuthRegistViewConfig(
                "change_region",
                AuthRegisterViewConfig.Builder().setView(changeRegionView)
                    .setRootViewId(0)
                    .setCustomInterface { context: Context ->
                        val siteChoiceDialog = BusinessSiteChoiceDialog(context)
                        siteChoiceDialog.show()
                    }
                    .build()
            )
        }
        // The back view only finishes this activity. onDestroy then quits the auth page.
        if (showClose) {
            authHelper.addAuthRegistViewConfig(
                "back_view",
                AuthRegisterViewConfig.Builder().setView(navBackView)
                    .setRootViewId(0)
                    .setCustomInterface { context: Context? ->
                        finish()
                    }
                    .build()
            )
        }
        // The UI config is applied last, after every custom view is registered.
        authHelper.setAuthUIConfig(getAuthUIConfig())
    }

    /**
     * 一键登录授权页面配置
     *
     * @param immerse 是否设置全屏布局的状态栏标志
     */
    private fun getAuthUIConfig(immerse: Boolean = true): AuthUIConfig {
        val configBuilder = AuthUIConfig.Builder()
            .setStatusBarColor(Color.TRANSPARENT)
            .setLightColor(true)
            .setNavHidden(true)
            .setSloganHidden(true)
            //手机号
            .setNumberSizeDp(22)
            .setNumberColor(Color.parseColor("#060607"))
            .setNumFieldOffsetY(423)
            .setLogBtnOffsetY(479)
            .setLogBtnWidth(280)
            .setLogBtnHeight(50)
            //快速登录按钮
            .setLogBtnText(getString(R.string.vkg_login_onekey_btn_txt))
            .setLogBtnTextSize(16)
            .setLogBtnTextColor(resources.getColor(R.color.config_color_F00))
            //切换号码
            .setSwitchAccHidden(true)
            //隐私条款
            .setPrivacyTextSize(12)
            .setPrivacyOffsetY_B(75)
            .setVendorPrivacyPrefix("《")
            .setVendorPrivacySuffix("》")
            .setPrivacyBefore(getString(R.string.vkg_login_onekey_privacy_prefix))
            .setProtocolAction("com.melderio.cyvonex.engine.login.PROTOCOL_WEB")
            .setLogBtnToastHidden(true)
            .setAuthPageActIn(
                "vkg_login_activity_int_out_without_anim",
                "vkg_login_activity_int_out_without_anim"
            )
            .setAuthPageActOut(
                "vkg_login_activity_int_out_without_anim",
                "vkg_login_activity_out_to_right"
            )
        if (immerse) {
            configBuilder.setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        // Without a theme, the privacy link, checkbox images, button background and logo
        // visibility keep the SDK defaults.
        val theme = LoginModule.theme
        if (theme != null) {
            val primColor = theme.primaryColor
            // Drawables are passed as resource entry names rather than ids, because the builder
            // methods take path strings.
            val btnBackground =
                resources.getResourceEntryName(R.drawable.vkg_login_one_key_button_bg)
            val checked = resources.getResourceEntryName(theme.checkboxChecked)
            val unChecked = resources.getResourceEntryName(theme.checkboxUnchecked)
            // The privacy URL is resolved through the CMS helper from the configured privacy URL.
            val toUrl = CMSContentHelper.getInstance()
                .getPrivacy(LoginModule.capacity.privacyWebUrl)
            //隐私条款
            configBuilder
                .setAppPrivacyOne(getString(theme.signUpPolicyTitle), toUrl)
                .setAppPrivacyColor(Color.parseColor("#C0C4C9"), primColor)
                //checkbox
                .setCheckedImgPath(checked)
                .setUncheckedImgPath(unChecked)

            //背景，快速登录按钮
                .setLogBtnBackgroundPath(btnBackground)
                .setLogoHidden(true)
            // A second privacy link is added only when the title resource id is positive and the
            // child privacy URL is non-empty.
            if (theme.childPrivacyTitle > 0 && !TextUtils.isEmpty(LoginModule.capacity.childPrivacyWebUrl)) {
                configBuilder.setAppPrivacyTwo(
                    getString(theme.childPrivacyTitle),
                    LoginModule.capacity.childPrivacyWebUrl
                )
            }
        }
        return configBuilder.create()
    }

    /**
     * 切换到登录主界面
     *
     */
    private fun navToLoginPage(exit: Boolean) {
        // With exit=true, as used by the fallbacks, the login page gets no close button and its
        // site-change entrance stays enabled. With exit=false, as used by the switch button, it
        // gets a close button and site change is disabled.
        VLog.d(TAG, "navToLoginPage exit: $exit")
        Router.getInstance().build("/user/login")
            .withBoolean("showClose", !exit)
            .withBoolean("displaySiteChoice", displaySiteChoice)
            .withBoolean("disableSiteChangeEntrance", !exit)
            .greenChannel()
            .navigation(this, LoginPageCallback(exit, this))
    }

    private fun navToHomePage() {
        // Tourist entry goes home without CLEAR_TOP, quitting the auth page and finishing only
        // after the home screen arrives.
        Router.getInstance().build("/app/home").navigation(this, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                authHelper.quitLoginPage()
                finish()
            }
        })
    }

    override fun createPresenter(): LoginPresenter {
        // Reuses an existing presenter, so repeated calls return the same instance.
        if (mPresenter == null) {
            mPresenter = LoginPresenter()
        }
        return mPresenter
    }


    /**
     * Each access inflates a new view. It sits at the parent's top-end corner with 24dp margins,
     * converted to px by dip2px.
     */
    private val changeRegionView: View
        get() {
            val changeRegion = LayoutInflater.from(this).inflate(
                R.layout.vkg_login_layout_change_region, null
            )
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = DisplayUtil.dip2px(this, 24f)
            params.marginEnd = DisplayUtil.dip2px(this, 24f)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.addRule(RelativeLayout.ALIGN_PARENT_END)
            changeRegion.layoutParams = params
            return changeRegion
        }

    private val debugButtonView: View
        get() {
            val btnDebug = Button(this)
            btnDebug.text = "Debug"
            return btnDebug
        }

    /**
     * A back arrow at the parent's top-start corner, inset 20dp from the start edge.
     */
    private val navBackView: View
        get() {
            val btnBack = ImageView(this)
            btnBack.setImageResource(R.drawable.common_back_black)
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = DisplayUtil.dip2px(this, 0f)
            params.marginStart = DisplayUtil.dip2px(this, 20f)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            btnBack.layoutParams = params
            return btnBack
        }

    /**
     * The inflated switch button is centered horizontally, 553dp from the top of the auth page.
     */
    private val switchView: View
        get() {
            val view = LayoutInflater.from(this).inflate(
                R.layout.vkg_login_layout_one_key_button, null
            )
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = DisplayUtil.dip2px(this, 553f)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            view.layoutParams = params
            return view
        }

    /**
     * A themed text link with a trailing arrow, centered 40dp above the bottom.
     * compoundDrawablePadding is in raw pixels.
     */
    private val touristView: View
        get() {
            val tourist = TextView(this)
            tourist.text = getString(R.string.login_app_work_around)
            tourist.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                AppCompatResources.getDrawable(this, R.drawable.vkg_login_one_key_right_arrow),
                null
            )
            tourist.compoundDrawablePadding = 10
            val themeBean = LoginModule.theme!!
            tourist.setTextColor(themeBean.primaryColor)
            tourist.textSize = 12f
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            params.bottomMargin = DisplayUtil.dip2px(this, 40f)
            tourist.layoutParams = params
            return tourist
        }

    override fun onStop() {
        super.onStop()
        VLog.d(TAG, "onStop evokeAuthPage: $evokeAuthPage displaySiteChoice: $displaySiteChoice")
        // When the SDK page covers this one, this activity stops. The site dialog is offered only
        // if the page was raised and site choice was requested.
        if (evokeAuthPage && displaySiteChoice) {
            // 弹出 SiteChoiceDialog  但要注意堆栈顶部的 Activity 是否为 LoginAuthActivity
            val topActivity: Activity = CustomActivityManager.getInstance().getCurrentActivity()
            val activityShortName = topActivity.componentName.shortClassName
            VLog.d(TAG, "onStop topActivity: $topActivity activityShortName: $activityShortName")
            // The dialog is attached to the top activity only when its class name contains
            // LoginAuthActivity, so it appears over the auth page.
            if (activityShortName.contains("LoginAuthActivity")) {
                val dialog = BusinessSiteChoiceDialog(topActivity)
                dialog.show()
                //只展示一次就重置一下
                displaySiteChoice = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // sdkInit may have routed away without creating the helper, so the page is quit only when
        // the helper exists.
        if (::authHelper.isInitialized) {
            authHelper.quitLoginPage()
        }
        BusinessSiteManager.removeObserver(this)
    }

}
