package com.melderio.cyvonex.engine.login.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.login.AccountAppActivity;
import com.melderio.cyvonex.engine.login.LoginFlow;
import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Phone sign-in host AccountAppActivity (the phone class of /user/login, which
 * DeviceAdapterInterceptor picks; that interceptor is not in this build, so the test starts it):
 * code sign-in goes through the privacy dialog to VerifyCodeFragment, whose complete code signs in.
 */
public class LoginRegisterFragmentTest extends AppTestCase {

    @Test
    public void smsCodeFromTheVerifyPageSignsIn() throws Exception {
        PhoneCountryUtil.saveCountryCodeToSp("cn", "86");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AccountAppActivity.class);
        AccountAppActivity activity = Robolectric.buildActivity(AccountAppActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        LoginFlow.type(root, R.id.et_phone_account, "10000000001");
        // The code before the tap. Only a changed code counts as the one this page asked for, not
        // a leftover.
        String before = server.login().lastSmsCode("86", "10000000001");
        root.findViewById(R.id.btn_next).performClick();
        // The dialog is checked right after the tap, with no wait.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy dialog asks first", privacy);
        // the app's theme gives no child privacy title: the question names the privacy policy alone
        assertEquals("Please read and agree to the Privacy Policy.",
                ((TextView) privacy.findViewById(R.id.dialog_common_desc)).getText().toString());
        // The right button agrees; the code request follows only after that.
        privacy.findViewById(R.id.dialog_right_btn).performClick();

        String[] code = new String[1];
        // Waits until the code page exists and a new code was issued; the assignment inside
        // captures that code.
        idleUntil(() -> root.findViewById(R.id.ci_input) != null
                && (code[0] = server.login().lastSmsCode("86", "10000000001")) != null && !code[0].equals(before));
        // A complete code signs in by itself, with no button tap.
        LoginFlow.type(root, R.id.ci_input, code[0]);

        idleUntil(() -> LoginFlow.startedHome() != null);
        JsonObject account = server.getStore().accountByToken(AccountManager.getInstance().getTokenPreference());
        assertNotNull(account);
        assertEquals(10001, account.get("parentId").getAsInt());
    }
}
