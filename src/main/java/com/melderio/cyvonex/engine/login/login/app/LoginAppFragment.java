/*
 * Runs the sign-in screen in one of two modes, email or phone, chosen by isEmailFun before
 * initView builds the form. A checkbox switches between password login and verification-code
 * login. Button clicks check the inputs here and then hand the request to LoginPresenter. The
 * presenter reports back through the LoginContract.ToView callbacks, which show errors, refresh
 * the image code, or move to the home screen. Text watchers only record trace events. The phone
 * dial code is refreshed on resume and after the country list loads, and a one-time reminder
 * dialog can appear when that code becomes 86.
 */
package com.melderio.cyvonex.engine.login.login.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.account.data.dto.CountryCodeType;
import com.melderio.cyvonex.engine.account.data.dto.ImageCodeBean;
import com.melderio.cyvonex.engine.account.data.dto.LoginBean;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment;
import com.melderio.cyvonex.engine.business.bean.StudentList;
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.commonui.view.CountDownTextView;
import com.melderio.cyvonex.engine.login.LoginTrace;
import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryBean;
import com.melderio.cyvonex.engine.login.login.LoginContract;
import com.melderio.cyvonex.engine.login.login.LoginPresenter;
import com.melderio.cyvonex.engine.login.theme.LoginModule;
import com.melderio.cyvonex.engine.login.theme.LoginThemeConfig;
import com.melderio.cyvonex.engine.login.utils.DialogUtil;
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil;
import com.melderio.cyvonex.engine.login.widget.PhoneNumberInputLayout;
import com.melderio.cyvonex.engine.login.widget.SingleLineInputLayout;
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;
import com.melderio.cyvonex.engine.utils.BitmapUtil;
import com.melderio.cyvonex.engine.utils.PatternUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.Instrumented;

import router.Router;

import java.util.List;

/**
 * Acts as the click listener for every button it wires up and as the presenter's view, so both
 * user actions and presenter results land in this class.
 */
@Instrumented
public class LoginAppFragment extends MVPBaseFragment<LoginContract.ToView, LoginPresenter> implements View.OnClickListener, LoginContract.ToView {
    private static final String TAG = "LoginAppFragment";
    /**
     * Points at the input field of either the mail layout or the phone layout, depending on the
     * mode; every account read goes through this field.
     */
    private EditText mAccount;
    private EditText mSecret;
    /**
     * One code input is used for both email codes and SMS codes; the mode decides which presenter
     * call fills it.
     */
    private SingleLineInputLayout mSmsCodeIput;
    private EditText mSmsCodeEdit;
    /**
     * Image-code answer; its text is sent with every login and is empty until an image code has
     * been requested and typed.
     */
    private SingleLineInputLayout mValidateCode;
    private FrameLayout mVerifyCodeContainer;

    private ImageView mCode;
    /**
     * Container for the image code; it becomes visible only in getImageCodeSuccess.
     */
    private RelativeLayout mLValidate;
    private CountDownTextView mSendCode;
    private Button mFindPw;
    private Button mLogin;
    private Button toRegister;

    private CheckBox mCheck;
    private PhoneNumberInputLayout mPhoneNumberLayout;
    private SingleLineInputLayout mPasswordLayout;
    private SingleLineInputLayout mMailLayout;
    /**
     * Kept so showChinaRegionDialog can skip building a second dialog while one is still showing.
     */
    private AlertDialog mChinaRegionDialog;

    /**
     * Key of the most recent image code; it stays null until getImageCodeSuccess runs and is
     * passed unchanged to every login call.
     */
    private String codeKey;
    private boolean isFromMain;


    /**
     * Selects email mode when true; initView reads it once, so setEmailFun must be called before
     * the view is created for the mode to take effect.
     */
    private boolean isEmailFun;

    /**
     * Reminder text from the presenter; it stays null until onLoadCountryRemind runs, and while it
     * is empty the region dialog is suppressed.
     */
    private String chinaRegionTipsContent;

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_login_fragment_signin;
    }

    @Override
    public void initView(View view) {

        VLog.d(TAG, "initView isEmailFun:" + isEmailFun);

        TextView mTitle = (TextView) view.findViewById(R.id.tv_title);
        String signUpTitle = getString(R.string.config_login_register);
        String signInTitle = getString(R.string.login_app_sign_in_title);
        mTitle.setText(isEmailFun ? signInTitle : signUpTitle);
        mPhoneNumberLayout = view.findViewById(R.id.phone_num_layout);
        mMailLayout = view.findViewById(R.id.mail_layout);

        if (isEmailFun) {
            mPhoneNumberLayout.setVisibility(View.GONE);
            mMailLayout.setVisibility(View.VISIBLE);
            mAccount = mMailLayout.getInputEdit();
        } else {
            mPhoneNumberLayout.setVisibility(View.VISIBLE);
            mMailLayout.setVisibility(View.GONE);
            mAccount = mPhoneNumberLayout.getInputEdit();
        }
        mAccount.addTextChangedListener(mAccountTextWatcher);
        mPasswordLayout = view.findViewById(R.id.pwd_layout);
        mPasswordLayout.enableChangeInputType();
        mSecret = mPasswordLayout.getInputEdit();
        mSecret.addTextChangedListener(mPasswordTextWatcher);

        mVerifyCodeContainer = view.findViewById(R.id.container_verify_code);
        mSmsCodeIput = view.findViewById(R.id.et_validate);
        mSmsCodeEdit = mSmsCodeIput.getInputEdit();
        mSmsCodeEdit.addTextChangedListener(mCodeTextWatcher);

        mSendCode = (CountDownTextView) view.findViewById(R.id.b_code);
        mSendCode.setOnClickListener(this);
        mFindPw = (Button) view.findViewById(R.id.b_forget);
        mFindPw.setVisibility(LoginModule.capacity.isSupportResetPwd() ? View.VISIBLE : View.GONE);
        mFindPw.setOnClickListener(this);
        mLogin = (Button) view.findViewById(R.id.b_login);
        mLogin.setText(isEmailFun ? signInTitle : signUpTitle);
        mLogin.setOnClickListener(this);
        mValidateCode = view.findViewById(R.id.et_code);

        mCode = (ImageView) view.findViewById(R.id.iv_code);
        mCode.setOnClickListener(this);
        mLValidate = (RelativeLayout) view.findViewById(R.id.ll_validate);
        toRegister = (Button) view.findViewById(R.id.to_register);
        toRegister.setVisibility(LoginModule.capacity.isSupportSignUp() ? View.VISIBLE : View.GONE);
        toRegister.setOnClickListener(this);
        mCheck = (CheckBox) view.findViewById(R.id.check_to_code);
        mCheck.setVisibility(LoginModule.capacity.isSupportVerifyCodeLogin() ? View.VISIBLE : View.GONE);
        // Checked means code login: the password field and the forget button are hidden and the
        // code container is shown. Unchecked reverses this.
        mCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if(isEmailFun){
                    LoginTrace.INSTANCE.eventLoginEmailCodeApp();
                }else {
                    LoginTrace.INSTANCE.eventLoginPhoneCodeApp();
                }
                mCheck.setText(R.string.login_app_password_login);
                mPasswordLayout.setVisibility(View.GONE);
                mVerifyCodeContainer.setVisibility(View.VISIBLE);
                mFindPw.setVisibility(View.GONE);
            } else {
                if(isEmailFun){
                    LoginTrace.INSTANCE.eventLoginEmailPasswordApp();
                }else {
                    LoginTrace.INSTANCE.eventLoginPhonePasswordApp();
                }

                mCheck.setText(R.string.vkg_login_access_code_login_and_signup);
                mPasswordLayout.setVisibility(View.VISIBLE);
                mVerifyCodeContainer.setVisibility(View.GONE);
                if (LoginModule.capacity.isSupportResetPwd()) mFindPw.setVisibility(View.VISIBLE);
            }
        });

        // setChecked only fires the listener when the state actually changes, so a default of
        // unchecked leaves the layout's initial visibility as it is and sends no trace event.
        if (LoginModule.capacity.isSupportVerifyCodeLogin()) {
            mCheck.setChecked(LoginModule.capacity.isVerifySignInDefault());
        }

        // Opens the country chooser for the login context; when this fragment resumes,
        // displayRegionCode reads the dial code again.
        mPhoneNumberLayout.setOnCountryCodeClickListener(v -> {
            if(mCheck.isChecked()){
                LoginTrace.INSTANCE.eventLoginPcCountryApp();
            }else {
                LoginTrace.INSTANCE.eventLoginPPCountryApp();
            }
            Router.getInstance().build("/user/choose_country")
                    .withString("type", CountryCodeType.LOGIN.value)
                    .navigation(getContext());
        });

        // With no theme configured, the layout's own colors and backgrounds stay in place.
        LoginThemeConfig theme = LoginModule.theme;
        if (null != theme) {
            mLogin.setBackgroundResource(theme.getPrimaryButton());
            mCheck.setTextColor(theme.getPrimaryColor());
            mFindPw.setTextColor(theme.getPrimaryColor());
            toRegister.setTextColor(theme.getPrimaryColor());
            mSendCode.setTextColor(theme.getSendCodeTextColor());
        }

    }

    public void setIsFromMain(boolean isFromMain) {
        this.isFromMain = isFromMain;
    }

    /**
     * Records which field was edited, split by mode and by whether code login is checked;
     * afterTextChanged also fires for the programmatic setText calls in initData.
     */
    private final TextWatcher mAccountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(mCheck.isChecked()){
                if(isEmailFun){
                    LoginTrace.INSTANCE.eventLoginEcEmailInputApp();
                }else {
                    LoginTrace.INSTANCE.eventLoginPcPhoneInputApp();
                }
            }else {
                if(isEmailFun){
                    LoginTrace.INSTANCE.eventLoginEpEmailApp();
                }else {
                    LoginTrace.INSTANCE.eventLoginPPPhoneApp();
                }
            }
        }
    };

    /**
     * Records password edits only, with separate events for email mode and phone mode.
     */
    private final TextWatcher mPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isEmailFun) {
                LoginTrace.INSTANCE.eventLoginEpPasswordApp();
            } else {
                LoginTrace.INSTANCE.eventLoginPPPasswordApp();
            }
        }
    };

    /**
     * Records edits to the shared code input, split by mode.
     */
    private final TextWatcher mCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(isEmailFun){
                LoginTrace.INSTANCE.eventLoginEcCodeInputApp();
            }else {
                LoginTrace.INSTANCE.eventLoginPcCodeInputApp();
            }
        }
    };

    @Override
    public void initData() {
        try {
            String preferenceName = AccountManager.getInstance(getContext()).getAccountPreference();
            String preferencePassword = AccountManager.getInstance(getContext()).getPassWordPreference();
            if (StringUtil.isNotEmpty(preferenceName)) {
                mAccount.setText(preferenceName);
            }

            if (StringUtil.isNotEmpty(preferencePassword)) {
                mSecret.setText(preferencePassword);
            }
            if (!isEmailFun) {
                // The reply arrives in onLoadCountrySuccess, which refreshes the displayed dial
                // code.
                mPresenter.getCountryCodeList(CountryCodeType.LOGIN);
                if (LoginModule.capacity.getShowChinaRegionCodeTips()) {
                    mPresenter.getCountryRemind(CountryCodeType.LOGIN);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.b_code) {
            if (isEmailFun) {
                doSendEmailCode();
            } else {
                doSendSmsCode();
            }

        } else if (id == R.id.b_login) {
            if (isEmailFun) {
                doEmailLogin();
            } else {
                doPhoneLogin();
            }

        } else if (id == R.id.b_forget) {
            // Passes the current mode so the password-reset screen can match it.
            Router.getInstance().build("/user/findpw").withBoolean("isEmailFun", isEmailFun).navigation();

        } else if (id == R.id.to_register) {
            Router.getInstance().build("/user/register").navigation();
        } else if (id == R.id.iv_code) {
            // Tapping the image asks for a fresh image code; getImageCodeSuccess replaces codeKey
            // and the picture.
            mPresenter.getImageCode();
        }
    }

    /**
     * Checks in this order: email present, email well formed, then the code or the password
     * depending on the checkbox, then network. Only after all of these pass does it show the
     * loading dialog and call login. The region is null in email mode, and the last argument is
     * true for code login.
     */
    private void doEmailLogin() {
        String email = mAccount.getText().toString().trim();
        // The image-code answer may be empty; it is sent as is together with codeKey.
        String validate = mValidateCode.getInputEdit().getText().toString().trim();

        if (StringUtil.isEmpty(email)) {
            ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_please_enter_your_mail));
            return;
        }

        if (!PatternUtil.isEmail(email)) {
            ShowUtils.showToast(getContext(), getString(R.string.please_enter_valid_email));
            return;
        }

        if (mCheck.isChecked()) {
            String code = mSmsCodeEdit.getText().toString().trim();
            if (StringUtil.isEmpty(code)) {
                ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_code_cannot_null));
                return;
            }
            // code login
            if (NetWorkUtil.isNetworkConnected(getActivity())) {
                ProgressDialogUtils.showProgress(getFragmentManager(), getString(R.string.config_loading), false);

                LoginTrace.INSTANCE.eventLoginEcSubmitApp();
                mPresenter.login(email, code, validate, codeKey, null, true);
            } else {
                ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_net_work_not_avai));
            }
        } else {
            String password = mSecret.getText().toString().trim();
            if (StringUtil.isEmpty(password)) {
                ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_password_cannot_null));
                return;
            }

            // pwd login
            if (NetWorkUtil.isNetworkConnected(getActivity())) {
                ProgressDialogUtils.showProgress(getFragmentManager(), getString(R.string.config_loading), false);
                LoginTrace.INSTANCE.eventLoginEpSubmitApp();
                mPresenter.login(email, password, validate, codeKey, null, false);
            } else {
                ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_net_work_not_avai));
            }
        }
    }

    /**
     * Same flow as doEmailLogin, but the account must be numeric and a country must be chosen. The
     * country check comes after the code or password check, so an empty code is reported before an
     * unselected country.
     */
    private void doPhoneLogin() {

        String account = mAccount.getText().toString().trim();
        String validate = mValidateCode.getInputEdit().getText().toString().trim();
        String regionCode = mPhoneNumberLayout.getCountryCode();

        if (StringUtil.isEmpty(account)) {
            ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_username_cannot_null));
            return;
        }

        if (!PatternUtil.isNumeric(account)) {
            ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_please_enter_valid_mobile_number));
            return;
        }

        if (mCheck.isChecked()) {
            String code = mSmsCodeEdit.getText().toString().trim();
            if (StringUtil.isEmpty(code)) {
                ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_code_cannot_null));
                return;
            }

            // A country code equal to the R.string.country text counts as no country selected.
            if (regionCode.equals(getString(R.string.country))) {
                ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_please_select_country));
                return;
            }
            // code login
            if (NetWorkUtil.isNetworkConnected(getActivity())) {
                ProgressDialogUtils.showProgress(getFragmentManager(), getString(R.string.config_loading), false);
                LoginTrace.INSTANCE.eventLoginPcSubmitApp();
                mPresenter.login(account, code, validate, codeKey, regionCode, true);
            } else {
                ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_net_work_not_avai));
            }
        } else {
            String password = mSecret.getText().toString().trim();
            if (StringUtil.isEmpty(password)) {
                ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_password_cannot_null));
                return;
            }

            if (regionCode.equals(getString(R.string.country))) {
                ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_please_select_country));
                return;
            }
            // pwd login
            if (NetWorkUtil.isNetworkConnected(getActivity())) {
                ProgressDialogUtils.showProgress(getFragmentManager(), getString(R.string.config_loading), false);
                LoginTrace.INSTANCE.eventLoginPPSubmitApp();
                mPresenter.login(account, password, validate, codeKey, regionCode, false);
            } else {
                ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_net_work_not_avai));
            }
        }
    }

    /**
     * Starts a 60 * 1000 = 60000 ms countdown on the button before requesting the code;
     * getCodeFail resets it if the request fails.
     */
    private void doSendEmailCode() {
        final String account = mAccount.getText().toString().trim();
        if (StringUtil.isNotEmpty(account)) {
            if (!PatternUtil.isEmail(account)) {
                ShowUtils.showToast(getContext(), getString(R.string.please_enter_valid_email));
                return;
            }
            mSendCode.setCountDownMillis(60 * 1000);
            mSendCode.start();
            LoginTrace.INSTANCE.eventLoginEcAccessCodeApp();
            mPresenter.getEmailCode(account);
        } else {
            ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_please_enter_your_mail));
        }
    }

    /**
     * Checks the country first, then that the account is numeric, and only then whether it is
     * empty. The empty-account toast is therefore reached only if PatternUtil.isNumeric accepts an
     * empty string.
     */
    private void doSendSmsCode() {
        final String account = mAccount.getText().toString().trim();
        final String regionCode = mPhoneNumberLayout.getCountryCode();
        if (regionCode.equals(getString(R.string.country))) {
            ShowUtils.showToast(getActivity(), getString(R.string.login_app_tips_please_select_country));
            return;
        }
        if (!PatternUtil.isNumeric(account)) {
            ShowUtils.showToast(getContext(), getString(R.string.login_app_tips_please_enter_valid_mobile_number));
            return;
        }
        if (StringUtil.isNotEmpty(account)) {
            mSendCode.setCountDownMillis(60 * 1000);
            mSendCode.start();
            LoginTrace.INSTANCE.eventLoginPcAccessCodeApp();
            mPresenter.getSmsCode(regionCode, account);
        } else {
            ShowUtils.showToast(getActivity(), getString(R.string.login_app_tips_phone_format_notcorrect));
        }
    }

    @Override
    public void businessFail(String msg, String code) {
        Context context = getContext();
        if (null == context || null == getActivity() || getActivity().isFinishing()) return;
        ProgressDialogUtils.closeDialog();

        if (StringUtil.isEmpty(code)) {
            ShowUtils.showToast(context, getString(R.string.login_app_tips_server_is_maintances));
            return;
        }

        // Both codes mean an image code is needed, so a new one is fetched and shown for the next
        // attempt.
        if ("EXCEED_LOGIN_MAX_NUM".equals(code) || "IMAGE_CODE_INVALID".equals(code)) {
            mPresenter.getImageCode();

        } else if ("USER_NOT_EXIST_IF_SIGNUP".equals(code)) {
            // The dialog's confirm action reads the region, account and password at the moment of
            // confirmation, not at the moment of the failure.
            DialogUtil.INSTANCE.showAutoSignUpDialog(context, () -> {
                String regionCode = mPhoneNumberLayout.getCountryCode();
                String account = mAccount.getText().toString().trim();
                String password = mSecret.getText().toString().trim();
                mPresenter.quickSignUp(regionCode, account, password);
                return null;
            });

        } else {
            // A null message falls back to the same maintenance text used for an empty code.
            ShowUtils.showToast(context, msg == null ? getString(R.string.login_app_tips_server_is_maintances) : msg);
        }
    }

    @Override
    public void getImageCodeSuccess(ImageCodeBean.Data data) {
        codeKey = data.getKey();
        mLValidate.setVisibility(View.VISIBLE);
        mValidateCode.getInputEdit().setText("");
        new Handler().postDelayed(() -> mCode.setImageBitmap(
                BitmapUtil.strToBitmap(data.getImageCode().replace("data:image/jpg;base64,", ""))), 100);
    }

    @Override
    public void businessSuccess(LoginBean data, boolean isCodeLogin) {
        Activity activity = getActivity();
        if (null == activity || activity.isFinishing()) return;
        ProgressDialogUtils.closeDialog();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("cyvonex.intent.action.SIGN_IN_SUCCESS"));
        Router.getInstance().build("/app/home")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(activity, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        if (activity.isFinishing()) return;
                        activity.finish();
                    }
                });
    }

    @Override
    public void getCodeFail(String msg) {
        mSendCode.reset();
        ShowUtils.showToast(getActivity(), msg);
    }

    @Override
    public LoginPresenter createPresenter() {
        if (null == mPresenter) mPresenter = new LoginPresenter();
        return mPresenter;
    }

    @Override
    public void onVerifyUnpaidUserSuccess(boolean isNewUser) {
    }


    @Override
    public void onLoadCountrySuccess(List<CountryBean> smsCodeListInAbs, List<CountryBean> mBeans) {
        displayRegionCode();
    }

    @Override
    public void onResume() {
        super.onResume();
        displayRegionCode();
    }

    /**
     * Compares the dial code before and after updating it from PhoneCountryUtil. For example, a
     * change from "1" to "86" calls showChinaRegionDialog, while an unchanged "86" does not.
     */
    private void displayRegionCode() {
        String lastRegionCode = mPhoneNumberLayout.getCountryCode();
        String regionCode = PhoneCountryUtil.getDialCode();
        mPhoneNumberLayout.setCountryCode(regionCode);
        if (!lastRegionCode.equals(mPhoneNumberLayout.getCountryCode())) {
            showChinaRegionDialog();
        }
    }


    @Override
    @SuppressLint("WrongConstant")
    public void onGetChildrenInfoSuccess(StudentList studentList) {

        NavCallback callBack = new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                LoginTrace.INSTANCE.traceLoginNavigation(true);
                Activity activity = getActivity();
                if (activity != null){
                    activity.finish();
                }
            }
        };

        if (null == studentList) {
            Router.getInstance().build("/user/childlist").navigation(getActivitySafely(), callBack);
            return;
        }

        studentList.getStudentList();
    }

    /**
     * Unlike the success path, it finishes the activity right after starting navigation instead of
     * waiting for arrival.
     */
    @Override
    public void onGetChildrenInfoFailed(String msg) {
        Activity activity = getActivity();
        if (null == activity || activity.isFinishing()) return;
        Router.getInstance().build("/user/childlist").navigation(activity);
        activity.finish();
    }

    /**
     * Shows the reminder only when the dial code is "86" and reminder text has been loaded. A null
     * positive-button listener still lets the button close the dialog.
     */
    private void showChinaRegionDialog() {
        VLog.d(TAG, "showChinaRegionDialog regionCode:" + PhoneCountryUtil.getDialCode() + " tips: " + chinaRegionTipsContent);
        if (!"86".equals(PhoneCountryUtil.getDialCode())
                || TextUtils.isEmpty(chinaRegionTipsContent)) {
            return;
        }
        // 如果显示中就不再次显示
        if (null != mChinaRegionDialog && mChinaRegionDialog.isShowing()) {
            return;
        }
        mChinaRegionDialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialog_warm_reminder)
                .setMessage(chinaRegionTipsContent)
                .setPositiveButton(R.string.dialog_i_know, null)
                .show();
    }

    @Override
    public void onLoadCountryRemind(String remind) {
        this.chinaRegionTipsContent = remind;
        showChinaRegionDialog();
    }

    /**
     * Must be called before initView; changing it afterwards does not rebuild the form.
     */
    public void setEmailFun(boolean emailFun) {
        isEmailFun = emailFun;
    }
}
