/*
 * Dot indicator. setCount sizes the row and resets an out-of-range selection to 0, while
 * setSelection and setProgress change which dot is drawn opaque. onMeasure and onDraw share the
 * same 6 dp dot and 6 dp gap (a 3 dp radius and a 12 dp step), so the measured width fits exactly
 * the circles that are drawn.
 */
package com.melderio.cyvonex.engine.commonui.LoopingViewPager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Row of dots under a {@link com.melderio.cyvonex.engine.commonui.LoopingViewPager.LoopingViewPager}:
 * one per real item, the selected one drawn opaque; setProgress moves the selection while a swipe
 * is under way (it flips at half way).
 */
public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selection;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setCount(int count) {
        // Negative counts clamp to 0, which measures the row to zero width and draws nothing.
        this.count = Math.max(0, count);
        // Keeps the selection valid after the count shrinks, e.g. selection 4 with a new count of
        // 3 falls back to 0.
        if (selection >= this.count) {
            selection = 0;
        }
        // Width depends on count, so a new layout pass is needed besides the redraw.
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int position) {
        // Out-of-range positions are ignored, leaving the current dot selected.
        if (position >= 0 && position < count) {
            selection = position;
            invalidate();
        }
    }

    /** position is the real item being scrolled away from; progress 0..1 towards the next one. */
    public void setProgress(int position, float progress) {
        if (count <= 0) {
            return;
        }
        // Wraps past the end: with count 4, position 3 and progress 0.6 selects (3+1)%4 = 0, the
        // first dot; progress 0.4 keeps dot 3.
        int target = progress >= 0.5f ? (position + 1) % count : position;
        setSelection(target);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int dot = (int) (6 * density);
        int gap = (int) (6 * density);
        // With 3 dots: 3*6 + 2*6 = 30 dp of content, before padding is added.
        int width = count <= 0 ? 0 : count * dot + (count - 1) * gap;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dot + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float step = 12 * density;
        for (int i = 0; i < count; i++) {
            // Unselected dots are drawn at alpha 110 of 255.
            paint.setAlpha(i == selection ? 255 : 110);
            canvas.drawCircle(getPaddingLeft() + radius + i * step, getPaddingTop() + radius, radius, paint);
        }
    }
}
