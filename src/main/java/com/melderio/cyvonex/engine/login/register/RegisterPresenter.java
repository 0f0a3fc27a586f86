/*
 * Sends the sign-up network requests: each method builds a TreeMap of form fields, gets a Retrofit
 * Call from AccountRemoteSource, keeps it in a field and enqueues it with a NetCallBack. Results
 * reach the view only through getViewInterface, and only when it returns a view, so a reply after
 * the view is gone is dropped. Code requests report nothing on success and call getCodeFail on
 * error; doRegister and doMailRegister pass a token to businessSuccess(String), submitRegister
 * passes the whole data object to businessSuccess(Data), and all three call businessFail on error.
 * cancelRequest cancels the five stored calls.
 */
package com.melderio.cyvonex.engine.login.register;

import com.melderio.cyvonex.engine.account.data.dto.RegisterBean;
import com.melderio.cyvonex.engine.account.data.dto.VerifyCodeResp;
import com.melderio.cyvonex.engine.login.choosecountry.CountryCodePresenter;
import com.melderio.cyvonex.engine.login.source.AccountRemoteSource;
import com.melderio.cyvonex.engine.login.theme.LoginModule;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.utils.secret.SecretUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class RegisterPresenter extends CountryCodePresenter<RegisterContract.ToView> implements RegisterContract.Presener {
    /**
     * Each field holds only the latest call of its kind; a new request overwrites it, so
     * cancelRequest can reach only that latest one.
     */
    private Call<VerifyCodeResp> sendSmsCodeCall;
    private Call<VerifyCodeResp> sendEmailCodeCall;
    private Call<RegisterBean> doRegisterCall;
    private Call<RegisterBean> doEmailRegisterCall;
    private Call<RegisterBean> submitRegisterCall;

    @Override
    public void sendMailCode(String mail) {
        // Sends the address plus a type flag given as the string "true".
        TreeMap<String, String> map = new TreeMap<>();
        map.put("email", mail);
        map.put("type", "true");

        sendEmailCodeCall = AccountRemoteSource.getEmailCode(map);
        if (!(sendEmailCodeCall instanceof Call)){
            sendEmailCodeCall.enqueue(new NetCallBack<VerifyCodeResp>() {
                @Override
                public void errorMsg(String msg) {
                    RegisterContract.ToView view = getViewInterface();
                    if (view != null) {
                        view.getCodeFail(msg);
                    }
                }

                @Override
                public void onSuccessful(Call<VerifyCodeResp> call, Response<VerifyCodeResp> response) {

                }
            });
        } else {
            // Each field is declared as Call, so a non-null call always passes the instanceof test
            // and is enqueued here through Retrofit2Instrumentation with the same callback as the
            // branch above.
            Retrofit2Instrumentation.enqueue(sendEmailCodeCall, new NetCallBack<VerifyCodeResp>() {
                @Override
                public void errorMsg(String msg) {
                    RegisterContract.ToView view = getViewInterface();
                    if (view != null) {
                        view.getCodeFail(msg);
                    }
                }

                @Override
                public void onSuccessful(Call<VerifyCodeResp> call, Response<VerifyCodeResp> response) {

                }
            });
        }

    }

    @Override
    public void doRegister(TreeMap<String, String> registerMap) {
        // The map is sent as given; the phone screen builds it in generRegister.
        doRegisterCall = AccountRemoteSource.doRegister(registerMap);
        if (!(doRegisterCall instanceof Call)){
            doRegisterCall.enqueue(new NetCallBack<RegisterBean>(){

                @Override
                public void errorMsg(String msg) {
                    RegisterContract.ToView view = getViewInterface();
                    if (view != null) {
                        view.businessFail(msg);
                    }
                }

                @Override
                public void onSuccessful(Call<RegisterBean> call, Response<RegisterBean> response) {
                    // Only a non-null reply that Response.isSuccessful accepts, an HTTP status
                    // from 200 to 299, reaches the view; other replies cause no call from this
                    // method.
                    if (response != null && response.isSuccessful()) {
                        RegisterBean bean = response.body();
                        // The token is taken from the body's data object and handed to
                        // businessSuccess(String).
                        RegisterBean.Data data = bean.getData();
                        RegisterContract.ToView view = getViewInterface();
                        if (view != null) {
                            view.businessSuccess(data.getToken());
                        }
                    }
                }
            });
        } else {
            // Same handling as above: errors go to businessFail, and a 2xx reply sends the token
            // from the body to the view.
            Retrofit2Instrumentation.enqueue(doRegisterCall, new NetCallBack<RegisterBean>(){
                @Override
                public void errorMsg(String msg) {
                    RegisterContract.ToView view = getViewInterface();
                    if (view != null) {
                        view.businessFail(msg);
                    }
                }

                @Override
                public void onSuccessful(Call<RegisterBean> call, Response<RegisterBean> response) {
                    if (response != null && response.isSuccessful()) {
                        RegisterBean bean = response.body();
                        RegisterBean.Data data = bean.getData();
                        RegisterContract.ToView view = getViewInterface();
                        if (view != null) {
                            view.businessSuccess(data.getToken());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void doMailRegister(TreeMap<String, String> registerMap) {
        // Same flow as doRegister, using the call from AccountRemoteSource.doEmailRegister and the
        // same token hand-off on success.
        doEmailRegisterCall = AccountRemoteSource.doEmailRegister(registerMap);
        if (!(doEmailRegisterCall instanceof Call)){
            doEmailRegisterCall.enqueue(new NetCallBack<RegisterBean>() {

                @Override
                public void errorMsg(String msg) {
                    RegisterContract.ToView view = getViewInterface();
                    if (view != null) {
                        view.businessFail(msg);
                    }
                }

                @Override
                public void onSuccessful(Call<RegisterBean> call, Response<RegisterBean> response) {
                    if (response != null && response.isSuccessful()) {
                        RegisterBean bean = response.body();
                        RegisterBean.Data data = bean.getData();
                        RegisterContract.ToView view = getViewInterface();
                        if (view != null) {
                            view.businessSuccess(data.getToken());
                        }
                    }
                }
            });
        } else {
            // Non-null calls take this instrumented branch, as in the other methods.
            Retrofit2Instrumentation.enqueue(doEmailRegisterCall, new NetCallBack<RegisterBean>() {
                @Override
                public void errorMsg(String msg) {
                    RegisterContract.ToView view = getViewInterface();
                    if (view != null) {
                        view.businessFail(msg);
                    }
                }

                @Override
                public void onSuccessful(Call<RegisterBean> call, Response<RegisterBean> response) {
                    if (response != null && response.isSuccessful()) {
                        RegisterBean bean = response.body();
                        RegisterBean.Data data = bean.getData();
                        RegisterContract.ToView view = getViewInterface();
                        if (view != null) {
                            view.businessSuccess(data.getToken());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void submitRegister(String signToken, String password) {
        // Holds signToken, the password after SecretUtil.encrypt, and the channel id from
        // LoginModule.capacity.
        TreeMap<String, String> map = new TreeMap<>();
        // If encrypt or the channel lookup throws, the stack trace is printed and the request
        // still goes out with only the entries put before the failure; a throwing encrypt, for
        // example, leaves just signToken.
        try {
            map.put("signToken", signToken);
            map.put("password", SecretUtil.encrypt(password));
            map.put("channel", LoginModule.capacity.getSignUpChannelId());
        }catch (Exception e) {
            e.printStackTrace();
        }

        submitRegisterCall = AccountRemoteSource.submitRegister(map);
        if (!(submitRegisterCall instanceof Call)){
            submitRegisterCall.enqueue(new NetCallBack<RegisterBean>(){
                @Override
                public void errorMsg(String msg) {
                    RegisterContract.ToView view = getViewInterface();
                    if (view != null) {
                        view.businessFail(msg);
                    }
                }

                @Override
                public void onSuccessful(Call<RegisterBean> call, Response<RegisterBean> response) {
                    if (response != null && response.isSuccessful()) {
                        RegisterContract.ToView view = getViewInterface();
                        if (view != null) {
                            // Unlike the two register calls, success here hands the whole data
                            // object to businessSuccess(Data), not a token.
                            view.businessSuccess(response.body().getData());
                        }
                    }
                }
            });
        } else {
            // Non-null calls take this instrumented branch; errors still go to businessFail.
            Retrofit2Instrumentation.enqueue(submitRegisterCall, new NetCallBack<RegisterBean>(){
                @Override
                public void errorMsg(String msg) {
                    RegisterContract.ToView view = getViewInterface();
                    if (view != null) {
                        view.businessFail(msg);
                    }
                }

                @Override
                public void onSuccessful(Call<RegisterBean> call, Response<RegisterBean> response) {
                    if (response != null && response.isSuccessful()) {
                        RegisterContract.ToView view = getViewInterface();
                        if (view != null) {
                            view.businessSuccess(response.body().getData());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void sendCode(String number, String countryCode) {
        // Sends the number, the dial code and validUserExist as the string "true".
        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone", number);
        map.put("countryCode", countryCode);
        map.put("validUserExist", "true");
        // The phone screen calls this after starting its countdown; only an error comes back,
        // through getCodeFail, which resets that countdown.
        sendSmsCodeCall = AccountRemoteSource.getSmsCode(map);
        if (!(sendSmsCodeCall instanceof Call)){
            sendSmsCodeCall.enqueue(new NetCallBack<VerifyCodeResp>(){
                @Override
                public void errorMsg(String msg) {
                    RegisterContract.ToView view = getViewInterface();
                    if (view != null) {
                        view.getCodeFail(msg);
                    }
                }

                @Override
                public void onSuccessful(Call<VerifyCodeResp> call, Response<VerifyCodeResp> response) {

                }
            });
        } else {
            // Non-null calls are enqueued here; success is again ignored.
            Retrofit2Instrumentation.enqueue(sendSmsCodeCall, new NetCallBack<VerifyCodeResp>(){
                @Override
                public void errorMsg(String msg) {
                    RegisterContract.ToView view = getViewInterface();
                    if (view != null) {
                        view.getCodeFail(msg);
                    }
                }

                @Override
                public void onSuccessful(Call<VerifyCodeResp> call, Response<VerifyCodeResp> response) {

                }
            });
        }

    }

    @Override
    public void cancelRequest() {
        cancelCall(sendSmsCodeCall);
        cancelCall(sendEmailCodeCall);
        cancelCall(doRegisterCall);
        cancelCall(doEmailRegisterCall);
        cancelCall(submitRegisterCall);
    }
}
