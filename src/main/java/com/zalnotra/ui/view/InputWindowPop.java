/*
 * Builds a bottom chat input in code: a single-line field and a send button in a horizontal row,
 * held in a focusable popup. setStringRes should come before show, because the button is created
 * with no text. show pins the popup to the bottom of the anchor's window. A tap on the button
 * calls send, which passes the text to ChatManager; only a result of 0 clears the field, closes
 * the popup and runs the onSent callback.
 */
package com.zalnotra.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.TKToast;
import com.zalnotra.utils.ChatManager;

/**
 * The chat input shown at the bottom of the classroom: a text field and a send button. Sending
 * goes through ChatManager; the field is cleared when the room accepted the line.
 */
public class InputWindowPop {

    private final Activity activity;
    private final PopupWindow popupWindow;
    private final EditText editText;
    private final TextView sendButton;
    private Runnable onSent;

    public InputWindowPop(Activity activity) {
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        editText = new EditText(activity);
        editText.setSingleLine(true);
        // Width 0 with weight 1 gives the field all the row width the button leaves over.
        content.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new TextView(activity);
        sendButton.setGravity(Gravity.CENTER);
        int pad = KeyBoardUtil.dp2px(activity, 12);
        // Vertical padding is half the horizontal: 12dp sideways, 6dp above and below.
        sendButton.setPadding(pad, pad / 2, pad, pad / 2);
        content.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sendButton.setOnClickListener(v -> send());
        // The last argument makes the popup focusable, which the text field needs to receive
        // keyboard input.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    /** The send button text and the hint of the text field. */
    public void setStringRes(int sendRes, int hintRes) {
        sendButton.setText(sendRes);
        editText.setHint(hintRes);
    }

    public void setOnSent(Runnable onSent) {
        this.onSent = onSent;
    }

    public void show(View anchor) {
        // The anchor only supplies the window; Gravity.BOTTOM with offsets 0,0 places the popup on
        // that window's bottom edge.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        editText.requestFocus();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        // KeyBoardUtil is asked to hide the keyboard for the field before the popup closes.
        KeyBoardUtil.hideKeyBoard(activity, editText);
        popupWindow.dismiss();
    }

    /** Sends the typed text; returns the room's result code (0 sent). */
    public int send() {
        String text = editText.getText().toString();
        int ret = ChatManager.getInstance().sendMessage(text);
        if (ret == 0) {
            editText.setText("");
            dismiss();
            // onSent is optional; with none set, a successful send only clears and closes.
            if (onSent != null) {
                onSent.run();
            }
        } else if (ret == 62) {
            TKToast.showToast(activity, activity.getString(com.zalnotra.R.string.tk_chat_too_fast));
        }
        return ret;
    }

    public EditText getEditText() {
        return editText;
    }
}
