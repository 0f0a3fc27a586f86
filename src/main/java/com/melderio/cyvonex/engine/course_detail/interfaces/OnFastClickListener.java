package com.melderio.cyvonex.engine.course_detail.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeated taps: a click is passed to onNoFastClick only when at least
 * MIN_CLICK_DELAY_TIME ms have gone by since the last click it passed on.
 */
public abstract class OnFastClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 1000L;

    /**
     * Uptime of the last click passed on; starts far enough in the past that the first click
     * always counts.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * The throttle state lives in this instance. One listener shared by several views throttles
     * them all together.
     */
    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime does not jump when the wall clock is changed. With 1000 ms, taps at 0,
        // 400 and 1000 ms pass the first and third.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoFastClick(v);
        }
    }

    public abstract void onNoFastClick(View view);
}
