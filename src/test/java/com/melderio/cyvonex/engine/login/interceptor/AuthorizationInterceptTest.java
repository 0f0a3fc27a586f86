/*
 * Saves a token the stub server does not know and sends a real request through the common host.
 * The test expects a VKNetworkException with code 401. It then waits for the saved token to be
 * cleared and for the login page to have been started, both done by the app's handling of the
 * response rather than by the test.
 */
package com.melderio.cyvonex.engine.login.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.business.services.CommonService;
import com.melderio.cyvonex.engine.login.LoginFlow;
import com.melderio.cyvonex.engine.login.StudyAccountActivity;
import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.network.exception.VKNetworkException;
import com.melderio.cyvonex.engine.network.utils.RequestUtil;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;

/** A request the backend rejects with 401 signs the app out locally and opens the login page. */
public class AuthorizationInterceptTest extends AppTestCase {

    @Test
    public void rejectedTokenLogsOut() throws Exception {
        // The token is set in memory and also saved as a preference, the same two steps
        // SessionHelper performs after a real sign-in.
        AccountManager.getInstance().setToken("sess-ended-long-ago");
        AccountManager.getInstance().saveAccountPreference("10000000001", "", "sess-ended-long-ago");
        CommonService service = RequestUtil.getInstance(NetworkConfig.getCommonHost()).create(CommonService.class);

        VKNetworkException error = null;
        try {
            // Only VKNetworkException is caught. Any other failure escapes and fails the test.
            service.verifyUnpaidUser().execute();
        } catch (VKNetworkException e) {
            error = e;
        }
        assertNotNull("the call fails with the server's error", error);
        assertEquals(401, error.getCode());

        // A null and an empty preference both count as signed out.
        idleUntil(() -> {
            String t = AccountManager.getInstance().getTokenPreference();
            return t == null || t.isEmpty();
        });
        assertNotNull(LoginFlow.nextStarted(StudyAccountActivity.class));
    }
}
