/*
 * Handles the phone-number step of registration: it collects a dial code, a phone number and a
 * verification code, checks them, and passes them to the presenter. The dial code is never stored
 * in this class. It is read from PhoneCountryUtil each time it is needed, so displayRegionCode
 * re-reads it on resume and after the country list loads. Reminder text from the presenter is kept
 * in chinaRegionTipsContent and shown in a dialog only while the dial code is 86.
 * navSetPasswordPage forwards a token and the account as arguments to the password-setting
 * destination.
 */
package com.melderio.cyvonex.engine.login.register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.melderio.cyvonex.engine.account.data.dto.CountryCodeType
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryBean
import com.melderio.cyvonex.engine.login.theme.LoginModule
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil
import com.melderio.cyvonex.engine.login.widget.LoginTypeBar
import com.melderio.cyvonex.engine.login.widget.VKStudyDialog
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil
import com.melderio.cyvonex.engine.utils.PatternUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.TreeMap

class RegisterStudyPhoneFragment : RegisterStudyBaseFragment() {

    /**
     * Kept so that a call made while the dialog is still showing returns early instead of stacking
     * a second dialog.
     */
    private var chinaRegionDialog: VKStudyDialog? = null
    /**
     * Stays null until onLoadCountryRemind delivers it; while it is null or empty,
     * showChinaRegionDialog never shows anything.
     */
    private var chinaRegionTipsContent: String? = null
    /**
     * Bound in initView, so displayRegionCode relies on the view having been created before it
     * runs.
     */
    private lateinit var regionCodeView: TextView

    /**
     * SetRegisterPwdFragment.initData reads both keys and throws if either value is null or empty.
     */
    override fun navSetPasswordPage(token: String, account: String) {
        val bundle = Bundle()
        bundle.putString(SetRegisterPwdFragment.KEY_TOKEN, token)
        bundle.putString(SetRegisterPwdFragment.KEY_ACCOUNT, account)
        NavHostFragment.findNavController(this).navigate(
            R.id.action_register_phone_fragment_to_register_set_pwd_fragment,
            bundle
        )
    }

    private fun displayRegionCode() {
        // Captured before overwriting, so the comparison below sees the previous label; on the
        // first call that is the layout's initial text.
        val lastData = regionCodeView.text
        // %S upper-cases the name, so a name "x" with dial code "86" renders as "X+86".
        val regionCodeString =
            String.format("%S+%s", PhoneCountryUtil.getName(), PhoneCountryUtil.getDialCode())
        regionCodeView.text = regionCodeString

        // only remind again when the displayed region actually changed
        if (lastData != regionCodeView.text) {
            showChinaRegionDialog()
        }
    }

    private fun showChinaRegionDialog() {
        VLog.d(
            TAG,
            "showChinaRegionDialog regionCode:" + PhoneCountryUtil.getDialCode()
        )
        // Both conditions must hold; an empty or missing tips text suppresses the dialog even for
        // dial code 86.
        if ("86" == PhoneCountryUtil.getDialCode()
            && !chinaRegionTipsContent.isNullOrEmpty()
        ) {
            if (chinaRegionDialog != null && chinaRegionDialog!!.isShowing) {
                return
            }
            chinaRegionDialog = VKStudyDialog(requireContext())
            chinaRegionDialog?.setTitle(getString(R.string.dialog_warm_reminder))
            chinaRegionDialog?.setContentText(chinaRegionTipsContent!!)
            // The handler only forwards the click to the analytics tracker.
            chinaRegionDialog?.setPositiveButton(getString(R.string.dialog_i_know)) { dialog, which ->
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            chinaRegionDialog?.show()
        }
    }

    /**
     * Runs after every edit and on resume. It changes the button only while lastMillis is 0L, so
     * while a countdown is active the button keeps the state the countdown gave it.
     */
    fun checkSendCodeEnable() {
        val phone: String = accountEdit.text.toString().trim()
        val dialCode = PhoneCountryUtil.getDialCode()
        if (codeSendBtn.lastMillis == 0L) {
            codeSendBtn.isEnabled = (phone.isNotEmpty() && PatternUtil.isNumeric(phone)
                    && dialCode.isNotEmpty())
        }
    }

    override fun doRegister() {
        if (!NetWorkUtil.isNetworkConnected(activity)) {
            ShowUtils.showToast(activity, getString(R.string.login_app_tips_net_work_not_avai))
            return
        }
        val dialCode = PhoneCountryUtil.getDialCode()
        val phone: String = accountEdit.text.toString().trim()
        val code: String = codeEdit.text.toString().trim()
        // A dial code equal to the R.string.country text is treated as "nothing selected", the
        // same as an empty one.
        if (dialCode == getString(R.string.country) || dialCode.isNullOrEmpty()) {
            ShowUtils.showToast(activity, getString(R.string.login_app_tips_please_select_country))
            return
        }
        if (phone.isNullOrEmpty()) {
            ShowUtils.showToast(activity, getString(R.string.login_app_tips_username_cannot_null))
            return
        }
        if (!PatternUtil.isNumeric(phone)) {
            ShowUtils.showToast(
                context,
                getString(R.string.login_app_tips_please_enter_valid_mobile_number)
            )
            return
        }
        if (code.isNullOrEmpty()) {
            ShowUtils.showToast(activity, getString(R.string.login_app_tips_code_cannot_null))
            return
        }

        ProgressDialogUtils.showProgress(
            parentFragmentManager,
            getString(R.string.config_loading),
            false
        )
        // TreeMap keeps the keys in sorted order, so the presenter receives code, countryCode,
        // phone in that order.
        val map = TreeMap<String, String>()
        map["phone"] = phone
        map["code"] = code
        map["countryCode"] = dialCode
        mPresenter.doRegister(map)
    }

    override fun doSendCode() {
        val account: String = accountEdit.text.toString().trim()
        val dialCode = PhoneCountryUtil.getDialCode()
        if (dialCode == getString(R.string.country)) {
            ShowUtils.showToast(activity, getString(R.string.login_app_tips_please_select_country))
            return
        }
        if (!PatternUtil.isNumeric(account)) {
            ShowUtils.showToast(
                context,
                getString(R.string.login_app_tips_please_enter_valid_mobile_number)
            )
            return
        }
        // The numeric check above runs before this emptiness check. The countdown of 60000 ms,
        // which is 60 seconds, starts before the request is sent.
        if (account.isNotEmpty()) {
            codeSendBtn.setCountDownMillis(60000)
            codeSendBtn.start()
            mPresenter.sendCode(account, dialCode)
        } else {
            ShowUtils.showToast(
                activity,
                getString(R.string.login_app_tips_phone_format_notcorrect)
            )
        }
    }

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_login_study_register_fragment_phone
    }

    /**
     * The reminder is requested only when the module capability flag allows it; otherwise
     * chinaRegionTipsContent stays null and no dialog appears.
     */
    override fun initData() {
        super.initData()
        // get region
        mPresenter.getCountryCodeList(CountryCodeType.SIGNUP)
        // get remind
        if (LoginModule.capacity.showChinaRegionCodeTips) {
            mPresenter.getCountryRemind(CountryCodeType.SIGNUP)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        loginTypeBar.switch(LoginTypeBar.LoginType.PHONE)
        regionCodeView = view.findViewById(R.id.tv_region_code)
        regionCodeView.setOnClickListener(this)
        accountEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Re-evaluates the send-code button after each change to the phone field.
            override fun afterTextChanged(s: Editable?) {
                checkSendCodeEnable()
            }

        })
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.tv_region_code) {
            // Opens the country picker with the SIGNUP type; this screen reads the selection from
            // PhoneCountryUtil again in onResume.
            ARouter
                .getInstance()
                .build("/user/choose_country")
                .withString("type", CountryCodeType.SIGNUP.value)
                .navigation()
        }
        // Called for every click, after any handling, not just for the region view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Stores the text and tries the dialog immediately, so the reminder appears without a region
     * change if 86 is already selected.
     */
    override fun onLoadCountryRemind(chinaRegionTipsContent: String?) {
        super.onLoadCountryRemind(chinaRegionTipsContent)
        this.chinaRegionTipsContent = chinaRegionTipsContent
        showChinaRegionDialog()
    }


    override fun onLoadCountrySuccess(
        countryList: List<CountryBean>,
        recommendList: List<CountryBean>
    ) {
        // Both lists are ignored; a successful load only refreshes the region label.
        displayRegionCode();
    }

    /**
     * Coming back from the country picker passes through here, which refreshes the button state
     * and the region label.
     */
    override fun onResume() {
        super.onResume()
        checkSendCodeEnable()
        displayRegionCode()
    }

    companion object {
        const val TAG = "RegisterStudyPhoneFragment"
    }
}
