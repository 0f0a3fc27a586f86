/*
 * Runs the final registration step: it takes a token and account from its arguments, asks for the
 * password twice, checks it, and submits it together with the token through the presenter. The
 * fragment itself is the TextWatcher for both fields and enables the confirm button only when
 * neither field is blank. On success it broadcasts a local sign-up action, saves the user id,
 * token, cookie and credentials through AccountManager, and binds the push token. It then routes
 * to child creation and finishes the host activity once navigation arrives.
 */
package com.melderio.cyvonex.engine.login.register

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.account.data.dto.RegisterBean
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil
import com.melderio.cyvonex.engine.push.PushSDK
import com.melderio.cyvonex.engine.utils.PatternUtil
import com.openrum.sdk.agent.engine.external.Instrumented
import com.openrum.sdk.agent.engine.external.MethodInfo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@Instrumented
class SetRegisterPwdFragment : MVPBaseFragment<RegisterContract.ToView?, RegisterPresenter>(),
    RegisterContract.ToView, View.OnClickListener,
    TextWatcher {
    private lateinit var vkFirst: EditText
    private lateinit var vkSecond: EditText
    private lateinit var confirm: TextView
    /**
     * Filled in initData from the arguments and passed unchanged to submitRegister.
     */
    private var token: String? = null
    private var account: String? = null
    /**
     * Trims only for enabling the button, while doConfirm compares the untrimmed text. "abc " and
     * "abc" therefore enable the button but then fail with the mismatch toast.
     */
    private fun checkConfirmEnable() {
        val pwd: String = vkFirst.text.toString().trim()
        val confirmPwd: String = vkSecond.text.toString().trim()
        confirm.isEnabled = pwd.isNotEmpty() && confirmPwd.isNotEmpty()
    }

    private fun doConfirm() {
        val pwd: String = vkFirst.text.toString()
        val confirmPwd: String = vkSecond.text.toString()
        if (pwd.isEmpty()) {
            ShowUtils.showToast(context, getString(R.string.login_app_tips_password_cannot_null))
            return
        }
        if (pwd != confirmPwd) {
            ShowUtils.showToast(context, getString(R.string.secret_not_same))
            return
        }
        // The format check runs only after the two entries match, so a mismatch is reported before
        // a bad format.
        val isPwd = PatternUtil.checkSecret(pwd)
        if (isPwd) {
            // The progress dialog opens only when a request is actually sent; businessFail and
            // businessSuccess close it.
            if (NetWorkUtil.isNetworkConnected(context)) {
                ProgressDialogUtils.showProgress(
                    parentFragmentManager,
                    getString(R.string.config_loading)
                )
                mPresenter.submitRegister(token, pwd)
            } else {
                ShowUtils.showToast(context, getString(R.string.login_app_tips_net_work_not_avai))
            }
        } else {
            ShowUtils.showToast(context, getString(R.string.password_format_not_correct))
        }
    }

    /**
     * With an empty token it shows a toast and saves nothing. Exceptions while saving are printed
     * and swallowed, so businessSuccess carries on to push binding and navigation either way.
     */
    private fun saveAccountInfo(userInfo: RegisterBean.Data) {
        val cookie = userInfo.token
        if (cookie.isNullOrEmpty()) {
            ShowUtils.showToast(context, getString(R.string.config_VKAlert_NetworkIsFail))
            return
        }
        try {
            val passwordValue: String = vkFirst.text.toString().trim()
            // 记住用户信息
            AccountManager.getInstance(context).saveUserIdPreference(userInfo.id)
            AccountManager.getInstance(context).token = cookie
            AccountManager.getInstance(context).setCookie()
            AccountManager.getInstance(context)
                .saveAccountPreference(account, passwordValue, cookie)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        checkConfirmEnable()
    }

    /**
     * Failure only closes the progress dialog; this fragment shows no message.
     */
    override fun businessFail(message: String?) {
        ProgressDialogUtils.closeDialog()
    }

    override fun getCodeFail(message: String?) {

    }

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_login_study_setpwd_fragment
    }

    /**
     * Missing arguments default to empty strings, so opening this screen without the bundle built
     * by navSetPasswordPage throws immediately.
     */
    override fun initData() {
        token = arguments?.getString(KEY_TOKEN, "");
        account = arguments?.getString(KEY_ACCOUNT, "");
        if (token.isNullOrEmpty()) {
            throw IllegalStateException("Token invalidate")
        }
        if (account.isNullOrEmpty()) {
            throw IllegalStateException("Account invalidate");
        }
    }

    override fun initView(root: View) {
        vkFirst = root.findViewById(R.id.et_pass_old)
        vkSecond = root.findViewById(R.id.et_pass_new)
        confirm = root.findViewById(R.id.finish)
        confirm.setOnClickListener(this)
        vkFirst.addTextChangedListener(this)
        vkSecond.addTextChangedListener(this)
        // Initial call disables the button while both fields are still empty.
        checkConfirmEnable()
    }

    /**
     * Returns the existing presenter when one is already set instead of creating another.
     */
    override fun createPresenter(): RegisterPresenter {
        if (mPresenter == null) {
            mPresenter = RegisterPresenter()
        }
        return mPresenter!!
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // The enter and end calls bracket the handler for the monitoring agent.
        MethodInfo.onClickEventEnter(v, SetRegisterPwdFragment::class.java)
        if (v.id == R.id.finish) {
            doConfirm()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }

    override fun businessSuccess(message: String?) {

    }

    override fun businessSuccess(data: RegisterBean.Data) {
        // Returns without broadcasting, saving or navigating if the fragment is detached or its
        // activity is finishing.
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        LocalBroadcastManager.getInstance(requireActivity())
            .sendBroadcast(Intent("cyvonex.intent.action.SIGN_UP_SUCCESS"))
        ProgressDialogUtils.closeDialog()
        saveAccountInfo(data)
        PushSDK.getInstance().bindToken()
        // The host activity is finished in onArrival, only after the route to child creation has
        // been reached.
        ARouter
            .getInstance()
            .build("/addchild/create")
            .navigation(context, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    activity?.finish()
                }
            })
    }

    companion object {
        /**
         * navSetPasswordPage in RegisterStudyPhoneFragment writes the token and account under
         * these keys.
         */
        const val KEY_TOKEN = "token"
        const val KEY_ACCOUNT = "account"
    }
}
