package com.melderio.cyvonex.engine.login.interceptor;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.geetest.sdk.GT3GeetestUtils;
import com.melderio.cyvonex.engine.login.LoginFlow;
import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.source.AccountRemoteSource;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;
import java.util.TreeMap;

/**
 * The backend asks for the human check once a number has had three SMS codes: asking for another on
 * the pad sign-in page opens the Geetest captcha; passing it resends the request, which then sends
 * the code; closing it fails the request.
 */
public class CaptchaNetInterceptorTest extends AppTestCase {

    /**
     * Waits for a showing dialog that holds a view with this tag. The verify button counts only
     * once it is enabled; the close button counts at once.
     */
    private static View captchaButton(String tag) {
        View[] found = new View[1];
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Dismissed dialogs stay in getShownDialogs, so only those still showing are
                // searched.
                View v = d.isShowing() ? d.getWindow().getDecorView().findViewWithTag(tag) : null;
                if (v != null && (v.isEnabled() || GT3GeetestUtils.TAG_CLOSE.equals(tag))) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Uses up the number's codes, then asks for one more on the sign-in page. */
    private static void askForOneCodeTooMany(String phone) throws Exception {
        View root = LoginFlow.openPadLogin().getWindow().getDecorView();
        // Three code requests use up the number, so the page's request below is the one that
        // triggers the check.
        TreeMap<String, String> body = new TreeMap<>();
        body.put("phone", phone);
        body.put("countryCode", "86");
        body.put("validUserExist", "false");
        for (int i = 0; i < 3; i++) {
            // Each request gets its own copy of the body, so the three never share one map.
            AccountRemoteSource.getSmsCode(new TreeMap<>(body)).execute();
        }
        LoginFlow.type(root, R.id.et_account, phone);
        root.findViewById(R.id.validate_code_send).performClick();
    }

    @Test
    public void passedCaptchaResendsTheCodeRequest() throws Exception {
        askForOneCodeTooMany("13700000001");
        // The code before the captcha. A different code afterwards proves the resent request
        // reached the backend.
        String before = server.login().lastSmsCode("86", "13700000001");

        View verify = captchaButton(GT3GeetestUtils.TAG_VERIFY);
        verify.performClick();
        idleUntil(() -> !Objects.equals(before, server.login().lastSmsCode("86", "13700000001")));
        // Passing the check also closes the captcha.
        idleUntil(() -> !verify.isShown());
    }

    @Test
    public void closedCaptchaFailsTheRequest() throws Exception {
        askForOneCodeTooMany("13700000002");
        String before = server.login().lastSmsCode("86", "13700000002");

        captchaButton(GT3GeetestUtils.TAG_CLOSE).performClick();
        idleUntil(() -> "Captcha Cancel".equals(ShadowToast.getTextOfLatestToast()));
        // An unchanged last code shows no code request went out after the close.
        assertEquals(before, server.login().lastSmsCode("86", "13700000002"));
    }
}
