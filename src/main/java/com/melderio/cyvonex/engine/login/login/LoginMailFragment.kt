/*
 * Drives the email variant of the login screen on top of LoginBaseFragment, which supplies the
 * edit fields, buttons, presenter and the accessCodeLogin flag used here. initView wires the
 * keyboard Done action and the forgot-password navigation. Done leads to doLogin only when the
 * privacy box is checked; doLogin checks the input and then hands it to mPresenter.login.
 * doGetValidateCode checks the email, starts a countdown on the send button and asks the presenter
 * to mail a code. Results come back through the overridden callbacks, which either navigate to the
 * temp-password reset page or log an analytics event.
 */
package com.melderio.cyvonex.engine.login.login

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment

import com.melderio.cyvonex.engine.account.data.dto.LoginBean
import com.melderio.cyvonex.engine.business.analysis.AnalysisHelper
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.login.theme.LoginModule
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil
import com.melderio.cyvonex.engine.login.widget.LoginTypeBar
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil
import com.melderio.cyvonex.engine.utils.PatternUtil
import com.openrum.sdk.agent.engine.external.Instrumented

@Instrumented
class LoginMailFragment : LoginBaseFragment(), TextView.OnEditorActionListener {
    companion object {
        const val TAG = "LoginMailFragment"
    }

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_login_study_email_fragment
    }

    override fun initView(view: View) {
        super.initView(view)
        // Only the password and image-code fields submit on Done; the account field gets no
        // listener here.
        secretEdit?.setOnEditorActionListener(this)
        imageCodeEdit?.setOnEditorActionListener(this)
        loginTypeBar.switch(LoginTypeBar.LoginType.EMAIL)
        val bundle = Bundle()
        bundle.putBoolean("isEmail", true)
        // The bundle puts the find-password screen into email mode; it is built once and reused by
        // every click.
        forgetPwdBtn.setOnClickListener(
            Navigation.createNavigateOnClickListener(
                R.id.action_login_mail_fragment_to_find_password_fragment,
                bundle
            )
        )
        accessCodeBtn.setText(R.string.vkg_login_access_code_login)
        // Access-code login is offered only when the module capacity allows email verification
        // codes.
        accessCodeBtn.visibility = if (LoginModule.capacity.isSupportEmailVerifyCodeLogin) View.VISIBLE else View.GONE
        val line = view.findViewById<View>(R.id.bottom_switch_line)
        // The divider shows only when both bottom buttons are visible; for example, a GONE
        // accessCodeBtn hides it even with forgetPwdBtn visible.
        line.visibility =
            if (accessCodeBtn.visibility == View.VISIBLE && forgetPwdBtn.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Done is consumed (returns true) even when the privacy box is unchecked, so the keyboard
        // closes without a login attempt; other actions return false and fall through to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(view)
            if (privacyBar.isChecked()) {
                doLogin()
            }
            return true
        }
        return false
    }

    /**
     * Left empty, so this screen takes no action on this callback.
     */
    override fun onVerifyUnpaidUserSuccess(isOnline: Boolean) {}

    override fun doLogin() {
        val account = accountEdit?.text.toString().trim()
        // In access-code mode the secret is read from the code field, otherwise from the password
        // field.
        val secret =
            if (accessCodeLogin) validateCodeEdit?.text.toString().trim() else secretEdit?.text.toString().trim()
        val imageCode = imageCodeEdit?.text.toString().trim()
        // Checks run in order and stop at the first failure: empty email, then malformed email,
        // then empty secret, each with its own toast.
        when {
            account.isEmpty() -> {
                ShowUtils.showToast(context, getString(R.string.login_email_error_empty))
            }
            !PatternUtil.isEmail(account) -> {
                ShowUtils.showToast(context, getString(R.string.please_enter_valid_email))
            }
            secret.isEmpty() -> {
                if (accessCodeLogin) {
                    ShowUtils.showToast(context, getString(R.string.login_app_tips_code_cannot_null))
                } else {
                    ShowUtils.showToast(context, getString(R.string.login_password_error_empty))
                }
            }
            else -> {
                if (!NetWorkUtil.isNetworkConnected(activity)) {
                    ShowUtils.showToast(context, getString(R.string.config_net_work_not_avai))
                } else {
                    // The progress dialog is shown non-cancelable before the request goes out.
                    ProgressDialogUtils.showProgress(
                        parentFragmentManager,
                        getString(R.string.config_loading),
                        false
                    )
                    // The dial code is passed even for email login, and the mode flag tells the
                    // presenter whether secret is a password or a code.
                    mPresenter.login(account, secret, imageCode, imgCodeKey, PhoneCountryUtil.getDialCode(), accessCodeLogin)
                }
            }
        }
    }

    override fun getTitle(isAccessCode: Boolean): CharSequence {
        return getString(R.string.login_app_sign_in_title)
    }

    override fun toTempPasswordResetPage(data: LoginBean) {
        val b = Bundle()
        b.putString("token", data.token)
        b.putBoolean("isEmail", true)
        b.putBoolean("isResetTempPassword", true)
        // The token from the login result plus both flags tell the set-password screen to reset a
        // temporary password for an email account.
        NavHostFragment.findNavController(this).navigate(R.id.action_login_mail_fragment_to_set_pwd_fragment, b)
    }

    override fun businessSuccess(data: LoginBean, isVerifyCode: Boolean) {
        super.businessSuccess(data, isVerifyCode)
        // A successful login with isVerifyCode true is reported to analytics as an email
        // registration.
        if (isVerifyCode) {
            AnalysisHelper.eventRegisterAccount("email")
        }
    }

    override fun doGetValidateCode() {
        val account = accountEdit?.text.toString().trim()
        when {
            account.isNotEmpty() -> {
                if (!PatternUtil.isEmail(account)) {
                    ShowUtils.showToast(context, getString(R.string.please_enter_valid_email))
                } else {
                    validateSendBtn?.let {
                        // The countdown starts before the request is made, running 60 × 1000 = 60
                        // 000 ms.
                        it.setCountDownMillis(60 * 1000L)
                        it.start()
                    }
                    mPresenter.getEmailCode(account)
                }
            }
            else -> {
                ShowUtils.showToast(context, getString(R.string.login_app_tips_please_enter_your_mail))
            }
        }
    }

}
