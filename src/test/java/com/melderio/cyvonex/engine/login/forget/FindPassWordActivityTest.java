/*
 * Runs the phone password reset from start to end. FindPassWordActivity is started directly with
 * +86 saved, and an SMS code read back from the stub server is submitted. The
 * ResetPassWordActivity that this starts then sets a new password. The result is proven by signing
 * in through SessionHelper with the new password, outside the UI.
 */
package com.melderio.cyvonex.engine.login.forget;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.login.LoginFlow;
import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.SessionHelper;
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil;
import com.melderio.cyvonex.engine.login.widget.SingleLineInputLayout;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Phone forgotten password (the phone sign-in page's "forgot" link opens /user/findpw): the SMS
 * code is checked for a reset token, /user/resetpw sets the new password with it.
 */
public class FindPassWordActivityTest extends AppTestCase {

    /**
     * These fields are SingleLineInputLayout wrappers, so the text goes into their inner EditText,
     * found by the layout's id.
     */
    private static void type(View root, int layoutId, String text) {
        ((SingleLineInputLayout) root.findViewById(layoutId)).getInputEdit().setText(text);
    }

    @Test
    public void smsCodeThenNewPassword() throws Exception {
        PhoneCountryUtil.saveCountryCodeToSp("cn", "86");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FindPassWordActivity.class);
        View find = Robolectric.buildActivity(FindPassWordActivity.class, intent).setup().get()
                .getWindow().getDecorView();

        type(find, R.id.layout_phone_number, "10000000002");
        String code = LoginFlow.sendSmsCode(server, find.findViewById(R.id.b_code), "10000000002");
        type(find, R.id.et_validate, code);
        find.findViewById(R.id.b_forget).performClick();

        // A one-slot array lets the lambda keep the intent it found. nextStarted consumes intents
        // as it reads them, so it cannot simply be asked again.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = LoginFlow.nextStarted(ResetPassWordActivity.class)) != null);
        ResetPassWordActivity reset = LoginFlow.open(started[0]);
        View root = reset.getWindow().getDecorView();
        // Both fields get the same value so the confirmation matches.
        type(root, R.id.pw_first, "Phone2024x");
        type(root, R.id.pw_again, "Phone2024x");
        root.findViewById(R.id.confirm).performClick();

        // The sign-in check runs only once the reset screen is finishing after the confirm click.
        idleUntil(reset::isFinishing);
        assertNotNull("the new password signs in", SessionHelper.signIn("10000000002", "Phone2024x"));
    }
}
