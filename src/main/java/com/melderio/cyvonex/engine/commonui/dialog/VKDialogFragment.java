/*
 * Loading dialog built in code. newInstance stores the message and cancel flag in the arguments
 * and the listener in a field. onCreateDialog reads the arguments back to build a vertical panel
 * with a spinner and an optional message, and onCancel forwards a cancel to the listener. A
 * fragment the system recreates gets its arguments back but not mCancelListener, which is then
 * null.
 */
package com.melderio.cyvonex.engine.commonui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melderio.cyvonex.engine.utils.DisplayUtil;

/**
 * Loading dialog: a spinner over a message on a dark rounded panel. When cancelable, back or a
 * touch outside cancels it and the cancel listener is told.
 */
public class VKDialogFragment extends DialogFragment {

    public interface OnDialogCancelListener {
        void onCancel();
    }

    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CANCELABLE = "cancelable";

    /**
     * Held only in memory; when null, a cancel just closes the dialog.
     */
    private OnDialogCancelListener mCancelListener;

    public static VKDialogFragment newInstance(String message, boolean cancelable,
                                               OnDialogCancelListener listener) {
        VKDialogFragment fragment = new VKDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        args.putBoolean(KEY_CANCELABLE, cancelable);
        fragment.setArguments(args);
        fragment.mCancelListener = listener;
        // The DialogFragment flag governs the back key; the outside-touch rule is applied to the
        // dialog itself in onCreateDialog.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle args = getArguments();
        String message = args == null ? null : args.getString(KEY_MESSAGE);
        // Missing arguments mean not cancelable and no message.
        boolean cancelable = args != null && args.getBoolean(KEY_CANCELABLE);

        // 20 dp converted to pixels, used on all four sides of the panel.
        int padding = DisplayUtil.dip2px(requireContext(), 20f);
        LinearLayout panel = new LinearLayout(requireContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Black at about 70% opacity, since the alpha byte B3 is 179 of 255.
        background.setColor(Color.parseColor("#B3000000"));
        background.setCornerRadius(DisplayUtil.dip2px(requireContext(), 8f));
        panel.setBackground(background);

        ProgressBar progressBar = new ProgressBar(requireContext());
        panel.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView messageView = new TextView(requireContext());
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(14);
        messageView.setText(message);
        // A null or empty message hides the text, so only the spinner shows.
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DisplayUtil.dip2px(requireContext(), 10f);
        panel.addView(messageView, textParams);

        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded panel corners show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs after the base class handling, and only when a listener was given.
        if (mCancelListener != null) {
            mCancelListener.onCancel();
        }
    }
}
