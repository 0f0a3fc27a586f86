/*
 * Builds dialogs only while the Context can host them: canShow rejects a finishing or destroyed
 * activity and accepts any other context. showCommonDialog first closes the dialog this instance
 * showed before, then inflates common_base_dialog and fills the title, message and two buttons
 * from CommonDialogData. It stores the new dialog in mDialog so dismissLoadingDialog can close it
 * later. The static methods keep no state and work only on the dialog passed in.
 */
package com.melderio.cyvonex.engine.commonui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melderio.cyvonex.engine.commonui.R;
import com.melderio.cyvonex.engine.commonui.config.CommonBtnUtils;

/**
 * The app's standard message dialog (layout common_base_dialog) and a plain holder for custom
 * content. One instance keeps the dialog it showed so the caller can close it from a button.
 */
public class CommonDialogUtils {

    /**
     * At most one dialog per instance; it is replaced on each showCommonDialog and cleared by
     * dismissLoadingDialog.
     */
    private Dialog mDialog;

    public Dialog showCommonDialog(Context context, CommonDialogData data) {
        // Returns null instead of a dialog when an argument is missing or the activity is going
        // away, so callers must check the result.
        if (context == null || data == null || !canShow(context)) {
            return null;
        }
        // Showing again from the same instance first closes the previous dialog, so two never
        // stack.
        dismissLoadingDialog();
        final Dialog dialog = new Dialog(context, R.style.CommonDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.common_base_dialog, null);

        View close = view.findViewById(R.id.dialog_close);
        close.setVisibility(data.showClose ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> dialog.dismiss());

        TextView title = view.findViewById(R.id.dialog_title);
        title.setText(data.title);
        // An empty or null title hides the title row; the message view is always shown.
        title.setVisibility(TextUtils.isEmpty(data.title) ? View.GONE : View.VISIBLE);
        TextView content = view.findViewById(R.id.dialog_common_desc);
        content.setText(data.content);

        TextView leftBtn = view.findViewById(R.id.dialog_left_btn);
        TextView rightBtn = view.findViewById(R.id.dialog_right_btn);
        if (TextUtils.isEmpty(data.left)) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setText(data.left);
            // The left button gets the secondary dialog style at 16 sp and only closes the dialog.
            CommonBtnUtils.setDialogSecondaryBtn(context, leftBtn, 16);
            leftBtn.setOnClickListener(v -> dialog.dismiss());
        }
        if (TextUtils.isEmpty(data.right)) {
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setText(data.right);
            CommonBtnUtils.setDialogMajorBtn(context, rightBtn, 16);
            // With a rightClick listener the dialog stays open unless that listener closes it;
            // without one the button simply closes it.
            rightBtn.setOnClickListener(v -> {
                if (data.rightClick != null) {
                    data.rightClick.onClick(v);
                } else {
                    dialog.dismiss();
                }
            });
        }

        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The single canCancel flag drives both back presses and outside touches.
        dialog.setCancelable(data.canCancel);
        dialog.setCanceledOnTouchOutside(data.canCancel);
        dialog.show();
        // Stored after show, so a later dismissLoadingDialog or showCommonDialog on this instance
        // closes it.
        mDialog = dialog;
        return dialog;
    }

    /**
     * Closes the dialog this instance showed, if it is still showing.
     */
    public void dismissLoadingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            // Dismissing a dialog whose window is already gone can throw; the exception is
            // swallowed and the reference is still cleared below.
            try {
                mDialog.dismiss();
            } catch (Exception ignored) {
                // the window may already be gone with its activity
            }
        }
        mDialog = null;
    }

    /**
     * Shows the view alone in a borderless dialog that back closes.
     */
    public static Dialog showCustomDialog(Context context, View contentView) {
        if (context == null || contentView == null || !canShow(context)) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.CommonDialogTheme);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    public static void dismissLoadingDialog(Context context, Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        // A dialog on a destroyed activity is left alone rather than dismissed.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        dialog.dismiss();
    }

    private static boolean canShow(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
