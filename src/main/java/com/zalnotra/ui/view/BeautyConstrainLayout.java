package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The device test's beauty page; while it is open the test does not start the camera itself.
 */
public class BeautyConstrainLayout extends ConstraintLayout {

    public BeautyConstrainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
