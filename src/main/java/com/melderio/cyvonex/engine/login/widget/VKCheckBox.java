package com.melderio.cyvonex.engine.login.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box of the sign-in pages (show / hide password). A tap anywhere on it toggles it; its
 * look comes from the layout's button drawable.
 */
public class VKCheckBox extends AppCompatCheckBox {

    public VKCheckBox(Context context) {
        super(context);
    }

    /**
     * Used for XML inflation; attributes such as the button drawable go on to AppCompatCheckBox.
     */
    public VKCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VKCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
