/*
 * Drives the pad sign-in page from a real launch. Each test opens it through LoadingActivity,
 * fills the phone page's fields by id, ticks the privacy checkbox and clicks login. It then waits
 * for a home activity to start or for an expected toast text. Success is checked against the stub
 * server by finding the account that the app's saved token belongs to. SMS codes are read back
 * from the server's records, so no fixed code is ever typed.
 */
package com.melderio.cyvonex.engine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Pad start while signed out: LoadingActivity routes to /user/login (StudyAccountActivity with its
 * nav graph), whose phone page signs in with an SMS code or a password against the backend and
 * then goes home (the accounts used have one child). Runs on a pad screen (robolectric.properties of
 * this package).
 */
public class StudyAccountActivityTest extends AppTestCase {

    /**
     * The region is saved before the launch so the page is built with it already in place.
     */
    private StudyAccountActivity open() throws Exception {
        // The accounts are mainland numbers; the device's own region (US) would be picked otherwise.
        PhoneCountryUtil.saveCountryCodeToSp("cn", "86");
        return LoginFlow.open(LoginFlow.launchTo(StudyAccountActivity.class));
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Ticks the checkbox nested inside the privacy bar. Each test does this before clicking login.
     */
    private static void agreePrivacy(View root) {
        View bar = root.findViewById(R.id.privacy_bar);
        ((CheckBox) bar.findViewById(R.id.checkbox)).setChecked(true);
    }

    /**
     * Reads the token the app saved and asks the stub store which account it belongs to, then
     * compares that account's parentId. A token the backend never issued gives null and fails at
     * the first assertion.
     */
    private static void assertSignedInAs(int parentId) {
        String token = AccountManager.getInstance().getTokenPreference();
        JsonObject account = server.getStore().accountByToken(token);
        assertNotNull("the app keeps a session the backend knows", account);
        assertEquals(parentId, account.get("parentId").getAsInt());
    }

    @Test
    public void smsCodeSignsIn() throws Exception {
        View root = open().getWindow().getDecorView();
        type(root, R.id.et_account, "10000000001");
        // sendSmsCode returns only a code that differs from the one recorded before the click, so
        // a code left over from an earlier send is never reused.
        String code = LoginFlow.sendSmsCode(server, root.findViewById(R.id.validate_code_send), "10000000001");

        type(root, R.id.et_validate_code, code);
        agreePrivacy(root);
        root.findViewById(R.id.b_login).performClick();

        // The check succeeds once startedHome finds either the phone or the pad home class among
        // the started intents.
        idleUntil(() -> LoginFlow.startedHome() != null);
        // The test expects parentId 10001 for the number 10000000001.
        assertSignedInAs(10001);
    }

    @Test
    public void expiredSmsCodeIsRefused() throws Exception {
        View root = open().getWindow().getDecorView();
        type(root, R.id.et_account, "10000000001");
        String code = LoginFlow.sendSmsCode(server, root.findViewById(R.id.validate_code_send), "10000000001");
        // The code is expired on the server after it was sent but before it is typed. The page
        // therefore submits a code the server refuses.
        server.login().expireCodes();

        type(root, R.id.et_validate_code, code);
        agreePrivacy(root);
        root.findViewById(R.id.b_login).performClick();
        idleUntil(() -> "The verification code has expired. Please ask for a new one.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordSignsInAndWrongPasswordIsRefused() throws Exception {
        View root = open().getWindow().getDecorView();
        // Switches to password sign-in before the account and password are typed.
        root.findViewById(R.id.tv_pwd_login).performClick();
        type(root, R.id.et_account, "10000000001");
        type(root, R.id.et_pass, "Wrong999");
        agreePrivacy(root);
        root.findViewById(R.id.b_login).performClick();
        // The wrong password is tried first. The test then changes only the password field and
        // clicks login again on the same page.
        idleUntil(() -> "Wrong account or password.".equals(ShadowToast.getTextOfLatestToast()));

        type(root, R.id.et_pass, "Secret123");
        // showing the password keeps it a text field
        ((CheckBox) root.findViewById(R.id.cb_show)).setChecked(true);
        EditText pass = root.findViewById(R.id.et_pass);
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so variation flags such as
        // visible-password do not affect the comparison.
        assertEquals(InputType.TYPE_CLASS_TEXT, pass.getInputType() & InputType.TYPE_MASK_CLASS);
        root.findViewById(R.id.b_login).performClick();
        idleUntil(() -> LoginFlow.startedHome() != null);
        assertSignedInAs(10001);
    }
}
