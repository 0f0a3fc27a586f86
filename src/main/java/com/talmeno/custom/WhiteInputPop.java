/*
 * Builds the text tool's bottom input bar in code: an EditText and an OK label in a horizontal row
 * inside a focusable PopupWindow. The listener passed to showBoardPopupWindow gets textChange
 * after every edit and ShowText when OK is pressed with non-blank text. OK closes the pop-up in
 * both cases.
 */
package com.talmeno.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talmeno.interfaces.OnSendClickListener;

/**
 * The text tool's input: a field and an OK button at the bottom of the board. Typing is passed on
 * as it happens; OK places the text and closes the pop-up.
 */
public class WhiteInputPop {

    public final PopupWindow chat_input_popup;
    private final EditText editText;
    private final TextView okButton;
    private OnSendClickListener listener;

    public WhiteInputPop(Activity activity) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        editText = new EditText(activity);
        content.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        okButton = new TextView(activity);
        okButton.setText(android.R.string.ok);
        okButton.setGravity(Gravity.CENTER);
        content.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The last argument makes the pop-up focusable, which the EditText needs in order to
        // receive keyboard input.
        chat_input_popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        chat_input_popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits are passed on whole after each change, including the text cleared by
                // showBoardPopupWindow.
                if (listener != null) {
                    listener.textChange(s.toString());
                }
            }
        });
        okButton.setOnClickListener(v -> {
            String text = editText.getText().toString();
            // Blank or whitespace-only text is not placed, but the pop-up still closes.
            if (listener != null && !text.trim().isEmpty()) {
                listener.ShowText(text);
            }
            dismissInputPopupWindow();
        });
    }

    /** Opens the input over the board; clear empties the field first. */
    public void showBoardPopupWindow(View anchor, boolean clear, OnSendClickListener listener) {
        // Each show replaces the listener, so only the latest caller hears later edits.
        this.listener = listener;
        if (clear) {
            // Without clear, the last typed text stays in the field.
            editText.setText("");
        }
        chat_input_popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        editText.requestFocus();
    }

    public void dismissInputPopupWindow() {
        // Checking isShowing first means a second call does nothing.
        if (chat_input_popup.isShowing()) {
            chat_input_popup.dismiss();
        }
    }
}
