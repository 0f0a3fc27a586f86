package com.zalnotra.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The device test's microphone meter: a row of bars, the first index of them lit.
 */
public class DeviceTestingVolumeView extends View {

    /**
     * Bounds both the clamp in setIndex and the draw loop, so the lit count can never exceed the
     * bars drawn.
     */
    private static final int BAR_COUNT = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int index;

    public DeviceTestingVolumeView(Context context) {
        this(context, null);
    }

    public DeviceTestingVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lights index bars (0 = silence; more than the row holds lights them all). */
    public void setIndex(int index) {
        // Clamped to 0..BAR_COUNT, e.g. setIndex(25) lights all 20 bars and setIndex(-3) lights
        // none.
        this.index = Math.max(0, Math.min(index, BAR_COUNT));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each bar gets an equal slot with 20% trimmed off each side; at a width of 200 px a slot
        // is 10 px and a bar runs from i*10+2 to i*10+8, leaving a 4 px gap between bars.
        float slot = (float) getWidth() / BAR_COUNT;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Bars below index are green, the rest grey; index 0 draws the whole row grey.
            paint.setColor(i < index ? Color.parseColor("#4CAF50") : Color.parseColor("#DDDDDD"));
            canvas.drawRect(i * slot + slot * 0.2f, 0, (i + 1) * slot - slot * 0.2f, getHeight(), paint);
        }
    }
}
