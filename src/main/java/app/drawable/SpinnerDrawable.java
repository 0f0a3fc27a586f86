/*
 * Draws an animated loading spinner of twelve capsule-shaped spokes around the centre of its
 * bounds. The spoke shape is built once per bounds size and cached in path. A ValueAnimator drives
 * rotation, and each update redraws the drawable. start and stop attach and detach this drawable
 * as the animator's update listener.
 */
package app.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

/*
 * 旋转圈圈的Drawable
 * */
public class SpinnerDrawable extends ColoredDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    /**
     * Bounds size the cached path was built for; 0 forces a rebuild on the first draw.
     */
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    /**
     * Current spinner angle in degrees, always a multiple of 30.
     */
    public int rotation = 0;
    public Path path = new Path();

    public ValueAnimator animator;


    public SpinnerDrawable() {
        super();

        // Runs linearly from 30 to 3600 over 10 seconds and repeats forever; a null interpolator
        // gives linear timing.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        Rect r = getBounds();
        int width = r.width();
        int height = r.height();

        // Spoke thickness scales with width, but is never below 1. Example: a width of 220 gives
        // radius 10, so each spoke spans x = 160 to 220 at mid-height.
        float nodeRadius = Math.max(1, (float) width / 22f);
        // The path is rebuilt only when the bounds size changes.
        if (cachedWidth != width || cachedHeight != height) {
            this.path.reset();
            // The circle at the right end, a bar and a circle at the left end together form one
            // rounded capsule lying along the right half of the horizontal centre line.
            path.addCircle((float) width - nodeRadius, (float) height / 2f, nodeRadius, Path.Direction.CW);
            path.addRect((float) width - nodeRadius * 5f, (float) height / 2f - nodeRadius,
                    (float) width - nodeRadius, (float) height / 2f + nodeRadius, Path.Direction.CW);
            path.addCircle((float) width - nodeRadius * 5f, (float) height / 2f, nodeRadius, Path.Direction.CW);

            cachedWidth = width;
            cachedHeight = height;
        }

        // save and restore keep the rotations below from leaking into later drawing on the canvas.
        canvas.save();
        canvas.rotate(rotation, (float) width / 2f, (float) height / 2f);

        // Each spoke is drawn after a further 30° turn, so twelve spokes fill the circle. Alpha
        // grows with i, starting at 85, so the spokes fade in around the ring.
        for (int i = 0; i < 12; i++) {
            paint.setAlpha((i + 5) * 17);
            canvas.rotate(30f, (float) width / 2f, (float) height / 2f);
            canvas.drawPath(path, paint);
        }

        canvas.restore();
    }

    /*
     * Animatable
     * */
    @Override
    public void start() {
        // The listener is added only when the animator is not running, and stop removes every
        // listener. Repeated start calls therefore never register it twice.
        if (!this.animator.isRunning()) {
            this.animator.addUpdateListener(this);
            this.animator.start();
        }
    }

    @Override
    public void stop() {
        if (this.animator.isRunning()) {
            this.animator.removeAllListeners();
            this.animator.removeAllUpdateListeners();
            this.animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return this.animator.isRunning();
    }

    /*
     * Animation
     * */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is snapped down to a multiple of 30, so the spinner steps one spoke at a time.
        // Example: 1234 / 30 = 41, and 41 * 30 = 1230.
        this.rotation = (int) animation.getAnimatedValue() / 30 * 30;
        this.invalidateSelf();
    }


}
