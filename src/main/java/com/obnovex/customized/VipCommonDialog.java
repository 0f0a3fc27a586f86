/*
 * Builds a prompt from string resource ids kept in the arguments bundle and hides any part whose
 * id is 0. In the two-argument constructor the title and cancel ids are 0, which leaves a message
 * with one ensure button. onCreateView fills the layout from the bundle and wires both buttons,
 * and each button closes the dialog before telling the listener.
 */
package com.obnovex.customized;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The VIP classroom's prompt (layout vip_dialog_common): an optional title, a message and one or
 * two buttons. With only an ensure button it is a notice. The listener hears which button
 * closed it.
 */
public class VipCommonDialog extends DialogFragment {

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String CANCEL = "cancel";
    private static final String ENSURE = "ensure";

    private OnDialogListener dialogListener;

    /**
     * Missing keys read as 0, so with this empty bundle every text view would be hidden. When the
     * framework recreates the fragment it supplies the arguments it was shown with.
     */
    public VipCommonDialog() {
        setArguments(new Bundle());
    }

    /** A notice with one button. */
    public VipCommonDialog(int message, int ensure) {
        this(0, message, 0, ensure);
    }

    public VipCommonDialog(int title, int message, int cancel, int ensure) {
        Bundle args = new Bundle();
        args.putInt(TITLE, title);
        args.putInt(MESSAGE, message);
        args.putInt(CANCEL, cancel);
        args.putInt(ENSURE, ensure);
        setArguments(args);
        // Only this constructor, and the two-argument one that calls it, makes the dialog
        // non-cancelable, so back presses and outside taps do not close it.
        setCancelable(false);
    }

    public void setDialogListener(OnDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /** Shows the prompt unless it is already showing. */
    public void showDialog(FragmentManager manager, String tag) {
        // Committing after the state has been saved would throw, so in that case the dialog is not
        // shown at all rather than shown later.
        if (isAdded() || manager.isStateSaved()) {
            return;
        }
        show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vip_dialog_common, container, false);
        // getInt gives 0 for an absent key, which setText turns into a hidden view.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        TextView title = view.findViewById(R.id.tv_vip_dialog_title);
        TextView message = view.findViewById(R.id.tv_vip_dialog_message);
        TextView cancel = view.findViewById(R.id.tv_vip_dialog_cancel);
        TextView ensure = view.findViewById(R.id.tv_vip_dialog_ensure);
        setText(title, args.getInt(TITLE));
        setText(message, args.getInt(MESSAGE));
        setText(cancel, args.getInt(CANCEL));
        setText(ensure, args.getInt(ENSURE));
        // The listener is a plain field and not an argument, so a recreated dialog has none until
        // it is set again, and its buttons then only dismiss it.
        cancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (dialogListener != null) {
                dialogListener.onCancle();
            }
        });
        ensure.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (dialogListener != null) {
                dialogListener.onEnsure();
            }
        });
        return view;
    }

    private static void setText(TextView view, int res) {
        if (res == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(res);
        }
    }

    /**
     * Dismissing goes through the path that tolerates state loss and does nothing when the
     * fragment is not attached.
     */
    @Override
    public void dismiss() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public interface OnDialogListener {
        default void onCancle() {
        }

        void onEnsure();
    }
}
