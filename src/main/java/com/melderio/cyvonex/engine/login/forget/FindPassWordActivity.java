/*
 * Runs the forgotten-password screen in email mode or phone mode, chosen by the injected
 * isEmailFun flag. initView shows the matching input and wires the buttons, initData loads country
 * codes in phone mode only, and onResume plus the load callback copy the current dial code into
 * the phone input. The send-code button validates input, starts a one-minute countdown and asks
 * the presenter for a code; the submit button validates input and code, shows a progress dialog
 * and asks the presenter to verify. The presenter answers through the view callbacks, which close
 * the dialog and show an error or open the reset screen with the returned token.
 */
package com.melderio.cyvonex.engine.login.forget;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.account.data.dto.CountryCodeType;
import com.melderio.cyvonex.engine.account.data.dto.VerifyCodeResp;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.commonui.view.CountDownTextView;
import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryBean;
import com.melderio.cyvonex.engine.login.theme.LoginModule;
import com.melderio.cyvonex.engine.login.theme.LoginThemeConfig;
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil;
import com.melderio.cyvonex.engine.login.widget.PhoneNumberInputLayout;
import com.melderio.cyvonex.engine.login.widget.SingleLineInputLayout;
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;
import com.melderio.cyvonex.engine.utils.PatternUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.Router;

import java.util.List;

/**
 * 忘记密码的总界面
 */
@Route(path = "/user/findpw")
@Instrumented
public class FindPassWordActivity extends MVPBaseActivity<FindPassWordContract.ToFindView, FindPassWordPresenter>
        implements FindPassWordContract.ToFindView, View.OnClickListener {

    /**
     * Filled by ARouter from the route's extras; true switches view setup, country loading and
     * both button handlers to the email path, false to the phone path.
     */
    @Autowired
    boolean isEmailFun;

    private TextView mTvFindPassWord;
    private EditText mPhone;
    private PhoneNumberInputLayout phoneNumberInputLayout;
    private SingleLineInputLayout mailNumberInputLayout;
    private EditText mMail;
    private SingleLineInputLayout mValidate;
    private CountDownTextView mSendCode;
    private Button mToForgot;

    /**
     * Closes the progress dialog opened in onClick before checkMail or checkPhone, then shows the
     * server message; the inputs keep their text so the code can be corrected and resubmitted.
     */
    @Override
    public void checkCodeFail(String message, String errorCode) {
        ProgressDialogUtils.closeDialog();
        ShowUtils.showToast(this, message);
    }

    /**
     * The dialog is closed before navigating so it does not stay over this screen; the token from
     * the verification response is the only value handed to the reset screen.
     */
    @Override
    public void checkCodeSuccess(VerifyCodeResp.Data data) {
        ProgressDialogUtils.closeDialog();
        Router.getInstance().build("/user/resetpw")
                .withString("token", data.getToken())
                .navigation();
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_login_activity_findpassword;
    }

    @Override
    public void initData() {
        // Only phone mode needs country codes; the list is requested with the SIGNUP type while
        // the picker opened in initView is given the LOGIN type.
        if (!isEmailFun) {
            mPresenter.getCountryCodeList(CountryCodeType.SIGNUP);
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_title).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        phoneNumberInputLayout = findViewById(R.id.layout_phone_number);
        mPhone = phoneNumberInputLayout.getInputEdit();
        // Focus goes to the phone field even in email mode, where that field is hidden a few lines
        // later.
        mPhone.requestFocus();
        mTvFindPassWord = findViewById(R.id.tv_find_pass_word);

        mailNumberInputLayout = findViewById(R.id.layout_mail_number);
        mMail = mailNumberInputLayout.getInputEdit();
        mValidate = findViewById(R.id.et_validate);

        mSendCode = findViewById(R.id.b_code);
        mSendCode.setOnClickListener(this);
        mToForgot = findViewById(R.id.b_forget);
        mToForgot.setOnClickListener(this);

        // Nothing comes back to this listener; the displayed code is refreshed from
        // PhoneCountryUtil in onResume, which runs again when this screen returns to the front.
        phoneNumberInputLayout.setOnCountryCodeClickListener(v -> {
            Router.getInstance().build("/user/choose_country")
                    .withString("type", CountryCodeType.LOGIN.value)
                    .navigation(FindPassWordActivity.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Exactly one input layout is visible; the hidden one's text is still read in onClick but
        // ignored by the branch for the other mode.
        if (isEmailFun) {
            phoneNumberInputLayout.setVisibility(View.GONE);
            mailNumberInputLayout.setVisibility(View.VISIBLE);
            mTvFindPassWord.setText(R.string.enter_register_mail);
        } else {
            phoneNumberInputLayout.setVisibility(View.VISIBLE);
            mailNumberInputLayout.setVisibility(View.GONE);
            mTvFindPassWord.setText(R.string.enter_register_phone);
        }
        //运营化
        LoginThemeConfig themeConfig = LoginModule.theme;
        // theme may be null, in which case the layout's own button background and send-code colour
        // remain.
        if (themeConfig != null) {
            mToForgot.setBackgroundResource(themeConfig.getPrimaryButton());
            mSendCode.setTextColor(themeConfig.getSendCodeTextColor());
        }
    }

    /**
     * Every exit records the click with the Sensors helper and ends the MethodInfo event, which is
     * why each early return repeats those two calls; branches that only show a toast reach the
     * same pair at the end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, FindPassWordActivity.class);
        int id = v.getId();

        String phone = mPhone.getText().toString().trim();
        String mail = mMail.getText().toString().trim();
        String code = mValidate.getInputEdit().getText().toString().trim();
        // All inputs are trimmed and read before the button is identified. The country field may
        // still hold the placeholder R.string.country when nothing was chosen, which the checks
        // below treat like an empty code.
        String cointyCode = phoneNumberInputLayout.getCountryCode();

        if (id == R.id.b_code) {
            if (isEmailFun) {
                // An empty address gets a prompt, a malformed one a different message, and only a
                // valid address starts the timer and the request.
                if (StringUtil.isNotEmpty(mail)){
                    if (!PatternUtil.isEmail(mail)){
                        ShowUtils.showToast(this, getString(R.string.please_enter_valid_email));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // 60 * 1000 = 60000 ms, a one-minute countdown; it starts before the server
                    // answers, and sendCodeFailed resets it if the request fails.
                    mSendCode.setCountDownMillis(60 * 1000);
                    mSendCode.start();
                    mPresenter.getMailCode(mail);
                }else {
                    ShowUtils.showToast(this, getString(R.string.enter_register_your_mail));
                }
            } else {
                if (cointyCode.equals(getString(R.string.country)) || TextUtils.isEmpty(cointyCode)) {
                    ShowUtils.showToast(this, getString(R.string.please_select_country));

                } else {
                    //phone
                    if (TextUtils.isEmpty(phone)) {
                        ShowUtils.showToast(this, getString(R.string.login_app_tips_username_cannot_null));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // Every country requires digits only; a China dial code also requires the
                    // China number format, so a digits-only number failing isChinaTel is rejected
                    // there but accepted for another code.
                    if (!PatternUtil.isNumeric(phone)) {
                        ShowUtils.showToast(this, getString(R.string.login_app_tips_please_enter_valid_mobile_number));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    //如果是中国手机号
                    if (PatternUtil.isChinaDialCode(cointyCode)) {
                        if (!PatternUtil.isChinaTel(phone)) {
                            ShowUtils.showToast(this, getString(R.string.login_app_tips_please_enter_valid_mobile_number));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                    }

                    mSendCode.setCountDownMillis(60 * 1000);
                    mSendCode.start();
                    mPresenter.getSMSCode(phone, cointyCode);
                }

            }

        } else if (id == R.id.b_forget) {
            if (isEmailFun) {
                //email
                if (StringUtil.isNotEmpty(mail)){

                    if (!PatternUtil.isEmail(mail)){
                        ShowUtils.showToast(this, getString(R.string.please_enter_valid_email));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    if (StringUtil.isNotEmpty(code)) {
                        // Network is checked before the dialog appears, so the dialog is shown
                        // only when a request is made whose callback will close it.
                        if (NetWorkUtil.isNetworkConnected(this)) {
                            ProgressDialogUtils.showProgress(getSupportFragmentManager(), getString(R.string.config_loading));
                            mPresenter.checkMail(mail, code);
                        } else {
                            ShowUtils.showToast(this, getString(R.string.login_app_tips_net_work_not_avai));
                        }
                    } else {
                        ShowUtils.showToast(this, getString(R.string.login_app_tips_code_cannot_null));
                    }

                }

            } else {
                if (cointyCode.equals(getString(R.string.country)) || TextUtils.isEmpty(cointyCode)) {
                    ShowUtils.showToast(this, getString(R.string.please_select_country));

                } else {
                    //phone
                    if (TextUtils.isEmpty(phone)) {
                        ShowUtils.showToast(this, getString(R.string.login_app_tips_username_cannot_null));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    if (!PatternUtil.isNumeric(phone)) {
                        ShowUtils.showToast(this, getString(R.string.login_app_tips_please_enter_valid_mobile_number));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    //如果是中国手机号
                    if (PatternUtil.isChinaDialCode(cointyCode)) {
                        if (!PatternUtil.isChinaTel(phone)) {
                            ShowUtils.showToast(this, getString(R.string.login_app_tips_please_enter_valid_mobile_number));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                    }
                    // The code is checked only after the phone passes, so toasts appear in the
                    // order of these checks.
                    if (TextUtils.isEmpty(code)) {
                        ShowUtils.showToast(this, getString(R.string.login_app_tips_code_cannot_null));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                        return;
                    }


                    if (NetWorkUtil.isNetworkConnected(this)) {
                        ProgressDialogUtils.showProgress(getSupportFragmentManager(), getString(R.string.config_loading));
                        mPresenter.checkPhone(phone, code, cointyCode);
                    } else {
                        ShowUtils.showToast(this, getString(R.string.login_app_tips_net_work_not_avai));
                    }
                }

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The country lists are ignored; their arrival only triggers a refresh of the displayed dial
     * code.
     */
    @Override
    public void onLoadCountrySuccess(List<CountryBean> top, List<CountryBean> data) {
        resetCountryCode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the country picker, so the input shows
        // whatever PhoneCountryUtil currently returns.
        resetCountryCode();
    }

    /**
     * Uses phoneNumberInputLayout assigned in initView, so initView must have run before onResume
     * or the load callback.
     */
    private void resetCountryCode() {
        String dialCode = PhoneCountryUtil.getDialCode();
        phoneNumberInputLayout.setCountryCode(dialCode);
    }

    /**
     * Resets the countdown started in onClick before the request, since the code was not sent.
     */
    @Override
    public void sendCodeFailed(String message) {
        ShowUtils.showToast(this, message);
        mSendCode.reset();
    }


    @Override
    public FindPassWordPresenter createPresenter() {
        if (mPresenter == null) {
            mPresenter = new FindPassWordPresenter();
        }
        return mPresenter;
    }
}
