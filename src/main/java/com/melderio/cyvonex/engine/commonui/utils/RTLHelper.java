package com.melderio.cyvonex.engine.commonui.utils;

import android.content.Context;
import android.view.View;

/**
 * Whether the screen is laid out right-to-left (Arabic and the like), for code that mirrors
 * margins or backgrounds by hand.
 */
public class RTLHelper {

    private RTLHelper() {
    }

    public static boolean isRTL(Context context) {
        // A null context counts as left-to-right.
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
