package com.melderio.cyvonex.engine.business.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.login.LoginFlow;
import com.melderio.cyvonex.engine.login.SessionHelper;
import com.melderio.cyvonex.engine.login.login.OneKeyLoginActivity;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;

/** Logout through the app's native route /user/logout (RouterProxy -> RouterHelper -> LogoutFunc). */
public class LogoutFuncTest extends AppTestCase {

    @Test
    public void logoutForgetsTheSessionAndReturnsToLogin() throws Exception {
        // Signs in against the backend first, so the logout has a live session whose token it must
        // drop.
        String token = SessionHelper.signIn("10000000001", "Secret123");
        assertNotNull(server.getStore().accountByToken(token));

        RouterProxy.navigation("/user/logout");

        // The app signs out at once and sends the server call without waiting for it; the call may
        // leave before or after the token is cleared, so only its end is awaited.
        idleUntilNoRequests();
        String kept = AccountManager.getInstance().getTokenPreference();
        // Either null or empty counts as signed out, so the test does not depend on which one the
        // logout leaves.
        assertTrue("the app forgot the session", kept == null || kept.isEmpty());
        assertNotNull("back to the phone's one-key login", LoginFlow.nextStarted(OneKeyLoginActivity.class));
    }
}
