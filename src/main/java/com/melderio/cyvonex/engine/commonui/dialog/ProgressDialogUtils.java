/*
 * Keeps the current loading dialog and its FragmentManager in static weak references, so the pair
 * can be closed later without keeping the fragment or its host alive. Every overload funnels into
 * the synchronized four-argument showProgress, which closes the previous dialog and then adds a
 * new VKDialogFragment in a transaction. closeDialog clears both references first, then either
 * dismisses the added fragment or removes one whose add transaction has not run yet.
 */
package com.melderio.cyvonex.engine.commonui.dialog;

import androidx.fragment.app.FragmentManager;

import com.melderio.cyvonex.engine.utils.AppHelper;

import java.lang.ref.WeakReference;

/**
 * One app-wide loading dialog. showProgress replaces the one showing; closeDialog closes it and
 * may be called any number of times.
 */
public class ProgressDialogUtils {

    private static final String TAG = "ProgressDialogUtils";
    /**
     * Weak references, so a host torn down without closeDialog is not held; get() may then return
     * null.
     */
    private static WeakReference<VKDialogFragment> sDialog;
    private static WeakReference<FragmentManager> sFragmentManager;

    public static void showProgress(FragmentManager fragmentManager, int msgResId) {
        showProgress(fragmentManager, msgResId, false, null);
    }

    public static void showProgress(FragmentManager fragmentManager, int msgResId, boolean cancelable) {
        showProgress(fragmentManager, msgResId, cancelable, null);
    }

    public static void showProgress(FragmentManager fragmentManager, int msgResId, boolean cancelable,
                                    VKDialogFragment.OnDialogCancelListener listener) {
        // Without an application context the message is null, and VKDialogFragment then hides its
        // text line.
        String message = AppHelper.getAppContext() == null ? null : AppHelper.getAppContext().getString(msgResId);
        showProgress(fragmentManager, message, cancelable, listener);
    }

    public static void showProgress(FragmentManager fragmentManager, String message) {
        showProgress(fragmentManager, message, false, null);
    }

    public static void showProgress(FragmentManager fragmentManager, String message, boolean cancelable) {
        showProgress(fragmentManager, message, cancelable, null);
    }

    public static synchronized void showProgress(FragmentManager fragmentManager, String message,
                                                 boolean cancelable,
                                                 VKDialogFragment.OnDialogCancelListener listener) {
        // Called before the null check, so a null or destroyed manager still closes the old
        // dialog.
        closeDialog();
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        VKDialogFragment dialog = VKDialogFragment.newInstance(message, cancelable, listener);
        // commitAllowingStateLoss lets this run after the host has saved its state, where commit
        // would throw.
        fragmentManager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        sDialog = new WeakReference<>(dialog);
        sFragmentManager = new WeakReference<>(fragmentManager);
    }

    public static synchronized void closeDialog() {
        VKDialogFragment dialog = sDialog == null ? null : sDialog.get();
        FragmentManager fragmentManager = sFragmentManager == null ? null : sFragmentManager.get();
        // Cleared before dismissing, so a second call finds nothing and returns at once.
        sDialog = null;
        sFragmentManager = null;
        if (dialog == null) {
            return;
        }
        // isAdded stays false until the pending add transaction executes.
        if (dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        } else if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            // Still waiting in the add transaction: removing it in a later transaction keeps the
            // order, so it never shows.
            fragmentManager.beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
    }
}
