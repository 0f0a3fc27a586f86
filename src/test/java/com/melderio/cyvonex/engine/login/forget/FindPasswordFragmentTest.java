/*
 * Two pad flows run inside one sign-in activity. Each step replaces the page's content, and the
 * test waits for a view id of the next step to appear. The first flow asks for a reset code, sends
 * a wrong code and expects a toast, then sends the right code, sets a new password and confirms it
 * with SessionHelper. The second signs in account 10000000003 and expects the set-password step
 * instead of home. Home starts only after a new password is set, which the stub server then
 * records as no longer temporary.
 */
package com.melderio.cyvonex.engine.login.forget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.login.LoginFlow;
import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.SessionHelper;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Pad: forgotten password from the sign-in page (FindPasswordFragment -> SetPasswordFragment),
 * and the temporary password that must be replaced right after sign-in.
 */
public class FindPasswordFragmentTest extends AppTestCase {

    @Test
    public void smsCodeResetsThePassword() throws Exception {
        View root = LoginFlow.openPadLogin().getWindow().getDecorView();
        root.findViewById(R.id.tv_pwd_login).performClick();
        // The forget link is reached from password mode, so the mode switch is clicked first.
        root.findViewById(R.id.tv_forget_pwd).performClick();
        idleUntil(() -> root.findViewById(R.id.b_tomodify) != null);

        LoginFlow.type(root, R.id.et_account, "10000000002");
        String code = LoginFlow.sendSmsCode(server, root.findViewById(R.id.validate_code_send), "10000000002");

        // The wrong code is chosen to differ from the real one: 111111 when the real code happens
        // to be 000000, otherwise 000000.
        LoginFlow.type(root, R.id.et_validate_code, "000000".equals(code) ? "111111" : "000000");
        root.findViewById(R.id.b_tomodify).performClick();
        idleUntil(() -> "The verification code is wrong.".equals(ShadowToast.getTextOfLatestToast()));

        // The right code is typed into the same field on the same page after the refusal.
        LoginFlow.type(root, R.id.et_validate_code, code);
        root.findViewById(R.id.b_tomodify).performClick();
        idleUntil(() -> root.findViewById(R.id.et_pass_new) != null);

        LoginFlow.type(root, R.id.et_pass_old, "Fresh2024");
        LoginFlow.type(root, R.id.et_pass_new, "Fresh2024");
        root.findViewById(R.id.finish).performClick();
        // The return to the sign-in form, seen when b_login exists again, marks the end of the
        // reset.
        idleUntil(() -> root.findViewById(R.id.b_login) != null);

        assertNotNull("the new password signs in", SessionHelper.signIn("10000000002", "Fresh2024"));
    }

    @Test
    public void temporaryPasswordIsReplacedBeforeGoingHome() throws Exception {
        View root = LoginFlow.openPadLogin().getWindow().getDecorView();
        root.findViewById(R.id.tv_pwd_login).performClick();
        LoginFlow.type(root, R.id.et_account, "10000000003");
        LoginFlow.type(root, R.id.et_pass, "Temp123456");
        ((android.widget.CheckBox) root.findViewById(R.id.privacy_bar).findViewById(R.id.checkbox)).setChecked(true);
        root.findViewById(R.id.b_login).performClick();
        // Signing in this account leads to the set-password step rather than to a home activity.
        idleUntil(() -> root.findViewById(R.id.et_pass_new) != null);
        // The status tip must be visible on this step.
        assertTrue(root.findViewById(R.id.tv_status_tips).getVisibility() == View.VISIBLE);

        LoginFlow.type(root, R.id.et_pass_old, "Mine2024x");
        LoginFlow.type(root, R.id.et_pass_new, "Mine2024x");
        root.findViewById(R.id.finish).performClick();
        idleUntil(() -> LoginFlow.startedHome() != null);

        String token = AccountManager.getInstance().getTokenPreference();
        // tempPassword false on the account that owns the saved token shows the server recorded
        // the replacement.
        assertEquals(false, server.getStore().accountByToken(token).get("tempPassword").getAsBoolean());
    }
}
