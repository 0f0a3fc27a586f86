package com.melderio.cyvonex.engine.commonui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh container: SmartRefreshLayout plus a way to bring the header or
 * footer back to rest from code (for example before scrolling a list to its top).
 */
public class VKSmartRefreshLayout extends SmartRefreshLayout {

    public VKSmartRefreshLayout(Context context) {
        super(context);
    }

    public VKSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves a pulled-out header or footer back to its resting position at once. */
    public void overSpinnerForce() {
        // mSpinner is the header or footer offset; 0 means it is already at rest, so nothing is
        // done.
        if (mSpinner != 0) {
            overSpinner();
        }
    }
}
