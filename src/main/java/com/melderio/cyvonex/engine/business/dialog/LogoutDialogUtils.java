package com.melderio.cyvonex.engine.business.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.business.R;
import com.melderio.cyvonex.engine.router.RouterFactory;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.cyvonex.engine.utils.StringUtil;

/**
 * Asks the user to confirm signing out; confirming runs the native /user/logout route, which
 * unbinds push, tells the server, clears the account and opens the login screen.
 */
public class LogoutDialogUtils {

    public static void showDialog(Context context) {
        // Showing a dialog on a finishing activity would fail, so nothing is shown; other contexts
        // go straight to the builder.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.config_logout_tips))
                .setPositiveButton(context.getString(R.string.config_logout_sure), (dialog, which) -> {
                    dialog.dismiss();
                    // With no token there is nothing to sign out of.
                    String token = AccountManager.getInstance(context.getApplicationContext()).getTokenPreference();
                    if (StringUtil.isNotEmpty(token)) {
                        // Runs through RouterProxy, so RouterHelper handles /user/logout as a
                        // native route.
                        RouterProxy.navigation(RouterFactory.createRouter("/user/logout", null), context);
                    }
                })
                .setNegativeButton(context.getString(R.string.config_logout_cancel), (dialog, which) -> dialog.dismiss())
                .show();
    }
}
