/*
 * Lets the user sign in or sign up with a one-time code sent to the email address or phone number
 * passed in through the router. The injected flags pick the path: the send request goes by email
 * or SMS, and a code is submitted as soon as every cell is filled. Presenter results come back
 * through the ToView callbacks. A success sends a sign-in or sign-up broadcast, can check paid
 * status, and then navToHome routes on and finishes the host activity. Each accepted send request
 * disables the send button for a 60-second countdown, and getCodeFail re-enables it at once.
 */
package com.melderio.cyvonex.engine.login.verify

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.account.data.dto.ImageCodeBean
import com.melderio.cyvonex.engine.account.data.dto.LoginBean
import com.melderio.cyvonex.engine.account.data.dto.SmartLoginAction
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.melderio.cyvonex.engine.business.CommonConfig
import com.melderio.cyvonex.engine.business.analysis.AnalysisHelper
import com.melderio.cyvonex.engine.business.bean.StudentList
import com.melderio.cyvonex.engine.business.cms.CMSContentHelper
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.commonui.view.CodeInputView
import com.melderio.cyvonex.engine.login.LoginTraceV2
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.login.login.LoginContract.ToView
import com.melderio.cyvonex.engine.login.login.LoginPresenter
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.PatternUtil
import com.melderio.cyvonex.engine.utils.StringUtil
import com.melderio.cyvonex.engine.utils.VLog
import router.Router

@Route(path = "/user/verify_code_entrance")
class VerifyCodeFragment : MVPBaseFragment<ToView, LoginPresenter>(), ToView {

    /**
     * Saved in businessSuccess so that onVerifyUnpaidUserSuccess, which only receives hasPaid, can
     * still pass the sign-up state to navToHome.
     */
    private var isSignUp = false

    /**
     * Only passed on to bindQuickSignup.
     */
    @Autowired(name = "quickLogon")
    @JvmField
    var quickLogon: String? = ""

    /**
     * Selects email over SMS for the sent-to text, the send request and the login call.
     */
    @Autowired
    @JvmField
    var isEmailFun = false

    /**
     * Checked before isEmailFun when a code is submitted, and also counts the account as newly
     * registered in businessSuccess.
     */
    @Autowired
    @JvmField
    var isBindQuickSignUp = false

    /**
     * Shown with a "+" prefix and rejected by doSendSmsCode when it still equals the
     * R.string.country text.
     */
    @Autowired
    @JvmField
    var countryCode = ""

    /**
     * When empty, initData only logs and no code is sent automatically.
     */
    @Autowired
    @JvmField
    var account = ""

    /**
     * Cancelled by resetSend and onDestroy, and replaced on each startCountDownTimer call.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The enabled and disabled backgrounds are colored in initView and swapped onto the send
     * button as it is enabled or disabled.
     */
    private val sendEnableDrawable = GradientDrawable()

    private val sendDisableDrawable = GradientDrawable()

    private lateinit var mVerifyCodeTopic: AppCompatTextView

    private lateinit var mAccountShow: AppCompatTextView

    private lateinit var mSendCode: AppCompatTextView

    private lateinit var mCodeInput: CodeInputView

    /**
     * Set by navToHome just before routing and read in onArrival, so it is true only when the home
     * route was taken.
     */
    var isSignUpLogin = false


    override fun getLayoutContentId(): Int {
        return R.layout.vkg_login_fragment_verify_code
    }

    /**
     * Sends the first code right away when an account was injected.
     */
    override fun initData() {
        if (account.isEmpty()) {
            VLog.i(TAG, "account=$account")
        } else {
            sendCode()
        }
    }

    override fun initView(root: View) {
        LoginTraceV2.pageViewPhoneVerifyInput()

        mVerifyCodeTopic = root.findViewById(R.id.tv_verify_code_topic)
        mAccountShow = root.findViewById(R.id.tv_account_show)
        mSendCode = root.findViewById(R.id.tv_send_verify_code)
        mCodeInput = root.findViewById(R.id.ci_input)

        // For example, countryCode "82" and account "1012345678" give "+82 1012345678", which
        // String.format places into the sent-to text.
        val format = getString(R.string.vk_code_sent_to)
        val acc: String = if (isEmailFun) {
            account
        } else {
            "+$countryCode $account"
        }
        val tips = format.format(acc)

        mAccountShow.text = tips

        sendEnableDrawable.setColor(CommonUIConfig.getAppPrimaryColor())
        sendEnableDrawable.cornerRadius = DisplayUtil.dip2px(activity, 8f).toFloat()

        sendDisableDrawable.setColor(Color.parseColor("#EBEDF5"))
        sendDisableDrawable.cornerRadius = DisplayUtil.dip2px(activity, 8f).toFloat()

        mCodeInput.setListener {
            // Submit once every code cell is filled
            if (!it.isNullOrEmpty() && (mCodeInput.itemCount == it?.length)) {
                // The order matters: a quick sign-up binding wins over the email flag, and all
                // other cases use the SMS smart login.
                when {
                    isBindQuickSignUp -> {
                        mPresenter.bindQuickSignup(countryCode, account, it, quickLogon)
                    }
                    isEmailFun -> {
                        mPresenter.login(account, it, null, null, null, true)
                    }
                    else -> {
                        mPresenter.smartLogin(account, it, countryCode, SmartLoginAction.SMART_JUDGE)
                    }
                }
            }
        }
        mSendCode.setOnClickListener {
            sendCode()
        }
    }

    private fun sendCode() {
        if (isEmailFun) {
            doSendEmailCode()
        } else {
            doSendSmsCode()
        }
    }

    /**
     * Validation failures show a toast and return before the request, so the countdown starts only
     * after getEmailCode has been called.
     */
    private fun doSendEmailCode() {

        if (account.isEmpty()) {
            ShowUtils.showToast(context, getString(R.string.login_app_tips_please_enter_your_mail))
            return
        }
        if (!PatternUtil.isEmail(account)) {
            ShowUtils.showToast(context, getString(R.string.please_enter_valid_email))
            return
        }
        mPresenter.getEmailCode(account)
        startCountDownTimer()
    }

    /**
     * The checks run in order (country chosen, numeric, non-empty), and the first failure stops
     * the request and the countdown.
     */
    private fun doSendSmsCode() {

        if (countryCode == getString(com.melderio.cyvonex.engine.login.R.string.country)) {
            ShowUtils.showToast(activity, getString(com.melderio.cyvonex.engine.login.R.string.login_app_tips_please_select_country))
            return
        }
        if (!PatternUtil.isNumeric(account)) {
            ShowUtils.showToast(context, getString(com.melderio.cyvonex.engine.login.R.string.login_app_tips_please_enter_valid_mobile_number))
            return
        }
        if (account.isEmpty()) {
            ShowUtils.showToast(activity, getString(com.melderio.cyvonex.engine.login.R.string.login_app_tips_phone_format_notcorrect))
            return
        }
        mPresenter.getSmsCode(countryCode, account)
        startCountDownTimer()
    }

    /**
     * Used after a failed send so that the user can retry at once instead of waiting out the
     * countdown.
     */
    private fun resetSend() {
        countDownTimer?.cancel()
        mSendCode.isEnabled = true
        mSendCode.background = sendEnableDrawable
        mSendCode.text = resources.getString(R.string.vk_resend)
    }

    private fun startCountDownTimer() {
        // The progress dialog stays up until getCodeSuccess, getCodeFail or getImageCodeSuccess
        // closes it.
        ProgressDialogUtils.showProgress(childFragmentManager, R.string.config_loading)
        // Runs 60,000 ms with 1,000 ms ticks. onTick truncates the remaining time, so 59,400 ms
        // shows "(59S)".
        countDownTimer = object : CountDownTimer(60 * 1000.toLong(), 1000) {
            override fun onTick(l: Long) {
                mSendCode.text = resources.getString(R.string.vk_resend) + "(" + l / 1000 + "S)"
            }

            override fun onFinish() {
                mSendCode.isEnabled = true
                mSendCode.background = sendEnableDrawable
                mSendCode.text = resources.getString(R.string.vk_resend)
            }
        }
        // The button is disabled before the timer starts, and only onFinish or resetSend enables
        // it again.
        mSendCode.isEnabled = false
        mSendCode.background = sendDisableDrawable
        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        VLog.i(TAG, "onDestroy")
        // Stops further ticks from writing to the button after the fragment is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    /**
     * Skips everything when the host activity is gone or finishing. An empty token is treated as a
     * network failure, so no broadcast or navigation happens.
     */
    override fun businessSuccess(data: LoginBean, isSignUp: Boolean) {
        if (activity == null || activity!!.isFinishing) {
            return
        }
        if (StringUtil.isEmpty(data.token)) {
            ProgressDialogUtils.closeDialog()
            ShowUtils.showToast(context, getString(R.string.config_VKAlert_NetworkIsFail))
            return
        }
        this.isSignUp = isSignUp
        LoginTraceV2.pageTriggerPhoneVerifySuccess(isSignUp)
        if (isBindQuickSignUp) {
            LoginTraceV2.pageTriggerKakaoSignUpCompleted()
        }
        if (isSignUp || isBindQuickSignUp) {
            AnalysisHelper.eventRegisterAccount("mobileNumber")
        }
        val localBroadcastManager =
                LocalBroadcastManager.getInstance(requireActivity())
        // Other listeners in the process learn whether this success was a new registration or a
        // plain sign-in.
        val intent = Intent(
                if (isSignUp) "cyvonex.intent.action.SIGN_UP_SUCCESS" else "cyvonex.intent.action.SIGN_IN_SUCCESS")
        localBroadcastManager.sendBroadcast(intent)
        // Must be stored before any navToHome call, because it decides between the password-reset
        // route and the home route.
        isTempPassword = data.isTempPassword
        // When paid verification is on, navigation waits for onVerifyUnpaidUserSuccess, and the
        // progress dialog stays open until navToHome closes it.
        if (CommonConfig.getPaidVerify()) {
            mPresenter.verifyUnpaidUserCall()
        } else {
            ProgressDialogUtils.closeDialog()
            navToHome(false, isSignUp)
        }
    }

    /**
     * Only closes the progress dialog that startCountDownTimer opened.
     */
    override fun getImageCodeSuccess(data: ImageCodeBean.Data?) {
        ProgressDialogUtils.closeDialog()
    }

    override fun getCodeSuccess() {
        ProgressDialogUtils.closeDialog()
    }


    /**
     * Shows the presenter's error message as a toast.
     */
    override fun businessFail(errorMsg: String?, code: String?) {
        ShowUtils.showToast(context, errorMsg)
    }


    /**
     * Forwards the paid status along with the sign-up state saved earlier.
     */
    override fun onVerifyUnpaidUserSuccess(hasPaid: Boolean) {
        VLog.i(TAG, "onVerifyUnpaidUserSuccess=$hasPaid")

        navToHome(hasPaid, isSignUp)
    }

    override fun onGetChildrenInfoSuccess(studentList: StudentList?) {
    }

    override fun onGetChildrenInfoFailed(errorCode: String?) {
    }

    /**
     * Closes the dialog, ends the countdown early and shows the error.
     */
    override fun getCodeFail(errorMsg: String?) {
        ProgressDialogUtils.closeDialog()
        resetSend()
        ShowUtils.showToast(activity, errorMsg)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Comes from the login result in businessSuccess.
     */
    private var isTempPassword = false

    /**
     * Routes to password reset when the account has a temporary password, otherwise to home with a
     * cleared task. The shared callback finishes this fragment's activity once either route
     * arrives.
     */
    private fun navToHome(hasPaid: Boolean, isSignUp: Boolean) {
        ProgressDialogUtils.closeDialog()

        val callback: NavCallback = object : NavCallback() {
            override fun onArrival(postcard: Postcard) {
                // isSignUpLogin is false on the reset route, so the CMS trial-booking page can
                // only open after a sign-up that lands on home. It opens without a back button or
                // swipe-back.
                if ( isSignUp && isSignUpLogin) {
                    val bookTrialClassAfterSignUp = CMSContentHelper.getInstance().bookTrialClassAfterSignUp
                    if (bookTrialClassAfterSignUp != null) {
                        LoginTraceV2.pageViewPhoneRegisterRouterOnboarding()
                        Router.instance().build("/app/browser")
                            .withString("url", bookTrialClassAfterSignUp)
                            .withBoolean("needBack", false)
                            .withBoolean("disableSideslipBack", true)
                            .navigation()
                    }
                }


                // 登录成功关闭Login模块
                val lastActivity = activity
                // Guarded because the activity may already be gone or finishing when the route
                // arrives.
                if (lastActivity != null && !lastActivity.isFinishing) {
                    lastActivity.finish()
                }
            }
        }
        if (isTempPassword) {
            isSignUpLogin = false
            // The stored token is passed along so that the reset screen can replace the temporary
            // password.
            Router.instance().build("/user/resetpw")
                .withString("token", AccountManager.getInstance().tokenPreference)
                .withBoolean("isResetTempPassword", true)
                .navigation(context, callback)
        } else {
            isSignUpLogin = true
            Router.instance().build("/app/home")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation(context, callback)
        }
    }

    companion object {
        /**
         * Tag for this class's VLog lines.
         */
        const val TAG = "VerifyCodeFragment"
    }
}
