/*
 * Seek bar for the vlog player that switches between three looks (default, pressed and normal) and
 * can draw a marker dot at a fixed time into the video. applyState picks the thumb and progress
 * drawables for a mode and records the mode for onDraw. After the normal look it schedules a
 * return to the default look two seconds later on the handler. When touch is off, every mode falls
 * back to default and touch events are not handled. The dot is drawn only once a positive duration
 * is set and showPoint is on.
 */
package com.melderio.cyvonex.media.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import cn.com.cyvonex.media.R;

import com.melderio.cyvonex.engine.utils.DisplayUtil;

@SuppressLint("AppCompatCustomView")
public class VlogSeekBar extends AppCompatSeekBar {

    public final Drawable progressDrawable;
    public final Drawable progressDefaultDrawable;
    public final Drawable thumbPressedDrawable;
    public final Drawable thumbNormalDrawable;
    public final Drawable thumbNullDrawable;
    public Paint paint;
    public boolean touchEnabled = true;
    /**
     * Last mode applied by applyState; onDraw reads it to pick the dot's size and colour.
     */
    public int mode;
    public boolean showPoint;
    /**
     * Video length in milliseconds, used to place the dot; zero or below hides it.
     */
    public long duration;

    public VlogSeekBar(Context context) {
        this(context, null);
    }

    public VlogSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VlogSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressDrawable = ContextCompat.getDrawable(context, R.drawable.media_vlog_video_seek_progress);
        progressDefaultDrawable = ContextCompat.getDrawable(context, R.drawable.media_vlog_video_seek_progress_default);
        thumbPressedDrawable = ContextCompat.getDrawable(context, R.drawable.vlog_player_progress_thumb_pressed);
        thumbNormalDrawable = ContextCompat.getDrawable(context, R.drawable.vlog_player_progress_thumb_normal);
        thumbNullDrawable = ContextCompat.getDrawable(context, R.drawable.vlog_player_progress_thumb_null);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (duration > 0 && showPoint) {
            // x position of the 29,100 ms mark scaled to the bar width; a 60,000 ms video on a 600
            // px bar gives 29,100 / 60,000 × 600 = 291 px.
            float autoSkipOutro = (29 * 1000 + 100) / (float) duration * getWidth();
            float length;
            //需要加上运行器的半径
            if (mode == 1) {
                paint.setColor(Color.parseColor("#F8FAFC"));
                length = DisplayUtil.dip2px(getContext(), 2);
                // The centre sits one radius past the mark, so the circle's left edge lands on it.
                canvas.drawCircle(autoSkipOutro + length, getHeight() / 2f, length, paint);
            } else if (mode == 2) {
                paint.setColor(Color.parseColor("#F8FAFC"));
                length = DisplayUtil.dip2px(getContext(), 1);
                canvas.drawCircle(autoSkipOutro + length, getHeight() / 2f, length, paint);
            } else {
                length = DisplayUtil.dip2px(getContext(), 1);
                paint.setColor(Color.parseColor("#A2B1C3"));
                canvas.drawCircle(autoSkipOutro + length, getHeight() / 2f, length, paint);
            }
        }
    }

    private void resetProgressUI() {
        setProgressUI(0);
    }

    /**
     * @param mode 0 默认素材 1- 按下 2 - 正常
     */
    public void setProgressUI(int mode) {
        applyState(mode, true);
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void postReset() {
        // Runs resetProgressUI after 2000 ms, which reapplies the default look.
        handler.postDelayed(resetRunnable, 2000);
    }

    /**
     * Kept as a single instance so removeCallbacks can cancel a pending reset.
     */
    public final Runnable resetRunnable = this::resetProgressUI;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    public final Handler handler = new Handler();

    /**
     * 切换进度条样式，正常状态下 doReset 为 true 时延迟恢复默认样式
     */
    public void applyState(int modeIn, boolean doReset) {
        int mode = modeIn;
        // With touch disabled, every requested mode is drawn as the default look.
        if (!isTouchEnabled()) {
            //防止操作
            mode = 0;
        }
        if (mode == 1) {
            setThumb(thumbPressedDrawable);
            setProgressDrawable(progressDrawable);
            setThumbOffset(0);
            setSelected(true);
            // Cancels any pending reset so the pressed look is not replaced while it is held.
            handler.removeCallbacks(resetRunnable);
        } else if (mode == 2) {
            setThumb(thumbNormalDrawable);
            setProgressDrawable(progressDrawable);
            setThumbOffset(0);
            setSelected(false);
            handler.removeCallbacks(resetRunnable);
            if (doReset) {
                postReset();
            }
        } else {
            // This branch leaves any pending reset in place and keeps the previous thumb offset.
            setThumb(thumbNullDrawable);
            setProgressDrawable(progressDefaultDrawable);
            setSelected(false);
        }
        //需要全量更新数据
        int progress = getProgress();
        // ProgressBar ignores a setProgress to its current value, so stepping through 0 makes the
        // newly set drawable pick up the progress.
        setProgress(0);
        setProgress(progress);
        this.mode = mode;
        invalidate();
    }

    public void setTouch(boolean enable) {
        this.touchEnabled = enable;
        // Reapplies the default look so the new touch setting shows at once.
        setProgressUI(0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            return super.onTouchEvent(event);
        } else {
            // Returning false leaves the touch unconsumed for the parent.
            return false;
        }
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
