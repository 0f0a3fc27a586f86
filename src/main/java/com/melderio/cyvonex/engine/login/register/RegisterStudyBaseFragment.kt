/*
 * Drives a registration screen in which a subclass supplies the send-code request, the register
 * request and the move to the set-password page. It wires the account and code fields, the privacy
 * bar and the buttons to this fragment as listener. The register button is enabled only while both
 * trimmed fields are non-empty and the privacy bar is checked. Presenter callbacks close the
 * progress dialog and then toast the error or navigate on. The lateinit views are set in initView,
 * so initData and every callback need initView to have run first.
 */
package com.melderio.cyvonex.engine.login.register

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText

import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment

import com.melderio.cyvonex.engine.account.data.dto.RegisterBean
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.commonui.view.CountDownTextView
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.login.theme.LoginModule
import com.melderio.cyvonex.engine.login.widget.LoginTypeBar
import com.melderio.cyvonex.engine.login.widget.PrivacyBar

abstract class RegisterStudyBaseFragment : MVPBaseFragment<RegisterContract.ToView, RegisterPresenter>(),
    RegisterContract.ToView, LoginTypeBar.OnChangedListener, TextWatcher,
    CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Public so subclasses can use them; reading any of these before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginTypeBar: LoginTypeBar
    lateinit var accountEdit: EditText
    lateinit var codeEdit: EditText
    lateinit var codeSendBtn: CountDownTextView

    private lateinit var privacyBar: PrivacyBar
    private lateinit var registerBtn: Button

    /**
     * The type bar is shown only when LoginModule.capacity supports both phone and email sign-up;
     * otherwise it is gone and the user stays on the current registration type.
     */
    override fun initData() {
        loginTypeBar.setVisibility(
            if (LoginModule.capacity.isSupportPhoneSignUp && LoginModule.capacity.isSupportEmailSignUp
            ) View.VISIBLE else View.GONE
        )
    }

    /**
     * This fragment is the TextWatcher for both fields, so a change in either one re-runs
     * checkRegisterEnable; subclasses may add more watchers after calling super.
     */
    override fun initView(view: View) {
        view.findViewById<Button>(R.id.tv_sign_in_btn).setOnClickListener(
            Navigation.createNavigateOnClickListener(
                R.id.action_global_login_phone_fragment
            )
        )

        loginTypeBar = view.findViewById(R.id.login_type_bar)
        loginTypeBar.setOnChangedListener(this)

        accountEdit = view.findViewById(R.id.et_account)
        accountEdit.addTextChangedListener(this)
        codeEdit = view.findViewById(R.id.et_validate_code)
        codeEdit.addTextChangedListener(this)
        codeSendBtn = view.findViewById(R.id.validate_code_send)
        codeSendBtn.setOnClickListener(this)
        view.findViewById<ViewGroup>(R.id.validate_code_container).visibility = View.VISIBLE
        privacyBar = view.findViewById(R.id.privacy_bar)
        privacyBar.setOnCheckedChangeListener(this)
        registerBtn = view.findViewById(R.id.b_register)
        registerBtn.setOnClickListener(this)
    }

    /**
     * Register hides the keyboard before the subclass's doRegister runs; the send-code click goes
     * straight to doSendCode.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.validate_code_send -> {
                doSendCode()
            }
            R.id.b_register -> {
                hideKeyboard(v)
                doRegister()
            }
        }
    }

    abstract fun doSendCode()

    abstract fun doRegister()

    /**
     * Each branch returns early when the nav controller is already on the target destination, so
     * picking the type already shown does not navigate again; other login types are ignored.
     */
    override fun onLoginTypeChanged(loginType: LoginTypeBar.LoginType) {
        val frMgr = NavHostFragment.findNavController(this)
        when (loginType) {
            LoginTypeBar.LoginType.EMAIL -> {
                if (frMgr.currentDestination?.id == R.id.vkg_login_register_mail_fragment) {
                    return
                }
                frMgr.navigate(R.id.action_register_phone_fragment_to_register_mail_fragment)
            }
            LoginTypeBar.LoginType.PHONE -> {
                if (frMgr.currentDestination?.id == R.id.vkg_login_register_phone_fragment) {
                    return
                }
                frMgr.navigate(R.id.action_register_mail_fragment_to_register_phone_fragment)
            }
            else -> {
            }
        }
    }

    /**
     * Blank input counts as empty: an account of three spaces trims to "" and keeps the button
     * disabled. This runs only on text or check changes, so the button keeps its layout state
     * until the first change.
     */
    private fun checkRegisterEnable() {
        val account = accountEdit.text.trim()
        val code = codeEdit.text.trim()
        val accept = privacyBar.isChecked()
        registerBtn.isEnabled = account.isNotEmpty() && code.isNotEmpty() && accept
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        checkRegisterEnable()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        checkRegisterEnable()
    }

    /**
     * The RegisterBean.Data overload is ignored here; only the token overload moves the flow
     * forward.
     */
    override fun businessSuccess(data: RegisterBean.Data) {}

    /**
     * The account is read from the field when the callback arrives, so an edit made after
     * submitting is what gets passed on.
     */
    override fun businessSuccess(token: String) {
        ProgressDialogUtils.closeDialog()
        navSetPasswordPage(token, accountEdit.text.toString().trim())
    }

    override fun businessFail(msg: String) {
        ProgressDialogUtils.closeDialog()
        ShowUtils.showToast(context, msg)
    }

    /**
     * Resetting the countdown lets the user ask for a code again at once instead of waiting out
     * the timer.
     */
    override fun getCodeFail(msg: String?) {
        codeSendBtn.reset()
        ShowUtils.showToast(activity, msg)
    }

    /**
     * Reuses mPresenter if one already exists, so repeated calls return the same instance.
     */
    override fun createPresenter(): RegisterPresenter {
        if (mPresenter == null) {
            mPresenter = RegisterPresenter()
        }

        return mPresenter
    }

    abstract fun navSetPasswordPage(token: String, account: String)
}
