/*
 * Static helpers that each fetch a drawable from CommonUIConfig and hand it to style, which sets
 * background, text colour and centred gravity; most then apply a text size through textSize. Every
 * method tolerates a null button, and a size of 0 or less leaves the current text size unchanged.
 */
package com.melderio.cyvonex.engine.commonui.config;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * Styles buttons with the app's configured button drawables (CommonUIConfig): major buttons are
 * filled with white text, secondary ones use the app primary colour for their text. The int
 * argument is the text size in sp.
 */
public class CommonBtnUtils {

    private static void style(TextView btn, android.graphics.drawable.Drawable background, int textColor) {
        // A null button is skipped silently, so callers can pass optional views.
        if (btn == null) {
            return;
        }
        btn.setBackground(background);
        btn.setTextColor(textColor);
        btn.setGravity(Gravity.CENTER);
    }

    private static void textSize(TextView btn, int sizeSp) {
        // Non-positive sizes mean the size from the layout is kept.
        if (btn != null && sizeSp > 0) {
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }

    public static void setMajorBtn(Context context, TextView btn, int sizeSp) {
        style(btn, CommonUIConfig.getBtnMajor(context), Color.WHITE);
        textSize(btn, sizeSp);
    }

    public static void setMajorBtnSmall(Context context, TextView btn, int sizeSp) {
        style(btn, CommonUIConfig.getBtnMajorSmall(context), Color.WHITE);
        textSize(btn, sizeSp);
    }

    /**
     * Major button whose text shrinks to fit, from sizeSp down to 10 sp.
     */
    public static void setAutoSizeMajorBtn(Context context, TextView btn, int sizeSp) {
        style(btn, CommonUIConfig.getBtnAutoSizeMajor(context), Color.WHITE);
        // Auto-sizing needs a maximum above the 10 sp minimum; for 10 sp or less the size is set
        // as a fixed value instead, e.g. 9 goes through textSize.
        if (btn != null && sizeSp > 10) {
            // Text shrinks in 1 sp steps between 10 sp and sizeSp, e.g. sizeSp 16 allows 10
            // through 16.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(btn, 10, sizeSp, 1,
                    TypedValue.COMPLEX_UNIT_SP);
        } else {
            textSize(btn, sizeSp);
        }
    }

    public static void setSecondarySolidBtn(Context context, TextView btn) {
        style(btn, CommonUIConfig.getBtnSecondarySolid(context), CommonUIConfig.getAppPrimaryColor());
    }

    public static void setSecondarySolidBtn(Context context, TextView btn, int sizeSp) {
        // Reuses the two-argument overload for the styling, then applies the size.
        setSecondarySolidBtn(context, btn);
        textSize(btn, sizeSp);
    }

    public static void setSecondaryStrokeBtn(Context context, TextView btn) {
        style(btn, CommonUIConfig.getBtnSecondaryStroke(context), CommonUIConfig.getAppPrimaryColor());
    }

    public static void setDialogMajorBtn(Context context, TextView btn, int sizeSp) {
        style(btn, CommonUIConfig.getBtnDialogMajor(context), Color.WHITE);
        textSize(btn, sizeSp);
    }

    public static void setDialogSecondaryBtn(Context context, TextView btn, int sizeSp) {
        style(btn, CommonUIConfig.getBtnDialogSecondary(context), CommonUIConfig.getAppPrimaryColor());
        textSize(btn, sizeSp);
    }
}
