/*
 * Runs the phone-number sign-up screen: it collects a dial code, phone number, SMS code, optional
 * referral code and a privacy checkbox, checks them on button clicks, and passes the work to
 * RegisterPresenter, which answers through the ToView callbacks. initData asks the presenter for
 * the country list and, when the capability flag allows, a reminder text. onLoadCountrySuccess and
 * onResume both refresh the dial code from PhoneCountryUtil. The send-code button starts a
 * countdown before calling sendCode, and the register button opens a progress dialog before
 * doRegister, so the failure callbacks reset that countdown or close that dialog.
 */
package com.melderio.cyvonex.engine.login.register;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.melderio.cyvonex.engine.account.data.dto.CountryCodeType;
import com.melderio.cyvonex.engine.account.data.dto.RegisterBean;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment;
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.commonui.view.CountDownTextView;
import com.melderio.cyvonex.engine.login.LoginTrace;
import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryBean;
import com.melderio.cyvonex.engine.login.theme.LoginModule;
import com.melderio.cyvonex.engine.login.theme.LoginThemeConfig;
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil;
import com.melderio.cyvonex.engine.login.widget.PhoneNumberInputLayout;
import com.melderio.cyvonex.engine.login.widget.PrivacyBar;
import com.melderio.cyvonex.engine.login.widget.SingleLineInputLayout;
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;
import com.melderio.cyvonex.engine.utils.PatternUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.Router;

import java.util.List;
import java.util.TreeMap;

@Instrumented
public class RegisterPhoneFragment extends MVPBaseFragment<RegisterContract.ToView, RegisterPresenter>
        implements View.OnClickListener, RegisterContract.ToView {

    private static final String TAG = "RegisterPhoneFragment";

    private PhoneNumberInputLayout mPhoneInput;
    private EditText mAccount;
    private SingleLineInputLayout mSmsCodeIput;
    private EditText mInputEdit;
    private CountDownTextView mSendCode;
    private PrivacyBar mPrivacyBar;
    private Button mRegister;
    private SingleLineInputLayout mReferrCode;
    private EditText mReferEdit;
    /**
     * Register button backgrounds: index 0 while the privacy bar is checked, index 1 while it is
     * not; initView swaps in the theme's enable/disable pair when a theme is set.
     */
    private int[] mNextIconArray = new int[]{R.mipmap.common_circle_next_btn, R.mipmap.common_circle_not_next_btn};

    /**
     * Kept so showChinaRegionDialog does not build a second dialog while this one is still
     * showing.
     */
    private AlertDialog mChinaRegionDialog;
    /**
     * Filled by onLoadCountryRemind; it stays null when the reminder is never requested, and no
     * dialog is shown while it is empty.
     */
    private String chinaRegionTipsContent;

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_login_fragment_phone_register;
    }

    @Override
    public void initData() {
        mPresenter.getCountryCodeList(CountryCodeType.SIGNUP);
        // Without this flag the reminder text is never fetched, so showChinaRegionDialog never has
        // text to show.
        if (LoginModule.capacity.getShowChinaRegionCodeTips()) {
            mPresenter.getCountryRemind(CountryCodeType.SIGNUP);
        }
    }

    @Override
    public void initView(View view) {
        mPhoneInput = view.findViewById(R.id.phone_num_layout);
        mAccount = mPhoneInput.getInputEdit();
        // afterTextChanged runs after every change to the text, so the trace event fires once per
        // edit, not once per field.
        mAccount.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LoginTrace.INSTANCE.signupPhonePhoneinputApp();
            }
        });

        mSmsCodeIput = view.findViewById(R.id.et_validate);
        mInputEdit = mSmsCodeIput.getInputEdit();
        mInputEdit.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LoginTrace.INSTANCE.signupPhoneCodeinputApp();
            }
        });

        mReferrCode = view.findViewById(R.id.referr_code);
        mReferEdit = mReferrCode.getInputEdit();
        // Edits to the referral field are only traced; its value is read later by generRegister.
        mReferEdit.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LoginTrace.INSTANCE.signupPhoneReferralApp();
            }
        });

        mSendCode = view.findViewById(R.id.b_code);
        mSendCode.setOnClickListener(this);
        mPrivacyBar = view.findViewById(R.id.privacy_bar);
        // Toggling the checkbox re-runs privacyChanged so the register background follows the
        // checked state.
        mPrivacyBar.setOnCheckedChangeListener((buttonView, isChecked) -> {
            privacyChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        mRegister = view.findViewById(R.id.b_register);
        mRegister.setOnClickListener(this);
        // Opens the country chooser with the sign-up type; when this screen resumes, onResume
        // re-reads the dial code and shows it.
        mPhoneInput.setOnCountryCodeClickListener((View v) -> {
            LoginTrace.INSTANCE.signupPhoneCountryApp();
            Router.getInstance()
                    .build("/user/choose_country")
                    .withString("type", CountryCodeType.SIGNUP.value)
                    .navigation(getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The theme overrides must come before the privacyChanged call below, so the first
        // background already uses the theme's icons.
        LoginThemeConfig config = LoginModule.theme;
        if (null != config) {
            mSendCode.setTextColor(config.getSendCodeTextColor());
            mNextIconArray = new int[]{config.getNextIconEnable(), config.getNextIconDisable()};
        }

        // Sets the starting background, since the checkbox listener only fires on later changes.
        privacyChanged();
    }

    @Override
    public RegisterPresenter createPresenter() {
        // Builds a presenter only when none is set yet, otherwise returns the existing one.
        if (mPresenter == null) {
            mPresenter = new RegisterPresenter();
        }
        return mPresenter;
    }

    private void displayCountryCode() {
        // The code is compared before and after the update, so the reminder is tried only on a
        // real change; for example an old code of 1 replaced by 86 calls showChinaRegionDialog,
        // while 86 replaced by 86 does not.
        String oldCountryCode = mPhoneInput.getCountryCode();
        // 设置手机号的地区编码
        String dialCode = PhoneCountryUtil.getDialCode();
        mPhoneInput.setCountryCode(dialCode);

        if (!oldCountryCode.equals(mPhoneInput.getCountryCode())) {
            showChinaRegionDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the country chooser closes.
        displayCountryCode();
    }

    @Override
    public void onLoadCountrySuccess(List<CountryBean> companyCodes, List<CountryBean> preferredCodes) {
        // Both lists are ignored; the load only triggers a dial code refresh.
        displayCountryCode();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoginTrace.INSTANCE.signupPhoneApp();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every early return below repeats the trackViewOnClick and onClickEventEnd calls made at
        // the end of this method, so each click closes the tracking opened by onClickEventEnter; a
        // new early return should do the same.
        MethodInfo.onClickEventEnter(view, RegisterPhoneFragment.class);
        int i = view.getId();
        // The number is trimmed and the country code read once here; both branches check these
        // same values.
        String account = mAccount.getText().toString().trim();
        String countryCode = mPhoneInput.getCountryCode();
        // The first failed check shows its toast and returns, so the countdown never starts and no
        // request is sent; a country code equal to the R.string.country text counts as no country
        // chosen.
        if (i == R.id.b_code) {
            // step1: 检测当前国家区号
            if (countryCode.equals(getString(R.string.country))) {
                ShowUtils.showToast(getActivity(), getString(R.string.login_app_tips_please_select_country));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }

            // step2: 检测当前手机号不为空并为数字
            if (!StringUtil.isNotEmpty(account)) {
                ShowUtils.showToast(getActivity(), getString(R.string.login_app_tips_phone_format_notcorrect));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            } else if (!PatternUtil.isNumeric(account)) {
                ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_please_enter_valid_mobile_number));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }

            // step3: 开启验证码倒计时
            mSendCode.setCountDownMillis(60 * 1000);
            mSendCode.start();

            // step4: 获取验证码
            LoginTrace.INSTANCE.signupPhoneAccesscodeApp();
            mPresenter.sendCode(account, countryCode);
        } else if (i == R.id.b_register) {
            // step1: 检测网络是否可用
            if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                ShowUtils.showToast(getActivity(), getString(R.string.login_app_tips_net_work_not_avai));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }

            // step2: 校验信息
            if (StringUtil.isEmpty(account)) {
                ShowUtils.showToast(getActivity(), getString(R.string.login_app_tips_username_cannot_null));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            } else if (!PatternUtil.isNumeric(account)) {
                ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_please_enter_valid_mobile_number));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }

            if (StringUtil.isEmpty(mInputEdit.getText().toString())) {
                ShowUtils.showToast(getActivity(), getString(R.string.login_app_tips_code_cannot_null));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }

            // The same checkbox state that picks the background in privacyChanged blocks
            // registering here.
            if (!checkSelectAll()) {
                ShowUtils.showToast(getActivity(), getString(R.string.please_select_protcal));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }

            // Here the country check comes last, after the network, number, code and privacy
            // checks, while on the send-code path it comes first.
            if (countryCode.equals(getString(R.string.country))) {
                ShowUtils.showToast(getActivity(), getString(R.string.login_app_tips_please_select_country));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }

            // step3: 注册
            LoginTrace.INSTANCE.signupPhoneSubmitApp();
            // businessSuccess or businessFail closes this dialog when the presenter answers.
            ProgressDialogUtils.showProgress(getFragmentManager(), getString(R.string.config_loading), false);
            mPresenter.doRegister(generRegister());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Returns a TreeMap, so keys iterate in sorted order; phone 5551234, code 1234, country 44 and
     * a blank referral give {code=1234, countryCode=44, phone=5551234}.
     */
    private TreeMap<String, String> generRegister() {
        String account = mAccount.getText().toString().trim();

        String verifyCode = mInputEdit.getText().toString().trim();

        String referCode = mReferEdit.getText().toString().trim();

        String countryCode = mPhoneInput.getCountryCode();

        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone", account);
        map.put("code", verifyCode);
        // The referral key is added only when StringUtil.isNotEmpty accepts the trimmed text,
        // otherwise the map has no referralCode key at all.
        if (StringUtil.isNotEmpty(referCode)) {
            map.put("referralCode", referCode);
        }
        map.put("countryCode", countryCode);

        return map;
    }

    @Override
    public void businessSuccess(RegisterBean.Data data) {
    }

    @Override
    public void businessSuccess(String token) {
        Activity activity = getActivity();
        // The reply arrives asynchronously, so the activity may be gone or finishing; then nothing
        // is done, the progress dialog included.
        if (activity != null && !activity.isFinishing()) {
            ProgressDialogUtils.closeDialog();
            // Passes the token and the untrimmed phone text as name to the password-setting route,
            // tagged as phone sign-up.
            Router.getInstance().build("/user/setpw").withString("traceTag", "phone").withString("token", token).withString("name", mAccount.getText().toString()).navigation(activity);
            activity.finish();
        }
    }

    @Override
    public void businessFail(String msg) {
        // Closes the progress dialog opened before doRegister, then shows the server message.
        ProgressDialogUtils.closeDialog();
        ShowUtils.showToast(getContext(), msg);
    }

    @Override
    public void getCodeFail(String msg) {
        // Stops the countdown started in onClick so another code can be requested at once.
        mSendCode.reset();
        ShowUtils.showToast(getActivity(), msg);
    }

    private void privacyChanged() {
        boolean checkSelectAll = checkSelectAll();
        mRegister.setBackgroundResource(checkSelectAll ? mNextIconArray[0] : mNextIconArray[1]);
    }

    public boolean checkSelectAll() {
        // Public, and also used by onClick to gate registration.
        return mPrivacyBar.isChecked();
    }

    @Override
    public void onLoadCountryRemind(String countryRemind) {
        // The text is stored before the show call because showChinaRegionDialog reads this field,
        // not a parameter.
        chinaRegionTipsContent = countryRemind;
        showChinaRegionDialog();
    }

    private void showChinaRegionDialog() {
        // Reads the code from PhoneCountryUtil rather than the input; the dialog appears only when
        // it is "86", the reminder text is non-empty and no earlier dialog is still showing, so
        // repeated calls from onResume or onLoadCountryRemind while it is open do nothing.
        String regionCode = PhoneCountryUtil.getDialCode();
        VLog.d(TAG, "showChinaRegionDialog regionCode:" + regionCode + " tips: " + chinaRegionTipsContent);
        if ("86".equals(regionCode) && !TextUtils.isEmpty(chinaRegionTipsContent) && (null == mChinaRegionDialog || !mChinaRegionDialog.isShowing())) {
            // requireContext throws when the fragment is not attached; the button has no listener,
            // so pressing it just dismisses the dialog.
            mChinaRegionDialog = new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.dialog_warm_reminder)
                    .setMessage(chinaRegionTipsContent)
                    .setPositiveButton(R.string.dialog_i_know, null)
                    .show();
        }
    }
}
