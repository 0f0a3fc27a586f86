/*
 * Starts the app on a phone screen through LoadingActivity, with a different state set on
 * Robolectric's TelephonyManager shadow in each test, and follows the route to
 * OneKeyLoginActivity. With a SIM line number set, the page is expected to sign that number in and
 * start home. With no SIM, or no number, the page must finish and start StudyAccountActivity. Each
 * telephony state is set before the launch so it is in place when the page starts.
 */
package com.melderio.cyvonex.engine.login.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.login.LoginFlow;
import com.melderio.cyvonex.engine.login.StudyAccountActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;

/**
 * Phone start while signed out: LoadingActivity routes to /user/oneKeyLogin, whose number-auth
 * SDK (the stand-in) hands over the operator's token for the SIM's number; the backend exchanges
 * it for a session and the page goes home; with no SIM or no token it hands over to the login page.
 */
public class OneKeyLoginActivityTest extends AppTestCase {

    /**
     * Fetches the service from the application context, the same context LoginFlow reads started
     * activities from.
     */
    private static TelephonyManager telephony() {
        return (TelephonyManager) ApplicationProvider.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void operatorTokenSignsTheSimNumberIn() throws Exception {
        // The SIM's line number is the number whose account the test expects to be signed in.
        shadowOf(telephony()).setLine1Number("10000000002");
        Intent oneKey = LoginFlow.launchTo(OneKeyLoginActivity.class);
        LoginFlow.open(oneKey);

        idleUntil(() -> LoginFlow.startedHome() != null);
        String token = AccountManager.getInstance().getTokenPreference();
        JsonObject account = server.getStore().accountByToken(token);
        assertNotNull("the app keeps a session the backend knows", account);
        // The test expects parentId 10002 for the number 10000000002.
        assertEquals(10002, account.get("parentId").getAsInt());
    }

    @Test
    public void withoutSimFallsBackToTheLoginPage() throws Exception {
        // Only the SIM state changes here; the line number is left at the shadow's default.
        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Intent oneKey = LoginFlow.launchTo(OneKeyLoginActivity.class);
        OneKeyLoginActivity activity = LoginFlow.open(oneKey);

        idleUntil(activity::isFinishing);
        assertNotNull("the normal sign-in page takes over", LoginFlow.nextStarted(StudyAccountActivity.class));
    }

    @Test
    public void withoutOperatorTokenFallsBackToTheLoginPage() throws Exception {
        // A null line number with the SIM state left unchanged tests the no-token path rather than
        // the no-SIM path.
        shadowOf(telephony()).setLine1Number(null);
        Intent oneKey = LoginFlow.launchTo(OneKeyLoginActivity.class);
        OneKeyLoginActivity activity = LoginFlow.open(oneKey);

        idleUntil(activity::isFinishing);
        assertNotNull("the normal sign-in page takes over", LoginFlow.nextStarted(StudyAccountActivity.class));
    }
}
