// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, "one-key login"; not on
// Maven Central): only the members the app calls.
//
// The real SDK asks the mobile operator for a token proving the SIM's phone number, after showing
// its own authorisation page. This stand-in has no page: it reads the SIM's number from
// TelephonyManager (getLine1Number) and, when there is one, reports the page as shown (600001) and
// then the token (600000) as if the user had tapped the sign-in button. The token is
// "gateway-token:<number>", which the app's backend (the stand-in server) exchanges for a session.
// Without a number it reports failure 600011, as the SDK does when the operator gives no token.
// checkEnvAvailable(int) reports whether a SIM is ready through the same listener.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {

    public static final String TOKEN_PREFIX = "gateway-token:";

    private static PhoneNumberAuthHelper instance;

    private Context context;
    private TokenResultListener tokenListener;
    private AuthUIControlClickListener uiClickListener;
    private final PnsReporter reporter = new PnsReporter();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private AuthRegisterXmlConfig xmlConfig;
    private AuthUIConfig uiConfig;
    private String sdkInfo;
    private boolean pageShown;

    private PhoneNumberAuthHelper() {
    }

    /** One helper per process; the caller's context and listener replace the earlier ones. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        instance.tokenListener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    /** Whether a SIM is ready (the operator can only vouch for a number with a SIM). */
    @Deprecated
    public boolean checkEnvAvailable() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return !TextUtils.isEmpty(sdkInfo) && tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Asynchronous variant: reports to the token listener, success 600024 when a SIM is ready, else failure
     * 600007 (the caller falls back to its own login page on a failure before the authorisation page).
     */
    public void checkEnvAvailable(int type) {
        final boolean available = checkEnvAvailable();
        final TokenResultListener listener = tokenListener;
        if (listener == null) {
            return;
        }
        main.post(() -> {
            if (available) {
                listener.onTokenSuccess(result("600024", "The environment is available.", null));
            } else {
                listener.onTokenFailed(result("600007", "No SIM card is ready.", null));
            }
        });
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        final String number = simNumber();
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(number)) {
                listener.onTokenFailed("stand-in", result("600011", "no phone number", null));
            } else {
                listener.onTokenSuccess("stand-in");
            }
        });
    }

    /**
     * These three do nothing here; in the real SDK they set up its authorisation page.
     */
    public void setAuthPageUseDayLight(boolean use) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    /**
     * The timeout is ignored here; the real SDK gives up after that many milliseconds.
     */
    public void getLoginToken(Context context, int timeout) {
        final String number = simNumber();
        final TokenResultListener listener = tokenListener;
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(number)) {
            main.post(() -> listener.onTokenFailed(result("600011", "The operator gave no token.", null)));
            return;
        }
        main.post(() -> {
            pageShown = true;
            listener.onTokenSuccess(result("600001", "Authorisation page shown.", null));
        });
        main.post(() -> {
            if (pageShown) {
                listener.onTokenSuccess(result("600000", "Token obtained.", TOKEN_PREFIX + number));
            }
        });
    }

    /**
     * Does nothing here; the real SDK hides its page's loading indicator.
     */
    public void hideLoginLoading() {
    }

    /**
     * Only clears the flag, so a 600000 not yet delivered is dropped; the real SDK closes its
     * page.
     */
    public void quitLoginPage() {
        pageShown = false;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        viewConfigs.put(name, config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    private String simNumber() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String result(String code, String msg, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            if (token != null) {
                json.put("token", token);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
