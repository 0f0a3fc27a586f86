/*
 * Opens the pad sign-in host and navigates its NavHostFragment straight to the phone sign-up
 * destination. Sign-up then runs in two steps: an SMS code for a new number, then a password. An
 * existing number is tried first and must be refused with a toast. Success is checked in two ways:
 * the stub account for the saved token has the new phone, and a password sign-in through
 * SessionHelper returns a token.
 */
package com.melderio.cyvonex.engine.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.JsonObject;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.login.LoginFlow;
import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.StudyAccountActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Pad sign-up by phone in two steps (code, then password). The app's configuration hides the
 * sign-up button, so the test takes the button's own navigation action.
 */
public class RegisterStudyPhoneFragmentTest extends AppTestCase {

    @Test
    public void newNumberSignsUpWithCodeAndPassword() throws Exception {
        StudyAccountActivity activity = LoginFlow.openPadLogin();
        // The NavController comes from the fragment held in nav_host_fragment, so the global
        // action can be taken the way the hidden button would take it.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        NavHostFragment.findNavController(host).navigate(R.id.action_global_register_phone_fragment);
        View root = activity.getWindow().getDecorView();
        // b_register appearing shows that the sign-up page has replaced the sign-in page.
        idleUntil(() -> root.findViewById(R.id.b_register) != null);

        // a number that has an account is refused at the code step
        LoginFlow.type(root, R.id.et_account, "10000000001");
        root.findViewById(R.id.validate_code_send).performClick();
        idleUntil(() -> "An account already uses this phone number or email.".equals(ShadowToast.getTextOfLatestToast()));

        // The same field gets a new number. The page is reused after the refusal rather than
        // reopened.
        LoginFlow.type(root, R.id.et_account, "13900000077");
        String code = LoginFlow.sendSmsCode(server, root.findViewById(R.id.validate_code_send), "13900000077");
        LoginFlow.type(root, R.id.et_validate_code, code);
        ((CheckBox) root.findViewById(R.id.privacy_bar).findViewById(R.id.checkbox)).setChecked(true);
        root.findViewById(R.id.b_register).performClick();
        // et_pass_new appearing marks the second, password step.
        idleUntil(() -> root.findViewById(R.id.et_pass_new) != null);

        LoginFlow.type(root, R.id.et_pass_old, "Kid2024ok");
        LoginFlow.type(root, R.id.et_pass_new, "Kid2024ok");
        root.findViewById(R.id.finish).performClick();
        // Waits until the saved token is one the store recognizes. A token the store does not know
        // gives null and keeps the wait going.
        idleUntil(() -> server.getStore().accountByToken(AccountManager.getInstance().getTokenPreference()) != null);

        JsonObject account = server.getStore().accountByToken(AccountManager.getInstance().getTokenPreference());
        assertEquals("13900000077", account.get("phone").getAsString());
        assertNotNull(com.melderio.cyvonex.engine.login.SessionHelper.signIn("13900000077", "Kid2024ok"));
    }
}
