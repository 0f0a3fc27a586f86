/*
 * Drives a login screen with four modes: phone or email, each with either a password or a one-time
 * code. It hands the user on once the backend answers. initView binds the views, picks the
 * starting mode from LoginModule.capacity and wires the listeners. changeLoginType swaps the
 * visible input fields and labels, while mCurrentLoginType and isEmailFun together hold the active
 * mode that doNext, the text watchers and the navigation code read. doNext either passes the code
 * step to the hosting AccountAppActivity after a privacy dialog, or calls LoginPresenter.login,
 * whose callbacks lead to a captcha refresh, a paid-status check or navigation home. The
 * presenter's country callbacks and onResume refresh the dial-code label and may raise a reminder
 * dialog.
 */
package com.melderio.cyvonex.engine.login.verify

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.account.data.dto.CountryCodeType
import com.melderio.cyvonex.engine.account.data.dto.ImageCodeBean
import com.melderio.cyvonex.engine.account.data.dto.LoginBean
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.melderio.cyvonex.engine.business.CommonConfig
import com.melderio.cyvonex.engine.business.bean.StudentList
import com.melderio.cyvonex.engine.business.site.ui.BusinessSiteChoiceDialog
import com.melderio.cyvonex.engine.commonui.config.CommonBtnUtils
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.login.AccountAppActivity
import com.melderio.cyvonex.engine.login.LoginTrace
import com.melderio.cyvonex.engine.login.LoginTraceV2
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryBean
import com.melderio.cyvonex.engine.login.login.LoginContract
import com.melderio.cyvonex.engine.login.login.LoginPresenter
import com.melderio.cyvonex.engine.login.theme.LoginModule
import com.melderio.cyvonex.engine.login.utils.DialogUtil
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil
import com.melderio.cyvonex.engine.login.widget.EditTextStudy
import com.melderio.cyvonex.engine.login.widget.VKCheckBox
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.BitmapUtil
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.PatternUtil
import com.melderio.cyvonex.engine.utils.StringUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.openrum.sdk.agent.engine.external.Instrumented
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation

import router.Router

/**
 * Login fragment that acts as the view side of LoginContract and receives results from the
 * LoginPresenter built in createPresenter. Every lateinit view field is assigned in initView, so
 * changeLoginType, checkBtnNextStatus and the other methods that touch those fields must run after
 * it.
 */
@Instrumented
/**
 * 验证码
 */
class LoginRegisterFragment : MVPBaseFragment<LoginContract.ToView, LoginPresenter>(), LoginContract.ToView {
    /**
     * Each view is looked up by id in initView and cast to its widget type; a layout missing the
     * id, or holding a different widget type, makes that cast throw.
     */
    private lateinit var mTvLoginRegisterTopic: AppCompatTextView
    private lateinit var mLLPhoneInputContainer: LinearLayoutCompat
    private lateinit var mTvRegionCode: AppCompatTextView
    private lateinit var mEtPhoneAccount: EditTextStudy
    private lateinit var mEtEmailAccount: EditTextStudy
    private lateinit var mLLPwdContainer: LinearLayoutCompat
    private lateinit var mEtPassWord: EditTextStudy
    private lateinit var mLLImageCodeContainer: LinearLayoutCompat
    private lateinit var mEtImageCode: EditText
    private lateinit var mIvCode: AppCompatImageView
    private lateinit var mCbShow: VKCheckBox
    private lateinit var mBtnNext: Button
    private lateinit var mTvChangeType: AppCompatTextView
    private lateinit var mTvForgetPwd: AppCompatTextView

    /**
     * Receives the theme logo in initView, but only when LoginModule.theme is not null.
     */
    private lateinit var logoImageView: ImageView

    //生成的KEY值，验证码校验时需要提交
    private var imageCodeKey: String? = null

    // 登录类型，true：邮箱登录，false：手机号登录
    private var isEmailFun: Boolean = false

    /**
     * doNext fills these from the trimmed inputs and the current dial code just before it uses
     * them, so they are not kept current while the user types.
     */
    private var phoneAccount: String? = null
    private var emailAccount: String? = null
    private var countryCode: String? = null

    //标志位，如果是输入的临时密码，则跳转到修改密码页面
    private var isTempPassword: Boolean = false


    /**
     * Reminder text delivered by onLoadCountryRemind; showChinaRegionDialog returns without doing
     * anything while this is null or empty.
     */
    private var chinaRegionTipsContent: String? = null
    /**
     * Holds the last reminder dialog, so a repeated call does not open a second one while the
     * first is still showing.
     */
    private var chinaRegionDialog: Dialog? = null

    /**
     * Read from the fragment arguments in onCreate, before initView decides whether the
     * change_region entry is visible.
     */
    private var disableSiteChangeEntrance = false

    // 切换登录类型按钮
    private lateinit var btnSwitchFun: ImageButton

    /**
     * Record whether the page-view trace for each phone mode has been sent; each takes the value
     * the trace call returns, so a false result lets the next switch to that mode try again.
     */
    private var pageViewPhoneVerify = false
    private var pageViewPhonePasswd = false

    /**
     * NONE_TYPE is the starting value and is set again after the code step is opened, so the next
     * changeLoginType call with any real mode is never skipped as a repeat.
     */
    enum class LoginType{
        PHONE_PWD,
        PHONE_VERIFY,
        EMAIL_PWD,
        EMAIL_VERIFY,
        NONE_TYPE
    }

    // 当前登录类型  PHONE_PWD手机号密码登录,PHONE_VERIFY:手机号验证码登录(带密码登录切换),EMAIL_PWD:邮箱密码登录，EMAIL_VERIFY:邮箱验证码登录(带密码登录切换)
    private var mCurrentLoginType:LoginType = LoginType.NONE_TYPE

    /**
     * Exposes the active mode to callers outside the fragment; it reads NONE_TYPE before the first
     * changeLoginType call and after the code step has been opened.
     */
    fun getCurrentLoginType() : LoginType{
        return mCurrentLoginType
    }

    /**
     * Enables the next button only when the fields the active mode needs still hold text after
     * trimming: the account alone for the two code modes, the account plus the password for the
     * password modes. For example, in PHONE_PWD a phone of " 123 " with a password of "   " leaves
     * the button disabled, because the password trims to empty. The else branch serves EMAIL_PWD
     * and also NONE_TYPE.
     */
    private fun checkBtnNextStatus(
        phoneAccount: String?, emailAccount: String?, psw: String?
    ) {
        var enable = false
        when (mCurrentLoginType) {
            LoginType.PHONE_VERIFY -> {
                enable = phoneAccount?.trim()?.isNotEmpty() ?: true
            }
            LoginType.EMAIL_VERIFY -> {
                enable = emailAccount?.trim()?.isNotEmpty()?:true
            }
            LoginType.PHONE_PWD -> {
                if ((phoneAccount?.trim()
                        ?.isNotEmpty() != false) && (psw?.trim()?.isNotEmpty() != false)
                ) {
                    enable = true
                }
            }
            else -> {
                if ((emailAccount?.trim()
                        ?.isNotEmpty() != false) && (psw?.trim()?.isNotEmpty() != false)
                ) {
                    enable = true
                }
            }
        }
        mBtnNext.isEnabled = enable
    }

    /**
     * The country list is requested only in the phone channel, and its result arrives in
     * onLoadCountrySuccess. The reminder text is requested only when the capacity flag allows it
     * and is later read by showChinaRegionDialog.
     */
    override fun initData() {
        if (!isEmailFun) {
            mPresenter.getCountryCodeList()
        }
        if (LoginModule.capacity.showChinaRegionCodeTips) {
            mPresenter.getCountryRemind(CountryCodeType.LOGIN)
        }
    }

    /**
     * Binds every view, chooses the starting mode, then wires the listeners. changeLoginType has
     * to come after all the lookups, including btnSwitchFun, because it writes to those fields.
     */
    override fun initView(view: View) {
        mTvLoginRegisterTopic = view.findViewById<View>(R.id.tv_login_register_topic) as AppCompatTextView
        mLLPhoneInputContainer = view.findViewById<View>(R.id.ll_phone_input_container) as LinearLayoutCompat
        mTvRegionCode = view.findViewById<View>(R.id.tv_region_code) as AppCompatTextView
        mEtPhoneAccount = view.findViewById<View>(R.id.et_phone_account) as EditTextStudy
        mEtEmailAccount = view.findViewById<View>(R.id.et_email_account) as EditTextStudy
        mLLPwdContainer = view.findViewById<View>(R.id.ll_pwd_container) as LinearLayoutCompat
        mEtPassWord = view.findViewById<View>(R.id.et_pass) as EditTextStudy
        mLLImageCodeContainer = view.findViewById<View>(R.id.ll_imageCode_container) as LinearLayoutCompat
        mEtImageCode = view.findViewById<View>(R.id.et_image_code) as EditText
        mIvCode = view.findViewById<View>(R.id.code_image) as AppCompatImageView
        mCbShow = view.findViewById<View>(R.id.cb_show) as VKCheckBox
        mBtnNext = view.findViewById<View>(R.id.btn_next) as Button
        mTvChangeType = view.findViewById<View>(R.id.tv_change_type) as AppCompatTextView
        mTvForgetPwd = view.findViewById<View>(R.id.tv_forget_pwd) as AppCompatTextView
        logoImageView = view.findViewById(R.id.iv_brand_logo)

        // Shown only when the capacity allows tourist access; tapping it records a trace and
        // navigates home without logging in.
        view.findViewById<View>(R.id.tv_work_around).run {
            this.visibility = if (LoginModule.capacity.supportTourist) View.VISIBLE else View.GONE
            this.setOnClickListener {
                LoginTraceV2.pageClickPhoneVerifyJustSee()
                navToHome(true)
            }
        }
        // Shown only when multiple businesses are supported and the arguments did not turn the
        // entrance off. Kotlin's infix `and` evaluates both sides, which gives the same result as
        // && for these two plain flags.
        view.findViewById<View>(R.id.change_region).run {
            this.visibility = if (AppHelper.isSupportMultiBusiness() and !disableSiteChangeEntrance) View.VISIBLE else View.GONE
            this.setOnClickListener { BusinessSiteChoiceDialog(requireContext()).show() }
        }

        btnSwitchFun = view.findViewById<View>(R.id.btn_switch_fun) as ImageButton

        // The password starts hidden. The checkbox swaps the input type between visible and
        // masked, and both settings keep TYPE_CLASS_TEXT, which the password variations are
        // combined with.
        mCbShow.setChecked(false)
        mCbShow.setOnCheckedChangeListener { compoundButton, checked ->
            mEtPassWord.inputType = if (checked) {
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            } else {
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
        }

        val capacity = LoginModule.capacity
        // The first capacity flag that is true decides the mode, checked in the order phone code,
        // phone password, email code, email password. If none is set, phone code is used.
        // isEmailFun is set here as well, and changeLoginType sets it again.
        val type = when {
            capacity.isPhoneVerifySignInDefault -> {
                isEmailFun = false
                LoginType.PHONE_VERIFY
            }
            capacity.isPhonePasswordSignInDefault -> {
                isEmailFun = false
                LoginType.PHONE_PWD
            }
            capacity.isEmailVerifySignInDefault -> {
                isEmailFun = true
                LoginType.EMAIL_VERIFY
            }
            capacity.isEmailPasswordSignInDefault -> {
                isEmailFun = true
                LoginType.EMAIL_PWD
            }
            else -> {
                // 默认验证码登录
                isEmailFun = false
                LoginType.PHONE_VERIFY
            }
        }

        // The phone/email switch button is offered only when email login is supported.
        if (capacity.isSupportEmailLogin) {
            btnSwitchFun.visibility = View.VISIBLE
        } else {
            btnSwitchFun.visibility = View.GONE
        }
        // mCurrentLoginType is still NONE_TYPE at this point, so this first call is never skipped
        // and lays out the fields for the chosen mode.
        changeLoginType(type)

        // With a theme present, its logo and primary button background replace the layout
        // defaults.
        LoginModule.theme?.let {
            logoImageView.setImageResource(it.logo)
            mBtnNext.setBackgroundResource(it.primaryButton)
        }

        // 切换验证码登录与密码登录
        mTvChangeType.setOnClickListener {
            // Toggles between code and password within the current channel. From NONE_TYPE the
            // result is PHONE_VERIFY while isEmailFun is false, or EMAIL_VERIFY while it is true.
            if (!isEmailFun) {
                val type:LoginType = if(mCurrentLoginType == LoginType.PHONE_VERIFY) {
                    LoginTraceV2.pageClickPhoneVerifyPassword()
                    LoginType.PHONE_PWD
                } else {
                    LoginTraceV2.pageClickPhonePasswdVerify()
                    LoginType.PHONE_VERIFY
                }
                changeLoginType(type)
            } else {
                val type:LoginType = if (mCurrentLoginType == LoginType.EMAIL_VERIFY) {
                    LoginType.EMAIL_PWD
                } else {
                    LoginType.EMAIL_VERIFY
                }
                changeLoginType(type)
            }
        }

        // 手机号与邮箱功能切换
        btnSwitchFun.setOnClickListener {
            // Moves to the other channel. Leaving email keeps the code or password choice:
            // EMAIL_VERIFY becomes PHONE_VERIFY and any other mode becomes PHONE_PWD. Leaving
            // phone, both branches yield EMAIL_VERIFY.
            val type:LoginType = if(isEmailFun){
                if(mCurrentLoginType == LoginType.EMAIL_VERIFY) {
                    LoginType.PHONE_VERIFY
                } else {
                    LoginType.PHONE_PWD
                }
            } else{
                if(mCurrentLoginType == LoginType.PHONE_VERIFY) {
                    LoginType.EMAIL_VERIFY
                } else {
                    LoginType.EMAIL_VERIFY
                }
            }
            changeLoginType(type)
        }


        // isEmailFun is passed so the recovery screen knows which channel is active; a trace is
        // recorded only in the phone channel.
        mTvForgetPwd.setOnClickListener {
            if (!isEmailFun) {
                LoginTraceV2.pageClickPhonePasswdForget()
            }
            Router.getInstance().build("/user/findpw")
                .withBoolean("isEmailFun", isEmailFun)
                .navigation()
        }


        // In PHONE_VERIFY the code-mode click is traced, and in every other mode the password-mode
        // click. The chooser is opened with the SIGNUP type, while initData requests the reminder
        // with LOGIN.
        mTvRegionCode.setOnClickListener {

            if(mCurrentLoginType == LoginType.PHONE_VERIFY) {
                LoginTraceV2.pageClickPhoneVerifyCode()
            } else {
                LoginTraceV2.pageClickPhonePasswdCode()
            }
            Router.getInstance().build("/user/choose_country")
                .withString("type", CountryCodeType.SIGNUP.value)
                .navigation()
        }

        // Each of the three watchers rereads the other two fields, so the button state is always
        // computed from the full current input, whichever field changed.
        mEtPhoneAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                val phoneAccount = editable.toString()
                val emailAccount = mEtEmailAccount.text?.toString()
                val psw = mEtPassWord.text?.toString()
                checkBtnNextStatus(phoneAccount, emailAccount, psw)
            }
        })

        mEtEmailAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                val phoneAccount = mEtPhoneAccount.text?.toString()
                val emailAccount = editable.toString()
                val psw = mEtPassWord.text?.toString()
                checkBtnNextStatus(phoneAccount, emailAccount, psw)
            }
        })

        mEtPassWord.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                val phoneAccount = mEtPhoneAccount.text?.toString()
                val emailAccount = mEtEmailAccount.text?.toString()
                val psw = editable.toString()
                checkBtnNextStatus(phoneAccount, emailAccount, psw)
            }
        })

        // The button's action depends on the mode at click time, not on the label set by
        // changeLoginType.
        mBtnNext.setOnClickListener {
            doNext()
        }
    }

    /**
     * 更新图形验证码状态
     */
    override fun getImageCodeSuccess(data: ImageCodeBean.Data) {
        // Stores the key that must accompany the next login and clears any earlier answer, so an
        // old answer is not submitted with a new key.
        imageCodeKey = data.key
        mLLImageCodeContainer.visibility = View.VISIBLE
        mEtImageCode.setText("")
        // The bitmap is decoded and set on a 100 ms delayed post, after the container has been
        // made visible. Only that exact jpg data-URI prefix is stripped before decoding, so other
        // prefixes stay in the string.
        mIvCode.postDelayed({
            var imageCode = data.imageCode
            //删除base64前缀部分
            imageCode = imageCode.replace("data:image/jpg;base64,", "")
            val bitmap = BitmapUtil.strToBitmap(imageCode)
            mIvCode.setImageBitmap(bitmap)
        }, 100)

    }

    /**
     * 业务失败
     * @param msg 错误码
     */
    override fun businessFail(code: String?, msg: String?) {
        // Ignored when the fragment is detached or its activity is finishing, because the toast
        // and string lookups below need a live context.
        if (activity == null || (activity != null && requireActivity().isFinishing)) {
            return
        }
        ProgressDialogUtils.closeDialog()
        // An empty code is treated as a network failure. For the two listed msg values a new image
        // captcha is requested instead of showing a toast; the progress dialog is already closed
        // by then.
        if (code.isNullOrEmpty()) {
            ShowUtils.showToast(context, getString(R.string.config_VKAlert_NetworkIsFail))
            return
        }
        if ("EXCEED_LOGIN_MAX_NUM" == msg || "IMAGE_CODE_INVALID" == msg) {
            mPresenter.getImageCode()
            return
        }
        ShowUtils.showToast(context, code)
    }

    /**
     * 业务成功
     */
    override fun businessSuccess(loginBean: LoginBean, isEmail: Boolean) {
        // Uses the same lifecycle guard as businessFail, and an empty token counts as a failure.
        // Otherwise the sign-in broadcast is sent through LocalBroadcastManager, which reaches
        // receivers in this process only. isTempPassword is recorded before any navigation because
        // navToHome reads it.
        if (activity == null || (activity != null && requireActivity().isFinishing)) {
            return
        }
        if (StringUtil.isEmpty(loginBean.token)) {
            ProgressDialogUtils.closeDialog()
            ShowUtils.showToast(context, getString(R.string.config_VKAlert_NetworkIsFail))
            return
        }
        if (!isEmailFun) {
            LoginTraceV2.pageTriggerPhonePasswdSuccess()
        }
        val intent = Intent("cyvonex.intent.action.SIGN_IN_SUCCESS")
        LocalBroadcastManager.getInstance(requireActivity() as Context).sendBroadcast(intent)
        isTempPassword = loginBean.isTempPassword
        // With the paid check on, the progress dialog stays open until onVerifyUnpaidUserSuccess
        // closes it; otherwise the dialog closes here and navigation starts at once.
        if (CommonConfig.getPaidVerify()) {
            mPresenter.verifyUnpaidUserCall()
        } else {
            ProgressDialogUtils.closeDialog()
            navToHome(false)
        }
    }

    /**
     * A temporary password sends the user to the reset screen with the stored token; otherwise
     * home opens in a fresh task that clears the existing back stack. In both cases the callback
     * finishes this activity once the target is reached, unless the activity is already gone or
     * finishing.
     */
    private fun navToHome(isTouristModel: Boolean) {
        val callback = object : NavCallback() {
            override fun onArrival(postcard: Postcard) {
                if (activity != null && !requireActivity().isFinishing) {
                    requireActivity().finish()
                }
            }
        }
        if (isTempPassword) {
            Router
                .getInstance()
                .build("/user/resetpw")
                .withString("token", AccountManager.getInstance().tokenPreference)
                .withBoolean("isResetTempPassword", true)
                .navigation(context, callback)
        } else {
            Router.getInstance().build("/app/home")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(activity, callback)
        }
    }

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_login_fragment_login_register
    }

    /**
     * 登录方式变化回调
     */
    fun changeLoginType(loginType: LoginType) {
        // Asking for the mode already shown returns early without changes. Each real mode sets the
        // title, which of the phone row, email field and password row are visible, the button and
        // toggle labels, the forgot-password link and isEmailFun. NONE_TYPE updates only
        // mCurrentLoginType and keeps the old layout. The image captcha row is not touched here.
        VLog.i(TAG, "changeLoginType=${loginType.name} text:${mBtnNext.text} currentLoginType: $mCurrentLoginType isAdded=$isAdded isResumed=$isResumed isVisible=$isVisible")
        if (loginType == mCurrentLoginType) {
            VLog.w(TAG, "changeLoginType currentLoginType already $loginType")
            return
        }
        mCurrentLoginType = loginType
        when (loginType) {
            LoginType.PHONE_PWD -> {
                // Page-view traces are sent only for the phone modes, and only until one call has
                // returned true.
                if (!pageViewPhonePasswd) {
                    pageViewPhonePasswd = LoginTraceV2.pageViewPhonePasswdHome()
                }
                mTvLoginRegisterTopic.text = resources.getString(R.string.login_app_password_login)
                mLLPhoneInputContainer.visibility = View.VISIBLE
                mEtEmailAccount.visibility = View.GONE
                mLLPwdContainer.visibility = View.VISIBLE
                mBtnNext.text = resources.getString(R.string.login_app_sign_in_title)
                mTvChangeType.text = resources.getString(R.string.vkg_login_access_code_login_and_signup)
                mTvForgetPwd.visibility = View.VISIBLE
                isEmailFun = false
            }
            LoginType.PHONE_VERIFY -> {
                if (!pageViewPhoneVerify) {
                    pageViewPhoneVerify = LoginTraceV2.pageViewPhoneVerifyHome()
                }
                mTvLoginRegisterTopic.text = resources.getString(R.string.config_login_register)
                mLLPhoneInputContainer.visibility = View.VISIBLE
                mEtEmailAccount.visibility = View.GONE
                mLLPwdContainer.visibility = View.GONE
                mBtnNext.text = resources.getString(R.string.login_app_send_verify_code)
                mTvChangeType.text = resources.getString(R.string.login_app_password_login)
                mTvForgetPwd.visibility = View.GONE
                isEmailFun = false
            }
            LoginType.EMAIL_PWD -> {
                mTvLoginRegisterTopic.text = resources.getString(R.string.login_app_sign_in_title)
                mLLPhoneInputContainer.visibility = View.GONE
                mEtEmailAccount.visibility = View.VISIBLE
                mLLPwdContainer.visibility = View.VISIBLE
                mBtnNext.text = resources.getString(R.string.login_app_sign_in_title)
                mTvChangeType.text = resources.getString(R.string.vkg_login_access_code_login)
                mTvForgetPwd.visibility = View.VISIBLE
                isEmailFun = true
            }
            LoginType.EMAIL_VERIFY  -> {
                mTvLoginRegisterTopic.text = resources.getString(R.string.login_app_sign_in_title)
                mLLPhoneInputContainer.visibility = View.GONE
                mEtEmailAccount.visibility = View.VISIBLE
                mLLPwdContainer.visibility = View.GONE
                mBtnNext.text = resources.getString(R.string.login_app_send_verify_code)
                mTvChangeType.text = resources.getString(R.string.login_app_password_login)
                mTvForgetPwd.visibility = View.GONE
                isEmailFun = true
            }
            else -> {}
        }
        // The switch button shows the channel it would move to: the phone icon while in email, and
        // the email icon while in phone.
        VLog.i(TAG, "changeLoginType,loginType=${loginType.name}, isEmailFun=$isEmailFun")
        // 切换手机号与邮箱登录按钮
        if (isEmailFun) {
            btnSwitchFun.setImageResource(R.drawable.vkg_login_icon_phone)
        } else {
            btnSwitchFun.setImageResource(R.drawable.vkg_login_icon_email)
        }
    }

    /**
     * 根据当前账户信息显示区号
     */
    private fun displayCountryView() {
        // Rebuilds the dial-code label from PhoneCountryUtil. The reminder dialog is raised only
        // when the label text actually changed, so repeated resumes and country callbacks with the
        // same code do not reopen it.
        val text = mTvRegionCode.text
        mTvRegionCode.text = getString(R.string.vkg_region_code, PhoneCountryUtil.getDialCode())
        if (text != mTvRegionCode.text) {
            showChinaRegionDialog()
        }
    }

    /**
     * Checks run in order, and any failure shows a toast and stops: network first, then a dial
     * code for the phone channel, then, for phone modes, a number check that applies only when
     * PatternUtil treats the dial code as China's.
     */
    private fun doNext() {
        phoneAccount = mEtPhoneAccount.text?.trim().toString()
        emailAccount = mEtEmailAccount.text?.trim().toString()
        val pwd = mEtPassWord.text?.trim().toString()
        val imageCode = mEtImageCode.text?.trim().toString()
        if (!NetWorkUtil.isNetworkConnected(activity)) {
            ShowUtils.showToast(context, getString(R.string.config_net_work_not_avai))
           return
        }
        //获取电话号码的国际码
        countryCode = PhoneCountryUtil.getDialCode()
        if (!isEmailFun && TextUtils.isEmpty(countryCode)) {
            ShowUtils.showToast(context, getString(R.string.please_select_country))
            return
        }
        // currType is read once, before the branches below, which may change mCurrentLoginType.
        val currType = mCurrentLoginType;

        if ((mCurrentLoginType == LoginType.PHONE_VERIFY || mCurrentLoginType == LoginType.PHONE_PWD) && PatternUtil.isChinaDialCode(countryCode) && !PatternUtil.isChinaTel(phoneAccount)) {
            ShowUtils.showToast(context, getString(R.string.login_app_tips_please_enter_valid_mobile_number))
            return
        }
        // The code modes show the privacy dialog first. Refusing only records a trace. Agreeing
        // opens the code step in the host activity with the account of the active channel, and
        // resets the mode to NONE_TYPE so a later changeLoginType lays the screen out again.
        when (currType) {
            LoginType.PHONE_VERIFY,
            LoginType.EMAIL_VERIFY-> {
                LoginTraceV2.pageClickPhoneVerifyNext()
                DialogUtil.showPrivacyDialog(requireContext(), {
                    LoginTraceV2.pageClickPhoneVerifyRefuse()
                }
                ) {
                    LoginTraceV2.pageClickPhoneVerifyAgree()
                    activity?.run {
                        // When the host is not an AccountAppActivity, nothing happens after the
                        // user agrees.
                        if (activity is AccountAppActivity) {
                            (activity as AccountAppActivity).openVerifyCodeFragment(
                                if (isEmailFun) emailAccount else phoneAccount,
                                countryCode,
                                isEmailFun)
                            mCurrentLoginType = LoginType.NONE_TYPE
                        }
                    }
                }
            }
            // The password modes show a progress dialog that businessSuccess or businessFail later
            // closes. The email login sends a null country code and the phone login the code read
            // above. Both pass the current captcha answer and key, which are an empty string and
            // null until a captcha has been loaded.
            LoginType.EMAIL_PWD -> {
                ProgressDialogUtils.showProgress(childFragmentManager, R.string.config_loading)
                LoginTraceV2.pageClickPhonePasswdEmail()
                mPresenter.login(emailAccount, pwd, imageCode, imageCodeKey, null, false)
            }
            LoginType.PHONE_PWD -> {
                ProgressDialogUtils.showProgress(childFragmentManager, R.string.config_loading)
                LoginTraceV2.pageClickPhonePasswdSubmit()
                mPresenter.login(phoneAccount, pwd, imageCode, imageCodeKey, countryCode, false)
            }
            else -> {}
        }

    }

    /**
     * 存储账号信息
     */
    private fun saveAccountInfo(loginBean: LoginBean) {
        // Writes the login result into AccountManager: user id, token, cookie, the trimmed account
        // of the active channel with the password, and the first student id as the default child
        // when any ids exist; otherwise the default child is cleared. An exception is logged, and
        // the writes after it are skipped.
        try {
            AccountManager.getInstance(context).saveUserIdPreference(loginBean.id)
            AccountManager.getInstance(context).token = loginBean.token
            AccountManager.getInstance(context).setCookie()
            val account =
                if (isEmailFun) mEtEmailAccount.text?.trim().toString() else mEtPhoneAccount.text?.trim().toString()
            val password = mEtPassWord.text.toString().trim()
            AccountManager.getInstance(context).saveAccountPreference(
                account, password, loginBean.token
            )
            val studentIds = loginBean.studentIds
            if (studentIds != null && studentIds.isNotEmpty()) {
                AccountManager.getInstance(context).saveChildStatus(true)
                AccountManager.getInstance(context).saveDefaultChild(studentIds[0])
                AccountManager.getInstance(activity).saveStudentID(studentIds[0])
                AccountManager.getInstance(activity).setLatestStudentId(studentIds[0])
            } else {
                AccountManager.getInstance(context).saveChildStatus(false)
                AccountManager.getInstance(context).saveDefaultChild("")
            }
            AccountManager.getInstance(context).saveLastCourseType("")
        } catch (e: Exception) {
            VLog.e(TAG, e.stackTraceToString())
        }
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or a missing key both give false.
        disableSiteChangeEntrance = arguments?.getBoolean("disableSiteChangeEntrance") ?: false
        VLog.d(TAG, "onCreate $this")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        VLog.d(TAG, "onViewCreated $this")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        VLog.d(TAG, "onCreateView $this")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the dial code each time the fragment resumes; a changed code may raise the
        // reminder dialog.
        displayCountryView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        VLog.i(TAG, "onHiddenChanged=$hidden")
    }

    override fun onLoadCountryRemind(tips: String?) {
        super.onLoadCountryRemind(tips)
        // The text is stored before the dialog is shown, because showChinaRegionDialog reads the
        // field; it still returns early unless the current dial code is "86".
        chinaRegionTipsContent = tips
        showChinaRegionDialog()
    }

    override fun onLoadCountrySuccess(countryList: List<CountryBean>, historyCountryList: List<CountryBean>) {
        // Only the dial-code label is refreshed here; the lists themselves are not shown by this
        // fragment.
        displayCountryView()
    }

    override fun onVerifyUnpaidUserSuccess(isTouristModel: Boolean) {
        VLog.i(TAG, "VerifyUnpaidUserSuccess=$isTouristModel")
        // Ends the unpaid check started in businessSuccess: it closes the progress dialog left
        // open there, then navigates.
        ProgressDialogUtils.closeDialog()
        navToHome(isTouristModel)
    }

    override fun onGetChildrenInfoFailed(errorMsg: String?) {
        // Opens the child list screen and finishes the activity once it arrives.
        Router.getInstance().build("/user/childlist").navigation(context, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                activity?.finish()
            }
        })
    }

    @SuppressLint("WrongConstant")
    override fun onGetChildrenInfoSuccess(data: StudentList?) {
        // A null result goes to the child list. Otherwise the first student is saved as the
        // default child and home opens in a new task, and the callback records a navigation trace
        // and finishes the activity. A failure while saving is only printed, and navigation to
        // home still follows.
        val callback = object : NavCallback() {
            override fun onArrival(postcard: Postcard) {
                LoginTrace.traceLoginNavigation(true)
                activity?.finish()
            }
        }
        if (data == null) {
            Router.getInstance().build("/user/childlist").navigation(activitySafely, callback)
            return
        }
        val student = data.studentList[0]
        try {
            val manager = AccountManager.getInstance(activitySafely)
            manager.saveDefaultChild("" + student.id)
            manager.saveLastCourseType(student.latestCourseType)
            manager.saveSName(student.englishName)
            manager.saveHeaderUrl(student.avatar)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Router.getInstance().build("/app/home")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation(activitySafely, callback)
    }

    /**
     * Shows a blocking notice only when the dial code is "86" and reminder text exists, and never
     * while one is already showing. The dialog has no close icon or right button and cannot be
     * cancelled by back or an outside touch, so only the left button closes it.
     */
    private fun showChinaRegionDialog() {
        VLog.d(TAG, "showChinaRegionDialog regionCode:${PhoneCountryUtil.getDialCode()} tips: $chinaRegionTipsContent showing:${chinaRegionDialog?.isShowing}")
        if ("86" != PhoneCountryUtil.getDialCode() || chinaRegionTipsContent.isNullOrEmpty()) {
            return
        }
        if (chinaRegionDialog?.isShowing == true) {
            return
        }
        chinaRegionDialog = Dialog(activitySafely, R.style.CommonDialogTheme)
        val view = XMLParseInstrumentation.inflate(activity, R.layout.common_base_dialog, null)
        val llDialog = view.findViewById<ViewGroup>(R.id.dialog_container)
        // The container background is cast to GradientDrawable to round its corners to 8 dp; a
        // background of any other type makes this cast throw.
        val gradientDrawable = llDialog.background as GradientDrawable
        gradientDrawable.cornerRadius = DisplayUtil.dip2px(activity, 8f).toFloat()
        view.findViewById<View>(R.id.dialog_close).visibility = View.GONE
        (view.findViewById<View>(R.id.dialog_title) as TextView).text = getString(R.string.dialog_warm_reminder)
        (view.findViewById<View>(R.id.dialog_common_desc) as TextView).text = chinaRegionTipsContent!!
        val rightBtn = view.findViewById<TextView>(R.id.dialog_right_btn)
        rightBtn.visibility = View.GONE
        val leftBtn = view.findViewById<TextView>(R.id.dialog_left_btn)
        leftBtn.text = getString(R.string.dialog_i_know)
        CommonBtnUtils.setDialogSecondaryBtn(activity, leftBtn, 16)
        leftBtn.setOnClickListener {
            chinaRegionDialog?.dismiss()
        }

        val dialog = chinaRegionDialog
        dialog?.run {
            setContentView(view)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // A dialog without a window is created but never shown.
            if (this.window == null) {
                return
            }
            show()
        }
    }

    companion object {
        const val TAG = "LoginRegisterFragment"
    }

    /**
     * Public entry for moving between channels; true means go to phone. A false request while
     * already in email returns at once. Going to phone, EMAIL_VERIFY becomes PHONE_VERIFY and any
     * other mode becomes PHONE_PWD, so a call from PHONE_VERIFY lands on PHONE_PWD. Going to
     * email, PHONE_VERIFY becomes EMAIL_VERIFY and any other mode becomes EMAIL_PWD.
     */
    fun switchPhoneOrEmail(loginType:Boolean){
        VLog.i(TAG, "switchPhoneOrEmail, isPhone=$loginType, isEmailFun=$isEmailFun")
        if (isEmailFun && !loginType) {
            return
        }
        if (loginType) { //当前为邮箱功能，切换到电话号码登录
            // 当前邮箱登录为验证码时，切换为手机验证码登录
            val type:LoginType = if(mCurrentLoginType == LoginType.EMAIL_VERIFY) {
                LoginType.PHONE_VERIFY
            } else {
                LoginType.PHONE_PWD
            }
            isEmailFun = false
            changeLoginType(type)
        } else { //当前为号码登录，切换到邮箱功能
            // 当前电话号码登录为验证码时，切换为邮箱验证码登录
            val type:LoginType = if(mCurrentLoginType == LoginType.PHONE_VERIFY){
                LoginType.EMAIL_VERIFY
            } else {
                LoginType.EMAIL_PWD
            }
            isEmailFun = true
            changeLoginType(type)
        }
    }
}
