/*
 * Drives the forgot-password screen, which proves ownership of a phone number or an email address
 * with a one-time code before moving on to the set-password screen. A boolean argument read in
 * onViewCreated picks the mode, and every later validation and presenter call branches on it.
 * Sending a code and checking it both go through the presenter, which answers through
 * sendCodeSuccess/sendCodeFailed and checkCodeSuccess/checkCodeFail. The text watcher keeps the
 * submit button enabled only while the active account field and the code field both hold text. The
 * region label is rebuilt from PhoneCountryUtil in onResume, so it shows the current country
 * whenever the screen comes back into view.
 */
package com.melderio.cyvonex.engine.login.forget

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.navigation.fragment.NavHostFragment

import com.melderio.cyvonex.engine.account.data.dto.CountryCodeType
import com.melderio.cyvonex.engine.account.data.dto.VerifyCodeResp
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.commonui.view.CountDownTextView
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil
import com.melderio.cyvonex.engine.utils.PatternUtil
import com.melderio.cyvonex.engine.utils.StringUtil
import com.openrum.sdk.agent.engine.external.Instrumented

import router.Router

/**
 * The fragment is its own click, editor-action and text-change listener, so one onClick, one
 * onEditorAction and one afterTextChanged serve every view wired to it.
 */
@Instrumented
class FindPasswordFragment : MVPBaseFragment<FindPassWordContract.ToFindView, FindPassWordPresenter>(),
        FindPassWordContract.ToFindView, View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    /**
     * False means phone mode. It is set from the KEY_IS_EMAIL argument and read by every
     * validation branch and by the bundle passed onward.
     */
    private var isEmailType = false
    private var subTitleView: TextView? = null
    private var sendCode: CountDownTextView? = null
    private var phoneContainer: ViewGroup? = null
    private var regionCodeView: TextView? = null
    private var toModifyPass: Button? = null

    private var phoneEdit: EditText? = null
    private var emailEdit: EditText? = null
    private var codeEdit: EditText? = null

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_login_study_findpwd_fragment
    }

    override fun initView(root: View) {
        subTitleView = root.findViewById(R.id.tv_sub_title)
        phoneContainer = root.findViewById(R.id.phone_container)

        phoneEdit = root.findViewById(R.id.et_account)
        // All three edit fields share this fragment as their watcher, so typing in any of them
        // re-evaluates the submit button.
        phoneEdit?.addTextChangedListener(this)

        emailEdit = root.findViewById(R.id.et_email)
        emailEdit?.addTextChangedListener(this)

        codeEdit = root.findViewById(R.id.et_validate_code)
        codeEdit?.addTextChangedListener(this)

        val codeContainer = root.findViewById<ViewGroup>(R.id.validate_code_container)
        codeContainer.visibility = View.VISIBLE

        sendCode = root.findViewById(R.id.validate_code_send)
        sendCode?.setOnClickListener(this)

        regionCodeView = root.findViewById(R.id.tv_region_code)
        regionCodeView?.setOnClickListener(this)

        toModifyPass = root.findViewById(R.id.b_tomodify)
        toModifyPass?.setOnClickListener(this)
        // Only the code field reports IME actions, so pressing Done there submits the form in the
        // same way as the button.
        codeEdit?.setOnEditorActionListener(this)
    }

    override fun initData() {

    }

    override fun createPresenter(): FindPassWordPresenter {
        // Reuses an existing presenter instead of creating a second one.
        if (mPresenter == null) {
            mPresenter = FindPassWordPresenter()
        }
        return mPresenter
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument bundle or a missing key falls back to phone mode.
        isEmailType = arguments?.getBoolean(KEY_IS_EMAIL, false) ?: false
        if (isEmailType) {
            subTitleView?.setText(R.string.enter_register_mail)
            phoneContainer?.visibility = View.GONE
            emailEdit?.visibility = View.VISIBLE
        } else {
            subTitleView?.setText(R.string.enter_register_phone)
            phoneContainer?.visibility = View.VISIBLE
            emailEdit?.visibility = View.GONE
        }
    }

    override fun sendCodeSuccess() {
        // The send button starts a 60-second countdown (60000 ms) only after the presenter reports
        // that the code was sent.
        sendCode!!.setCountDownMillis(60000L)
        sendCode!!.start()
    }

    override fun sendCodeFailed(error: String?) {
        ShowUtils.showToast(context, error)
        sendCode!!.reset()
    }

    override fun checkCodeFail(msg: String, errorKey: String) {
        // Closes the progress dialog that toModifyPass opened before it started the check.
        ProgressDialogUtils.closeDialog()
        ShowUtils.showToast(context, msg)
    }

    override fun checkCodeSuccess(data: VerifyCodeResp.Data) {
        ProgressDialogUtils.closeDialog()
        val token: String = data.token
        // Navigation happens only for a non-empty token. The bundle carries the token under
        // "token" along with the same mode flag, so the set-password screen knows the account
        // type.
        if (token.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("token", token)
            bundle.putBoolean(KEY_IS_EMAIL, isEmailType)
            NavHostFragment.findNavController(this).navigate(R.id.action_find_password_fragment_to_set_password_fragment, bundle)
        }
    }

    override fun onClick(v: View) {
        // All three fields are read and trimmed on every click, even the region-label click.
        // Trimming with it <= ' ' strips spaces and control characters from both ends.
        val sureToModifyAccount = phoneEdit!!.text.toString().trim { it <= ' ' }
        val sureToModifyEmail = emailEdit!!.text.toString().trim { it <= ' ' }
        val code = codeEdit!!.text.toString().trim { it <= ' ' }
        val accountOrEmail = if (isEmailType) sureToModifyEmail else sureToModifyAccount
        when (v.id) {
            R.id.tv_region_code -> {
                // Opens the country picker with the LOGIN code type. The chosen country is read
                // back through PhoneCountryUtil.
                Router.getInstance().build("/user/choose_country")
                        .withString("type", CountryCodeType.LOGIN.value)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
            }
            R.id.validate_code_send -> {
                if (isEmailType) {
                    if (StringUtil.isEmpty(sureToModifyEmail)) {
                        ShowUtils.showToast(context, getString(R.string.login_email_error_empty))
                        return
                    } else if (!PatternUtil.isEmail(sureToModifyEmail)) {
                        ShowUtils.showToast(
                            context, getString(R.string.please_enter_valid_email))
                        return
                    }
                    mPresenter!!.getMailCode(sureToModifyEmail)
                } else {
                    // A null dial code becomes empty and blocks sending until a country is chosen.
                    val dialCode = PhoneCountryUtil.getDialCode() ?: ""
                    if (dialCode.isEmpty()) {
                        ShowUtils.showToast(context, getString(R.string.login_app_tips_please_select_country))
                        return
                    }
                    if (sureToModifyAccount.isEmpty()) {
                        ShowUtils.showToast(context, getString(R.string.config_phone_format_notcorrect))
                        return
                    }
                    // The stricter number format applies only to China's dial code. For any other
                    // country, any non-empty number is accepted here.
                    if (PatternUtil.isChinaDialCode(dialCode) && !PatternUtil.isChinaTel(sureToModifyAccount)) {
                        ShowUtils.showToast(context, getString(R.string.login_app_tips_please_enter_valid_mobile_number))
                        return
                    }
                    mPresenter!!.getSMSCode(sureToModifyAccount, dialCode)
                }
            }
            R.id.b_tomodify -> {
                hideKeyboard(view)
                toModifyPass(accountOrEmail, code)
            }
        }
    }

    /**
     * Shared by the submit button and the Done key. Checks run in this order: network, account,
     * code, and the China number format in phone mode. The first failure shows its message and
     * stops. Only when all checks pass does it open the progress dialog, which the checkCode
     * callbacks close.
     */
    private fun toModifyPass(accountOrEmail: String, code: String) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ShowUtils.showToast(context, getString(R.string.config_net_work_not_avai))
            return
        }

        if (isEmailType) {
            if (StringUtil.isEmpty(accountOrEmail)) {
                ShowUtils.showToast(context, getString(R.string.login_email_error_empty))
                return
            } else if (!PatternUtil.isEmail(accountOrEmail)) {
                ShowUtils.showToast(context, getString(R.string.please_enter_valid_email))
                return
            }
            if (StringUtil.isEmpty(code)) {
                ShowUtils.showToast(context, getString(R.string.config_code_cannot_null))
                return
            }
            ProgressDialogUtils.showProgress(fragmentManager, R.string.config_loading)
            mPresenter!!.checkMail(accountOrEmail, code)
        } else {
            // The dial code is read fresh on each submit, so a country changed after the code was
            // sent is the one sent with the check.
            val dialCode = PhoneCountryUtil.getDialCode()
            if (StringUtil.isEmpty(accountOrEmail)) {
                ShowUtils.showToast(context, getString(R.string.login_phone_error_empty))
                return
            }
            if (StringUtil.isEmpty(code)) {
                ShowUtils.showToast(context, getString(R.string.config_code_cannot_null))
                return
            }
            if (PatternUtil.isChinaDialCode(dialCode) && !PatternUtil.isChinaTel(accountOrEmail)) {
                ShowUtils.showToast(context, getString(R.string.login_app_tips_please_enter_valid_mobile_number))
                return
            }

            ProgressDialogUtils.showProgress(fragmentManager, R.string.config_loading)
            mPresenter!!.checkPhone(accountOrEmail, code, dialCode)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Reads the untrimmed text, so a field holding only spaces still enables the button.
        val phone = if (isEmailType) emailEdit?.text.toString() else phoneEdit?.text.toString()
        val code = codeEdit?.text.toString()
        toModifyPass?.isEnabled = phone.isNotEmpty() && code.isNotEmpty()
    }

    override fun onResume() {
        super.onResume()
        regionCodeView?.let {
            // %S upper-cases the name. For example, name "china" and dial code "86" produce
            // "CHINA+86".
            val region = String.format("%S+%s", PhoneCountryUtil.getName(), PhoneCountryUtil.getDialCode())
            it.text = region
        }
    }

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Done action submits. Returning false leaves the event unconsumed, so the
        // editor's default handling for the action still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val sureToModifyAccount = phoneEdit!!.text.toString().trim()
            val sureToModifyEmail = emailEdit!!.text.toString().trim()
            val code = codeEdit!!.text.toString().trim()
            val accountOrEmail = if (isEmailType) sureToModifyEmail else sureToModifyAccount
            toModifyPass(accountOrEmail, code)
        }
        return false
    }

    companion object {
        /**
         * The same key is written into the bundle sent to the set-password screen.
         */
        const val KEY_IS_EMAIL = "isEmail"
    }
}
