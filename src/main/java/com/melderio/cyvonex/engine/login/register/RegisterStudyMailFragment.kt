/*
 * Email flavour of the registration screen: it selects the EMAIL tab and checks the address with
 * PatternUtil.isEmail before sending a code or registering. Sending starts a 60-second countdown
 * and then asks the presenter for a mail code. Registering runs its checks in a fixed order, shows
 * a blocking progress dialog and hands the email and code to the presenter. A successful token
 * response leads to the set-password destination with the token and account in a bundle.
 */
package com.melderio.cyvonex.engine.login.register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.navigation.fragment.NavHostFragment

import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.login.widget.LoginTypeBar
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil
import com.melderio.cyvonex.engine.utils.PatternUtil

import java.util.TreeMap

// 注册邮箱界面
class RegisterStudyMailFragment : RegisterStudyBaseFragment() {

    override fun getLayoutContentId(): Int = R.layout.vkg_login_study_register_fragment_email

    /**
     * An empty account gives the "enter your mail" toast and an invalid one gives the "valid
     * email" toast; only a valid address starts the countdown and the request.
     */
    override fun doSendCode() {
        val account = accountEdit.text.toString().trim()
        if (account.isNotEmpty()) {
            if (!PatternUtil.isEmail(account)) {
                ShowUtils.showToast(activity, getString(R.string.please_enter_valid_email))
                return
            }
            // 获取验证码
            codeSendBtn.setCountDownMillis(60000L)
            codeSendBtn.start()
            mPresenter.sendMailCode(account)
        } else {
            ShowUtils.showToast(activity, getString(R.string.enter_register_your_mail))
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun initView(view: View) {
        super.initView(view)
        // This watcher runs alongside the base watcher, so one edit re-checks both the register
        // button and the send-code button.
        loginTypeBar.switch(LoginTypeBar.LoginType.EMAIL)
        accountEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkSendCodeEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * A zero from getLastMillis is read as no countdown running. While one runs (for example 30 s
     * left), typing leaves the send button's state to the countdown view.
     */
    private fun checkSendCodeEnable() {
        val inputAccount = accountEdit.text.toString().trim()
        if (codeSendBtn.getLastMillis() == 0L) {
            codeSendBtn.setEnabled(inputAccount.isNotEmpty() && PatternUtil.isEmail(inputAccount))
        }
    }

    /**
     * Checks run in order (empty, email format, network, empty code) and the first failure toasts
     * and returns. The non-cancelable progress dialog appears only when every check passes, and
     * businessSuccess or businessFail closes it.
     */
    override fun doRegister() {
        val inputAccount = accountEdit.text.toString().trim()
        val verifyCode = codeEdit.text.toString().trim()

        if (inputAccount.isEmpty()) {
            ShowUtils.showToast(activity, getString(R.string.enter_register_your_mail))
            return
        }

        if (!PatternUtil.isEmail(inputAccount)) {
            ShowUtils.showToast(activity, getString(R.string.please_enter_valid_email))
            return
        }

        if (!NetWorkUtil.isNetworkConnected(activity)) {
            ShowUtils.showToast(
                activity,
                getString(R.string.login_app_tips_net_work_not_avai)
            )
            return
        }

        if (verifyCode.isEmpty()) {
            // 输入验证码
            ShowUtils.showToast(activity, getString(R.string.login_app_tips_code_cannot_null))
            return
        }
        ProgressDialogUtils.showProgress(
            parentFragmentManager, getString(R.string.config_loading),
            false
        )
        // TreeMap orders keys, so "code" comes before "email" when the presenter iterates the map.
        val params: TreeMap<String, String> = TreeMap()
        params["email"] = inputAccount
        params["code"] = verifyCode
        mPresenter.doMailRegister(params)
    }

    /**
     * The token and trimmed account travel under the string keys "token" and "account" through the
     * mail-to-set-password action.
     */
    override fun navSetPasswordPage(token: String, account: String) {
        val bundle = Bundle()
        bundle.putString("token", token)
        // 邮箱账号
        bundle.putString("account", account)
        NavHostFragment.findNavController(this).navigate(
            R.id.action_register_mail_fragment_to_register_set_pwd_fragment,
            bundle
        )
    }

    /**
     * Re-evaluated on every resume, so the send button reflects the current text and countdown
     * when the screen comes back into view.
     */
    override fun onResume() {
        super.onResume()
        checkSendCodeEnable()
    }
}
