package com.zalnotra.ui.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnotra.tools.ScreenScale;

/**
 * Base of the classroom screens: a full-screen landscape activity that works out the screen
 * values every classroom layout uses (landscape screen size, the standard margin, the toolbar
 * height, the notch inset) and rate-limits repeated clicks.
 */
public class TKBaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** Standard gap between classroom panels, px. */
    public static int allMargin;
    /** Landscape screen width and height, px. */
    public static int mScreenValueWidth;
    /**
     * These values are static, so every classroom screen's onCreate overwrites them and all
     * screens read the latest ones.
     */
    public static int mScreenValueHeight;
    public static int toolBarHeight;
    /** True on screens with a display cutout ("notch"), whose inset the layouts leave free. */
    public static boolean isHaiping;

    public int heightStatusBar;
    /**
     * Zero means no click has been accepted yet.
     */
    private long lastEnabledClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // init comes before the getters that follow.
        ScreenScale.init(this);
        mScreenValueWidth = ScreenScale.getScreenWidth();
        mScreenValueHeight = ScreenScale.getScreenHeight();
        allMargin = ScreenScale.getScaleValueByWidth(8);
        toolBarHeight = ScreenScale.getScaleValueByWidth(48);
        heightStatusBar = ScreenScale.getStatusBarHeight();
        // Only more than one bounding rect counts as a notch; 0 or 1 leaves isHaiping false.
        isHaiping = com.zalnotra.tools.Tools.getboundingRects(this) > 1;
    }

    /**
     * True when the last accepted click is at least the given number of seconds ago; an accepted
     * click starts the wait again.
     */
    public boolean isEnableClick(int seconds) {
        long now = SystemClock.elapsedRealtime();
        // The first click is always accepted. The seconds value is widened to long before
        // multiplying, so large values cannot overflow int. With seconds 2 and an accepted click
        // at 10000 ms, a click at 11500 is refused and one at 12000 is accepted. A refused click
        // does not restart the wait. A value of 0 accepts every click.
        if (lastEnabledClick == 0 || now - lastEnabledClick >= seconds * 1000L) {
            lastEnabledClick = now;
            return true;
        }
        return false;
    }

    /**
     * Does nothing here; subclasses that handle clicks override it.
     */
    @Override
    public void onClick(View v) {
    }
}
