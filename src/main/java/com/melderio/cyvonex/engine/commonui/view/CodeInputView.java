package com.melderio.cyvonex.engine.commonui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry of a fixed-length numeric verification code. Digits only, at most {@link #getItemCount()}
 * of them; every change is reported to the listener with the whole code typed so far, so the
 * caller can submit once the code is complete.
 */
public class CodeInputView extends AppCompatEditText {

    /** Length of the codes the account backend sends. */
    public static final int DEFAULT_ITEM_COUNT = 6;

    public interface OnInputListener {
        void onInput(String code);
    }

    private int itemCount = DEFAULT_ITEM_COUNT;
    private OnInputListener listener;

    public CodeInputView(Context context) {
        this(context, null);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Number input limits typing to digits.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        applyLength();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // Reports every change, including deletions and partial codes, so the listener
                    // must compare the length with getItemCount() before submitting.
                    listener.onInput(s == null ? null : s.toString());
                }
            }
        });
    }

    private void applyLength() {
        // Replaces every other filter, including a maxLength from XML. Pasted text longer than
        // itemCount is cut to length.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(itemCount)});
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        // Values below 1 become 1.
        this.itemCount = Math.max(1, itemCount);
        applyLength();
    }

    public void setListener(OnInputListener listener) {
        this.listener = listener;
    }
}
