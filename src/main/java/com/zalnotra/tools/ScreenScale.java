/*
 * Keeps the display's landscape size and density in static fields and converts values from the
 * 1024x768 design to device pixels. The fields are filled by init(context) or, when that has not
 * run, lazily by ensure() from the system resources. Only init reads the status bar height, so
 * getStatusBarHeight returns 0 until init has run. scaleView walks a whole view tree recursively
 * and rewrites its sizes in place.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales the classroom's design sizes to the screen. The classroom is designed for a landscape
 * 1024x768 screen: a design value v becomes v * screenWidth / 1024 (or * screenHeight / 768).
 * The landscape width is the longer side of the display.
 */
public class ScreenScale {

    public static final int DESIGN_WIDTH = 1024;
    public static final int DESIGN_HEIGHT = 768;

    private static int screenWidth;
    private static int screenHeight;
    private static float density = 1f;
    private static int statusBarHeight;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taking max and min gives the same values whatever the orientation when this runs.
        screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
        density = dm.density;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // With no such resource, the height falls back to 24 dp; for example, at density 3 that is
        // 72 px.
        statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : (int) (24 * density);
    }

    private static void ensure() {
        // A width of 0 means neither init nor an earlier ensure has filled the fields.
        if (screenWidth == 0) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
            screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
            density = dm.density;
        }
    }

    public static int getScreenWidth() {
        ensure();
        return screenWidth;
    }

    public static int getScreenHeight() {
        ensure();
        return screenHeight;
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static int getScaleValueByWidth(int value) {
        ensure();
        // The float cast avoids integer division. Example: width 2048 and value 100 give 100 * 2 =
        // 200.
        return Math.round(value * (float) screenWidth / DESIGN_WIDTH);
    }

    public static int getScaleValueByHeight(int value) {
        ensure();
        // Example: height 1536 and value 50 give 50 * 1536 / 768 = 100.
        return Math.round(value * (float) screenHeight / DESIGN_HEIGHT);
    }

    public static int getdptopx(int dp) {
        ensure();
        return Math.round(dp * density);
    }

    /**
     * Scales a view tree laid out in design pixels: explicit sizes, margins, paddings and text
     * sizes are multiplied by the width ratio.
     */
    public static void scaleView(View view) {
        if (view == null) {
            return;
        }
        ensure();
        // Heights are scaled by the width ratio too, unlike getScaleValueByHeight. Example: width
        // 1920 gives a ratio of 1.875.
        float ratio = (float) screenWidth / DESIGN_WIDTH;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only explicit positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative
            // and are kept as they are.
            if (lp.width > 0) {
                lp.width = Math.round(lp.width * ratio);
            }
            if (lp.height > 0) {
                lp.height = Math.round(lp.height * ratio);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = Math.round(mlp.leftMargin * ratio);
                mlp.topMargin = Math.round(mlp.topMargin * ratio);
                mlp.rightMargin = Math.round(mlp.rightMargin * ratio);
                mlp.bottomMargin = Math.round(mlp.bottomMargin * ratio);
            }
            // Setting the params back is what makes the view lay out again with the new sizes.
            view.setLayoutParams(lp);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * ratio), Math.round(view.getPaddingTop() * ratio),
                Math.round(view.getPaddingRight() * ratio), Math.round(view.getPaddingBottom() * ratio));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize is in pixels, so the new size is set in pixels too. Example: 20 px at
            // ratio 1.5 becomes 30 px.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * ratio);
        }
        // Each child is scaled once per call; scaling the same tree a second time multiplies its
        // sizes again.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i));
            }
        }
    }
}
