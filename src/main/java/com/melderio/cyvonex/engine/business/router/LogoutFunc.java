/*
 * Logs the user out from a router URL: if a stored token exists, it reads two query flags, unbinds
 * the push token, optionally queues a logout request to the server, then clears local account data
 * and opens the login screen. The server call and the local cleanup are independent, so the local
 * logout never waits for or depends on the network result. The needToBusiness flag flows through
 * to onLoginOutSuccess, where it both resets the language setting and tells the login screen
 * whether to show the site choice.
 */
package com.melderio.cyvonex.engine.business.router;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.business.R;
import com.melderio.cyvonex.engine.business.services.CommonService;
import com.melderio.cyvonex.engine.commonui.utils.MainHandler;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.language.Language;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.network.utils.RequestMapUtil;
import com.melderio.cyvonex.engine.network.utils.RequestUtil;
import com.melderio.cyvonex.engine.push.PushSDK;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.DeviceUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import router.Router;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class LogoutFunc {

    private static final String TAG = "LogoutFunc";

    /**
     * url must be non-null for Uri.parse; its query may carry needRequestLogout and
     * needToBusiness.
     */
    public static void logout(String url) {
        try {
            // With no stored token the method returns before any unbind, request or cleanup.
            if (TextUtils.isEmpty(AccountManager.getInstance().getTokenPreference())) {
                VLog.w(TAG, "logout error, token is empty");
                return;
            }
        } catch (Exception e) {
            // If reading the token throws, the failure is only logged and logout carries on as if
            // a token were present.
            VLog.e(TAG, "logout error:" + e.getLocalizedMessage());
        }
        Uri uri = Uri.parse(url);
        // Only emptiness is tested: a missing or empty needRequestLogout sends the server request,
        // while any value, even needRequestLogout=false, skips it.
        String isRequest = uri.getQueryParameter("needRequestLogout");
        // A missing parameter gives false; Android reads "false" and "0" (ignoring case) as false
        // and any other value, such as needToBusiness=1, as true.
        boolean toBusiness = uri.getBooleanQueryParameter("needToBusiness", false);
        VLog.d(TAG, "executing logout isRequest: " + isRequest + " toBusiness:" + toBusiness);
        // Runs whether or not the server request is sent.
        PushSDK.getInstance().unbindToken();
        if (TextUtils.isEmpty(isRequest)) {
            CommonService service = RequestUtil.getInstance(NetworkConfig.getCommonHost()).create(CommonService.class);
            Call<CommonResponse<Object>> call;

            // Phones that support the phone client call the /app/ logout path and every other
            // device calls the /pad/ one, both with the shared request parameters built from an
            // empty map.
            if (DeviceUtil.isPhone(AppHelper.getAppContext()) && DeviceUtil.isSupportPhoneClient(AppHelper.getAppContext())) {
                call = service.loginOutApp(RequestMapUtil.getRequestTreeMap(new TreeMap<>()));
            } else {
                call = service.loginOut(RequestMapUtil.getRequestTreeMap(new TreeMap<>()));
            }

            // Both callbacks are empty, so the server's reply or error has no effect on the
            // logout.
            NetCallBack callback = new NetCallBack<CommonResponse<Object>>() {
                @Override
                public void onSuccessful(Call<CommonResponse<Object>> call, Response<CommonResponse<Object>> response) {

                }

                @Override
                public void errorMsg(String msg) {
                }
            };
            // The call is queued asynchronously and nothing waits for it before the local cleanup
            // below.
            if (call instanceof Call){
                Retrofit2Instrumentation.enqueue(call,callback);
            }else{
                call.enqueue(callback);
            }

        }
        // Reached on both branches right after any request is queued, using the application
        // context.
        onLoginOutSuccess(AppHelper.getAppContext(),toBusiness);
    }

    /**
     * Clears stored account data, shows the logout toast, optionally resets the language and
     * restarts at the login route.
     */
    @SuppressLint("WrongConstant")
    private static void onLoginOutSuccess(Context context,boolean toBusiness) {
        AccountManager.getInstance().clearAllAccountInfo();

        // The toast is posted through MainHandler instead of shown inline; account data is already
        // cleared by then.
        MainHandler.getInstance().post(() -> ShowUtils.showToast(context, context.getResources().getString(R.string.config_VKLogin_logout)));

        // Stores the system language type both in saved settings and in the static
        // LanguageUtil.sLastLanguageType so the two stay in step.
        if (toBusiness) {
            Language system = Language.system;
            LanguageUtil.saveSettingLanguageType(context, system.type);
            LanguageUtil.sLastLanguageType = system.type;
        }
        // NEW_TASK lets an activity start from the application context, and with CLEAR_TASK the
        // login screen replaces every activity in the task, so Back cannot return to a logged-in
        // screen; displaySiteChoice carries toBusiness.
        Router.getInstance().build("/user/login")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withBoolean("displaySiteChoice",toBusiness)
                .navigation();
    }
}
