/*
 * Holds the app-wide account singleton, reading the token and ids from AppPrefs and tracking a
 * logout state. logout notifies listeners, blanks the stored account data, rewrites the web
 * cookies and marks the account logged out, then clears parent_id in analytics.
 */
package com.cyvonex.app.user.manager;

import android.content.Context;
import android.text.TextUtils;

import com.openrum.sdk.agent.engine.external.Instrumented;

import java.util.HashMap;
import java.util.Map;

import n5.BaseAccountManager;

import org.json.JSONException;
import org.json.JSONObject;

import r6.Analytics;

import app.prefs.AppPrefs;
import app.prefs.ParentPrefs;

@Instrumented
public class AccountManager extends BaseAccountManager {
    public static AccountManager instance;
    public static Map<String, Integer> attemptCounts = new HashMap<String, Integer>();
    public Context context;
    public AccountState state;
    public boolean isLoggedOut;

    public AccountManager(Context context) {
        this.state = AccountState.NONE;
        this.isLoggedOut = false;
        // The application context is stored, so the singleton keeps no activity alive; only the
        // first getInstance caller's context is used.
        this.context = context.getApplicationContext();
    }
    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void logout(boolean isLoginOut) {
        // A repeat logout after a completed one returns at once, so listeners are not notified
        // twice.
        if (state == AccountState.HAS_LOGOUT) {
            return;
        }
        notifyLogoutStarted(isLoginOut);
        clearCookies();
        // Cookies are synced only after the prefs are cleared, which rewrites the isFromApp and
        // appEnv cookies.
        AccountCookieManager.getInstance(context).syncCookies();
        // The state flips after cleanup and before the finished notification, so listeners told of
        // the finish already see HAS_LOGOUT.
        state = AccountState.HAS_LOGOUT;
        notifyLogoutFinished(isLoginOut);
        JSONObject object = new JSONObject();
        try {
            object.put("parent_id", "");
        } catch (JSONException e) {
        }
        Analytics.setUserProperties(context, object);
    }

    public final void clearCookies() {
        ParentPrefs.setParentCookie(context, "");
        ParentPrefs.setStudentIds(context, "");
        ParentPrefs.setStudentInfoList(context, "");
        ParentPrefs.setStudentCookieList(context, "");
        AppPrefs.setAccountToken(context, "");
        AppPrefs.setParentId(context, "");
        AppPrefs.setCurrentStudentId(context, "");
    }

    public String getStudentId() {
        return AppPrefs.getCurrentStudentId(context);
    }

    public String getParentId() {
        // With no token, the parent id reads as empty even when one is still stored, so an id left
        // in prefs is not reported without a token.
        String token = AppPrefs.getAccountToken(context);
        if (TextUtils.isEmpty(token)) {
            return "";
        } else {
            return AppPrefs.getParentId(context);
        }
    }

    public String getToken(){
        return AppPrefs.getAccountToken(context);
    }

    public enum AccountState {
        NONE,
        HAS_LOGIN,
        DOING_LOGOUT,
        HAS_LOGOUT
    }
}
