/*
 * Application-level startup hook for account state. onCreate syncs web cookies, attaches the
 * stored token as the Authorization header, registers account listeners and publishes the parent
 * and student ids to analytics. When login state changes, the listener rebuilds the user cache,
 * the header and NetClientFactory from the current token and copies account data to Config2
 * through syncAccountToProxy. A dialog path turns a token error into a logout and a move to the
 * guide route.
 */
package com.cyvonex.app.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;

import c7.AlertDialogHelper;

import com.cyvonex.app.account.R;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.user.manager.AccountCookieManager;
import com.cyvonex.app.user.manager.AccountManager;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import router.Router;

import k6.HeaderManager;
import k6.NetConfig;

import m5.AccountChangeListener;
import m5.AccountLogoutListener;
import m5.AccountStateListener;
import m5.AccountUpdateListener;

import app.config.Config2;
import app.store.ValueStore;

import p6.TokenListener;

import user.identity.AtSuffixUtils;

import r6.Analytics;

import t5.UserCache;

import app.prefs.ParentPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApplicationProxy implements ApplicationLifecycleCallbacks {

    public void onCreate(final Application context) {
        AccountCookieManager.getInstance(context).syncCookies();
        NetConfig.getInstance().setCallback(new NetConfig.Callback() {
        });
        HeaderManager.getInstance().setCallback(new HeaderManager.Callback() {
        });

        AccountChangeListener accountChangeListener = new AccountChangeListener() {
        };
        AccountManager.getInstance(context).addAccountChangeListener(accountChangeListener);

        AccountUpdateListener accountUpdateListener = new AccountUpdateListener() {
        };
        AccountManager.getInstance(context).addAccountUpdateListener(accountUpdateListener);

        AccountLogoutListener accountLogoutListener = new AccountLogoutListener() {
        };
        AccountManager.getInstance(context).addAccountLogoutListener(accountLogoutListener);

        AccountStateListener accountStateListener = new AccountStateListener() {
            @Override
            public void onValidStateChanged(boolean isAccountValid) {

            }

            @Override
            public void onLoginStateChanged(boolean isLogin) {
                // The cache, the Authorization header and NetClientFactory are cleared before the
                // new token is read, and the header is added back only when that token is
                // non-empty, so a logout leaves no header.
                UserCache.clear();
                HeaderManager.getInstance().removeHeader("Authorization");
                NetClientFactory.reset();
                String newToken = AccountManager.getInstance(context).getToken();
                if (!TextUtils.isEmpty(newToken)) {
                    HeaderManager.getInstance().addHeader("Authorization", newToken);
                }
                syncAccountToProxy(context);
            }
        };
        AccountManager.getInstance(context).addAccountStateListener(accountStateListener);

        // At startup the header is set from the stored token once; later changes come through the
        // login-state listener above.
        String token = AccountManager.getInstance(context).getToken();
        if (!TextUtils.isEmpty(token)) {
            HeaderManager.getInstance().addHeader("Authorization", token);
        }

        TokenListener tokenListener = new TokenListener() {
            @Override
            public void onValueChanged(String token) {
                ParentPrefs.setPrefsName(AtSuffixUtils.replaceAtSuffix(ParentPrefs.getPrefsName(), token));
            }
        };
        ValueStore.getInstance().addListener(tokenListener);

        JSONObject object = new JSONObject();
        String parentId = AccountManager.getInstance(context).getParentId();
        // getParentId returns an empty string whenever no token is stored, so a logged-out user
        // reaches this branch and analytics gets both ids as empty strings.
        if (TextUtils.isEmpty(parentId)) {
            ValueStore.getInstance().setValue("");
            try {
                object.put("parent_id", "");
                object.put("student_id", "");
            } catch (JSONException e) {
            }
        } else {
            ValueStore.getInstance().setValue(parentId);
            try {
                object.put("parent_id", parentId);
                String studentId = AccountManager.getInstance(context).getStudentId();
                // A missing student id is sent as an empty string rather than left out, so both
                // keys are present in either branch.
                object.put("student_id", TextUtils.isEmpty(studentId) ? "" : studentId);
            } catch (JSONException e) {
            }
        }
        Analytics.setUserProperties(context, object);

        syncAccountToProxy(context);
    }

    /**
     * The label takes the token and the text takes the parent id; with no token, both are set to
     * empty strings.
     */
    private void syncAccountToProxy(Context context) {
        String account = AccountManager.getInstance(context).getToken();
        if (TextUtils.isEmpty(account)) {
            Config2.getInstance().setLabel("");
            Config2.getInstance().setText("");
        } else {
            Config2.getInstance().setLabel(account);
            Config2.getInstance().setText(AccountManager.getInstance(context).getParentId());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    /**
     * Guards against stacking dialogs: a second call while one is shown returns at once, and the
     * flag is reset only when that dialog is dismissed.
     */
    private boolean preLogoutDialogShow = false;

    private void showPreLogoutDialog(final Activity activity) {
        if (preLogoutDialogShow) {
            return;
        }
        preLogoutDialogShow = true;
        // The application context is captured for the dismiss callback, so logout and navigation
        // do not hold on to the activity.
        final Context context = activity.getApplicationContext();
        DialogInterface.OnDismissListener onLogoutDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                preLogoutDialogShow = false;
                // Logout runs on any dismissal, whichever way the dialog is closed.
                handleLogout(context);
            }
        };
        AlertDialogHelper.showAlert(activity, null, activity.getString(R.string.lib_account_notice_token_error),
                activity.getString(R.string.lib_account_ok), onLogoutDismissListener);
    }

    private void handleLogout(Context context) {
        AccountManager.getInstance(context).requestLogout(false);

        Router.getInstance().build("/app/guide").navigation(context);
    }
}
