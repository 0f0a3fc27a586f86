/*
 * Signs accounts in or up through the app's own Retrofit requests, with no screens involved, and
 * stores the returned token in AccountManager the same way in both methods. signUpWithCode reads
 * the SMS code back from the stub server's records, so the send request has to finish before the
 * smart sign-in body is built. signIn encrypts the password with SecretUtil before sending it.
 * Both methods fail the test through assertNotNull when the response has no body or no data.
 */
package com.melderio.cyvonex.engine.login;

import static org.junit.Assert.assertNotNull;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.account.data.dto.LoginBean;
import com.melderio.cyvonex.engine.login.source.AccountRemoteSource;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.utils.secret.SecretUtil;

import java.util.TreeMap;

import retrofit2.Response;

/** Signs an account in through the app's own request (AccountRemoteSource.login) and keeps the session as the app does. */
public final class SessionHelper {

    private SessionHelper() {
    }

    /** Signs a new mainland number up with an SMS code (send code, then smart sign-in), as the code pages do. */
    public static String signUpWithCode(stubserver.StubServer server, String phone) throws Exception {
        // The body is a sorted TreeMap holding phone, +86 and validUserExist set to false, the
        // same three keys CaptchaNetInterceptorTest sends.
        TreeMap<String, String> send = new TreeMap<>();
        send.put("phone", phone);
        send.put("countryCode", "86");
        send.put("validUserExist", "false");
        // This call runs synchronously. The next statement reads the latest code the server
        // recorded for +86 and this phone, so the send must already be done.
        AccountRemoteSource.getSmsCode(send).execute();
        com.melderio.cyvonex.engine.login.api.model.SmartLoginRequestBody body =
                new com.melderio.cyvonex.engine.login.api.model.SmartLoginRequestBody(phone,
                        server.login().lastSmsCode("86", phone), "86", "", System.currentTimeMillis(),
                        com.melderio.cyvonex.engine.account.data.dto.SmartLoginAction.SMART_JUDGE);
        Response<CommonResponse<LoginBean>> response = com.melderio.cyvonex.engine.network.utils.RequestUtil
                .getInstance(com.melderio.cyvonex.engine.network.NetworkConfig.getCommonHost())
                .create(com.melderio.cyvonex.engine.login.api.AccountRestApi.class).smartLogin(body).execute();
        // A missing body (for example on an error status) and a body with no data both become
        // null, and either one fails the assertion below.
        LoginBean bean = response.body() == null ? null : response.body().getData();
        assertNotNull("signed up", bean);
        // The token is set in memory and also saved as the account preference. The tests later
        // read the preference with getTokenPreference.
        AccountManager.getInstance().setToken(bean.getToken());
        AccountManager.getInstance().saveAccountPreference(phone, "", bean.getToken());
        return bean.getToken();
    }

    /**
     * Signs an existing +86 account in with a password and returns the new token. The tests use it
     * to prove that a changed password is accepted.
     */
    public static String signIn(String phone, String password) throws Exception {
        TreeMap<String, String> body = new TreeMap<>();
        body.put("user_name", phone);
        body.put("countryCode", "86");
        body.put("password", SecretUtil.encrypt(password));
        Response<CommonResponse<LoginBean>> response = AccountRemoteSource.login(body).execute();
        LoginBean bean = response.body() == null ? null : response.body().getData();
        assertNotNull("signed in", bean);
        AccountManager.getInstance().setToken(bean.getToken());
        AccountManager.getInstance().saveAccountPreference(phone, "", bean.getToken());
        return bean.getToken();
    }
}
