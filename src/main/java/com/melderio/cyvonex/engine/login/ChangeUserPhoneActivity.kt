/*
 * Lets the user change a phone number in three steps: choose a dial region on a separate country
 * screen, request an SMS code for the typed number, then submit the number with that code. The
 * activity is the view for ChangeUserPhonePresenter. It checks input locally, calls sendSmsCode or
 * updatePhone, and reacts to the presenter's callbacks by starting or resetting the countdown,
 * closing the progress dialog and showing toasts. The chosen region is not stored here: the dial
 * code and name are read from PhoneCountryUtil each time they are needed.
 */
package com.melderio.cyvonex.engine.login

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

import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.account.data.dto.CountryCodeType
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.commonui.view.CountDownTextView
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryBean
import com.melderio.cyvonex.engine.login.presenter.ChangeUserPhonePresenter
import com.melderio.cyvonex.engine.login.presenter.ChangeUserPhoneToView
import com.melderio.cyvonex.engine.login.theme.LoginModule
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil
import com.melderio.cyvonex.engine.utils.PatternUtil
import com.melderio.cyvonex.engine.utils.VLog

import router.Router

/**
 * The class registers itself as the click, text and editor-action listener for its views, so
 * onClick tells the source apart by view id, and each text watcher callback fires for both input
 * fields.
 */
@Route(path = "/user/changeUserPhoneNumber")
class ChangeUserPhoneActivity : MVPBaseActivity<ChangeUserPhoneToView, ChangeUserPhonePresenter>(), ChangeUserPhoneToView, View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {

    private lateinit var regionCodeView: TextView
    private lateinit var phoneNumberInputView: EditText
    private lateinit var validateCodeContainer: ViewGroup
    private lateinit var validateCodeInputView: EditText
    private lateinit var validateCodeSendView: CountDownTextView
    private lateinit var submitButton: Button


    companion object {
        const val TAG = "ChangeUserPhoneActivity"
    }


    /**
     * Presenter callback after a failed SMS request; the server message is shown unchanged.
     */
    override fun getCodeFail(msg: String) {
        validateCodeSendView.reset()
        ShowUtils.showToast(this, msg)
    }

    override fun getCodeSuccess() {
        // 60000 ms gives a 60-second countdown on the send view, which starts only after the
        // presenter reports that the code was sent.
        validateCodeSendView.setCountDownMillis(60000L)
        validateCodeSendView.start()
    }

    override fun createPresenter(): ChangeUserPhonePresenter {
        return ChangeUserPhonePresenter()
    }

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_login_study_change_phone_number_activity
    }

    override fun initData() {
        // Uses the same SIGNUP type as the region chooser. The success callback ignores the
        // returned lists and only refreshes the region label.
        mPresenter.getCountryCodeList(CountryCodeType.SIGNUP)
    }

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        regionCodeView = findViewById(R.id.tv_region_code)
        regionCodeView.setOnClickListener(this)
        phoneNumberInputView = findViewById(R.id.et_account)
        phoneNumberInputView.addTextChangedListener(this)
        phoneNumberInputView.setOnEditorActionListener(this)

        validateCodeContainer = findViewById(R.id.validate_code_container)
        // The code row is always shown on this screen, whatever the layout default is.
        validateCodeContainer.visibility = View.VISIBLE

        validateCodeInputView = findViewById(R.id.et_validate_code)
        validateCodeInputView.addTextChangedListener(this)
        validateCodeInputView.setOnEditorActionListener(this)

        validateCodeSendView = findViewById(R.id.validate_code_send)
        validateCodeSendView.setOnClickListener(this)


        submitButton = findViewById(R.id.b_confirm)
        submitButton.setOnClickListener(this)
        // Submit stays disabled until checkSubmitEnable sees a region, a number and a code.
        submitButton.isEnabled = false
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                this.finish()
            }
            // The chooser's result is not received here. It is read back from PhoneCountryUtil
            // when onResume redraws the label.
            R.id.tv_region_code -> {
                Router.getInstance()
                    .build("/user/choose_country")
                    .withString("type", CountryCodeType.SIGNUP.value)
                    .navigation()
            }
            R.id.validate_code_send -> {
                doGetValidateCode()
            }
            R.id.b_confirm -> {
                doSubmit()
            }
            else -> {
                // no action
            }
        }
    }

    /**
     * Checks only that each value is non-empty after trimming, so a code of "  " still counts as
     * missing. For example, a number "13800000000" with an empty code keeps the button disabled,
     * and typing "1" into the code field enables it. Format rules are checked only in doSubmit.
     */
    private fun checkSubmitEnable() {
        val regionCode = PhoneCountryUtil.getDialCode()
        val phoneNumber = phoneNumberInputView.text.toString().trim()
        val validateCode = validateCodeInputView.text.toString().trim()
        VLog.d(TAG, "checkSubmitEnable regionCode:$regionCode phoneNumber:$phoneNumber code:$validateCode")
        submitButton.isEnabled = regionCode.isNotEmpty() && phoneNumber.isNotEmpty() && validateCode.isNotEmpty()
    }

    private fun displayRegionCode() {
        // %S upper-cases the name, so a name "china" with dial code "86" is shown as "CHINA+86".
        val text = String.format("%S+%s", PhoneCountryUtil.getName(), PhoneCountryUtil.getDialCode())
        regionCodeView.text = text
    }


    override fun onLoadCountrySuccess(data: List<CountryBean>, recommendList: List<CountryBean>) {
        displayRegionCode()
    }

    override fun onLoadCountryFailure(result: String) {
        // no action
    }

    /**
     * Checks stop at the first failure and show one toast. Numbers under a China dial code must
     * also pass isChinaTel, and every number must be numeric. Unlike doSubmit, this method does
     * not check the network first.
     */
    private fun doGetValidateCode() {
        val regionCode: String = PhoneCountryUtil.getDialCode()
        val phoneNumber = phoneNumberInputView.text.toString().trim()
        if (regionCode.isEmpty()) {
            ShowUtils.showToast(this, getString(R.string.login_app_tips_please_select_country))
            return
        }
        if (phoneNumber.isEmpty()) {
            ShowUtils.showToast(this, getString(R.string.login_phone_error_empty))
            return
        }
        if (PatternUtil.isChinaDialCode(regionCode) && !PatternUtil.isChinaTel(phoneNumber)) {
            ShowUtils.showToast(this, getString(R.string.login_app_tips_please_enter_valid_mobile_number))
            return
        }
        if (!PatternUtil.isNumeric(phoneNumber)) {
            ShowUtils.showToast(this, getString(R.string.login_app_tips_please_enter_valid_mobile_number))
            return
        }
        mPresenter.sendSmsCode(regionCode, phoneNumber)
    }

    /**
     * Repeats the send-code checks and adds a non-empty code check. Only after all of them pass
     * does it check the network and call the presenter.
     */
    private fun doSubmit() {
        val regionCode = PhoneCountryUtil.getDialCode()
        val phoneNumber = phoneNumberInputView.text.toString().trim()
        val validateCode = validateCodeInputView.text.toString().trim()
        if (regionCode.isNullOrEmpty()) {
            ShowUtils.showToast(this, getString(R.string.please_select_country))
            return
        }

        if (phoneNumber.isEmpty()) {
            ShowUtils.showToast(this, getString(R.string.login_phone_error_empty))
            return
        }

        if (validateCode.isEmpty()) {
            ShowUtils.showToast(this, getString(R.string.login_app_tips_code_cannot_null))
            return
        }

        if (PatternUtil.isChinaDialCode(regionCode) && !PatternUtil.isChinaTel(phoneNumber)) {
            ShowUtils.showToast(this, getString(R.string.login_app_tips_please_enter_valid_mobile_number))
            return
        }
        if (!PatternUtil.isNumeric(phoneNumber)) {
            ShowUtils.showToast(this, getString(R.string.login_app_tips_please_enter_valid_mobile_number))
            return
        }

        if (NetWorkUtil.isNetworkConnected(this)) {
            // The progress dialog opened here is closed by onSubmitSuccess or onSubmitFailure, so
            // every path through updatePhone must end in one of them.
            ProgressDialogUtils.showProgress(supportFragmentManager, getString(R.string.config_loading), false)
            mPresenter.updatePhone(regionCode, phoneNumber, validateCode)
        } else {
            ShowUtils.showToast(this, getString(R.string.config_net_work_not_avai))
        }
    }

    override fun onSubmitSuccess() {
        ShowUtils.showToast(this, R.string.change_phone_submit_success)
        ProgressDialogUtils.closeDialog()
        // The dialog is closed before finish, so it does not outlive the activity.
        finish()
    }

    override fun onSubmitFailure(msg: String) {
        ProgressDialogUtils.closeDialog()
        ShowUtils.showToast(this, msg)
    }


    /**
     * Done on either field hides the keyboard, then submits only if the button is enabled.
     * Returning true consumes the action; otherwise false leaves default IME handling in place.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(v?.windowToken)
            if (submitButton.isEnabled) {
                doSubmit()
                return true
            }
        }
        return false
    }

    /**
     * Runs after every edit of either field, so the button state always matches the current text.
     */
    override fun afterTextChanged(s: Editable?) {
        VLog.d(TAG, "afterTextChanged text: $s")
        checkSubmitEnable()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        VLog.d(TAG, "beforeTextChanged text: $s")
    }


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        VLog.d(TAG, "onTextChanged text: $s")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it is in effect when the base class
        // builds the views.
        val theme = LoginModule.theme
        if (theme != null) {
            setTheme(theme.themeId)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs again when the user comes back from the country chooser, so the label shows the
        // region just picked.
        displayRegionCode()
    }
}
