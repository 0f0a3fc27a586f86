/*
 * A shared base for the login screens. It binds the account, password, verification-code and
 * image-captcha inputs, switches between password mode and access-code mode, and keeps the login
 * button enabled only while the required inputs and the privacy checkbox are filled. Subclasses
 * supply the title, the login request, the code request and the temporary-password reset page.
 * LoginPresenter reports results back through the ToView callbacks. On success the fragment
 * broadcasts a sign-in event, then routes to child creation, the reset page or a children-list
 * fetch, and that fetch routes on to home or the child list and finishes the activity. imgCodeKey
 * is shared state: once a captcha is issued, the image code also becomes required.
 */
package com.melderio.cyvonex.engine.login.login

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.account.data.dto.ImageCodeBean
import com.melderio.cyvonex.engine.account.data.dto.LoginBean
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.melderio.cyvonex.engine.business.bean.StudentList
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.commonui.view.CountDownTextView
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.login.theme.LoginModule
import com.melderio.cyvonex.engine.login.widget.LoginTypeBar
import com.melderio.cyvonex.engine.login.widget.PrivacyBar
import com.melderio.cyvonex.engine.utils.BitmapUtil
import com.melderio.cyvonex.engine.utils.StringUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.openrum.sdk.agent.engine.external.Instrumented
import router.Router

/**
 * The fragment is itself the click, text, checked and focus listener for its views. onClick tells
 * the sources apart by view id.
 */
@Instrumented
abstract class LoginBaseFragment : MVPBaseFragment<LoginContract.ToView, LoginPresenter>(),
        LoginContract.ToView, View.OnClickListener ,LoginTypeBar.OnChangedListener,TextWatcher, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {

    companion object {
        /**
         * Log tag used when saving account data throws.
         */
        const val TAG = "LoginBaseFragment"
    }

    private lateinit var titleView: TextView

    lateinit var loginTypeBar: LoginTypeBar

    var accountEdit: EditText?=null

    lateinit var privacyBar: PrivacyBar

    lateinit var accessCodeBtn: TextView

    lateinit var forgetPwdBtn: TextView

    private lateinit var imageCodeContainer: ViewGroup

    var imageCodeEdit: EditText? = null

    private lateinit var codeImage: ImageView

    private lateinit var validateCodeContainer: ViewGroup

    var validateCodeEdit: EditText? = null

    /**
     * Key of the most recently issued captcha. While it is null or empty no image code is
     * required; after getImageCodeSuccess sets it, checkLoginEnable also waits for text in
     * imageCodeEdit.
     */
    var imgCodeKey: String? = null

    var validateSendBtn: CountDownTextView? = null

    private lateinit var loginBtn: Button

    private lateinit var pwdLoginContainer: ViewGroup

    private lateinit var pwdLoginBtn: TextView

    private lateinit var secretContainer: ViewGroup

    var secretEdit: EditText? = null

    private lateinit var secretSwitchView: CheckBox

    /**
     * True in access-code mode. Only toAccessCode and toPassword write it, and it decides which
     * field checkLoginEnable treats as the secret.
     */
    private var _accessCodeLogin = false

    /**
     * Main-looper handler used to post the delayed captcha bitmap update.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    val accessCodeLogin: Boolean
        get() {
            return _accessCodeLogin
        }

    /**
     * Reuses an existing presenter and creates one only while mPresenter is still null.
     */
    override fun createPresenter(): LoginPresenter {
        if (mPresenter == null) {
            mPresenter = LoginPresenter()
        }
        return mPresenter
    }

    /**
     * Binds every view, registers this fragment as a listener and applies one shared color to the
     * mode links, the forgot-password link and the divider line. It then picks the starting mode
     * from LoginModule.capacity. Password mode wins when both defaults are set and supported. If
     * neither branch applies, no switch runs, so _accessCodeLogin stays false and visibility stays
     * as the layout defines it.
     */
    override fun initView(view: View) {
        val registerBtn = view.findViewById<Button>(R.id.tv_sign_up_btn)
        registerBtn.setOnClickListener {
            // Sign-up goes to mail registration or phone registration, depending on capacity.
            if (LoginModule.capacity.isEmailDefaultSignUp) {
                NavHostFragment.findNavController(this).navigate(R.id.action_global_register_mail_fragment)
            } else {
                NavHostFragment.findNavController(this).navigate(R.id.action_global_register_phone_fragment)
            }
        }
        titleView = view.findViewById(R.id.tv_title)

        loginTypeBar = view.findViewById(R.id.login_type_bar)
        loginTypeBar.setOnChangedListener(this)

        accountEdit = view.findViewById(R.id.et_account)
        accountEdit?.onFocusChangeListener = this
        accountEdit?.addTextChangedListener(this)

        secretContainer = view.findViewById(R.id.password_container)
        secretEdit = view.findViewById(R.id.et_pass)
        secretEdit?.onFocusChangeListener = this
        secretEdit?.addTextChangedListener(this)
        secretSwitchView = view.findViewById(R.id.cb_show)
        // Switches between visible and masked password input types when the box is toggled.
        secretSwitchView.setOnCheckedChangeListener { buttonView, isChecked ->
            secretEdit?.let {
                if (isChecked) {
                    it.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                } else {
                    it.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                }
                // keep the cursor at the end after the input type changes
                it.setSelection(it.text.length)
            }
        }
        // Forces the masked state. If the box is already unchecked, the listener does not fire.
        secretSwitchView.isChecked = false

        validateCodeContainer = view.findViewById(R.id.validate_code_container)
        validateCodeEdit = view.findViewById(R.id.et_validate_code)
        validateCodeEdit?.onFocusChangeListener = this
        validateCodeEdit?.addTextChangedListener(this)
        validateSendBtn = view.findViewById(R.id.validate_code_send)
        validateSendBtn?.setOnClickListener(this)

        imageCodeContainer = view.findViewById(R.id.image_code_container)
        imageCodeEdit = view.findViewById(R.id.et_image_code)
        imageCodeEdit?.addTextChangedListener(this)
        // Looked up as nullable so a layout without this container still works. Both the container
        // and the image request a new captcha.
        view.findViewById<ViewGroup?>(R.id.code_image_container)?.setOnClickListener(this)
        codeImage = view.findViewById(R.id.code_image)
        codeImage.setOnClickListener(this)

        privacyBar = view.findViewById(R.id.privacy_bar)
        privacyBar.setOnCheckedChangeListener(this)

        loginBtn = view.findViewById(R.id.b_login)
        loginBtn.setOnClickListener(this)

        pwdLoginContainer = view.findViewById(R.id.pwd_login_container)
        accessCodeBtn = view.findViewById(R.id.tv_access_code_login)
        accessCodeBtn.setOnClickListener(this)

        pwdLoginBtn = view.findViewById(R.id.tv_pwd_login)
        pwdLoginBtn.setOnClickListener(this)

        forgetPwdBtn = view.findViewById(R.id.tv_forget_pwd)

        val strokeColor = ContextCompat.getColor(requireContext(), R.color.vkg_login_study_expanded_title_text_color)
        forgetPwdBtn.setTextColor(strokeColor)
        pwdLoginBtn.setTextColor(strokeColor)
        accessCodeBtn.setTextColor(strokeColor)
        view.findViewById<View>(R.id.bottom_switch_line).setBackgroundColor(strokeColor)

        val capacity = LoginModule.capacity

        registerBtn.visibility = if (capacity.supportSignUp) View.VISIBLE else View.GONE
        forgetPwdBtn.visibility = if (capacity.supportResetPwd) View.VISIBLE else View.GONE

        if (capacity.isPwdSignInDefault && capacity.isSupportPasswordLogin) {
            toPassword(false)
        } else if (capacity.isVerifySignInDefault && capacity.isSupportVerifyCodeLogin) {
            toAccessCode(false)
        }
    }

    abstract fun toTempPasswordResetPage(bean: LoginBean)

    override fun initData() {
        // The email/phone type bar is shown only when both login types are supported.
        val isMultipleType = LoginModule.capacity.run {  isSupportEmailLogin && isSupportPhoneLogin}
        loginTypeBar.visibility = if (isMultipleType) View.VISIBLE else View.GONE
    }

    /**
     * Enables login only when the account, the secret for the current mode, the image code (when a
     * key exists) and the privacy checkbox are all present. Whitespace-only text counts as empty
     * after trimming. Example: in access-code mode with account "a", code "1234", imgCodeKey "k"
     * and an empty image field, imgCode is false, so the button stays disabled.
     */
    private fun checkLoginEnable() {
        val account = accountEdit?.text?.trim()
        val secret = if (_accessCodeLogin) {
            validateCodeEdit?.text?.trim()
        } else {
            secretEdit?.text?.trim()
        }
        // the image code is only required once a code key has been issued
        val imgCode = if (imgCodeKey.isNullOrEmpty()) {
            true
        } else {
            // If imageCodeEdit is null, imgCode becomes null, and "imgCode == true" is false,
            // which also keeps login disabled.
            imageCodeEdit?.text?.trim()?.run {
                this.isNotEmpty()
            }
        }
        loginBtn.isEnabled = (!account.isNullOrEmpty() && !secret.isNullOrEmpty() && imgCode == true && privacyBar.isChecked())
    }

    /**
     * Closes the progress dialog and stores the user id, token, cookie, account, password and
     * child status. A blank token only shows the network-failure toast and stores nothing.
     * Exceptions are logged and not rethrown, so writes made before the failure remain.
     */
    private fun saveAccountInfo(bean: LoginBean) {
        ProgressDialogUtils.closeDialog()
        if (StringUtil.isEmpty(bean.token)) {
            ShowUtils.showToast(context, getString(R.string.config_VKAlert_NetworkIsFail))
            return
        }
        try {
            AccountManager.getInstance(context).saveUserIdPreference(bean.id)
            AccountManager.getInstance(context).setToken(bean.token)
            AccountManager.getInstance(context).setCookie()
            val account = accountEdit?.text.toString().trim()
            val secret = secretEdit?.text.toString().trim()
            AccountManager.getInstance(context).saveAccountPreference(account, secret, bean.token)
            // Child status is true only when at least one student id is present.
            if (bean.studentIds != null && bean.studentIds.size > 0) {
                AccountManager.getInstance(context).saveChildStatus(true)
            } else {
                AccountManager.getInstance(context).saveChildStatus(false)
            }
            // Resets the default child and the last course type to empty.
            AccountManager.getInstance(context).saveDefaultChild("")
            AccountManager.getInstance(context).saveLastCourseType("")
        } catch (e: Exception) {
            VLog.e(TAG, e.stackTraceToString())
        }
    }

    /**
     * Shared watcher for the account, password, verification-code and image-code fields, so any
     * edit re-evaluates the login button.
     */
    override fun afterTextChanged(s: Editable?) {
        checkLoginEnable()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onClick(view: View) {
        val id = view.id
        when (id) {
            R.id.b_login -> {
                // The keyboard is hidden before the subclass's login request runs.
                hideKeyboard(view)
                doLogin()
            }
            R.id.tv_access_code_login -> {
                toAccessCode(true)
            }
            R.id.tv_pwd_login -> {
                toPassword(true)
            }
            R.id.validate_code_send -> {
                doGetValidateCode()
            }
            R.id.code_image_container, R.id.code_image -> {
                doGetCodeImage()
            }
            else -> {
            }
        }
    }

    abstract fun doLogin()

    abstract fun doGetValidateCode()

    private fun doGetCodeImage() {
        // The result arrives in getImageCodeSuccess.
        mPresenter.getImageCode()
    }

    abstract fun getTitle(isAccessCode: Boolean): CharSequence

    /**
     * Switches to access-code mode. It retitles the screen and button, hides the password input
     * and its container, shows the code input and the link back to password mode, and rechecks the
     * button because the secret field has changed.
     */
    open fun toAccessCode(fromUser: Boolean) {
        _accessCodeLogin = true
        titleView.text = getTitle(_accessCodeLogin)
        loginBtn.text = getTitle(_accessCodeLogin)

        pwdLoginContainer.visibility = View.GONE
        pwdLoginBtn.visibility = View.VISIBLE
        secretContainer.visibility = View.GONE
        validateCodeContainer.visibility = View.VISIBLE

        checkLoginEnable()
    }

    /**
     * The inverse of toAccessCode: shows the password input, hides the code input, and rechecks
     * the button.
     */
    open fun toPassword(fromUser: Boolean) {
        _accessCodeLogin = false
        titleView.text = getTitle(_accessCodeLogin)
        loginBtn.text = getTitle(_accessCodeLogin)

        pwdLoginContainer.visibility = View.VISIBLE
        pwdLoginBtn.visibility = View.GONE
        secretContainer.visibility = View.VISIBLE
        validateCodeContainer.visibility = View.GONE

        checkLoginEnable()
    }

    /**
     * Moves between the mail and phone login fragments. It returns early when already on the
     * target so the current destination is not navigated again.
     */
    override fun onLoginTypeChanged(loginType: LoginTypeBar.LoginType) {
        val controller = NavHostFragment.findNavController(this)
        when (loginType) {
            LoginTypeBar.LoginType.EMAIL -> {
                if (controller.currentDestination?.id == R.id.vkg_login_mail_fragment) {
                    return
                }
                controller.navigate(R.id.action_login_phone_fragment_to_login_mail_fragment)
            }
            LoginTypeBar.LoginType.PHONE -> {
                if (controller.currentDestination?.id == R.id.vkg_login_phone_fragment) {
                    return
                }
                controller.navigate(R.id.action_login_mail_fragment_to_login_phone_fragment)
            }
            else -> {
            }
        }

    }

    /**
     * Ignored once the activity is gone or finishing. A registration result opens child creation
     * and finishes the activity on arrival. A login with a temporary password goes to the
     * subclass's reset page. Otherwise the children list is fetched, and the answer arrives in
     * onGetChildrenInfoSuccess or onGetChildrenInfoFailed.
     */
    override fun businessSuccess(bean: LoginBean, isRegister: Boolean) {
        if (activity == null || activity?.isFinishing == true) {
            return
        }
        // A local broadcast, so only receivers inside this app process see the sign-in event.
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(Intent("cyvonex.intent.action.SIGN_IN_SUCCESS"))
        ProgressDialogUtils.closeDialog()
        if (isRegister) {
            Router.getInstance().build("/addchild/create")
                .navigation(context, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        activity?.finish()
                    }
                })
        } else {
            if (bean.isTempPassword) {
                toTempPasswordResetPage(bean)
            } else {
                mPresenter.getChildrenList(bean)
            }
        }
    }

    /**
     * An empty message falls back to the generic network toast. The two listed codes fetch a fresh
     * captcha instead of a toast, which makes the image code required for the next attempt.
     */
    override fun businessFail(errorMessage: String?, errorCode: String?) {
        if (activity == null || activity?.isFinishing == true) {
            return
        }
        ProgressDialogUtils.closeDialog()
        if (StringUtil.isEmpty(errorMessage)) {
            ShowUtils.showToast(context, getString(R.string.config_VKAlert_NetworkIsFail))
        } else {
            if ("EXCEED_LOGIN_MAX_NUM" == errorCode || "IMAGE_CODE_INVALID" == errorCode) {
                mPresenter.getImageCode()
            } else {
                ShowUtils.showToast(context, errorMessage)
            }
        }
    }

    override fun getCodeFail(errorMessage: String?) {
        // Resets the countdown so a new code can be requested immediately.
        validateSendBtn?.reset()
        ShowUtils.showToast(activity, errorMessage)
    }

    /**
     * Stores the key, shows the captcha area and clears earlier input. Clearing fires
     * afterTextChanged, which disables login until the new code is typed. The bitmap is set after
     * a 100 ms delay.
     */
    override fun getImageCodeSuccess(data: ImageCodeBean.Data) {
        imgCodeKey = data.key
        imageCodeContainer.visibility = View.VISIBLE
        imageCodeEdit?.setText("")
        mainHandler.postDelayed({
            // strip the data URI prefix before decoding the base64 image
            val strCode = data.imageCode.replace("data:image/jpg;base64,", "")
            codeImage.setImageBitmap(BitmapUtil.strToBitmap(strCode))
        }, 100)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        checkLoginEnable()
    }

    /**
     * Registered on three input fields but does nothing here.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
    }

    /**
     * A null list routes to the child list. Otherwise the app opens home in a cleared new task.
     * Either way the activity finishes on arrival.
     */
    override fun onGetChildrenInfoSuccess(data: StudentList?) {
        val postcard = object : NavCallback() {
            override fun onArrival(postcard: Postcard) {
                activity?.finish()
            }
        }

        if (data == null) {
            Router.getInstance().build("/user/childlist").navigation(activitySafely, postcard)
        } else {
            Router.getInstance().build("/app/home").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(activitySafely, postcard)
        }
    }

    /**
     * A failure falls back to the child list, the same route as a null list.
     */
    override fun onGetChildrenInfoFailed(errorMsg: String) {
        Router.getInstance().build("/user/childlist").navigation(context, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                activity?.finish()
            }
        })
    }
}
