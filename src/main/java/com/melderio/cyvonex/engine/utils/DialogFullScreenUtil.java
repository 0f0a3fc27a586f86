package com.melderio.cyvonex.engine.utils;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Keeps a dialog from bringing back the system bars that full-screen screens hide.
 */
public class DialogFullScreenUtil {

    /**
     * Call this before show(), because the not-focusable flag has to be on the window when the
     * window is added.
     */
    public static void setWindow(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Not focusable while it is shown, so showing it does not reset the activity's
        // immersive flags; focus is given back once the window is attached.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // IMMERSIVE_STICKY lets a swipe reveal the bars for a moment without clearing the hidden
        // state.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Runs once the window is attached, i.e. after show(); the dialog's own show listener is
        // left to the caller.
        final View decorView = window.getDecorView();
        decorView.post(() -> window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
    }
}
