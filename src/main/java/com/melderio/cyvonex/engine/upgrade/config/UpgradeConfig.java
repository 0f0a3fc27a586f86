package com.melderio.cyvonex.engine.upgrade.config;

import androidx.annotation.DrawableRes;

/**
 * Theme of the upgrade dialog, set by the app at start-up; 0 keeps the dialog's default
 * background.
 */
public class UpgradeConfig {
    /**
     * Static, so one theme applies to the whole process; it stays 0 until setsBgUpgradeDialog is
     * called.
     */
    @DrawableRes
    private static int sBgUpgradeDialog;

    public static int getsBgUpgradeDialog() {
        return sBgUpgradeDialog;
    }

    public static void setsBgUpgradeDialog(@DrawableRes int bgUpgradeDialog) {
        sBgUpgradeDialog = bgUpgradeDialog;
    }
}
