package com.melderio.cyvonex.engine.login.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.login.R;

/**
 * Phone number input: a SingleLineInputLayout whose left part shows the region's dial code
 * ("+86"), which opens the country chooser when tapped. Until a code is set, getCountryCode()
 * returns the placeholder text R.string.country, which callers treat as "no region chosen".
 */
public class PhoneNumberInputLayout extends SingleLineInputLayout {

    private TextView countryCodeView;
    private String countryCode;

    public PhoneNumberInputLayout(Context context) {
        super(context);
        addCountryCodeView();
    }

    public PhoneNumberInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addCountryCodeView();
    }

    public PhoneNumberInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addCountryCodeView();
    }

    private void addCountryCodeView() {
        countryCodeView = new TextView(getContext());
        countryCodeView.setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in whole pixels, e.g. 16 px at density 2.0; the cast drops any fraction.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        countryCodeView.setPadding(0, 0, padding, 0);
        countryCodeView.setText(R.string.country);
        // Full height of the left container, so the vertical centring lines the code up with the
        // typed number.
        getLeftContainer().addView(countryCodeView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getInputEdit().setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /** The dial code without "+", or the placeholder text when none was set. */
    public String getCountryCode() {
        return TextUtils.isEmpty(countryCode) ? getContext().getString(R.string.country) : countryCode;
    }

    /** Shows the dial code ("86" or "+86"); an empty one shows the placeholder again. */
    public void setCountryCode(String code) {
        if (TextUtils.isEmpty(code)) {
            // Cleared to null so getCountryCode falls back to the placeholder text.
            countryCode = null;
            countryCodeView.setText(R.string.country);
            return;
        }
        // Kept without "+", so "86" and "+86" store the same value and the view always shows
        // exactly one "+".
        countryCode = code.startsWith("+") ? code.substring(1) : code;
        countryCodeView.setText("+" + countryCode);
    }

    public void setOnCountryCodeClickListener(OnClickListener listener) {
        // Replaces any listener set before.
        countryCodeView.setOnClickListener(listener);
    }
}
