/*
 * Runs the phone-number sign-in screen, which offers either password login or SMS
 * verification-code login, depending on the inherited accessCodeLogin flag. initData asks the
 * presenter for the country list and, if enabled, a China reminder. The callbacks
 * onLoadCountrySuccess and onLoadCountryRemind, plus onResume, refresh the region label and may
 * show the reminder dialog. Submitting checks the inputs in a fixed order, then hands off to the
 * presenter. The presenter's results come back through businessSuccess or toTempPasswordResetPage.
 * Most user actions also fire a LoginTraceV2 event, and the event chosen depends on the current
 * login mode.
 */
package com.melderio.cyvonex.engine.login.login

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.navigation.fragment.NavHostFragment

import com.melderio.cyvonex.engine.account.data.dto.CountryCodeType
import com.melderio.cyvonex.engine.account.data.dto.LoginBean
import com.melderio.cyvonex.engine.account.data.dto.SmartLoginAction
import com.melderio.cyvonex.engine.business.analysis.AnalysisHelper
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.login.LoginTraceV2
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryBean
import com.melderio.cyvonex.engine.login.theme.LoginModule
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil
import com.melderio.cyvonex.engine.login.widget.LoginTypeBar
import com.melderio.cyvonex.engine.login.widget.VKStudyDialog
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil
import com.melderio.cyvonex.engine.utils.PatternUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.openrum.sdk.agent.engine.external.Instrumented

import router.Router

@Instrumented
class LoginPhoneFragment : LoginBaseFragment(), TextView.OnEditorActionListener {

    private lateinit var regionCodeView: TextView

    /**
     * Holds the reminder dialog so a second one is not opened while it is showing. The text is
     * filled only by onLoadCountryRemind.
     */
    private var chinaRegionDialog: VKStudyDialog? = null
    private var chinaRegionTipsContent: String? = null

    companion object {
        private const val TAG = "LoginPhoneFragment"
    }

    override fun getTitle(isAccessCode: Boolean): CharSequence {
        return if (isAccessCode) {
            getString(R.string.config_login_register)
        } else {
            getString(R.string.login_app_sign_in_title)
        }
    }

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_login_study_phone_fragment
    }

    override fun initData() {
        super.initData()
        mPresenter.getCountryCodeList()
        // The reminder is fetched only when this capacity flag is on, so otherwise
        // chinaRegionTipsContent stays null and the dialog never appears.
        if (LoginModule.capacity.showChinaRegionCodeTips) {
            mPresenter.getCountryRemind(CountryCodeType.SIGNUP)
        }
    }

    override fun initView(view: View) {
        super.initView(view)

        regionCodeView = view.findViewById(R.id.tv_region_code)
        regionCodeView.setOnClickListener(this)

        secretEdit?.setOnEditorActionListener(this)
        validateCodeEdit?.setOnEditorActionListener(this)
        imageCodeEdit?.setOnEditorActionListener(this)

        loginTypeBar.switch(LoginTypeBar.LoginType.PHONE)

        forgetPwdBtn.setOnClickListener {
            LoginTraceV2.pageClickPadPhonePassForget()
            NavHostFragment.findNavController(this).navigate(R.id.action_login_phone_fragment_to_find_password_fragment)
        }

        accessCodeBtn.setText(R.string.vkg_login_access_code_login_and_signup)

        // The divider below is shown only when both the access-code and forgot-password buttons
        // are visible.
        accessCodeBtn.visibility = if (LoginModule.capacity.isSupportPhoneVerifyCodeLogin) View.VISIBLE else View.GONE

        val bottomSwitchLine = view.findViewById<View>(R.id.bottom_switch_line)
        if (accessCodeBtn.visibility == View.VISIBLE && forgetPwdBtn.visibility == View.VISIBLE) {
            bottomSwitchLine.visibility = View.VISIBLE
        } else {
            bottomSwitchLine.visibility = View.GONE
        }
    }

    private fun displayCountryView() {
        val current = regionCodeView.text
        // "%S" upper-cases the name, so a name of "China" with dial code "86" becomes "CHINA+86".
        regionCodeView.text = String.format("%S+%s", PhoneCountryUtil.getName(), PhoneCountryUtil.getDialCode())
        // The dialog is attempted only when the label text actually changed, for example on first
        // display or after a different country was picked, not on every resume.
        if (current != regionCodeView.text) {
            showChinaRegionDialog()
        }
    }

    private fun showChinaRegionDialog() {
        VLog.d(TAG, "showChinaRegionDialog regionCode:${PhoneCountryUtil.getDialCode()} tips: $chinaRegionTipsContent showing:${chinaRegionDialog?.isShowing}")
        // Three guards in turn: the dial code must be "86", reminder text must have loaded, and no
        // dialog may already be open. Both label refreshes and onLoadCountryRemind call this, so
        // whichever runs last with all conditions met shows the dialog.
        if ("86" != PhoneCountryUtil.getDialCode()) {
            return
        }
        if (chinaRegionTipsContent.isNullOrEmpty()) {
            return
        }
        if (chinaRegionDialog?.isShowing == true) {
            return
        }
        chinaRegionDialog = VKStudyDialog(requireContext())
        chinaRegionDialog?.apply {
            setTitle(getString(R.string.dialog_warm_reminder))
            // The isNullOrEmpty check above means a value is present here.
            setContentText(chinaRegionTipsContent!!)
            setPositiveButton(getString(R.string.dialog_i_know)) { _, _ ->
            }
            show()
        }
    }

    // 登录
    override fun doLogin() {
        if (accessCodeLogin) {
            LoginTraceV2.pageClickPadPhoneVerifySubmit()
        } else {
            LoginTraceV2.pageClickPadPhonePassSubmit()
        }

        val mobile = accountEdit?.text.toString().trim()
        // In code mode the "password" sent is the SMS code; otherwise it is the password field.
        val pass = if (accessCodeLogin) {
            validateCodeEdit?.text.toString().trim()
        } else {
            secretEdit?.text.toString().trim()
        }
        val imageCode = imageCodeEdit?.text.toString().trim()
        val regionCode = PhoneCountryUtil.getDialCode()

        // Checks run in this order: region present, phone not empty, China number format, password
        // or code not empty. Only the first failure is toasted.
        if (regionCode.isNullOrEmpty()) {
            ShowUtils.showToast(context, getString(R.string.please_select_country))
            return
        }

        if (mobile.isEmpty()) {
            ShowUtils.showToast(context, getString(R.string.login_phone_error_empty))
            return
        }

        // Number-format checking is applied only to China dial codes; other regions accept any
        // non-empty number.
        if (PatternUtil.isChinaDialCode(regionCode) && !PatternUtil.isChinaTel(mobile)) {
            ShowUtils.showToast(context, getString(R.string.login_app_tips_please_enter_valid_mobile_number))
            return
        }

        if (pass.isEmpty()) {
            if (accessCodeLogin) {
                ShowUtils.showToast(context, getString(R.string.login_app_tips_code_cannot_null))
            } else {
                ShowUtils.showToast(context, getString(R.string.login_password_error_empty))
            }
            return
        }

        if (NetWorkUtil.isNetworkConnected(activity)) {
            ProgressDialogUtils.showProgress(parentFragmentManager, getString(R.string.config_loading), false)
            // Code login uses smartLogin with SMART_JUDGE, while password login also passes the
            // image code and its key from the base class.
            if (accessCodeLogin) {
                mPresenter.smartLogin(mobile, pass, regionCode, SmartLoginAction.SMART_JUDGE)
            } else {
                mPresenter.login(mobile, pass, imageCode, imgCodeKey, regionCode, accessCodeLogin)
            }
        } else {
            ShowUtils.showToast(context, getString(R.string.config_net_work_not_avai))
        }
    }

    override fun toTempPasswordResetPage(data: LoginBean) {
        val bundle = Bundle()
        // The set-password screen gets the token plus flags marking a phone, not email, reset of a
        // temporary password.
        bundle.putString("token", data.token)
        bundle.putBoolean("isEmail", false)
        bundle.putBoolean("isResetTempPassword", true)
        NavHostFragment.findNavController(this).navigate(R.id.action_login_phone_fragment_to_set_pwd_fragment, bundle)
    }

    //  登录成功
    override fun businessSuccess(data: LoginBean, isNewStudent: Boolean) {
        super.businessSuccess(data, isNewStudent)
        if (isNewStudent) {
            // New accounts are also reported as registrations with the "mobileNumber" method.
            AnalysisHelper.eventRegisterAccount("mobileNumber")
        }

        if (accessCodeLogin) {
            // Reports 1 for a new student and 0 for an existing one.
            LoginTraceV2.triggerPadPhoneVerifyResult(if (isNewStudent) 1 else 0)
        } else {
            LoginTraceV2.triggerPadPhonePassSuccess()
        }
    }

    /**
     * Unlike doLogin, this also requires the number to be numeric, even outside China.
     */
    override fun doGetValidateCode() {
        LoginTraceV2.pageClickPadPhoneVerifyNext()

        val mobile = accountEdit?.text.toString().trim()
        val regionCode = PhoneCountryUtil.getDialCode()
        if (regionCode.isNullOrEmpty()) {
            ShowUtils.showToast(activity, this.getString(R.string.login_app_tips_please_select_country))
            return
        }

        if (PatternUtil.isChinaDialCode(regionCode) && !PatternUtil.isChinaTel(mobile)) {
            ShowUtils.showToast(context, this.getString(R.string.login_app_tips_please_enter_valid_mobile_number))
            return
        }

        if (!PatternUtil.isNumeric(mobile)) {
            ShowUtils.showToast(context, this.getString(R.string.login_app_tips_please_enter_valid_mobile_number))
            return
        }

        // 发送验证码
        if (mobile.isNotEmpty()) {
            // The 60 × 1000 = 60000 ms resend countdown starts before the SMS request, so the
            // button is locked even if the request fails.
            validateSendBtn?.setCountDownMillis(60 * 1000)
            validateSendBtn?.start()
            mPresenter.getSmsCode(regionCode, mobile)
        } else {
            ShowUtils.showToast(activity, this.getString(R.string.login_app_tips_phone_format_notcorrect))
        }
    }

    /**
     * Both lists are ignored; success only refreshes the region label.
     */
    override fun onLoadCountrySuccess(data: List<CountryBean>, recommendCountryDto: List<CountryBean>) {
        displayCountryView()
    }

    override fun onVerifyUnpaidUserSuccess(isUnpaidUser: Boolean) {
    }

    override fun onLoadCountryRemind(content: String?) {
        super.onLoadCountryRemind(content)
        // The reminder text is stored before the dialog attempt, so a later label change can still
        // show it if the dial code is not 86 yet.
        chinaRegionTipsContent = content
        showChinaRegionDialog()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Tapping the region label opens the country picker via the router. The mode-specific
        // trace event fires first.
        if (v.id == R.id.tv_region_code) {
            if (accessCodeLogin) {
                LoginTraceV2.pageClickPadPhoneVerifyCountry()
            } else {
                LoginTraceV2.pageClickPadPhonePassCountry()
            }
            Router.getInstance().build("/user/choose_country").navigation()
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // DONE from any of the three listened fields hides the keyboard. Login runs only if the
        // privacy box is checked, yet the action is consumed either way.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(v)
            if (privacyBar.isChecked()) {
                doLogin()
            }
            return true
        }
        return false
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        super.onFocusChange(view, hasFocus)
        VLog.d(TAG, "onFocusChange hasFocus: $hasFocus v: $view")
        // Only gaining focus on the account, password or code field is traced; the account field's
        // event depends on the mode.
        if (hasFocus && view != null) {
            when (view.id) {
                R.id.et_account -> {
                    if (accessCodeLogin) {
                        LoginTraceV2.pageClickPadPhoneVerifyPhone()
                    } else {
                        LoginTraceV2.pageClickPadPhonePassPhone()
                    }
                }
                R.id.et_pass -> {
                    LoginTraceV2.pageClickPadPhonePassPassword()
                }
                R.id.et_validate_code -> {
                    LoginTraceV2.pageClickPadPhoneVerifyVerifyCodeInput()
                }
            }
        }
    }

    /**
     * Logs the code-home page view, plus a switch click when fromVerify is true.
     */
    override fun toAccessCode(fromVerify: Boolean) {
        super.toAccessCode(fromVerify)
        LoginTraceV2.pageViewPadPhoneVerifyHome()
        if (fromVerify) {
            LoginTraceV2.pageClickPadPhonePassVerify()
        }
    }

    /**
     * Logs the password-home page view, plus a switch click when fromPassword is true.
     */
    override fun toPassword(fromPassword: Boolean) {
        super.toPassword(fromPassword)
        LoginTraceV2.pageViewPadPhonePassHome()
        if (fromPassword) {
            LoginTraceV2.pageClickPadPhoneVerifyPassword()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here picks up a dial code changed while the fragment was paused, such as
        // after returning from the country picker.
        displayCountryView()
    }
}
