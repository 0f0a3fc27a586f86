/*
 * Converts dp to pixels and hides the soft keyboard for a view or for an activity's focused view.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Keyboard and dp helpers of the classroom UI. */
public class KeyBoardUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example:
        // 10.3 dp at density 2 gives 20.6 + 0.5, which becomes 21.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyBoard(Activity activity) {
        // With no focused view, nothing is hidden.
        if (activity.getCurrentFocus() != null) {
            hideKeyBoard(activity, activity.getCurrentFocus());
        }
    }
}
