/*
 * Builds an android.app.AlertDialog from an optional title, a message, up to two buttons and an
 * optional dismiss listener. showDialog adds the show step, and show is its untitled form. All
 * three end in createDialog, so the rules for leaving parts out hold for each of them.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import android.app.AlertDialog;

/**
 * Builds the app's two-button alert dialogs. A button whose text is empty is left out; the
 * dismiss listener runs whichever way the dialog closes. Nothing is shown for a finishing activity.
 */
public final class AlertDialogHelper {

    private AlertDialogHelper() {
    }

    public static Dialog createDialog(Activity activity, String title, String message,
                                      String positiveText, DialogInterface.OnClickListener positiveListener,
                                      String negativeText, DialogInterface.OnClickListener negativeListener,
                                      DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // TextUtils.isEmpty counts null as empty, so a null or empty title adds no title row.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // A listener passed with null or empty button text is dropped along with its button, so a
        // dialog can end up with no buttons at all.
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (dismissListener != null) {
            builder.setOnDismissListener(dismissListener);
        }
        // create builds without showing, so a caller of createDialog can still change the dialog
        // before it appears.
        return builder.create();
    }

    public static Dialog showDialog(Activity activity, String title, String message,
                                    String positiveText, DialogInterface.OnClickListener positiveListener,
                                    String negativeText, DialogInterface.OnClickListener negativeListener,
                                    DialogInterface.OnDismissListener dismissListener) {
        Dialog dialog = createDialog(activity, title, message, positiveText, positiveListener,
                negativeText, negativeListener, dismissListener);
        // The dialog is returned even when it is not shown, so callers always get a dialog they
        // can show or dismiss later.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /** A dialog without a title. */
    public static Dialog show(Activity activity, String message,
                              String positiveText, DialogInterface.OnClickListener positiveListener,
                              String negativeText, DialogInterface.OnClickListener negativeListener,
                              DialogInterface.OnDismissListener dismissListener) {
        return showDialog(activity, null, message, positiveText, positiveListener, negativeText,
                negativeListener, dismissListener);
    }
}
