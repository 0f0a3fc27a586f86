/*
 * Collects an email, a mailed verification code and an optional referral code, and submits them
 * for registration through RegisterPresenter. initView binds the three input layouts, the privacy
 * bar and the two buttons. It logs a LoginTrace event after each edit and recolors the register
 * button whenever the privacy box changes. onClick validates the input before calling the
 * presenter, which reports back through the RegisterContract.ToView callbacks: getCodeFail and
 * businessFail undo the UI state set before the request, and businessSuccess(String) opens the
 * password step.
 */
package com.melderio.cyvonex.engine.login.register;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.account.data.dto.RegisterBean;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment;
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.commonui.view.CountDownTextView;
import com.melderio.cyvonex.engine.login.LoginTrace;
import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.theme.LoginModule;
import com.melderio.cyvonex.engine.login.theme.LoginThemeConfig;
import com.melderio.cyvonex.engine.login.widget.PrivacyBar;
import com.melderio.cyvonex.engine.login.widget.SingleLineInputLayout;
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;
import com.melderio.cyvonex.engine.utils.PatternUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.Router;

import java.util.TreeMap;

@Instrumented
public class RegisterMailFragment extends MVPBaseFragment<RegisterContract.ToView, RegisterPresenter> implements View.OnClickListener, RegisterContract.ToView {

    private EditText mMailSingleEdit;
    private SingleLineInputLayout mMailSingleLine;
    private SingleLineInputLayout mSmsCodeInput;
    private EditText mSmsCodeEdit;
    private SingleLineInputLayout mReferralCode;
    private EditText mReferralEdit;
    private CountDownTextView mSendCode;
    private Button mRegister;
    private PrivacyBar mPrivacyBar;

    /**
     * Index 0 is the register button background while the privacy box is checked, and index 1
     * while it is unchecked; the theme can replace both.
     */
    private int[] mNextIconArray = new int[]{R.mipmap.common_circle_next_btn, R.mipmap.common_circle_not_next_btn};

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_login_fragment_email_register;
    }

    @Override
    public void initView(View view) {
        mMailSingleLine = view.findViewById(R.id.mail_single_line);
        mMailSingleEdit = mMailSingleLine.getInputEdit();
        // afterTextChanged fires on every change, so one event is logged per edit rather than once
        // per field.
        mMailSingleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LoginTrace.INSTANCE.signupEmailEmailinputApp();
            }
        });
        mSmsCodeInput = view.findViewById(R.id.et_validate);
        mSmsCodeEdit = mSmsCodeInput.getInputEdit();
        mSmsCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LoginTrace.INSTANCE.signupEmailCodeinputApp();
            }
        });
        mReferralCode = view.findViewById(R.id.referr_code);
        mReferralEdit = mReferralCode.getInputEdit();
        mReferralEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LoginTrace.INSTANCE.signupEmailReferralApp();
            }
        });
        mPrivacyBar = view.findViewById(R.id.privacy_bar);
        // Toggling the box refreshes the register button background through privacyChanged before
        // the click is reported.
        mPrivacyBar.setOnCheckedChangeListener((buttonView, isChecked) -> {
            privacyChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        mSendCode = view.findViewById(R.id.b_code);
        mSendCode.setOnClickListener(this);
        mRegister = view.findViewById(R.id.b_register);
        mRegister.setOnClickListener(this);

        // Theme colors and icons are applied before the privacy refresh below, so the first
        // background already comes from the themed array.
        LoginThemeConfig themeConfig = LoginModule.theme;
        if (themeConfig != null) {
            mSendCode.setTextColor(themeConfig.getSendCodeTextColor());
            mNextIconArray = new int[]{themeConfig.getNextIconEnable(), themeConfig.getNextIconDisable()};
        }
        // Sets the initial register button background to match the box's current checked state.
        privacyChanged();
    }

    private boolean checkSelectAll() {
        return mPrivacyBar.isChecked();
    }

    @Override
    public void initData() {
    }

    /**
     * Logs the screen-open event and then builds the view bindings each time the view is created.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoginTrace.INSTANCE.signupEmailApp();
        initView(view);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, RegisterMailFragment.class);
        int pId = v.getId();
        // The address is trimmed here, so leading or trailing spaces never fail the email check.
        String strMail = mMailSingleEdit.getText().toString().trim();

        if (pId == R.id.b_code) {
            // On the send-code path, an empty address and a badly formed address each show a
            // different toast and send nothing.
            if (StringUtil.isNotEmpty(strMail)) {
                if (!PatternUtil.isEmail(strMail)) {
                    ShowUtils.showToast(getActivity(), getString(R.string.please_enter_valid_email));
                    // Each early return repeats the two tracking calls so that MethodInfo's enter
                    // and end calls stay paired.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // The countdown of 60000 ms, that is 60 seconds, starts before the request is
                // sent; getCodeFail resets it if sending fails.
                mSendCode.setCountDownMillis(60000L);
                mSendCode.start();
                LoginTrace.INSTANCE.signupEmailAccesscodeApp();
                mPresenter.sendMailCode(strMail);

            } else {
                ShowUtils.showToast(getActivity(), getString(R.string.enter_register_your_mail));
            }
        } else if (pId == R.id.b_register) {
            // Checks run in a fixed order: email presence, email format, network, code presence,
            // then privacy consent. The first failure shows its toast and stops.
            if (StringUtil.isEmpty(strMail)) {
                ShowUtils.showToast(getActivity(), getString(R.string.enter_register_your_mail));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            if (!PatternUtil.isEmail(strMail)) {
                ShowUtils.showToast(getActivity(), getString(R.string.please_enter_valid_email));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                ShowUtils.showToast(getActivity(), getString(R.string.login_app_tips_net_work_not_avai));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            if (StringUtil.isEmpty(mSmsCodeEdit.getText().toString())) {
                ShowUtils.showToast(getActivity(), getString(R.string.login_app_tips_code_cannot_null));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            if (!checkSelectAll()) {
                ShowUtils.showToast(getActivity(), getString(R.string.please_select_protcal));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            LoginTrace.INSTANCE.signupEmailSubmitApp();
            // The progress dialog opened here is closed by businessFail, or by
            // businessSuccess(String) when the activity is still alive.
            ProgressDialogUtils.showProgress(getFragmentManager(), getString(R.string.config_loading), false);
            mPresenter.doMailRegister(genRegister());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Builds the request body from trimmed field text. A TreeMap keeps its keys sorted, so
     * iteration yields code, email, then referralCode when present.
     */
    private TreeMap<String, String> genRegister() {
        String strMail = mMailSingleEdit.getText().toString().trim();
        String smsCode = mSmsCodeEdit.getText().toString().trim();
        String referral = mReferralEdit.getText().toString().trim();

        TreeMap<String, String> map = new TreeMap<>();
        map.put("email", strMail);
        map.put("code", smsCode);
        // referralCode is added only when the trimmed referral text passes StringUtil.isNotEmpty;
        // otherwise the key is absent rather than blank.
        if (StringUtil.isNotEmpty(referral)) {
            map.put("referralCode", referral);
        }
        return map;
    }


    @Override
    public void businessSuccess(RegisterBean.Data response) {
    }

    @Override
    public void businessFail(String message) {
        // Closes the dialog opened on submit before the server message is shown.
        ProgressDialogUtils.closeDialog();
        // Any exception from showing the toast is caught, so this callback still returns normally.
        try {
            ShowUtils.showToast(getActivity(), message);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void getCodeFail(String message) {
        // Resetting the countdown lets the user request a code again right away.
        mSendCode.reset();
        try {
            ShowUtils.showToast(getActivity(), message);
        } catch (Exception e) {
            e.getMessage();
        }
    }


    @Override
    public RegisterPresenter createPresenter() {
        // Reuses an existing presenter, so repeated calls return the same instance.
        if (mPresenter == null) {
            mPresenter = new RegisterPresenter();
        }
        return mPresenter;
    }

    private void privacyChanged() {
        mRegister.setBackgroundResource(checkSelectAll() ? mNextIconArray[0] : mNextIconArray[1]);
    }

    @Override
    public void businessSuccess(String token) {
        Activity activity = getActivity();
        // Skips everything, including closing the dialog, when the host activity is gone or
        // finishing.
        if (activity != null && !activity.isFinishing()) {
            ProgressDialogUtils.closeDialog();
            // Passes the token and the email text as typed, untrimmed, to the set-password route
            // with traceTag "email". It then finishes the host activity so it leaves the back
            // stack.
            Router.getInstance().build("/user/setpw")
                    .withString("traceTag","email")
                    .withString("token", token)
                    .withString("name", mMailSingleEdit.getText().toString())
                    .navigation(activity);
            activity.finish();
        }
    }
}
