/*
 * Sends the forgotten-password requests: fetching an SMS or email code, verifying either one, and
 * setting a new password. Each method builds a TreeMap of string parameters, ordered by key, gets
 * a Call from AccountRemoteSource, keeps it in a field and enqueues it through
 * Retrofit2Instrumentation. Callbacks look up the view each time and skip it when getViewInterface
 * returns null, so a response arriving after the view is gone is dropped. Code requests report
 * through sendCodeSuccess or sendCodeFailed, verifications through checkCodeSuccess or
 * checkCodeFail, and the password change through modifyPWSuccess or modifyPWFail.
 */
package com.melderio.cyvonex.engine.login.forget;

import com.melderio.cyvonex.engine.account.data.dto.SetPasswordBean;
import com.melderio.cyvonex.engine.account.data.dto.VerifyCodeResp;
import com.melderio.cyvonex.engine.login.choosecountry.CountryCodePresenter;
import com.melderio.cyvonex.engine.login.source.AccountRemoteSource;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.utils.secret.SecretUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class FindPassWordPresenter extends CountryCodePresenter<FindPassWordContract.ToFindView> implements FindPassWordContract.Presenter {
    
    /**
     * Only the latest Call of each kind is kept: a second request of the same kind replaces the
     * field, so cancelRequest can no longer cancel the first.
     */
    private Call<VerifyCodeResp> getSmsCodeCall;
    private Call<VerifyCodeResp> getEmailCodeCall;
    private Call<VerifyCodeResp> checkPhoneCall;
    private Call<VerifyCodeResp> checkEmailCall;
    private Call<SetPasswordBean> modifyPwdCall;
    
    @Override
    public void cancelRequest() {
        // super.cancelRequest runs first for the parent class's own requests, then each of these
        // five calls is cancelled.
        super.cancelRequest();
        cancelCall(getSmsCodeCall);
        cancelCall(getEmailCodeCall);
        cancelCall(checkPhoneCall);
        cancelCall(checkEmailCall);
        cancelCall(modifyPwdCall);
    }
    
    @Override
    public void checkMail(String mail, String code) {
        TreeMap<String, String> params = new TreeMap<>();
        // The email address goes out under the key user_name and the code under key.
        params.put("user_name", mail);
        params.put("key", code);
        checkEmailCall = AccountRemoteSource.checkEmailCode(params);
        Retrofit2Instrumentation.enqueue(checkEmailCall, new NetCallBack<VerifyCodeResp>() {
            @Override
            public void onSuccessful(Call<VerifyCodeResp> call, Response<VerifyCodeResp> response) {
                // A non-null successful response is required before the body is read and the view
                // is told.
                if ((response != null) && (response.isSuccessful())) {
                    VerifyCodeResp.Data data = response.body().getData();
                    
                    FindPassWordContract.ToFindView modifyPwdToFind = getViewInterface();
                    if (modifyPwdToFind != null) {
                        modifyPwdToFind.checkCodeSuccess(data);
                    }
                }
            }
            
            @Override
            public void errorMsg(String message, String errorCode) {
                // The two-argument errorMsg is overridden so the error code reaches checkCodeFail;
                // super still runs its own handling first.
                super.errorMsg(message, errorCode);
                FindPassWordContract.ToFindView modifyPwdToFind = getViewInterface();
                if (modifyPwdToFind != null) {
                    modifyPwdToFind.checkCodeFail(message, errorCode);
                }
            }
        });
    }
    
    @Override
    public void checkPhone(String phone, String code, String countryCode) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("countryCode", countryCode);
        checkPhoneCall = AccountRemoteSource.checkSmsCode(params);
        // Same flow as checkMail with phone, code and countryCode as parameters; both report to
        // the same view callbacks, so the screen handles either verification alike.
        Retrofit2Instrumentation.enqueue(checkPhoneCall, new NetCallBack<VerifyCodeResp>() {
            @Override
            public void onSuccessful(Call<VerifyCodeResp> call, Response<VerifyCodeResp> response) {
                if ((response != null) && (response.isSuccessful())) {
                    VerifyCodeResp.Data data = response.body().getData();
                    
                    FindPassWordContract.ToFindView modifyPwdToFind = getViewInterface();
                    if (modifyPwdToFind != null) {
                        modifyPwdToFind.checkCodeSuccess(data);
                    }
                }
            }
            
            @Override
            public void errorMsg(String message, String errorCode) {
                super.errorMsg(message, errorCode);
                FindPassWordContract.ToFindView modifyPwdToFind = getViewInterface();
                if (modifyPwdToFind != null) {
                    modifyPwdToFind.checkCodeFail(message, errorCode);
                }
            }
        });
    }
    
    @Override
    public void getMailCode(String email) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("email", email);
        // type and validUserExist below are sent as the string "false", since every value in the
        // map is a String.
        params.put("type", "false");
        getEmailCodeCall = AccountRemoteSource.getEmailCode(params);
        Retrofit2Instrumentation.enqueue(getEmailCodeCall, new NetCallBack<VerifyCodeResp>() {
            @Override
            public void onSuccessful(Call<VerifyCodeResp> call, Response<VerifyCodeResp> response) {
                // Success is reported without checking isSuccessful, unlike the verify calls;
                // whatever NetCallBack passes to onSuccessful counts as sent.
                FindPassWordContract.ToFindView modifyPwdToFind = getViewInterface();
                if (modifyPwdToFind != null) {
                    modifyPwdToFind.sendCodeSuccess();
                }
            }
            
            @Override
            public void errorMsg(String message) {
                // Send-code failures override the one-argument errorMsg, so the view gets only the
                // message, which sendCodeFailed shows before resetting the countdown.
                super.errorMsg(message);
                FindPassWordContract.ToFindView modifyPwdToFind = getViewInterface();
                if (modifyPwdToFind != null) {
                    modifyPwdToFind.sendCodeFailed(message);
                }
            }
        });
    }
    
    @Override
    public void getSMSCode(String phone, String countryCode) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("countryCode", countryCode);
        params.put("validUserExist", "false");
        getSmsCodeCall = AccountRemoteSource.getSmsCode(params);
        Retrofit2Instrumentation.enqueue(getSmsCodeCall, new NetCallBack<VerifyCodeResp>() {
            @Override
            public void onSuccessful(Call<VerifyCodeResp> call, Response<VerifyCodeResp> response) {
                FindPassWordContract.ToFindView modifyPwdToFind = getViewInterface();
                if (modifyPwdToFind != null) {
                    modifyPwdToFind.sendCodeSuccess();
                }
            }
            
            @Override
            public void errorMsg(String message) {
                super.errorMsg(message);
                FindPassWordContract.ToFindView modifyPwdToFind = getViewInterface();
                if (modifyPwdToFind != null) {
                    modifyPwdToFind.sendCodeFailed(message);
                }
            }
        });
    }
    
    @Override
    public void modifyPassword(String password, String token, String countryCode) {
        TreeMap<String, String> params = new TreeMap<>();
        // If encrypt throws, the stack trace is printed and the request still goes out without a
        // password entry, carrying only token and countryCode.
        try {
            String encryptPwd=SecretUtil.encrypt(password);
            params.put("password", encryptPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("token", token);

        params.put("countryCode", countryCode);
        modifyPwdCall = AccountRemoteSource.modifyPwd(params);
        Retrofit2Instrumentation.enqueue(modifyPwdCall, new NetCallBack<SetPasswordBean>() {
            @Override
            public void onSuccessful(Call<SetPasswordBean> call, Response<SetPasswordBean> response) {
                if ((response != null) && (response.isSuccessful())) {
                    FindPassWordContract.ToFindView modifyPwdToFind = getViewInterface();
                    if (modifyPwdToFind != null) {
                        modifyPwdToFind.modifyPWSuccess();
                    }
                }
            }
            
            @Override
            public void errorMsg(String message, String errorCode) {
                super.errorMsg(message, errorCode);
                FindPassWordContract.ToFindView modifyPwdToFind = getViewInterface();
                if (modifyPwdToFind != null) {
                    modifyPwdToFind.modifyPWFail(message, errorCode);
                }
            }
        });
    }
}
