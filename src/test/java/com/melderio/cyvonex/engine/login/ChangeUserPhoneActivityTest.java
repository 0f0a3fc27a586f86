package com.melderio.cyvonex.engine.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;

/** /user/changeUserPhoneNumber: an SMS code to the new number, then the account's number changes. */
public class ChangeUserPhoneActivityTest extends AppTestCase {

    @Test
    public void newNumberReplacesTheOldOne() throws Exception {
        String token = SessionHelper.signUpWithCode(server, "13600000011");
        com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil.saveCountryCodeToSp("cn", "86");

        RouterProxy.navigation("/user/changeUserPhoneNumber");
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = LoginFlow.nextStarted(ChangeUserPhoneActivity.class)) != null);
        ChangeUserPhoneActivity activity = LoginFlow.open(started[0]);
        View root = activity.getWindow().getDecorView();

        LoginFlow.type(root, R.id.et_account, "13600000022");
        String code = LoginFlow.sendSmsCode(server, root.findViewById(R.id.validate_code_send), "13600000022");
        LoginFlow.type(root, R.id.et_validate_code, code);
        root.findViewById(R.id.b_confirm).performClick();

        idleUntil(activity::isFinishing);
        assertEquals("13600000022", server.getStore().accountByToken(token).get("phone").getAsString());
    }
}
