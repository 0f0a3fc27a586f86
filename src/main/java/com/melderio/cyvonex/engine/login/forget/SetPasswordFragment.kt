/*
 * Handles the last step of a password reset. The fragment reads a token and mode flags from its
 * arguments. It enables the submit button only while both password fields hold non-blank text, and
 * checks the entries before asking FindPassWordPresenter to change the password. The presenter
 * answers through modifyPWSuccess or modifyPWFail, and each of them closes the progress dialog
 * that doModify opened. On success, a temporary-password reset restarts at the home route, and a
 * normal reset navigates to the mail or phone screen chosen by the isEmail argument.
 */
package com.melderio.cyvonex.engine.login.forget

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.navigation.fragment.NavHostFragment
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.login.StudyAccountPage
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil
import com.melderio.cyvonex.engine.utils.PatternUtil
import com.melderio.cyvonex.engine.utils.StringUtil
import com.melderio.cyvonex.engine.utils.VLog
import router.Router

class SetPasswordFragment : MVPBaseFragment<FindPassWordContract.ToFindView, FindPassWordPresenter>(), FindPassWordContract.ToFindView, OnEditorActionListener, View.OnClickListener, TextWatcher {
    /**
     * Comes from the "token" argument. initData throws when it is null or empty, so doModify
     * always has a token to send.
     */
    private var modifyToken: String? = null
    private var isEmailType = false
    private var confirm: TextView? = null
    private var statusTipsTextView: TextView? = null
    private var vkFirst: EditText? = null
    private var vkSecond: EditText? = null
    /**
     * When true, the status tip is shown, the host page's back and site-choice controls are
     * hidden, and success leads to the home route instead of navigating back.
     */
    private var isTempPassword = false

    public override fun createPresenter(): FindPassWordPresenter {
        if (mPresenter == null) {
            mPresenter = FindPassWordPresenter()
        }
        return mPresenter
    }

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_login_study_setpwd_fragment
    }

    override fun initData() {
        // If there are no arguments, each flag is false through the "== true" comparison and the
        // token is null, which the check below turns into an IllegalStateException.
        modifyToken = arguments?.getString("token", "")
        isEmailType = arguments?.getBoolean("isEmail", false) == true
        isTempPassword = arguments?.getBoolean("isResetTempPassword", false) == true
        VLog.d("SetPasswordFragment", "initData isTempPassword:$isTempPassword")
        if (modifyToken.isNullOrEmpty()) {
            throw IllegalStateException("Token invalidate")
        }
        // The safe call skips this visibility change if initView has not bound the tip view yet.
        // The host-page switches run only when the activity is a StudyAccountPage.
        statusTipsTextView?.visibility = if (isTempPassword) {
            (activity as? StudyAccountPage)?.let {
                it.switchBackView(false)
                it.switchChoiceSiteEntrance(false)
            }
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun initView(root: View) {
        statusTipsTextView = root.findViewById(R.id.tv_status_tips)
        vkFirst = root.findViewById(R.id.et_pass_old)
        vkSecond = root.findViewById(R.id.et_pass_new)

        confirm = root.findViewById(R.id.finish)
        confirm?.setOnClickListener(this)

        vkFirst?.addTextChangedListener(this)
        vkSecond?.addTextChangedListener(this)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            doModify()
            return true
        }
        return false
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    /**
     * The text is trimmed here, so "  " plus "abc" keeps the button disabled, but doModify
     * compares the untrimmed text.
     */
    override fun afterTextChanged(s: Editable) {
        val password1 = vkFirst!!.text.toString().trim()
        val password2 = vkSecond!!.text.toString().trim()
        confirm?.isEnabled = (password1.isNotEmpty() && password2.isNotEmpty())
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.finish -> {
                hideKeyboard(v)
                doModify()
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast: the second field is
     * empty while the first is filled, the fields differ, PatternUtil rejects the format, or there
     * is no network. Only after every check passes is the progress dialog shown and the request
     * sent with the dial code from PhoneCountryUtil.
     */
    private fun doModify() {
        val passOne = vkFirst!!.text.toString()
        val passTwo = vkSecond!!.text.toString()
        if (StringUtil.isNotEmpty(passOne) && StringUtil.isEmpty(passTwo)) {
            ShowUtils.showToast(context, R.string.login_password_error_empty)
            return
        }
        // The comparison is exact, so "abc " and "abc" count as different.
        if (passOne != passTwo) {
            ShowUtils.showToast(context, getString(R.string.config_VKLogin_input_pwd_not_equal))
            return
        }
        if (!PatternUtil.checkSecret(passOne)) {
            ShowUtils.showToast(context, getString(R.string.config_password_format_not_correct))
            return
        }
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ShowUtils.showToast(context, getString(R.string.config_net_work_not_avai))
            return
        }
        ProgressDialogUtils.showProgress(fragmentManager, R.string.config_loading)
        mPresenter!!.modifyPassword(passOne, modifyToken, PhoneCountryUtil.getDialCode())
    }

    override fun modifyPWFail(msg: String, errorKey: String) {
        ProgressDialogUtils.closeDialog()
        ShowUtils.showToast(context, msg)
    }

    override fun modifyPWSuccess() {
        ProgressDialogUtils.closeDialog()
        ShowUtils.showToast(context, R.string.forget_pwd_complete)
        if (isTempPassword) {
            // Finishes the current activity once the router reports arrival at the home route.
            val callback = object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    requireActivity().finish()
                }
            }
            // NEW_TASK together with CLEAR_TASK starts home in a fresh task, so the reset screens
            // are not left on the back stack.
            Router.getInstance().build("/app/home")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(activitySafely, callback)
        } else {
            if (isEmailType) {
                NavHostFragment.findNavController(this).navigate(R.id.action_set_password_fragment_to_mail_fragment)
            } else {
                NavHostFragment.findNavController(this).navigate(R.id.action_set_password_fragment_to_phone_fragment)
            }
        }
    }
}
