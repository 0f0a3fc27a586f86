// Stand-in for the Geetest captcha SDK (com.geetest.sensebot GT3GeetestUtils): the served SDK shows
// its captcha as a web page from Geetest's servers (static.geetest.com, api.geetest.com) inside a
// WebView, which neither the host (Robolectric runs no page scripts) nor the tests (no outside
// network) can give. Members the app calls only.
//
// The stand-in keeps the SDK's custom flow: startCustomFlow() opens the captcha dialog (loading) and
// calls onButtonClick(), the app registers the captcha and calls getGeetest(), which shows a
// "click to verify" check for the register result's challenge (onDialogReady). Passing it reports
// onDialogResult with geetest_challenge, geetest_validate and geetest_seccode; the pass token is
// validate = MD5 (lower-case hex) of the challenge, the value the stand-in backend checks for the
// challenge it issued. Closing reports onClosed; a register result without gt or challenge fails
// (onFailed). showSuccessDialog/showFailedDialog show the outcome and close the dialog.
package com.geetest.sdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GT3GeetestUtils {

    public static final String TAG_VERIFY = "gt3_verify";
    public static final String TAG_CLOSE = "gt3_close";

    private Context context;
    private GT3ConfigBean config;
    private Dialog dialog;
    private TextView message;
    private Button verify;
    private long shownAt;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        if (context == null || config == null) {
            return;
        }
        shownAt = System.currentTimeMillis();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(context);
        message.setText("Loading…");
        verify = new Button(context);
        verify.setText("Click to verify");
        verify.setTag(TAG_VERIFY);
        verify.setEnabled(false);
        verify.setOnClickListener(v -> pass());
        Button close = new Button(context);
        close.setText("Close");
        close.setTag(TAG_CLOSE);
        close.setOnClickListener(v -> {
            dismissGeetestDialog();
            listener().onClosed(1);
        });
        root.addView(message);
        root.addView(verify);
        root.addView(close);
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(config.isCanceledOnTouchOutside());
        dialog.show();
        listener().onButtonClick();
    }

    public void getGeetest() {
        if (dialog == null) {
            return;
        }
        JSONObject api1 = config.getApi1Json();
        String challenge = api1 == null ? "" : api1.optString("challenge");
        if (api1 == null || api1.optString("gt").isEmpty() || challenge.isEmpty()) {
            dismissGeetestDialog();
            listener().onFailed(new GT3ErrorBean("_01", "the register result has no gt or challenge",
                    System.currentTimeMillis() - shownAt, challenge, "", "stand-in"));
            return;
        }
        message.setText("Please verify you are human");
        verify.setEnabled(true);
        listener().onDialogReady(String.valueOf(System.currentTimeMillis() - shownAt));
    }

    private void pass() {
        String challenge = config.getApi1Json().optString("challenge");
        String validate = md5(challenge);
        JSONObject result = new JSONObject();
        try {
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate + "|jordan");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        verify.setEnabled(false);
        message.setText("Verifying…");
        listener().onDialogResult(result.toString());
    }

    public void showSuccessDialog() {
        finish("Verified");
    }

    public void showFailedDialog() {
        finish("Verification failed");
    }

    private void finish(String text) {
        if (message != null) {
            message.setText(text);
        }
        dismissGeetestDialog();
    }

    public void dismissGeetestDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void destory() {
        dismissGeetestDialog();
        dialog = null;
        context = null;
    }

    private GT3Listener listener() {
        return config.getListener();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
