package com.melderio.cyvonex.engine.commonui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field: a plain AppCompat EditText, used in layouts by its own name.
 */
public class VkEditext extends AppCompatEditText {

    public VkEditext(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is what layout inflation calls.
     */
    public VkEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VkEditext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
