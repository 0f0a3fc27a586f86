/*
 * Gives a host view rounded corners, an optional border and a circle mode by drawing the content
 * into an offscreen layer and erasing everything outside a rounded rectangle. The host calls init
 * with its XML attributes, onSizeChanged on each new size, beginLayer before drawing its content
 * and drawClipped after it, which erases the corners and closes the layer. Corner radii live in
 * four fields. updateRadii turns them into the eight-value arrays used for the content and border
 * paths, and every radius setter refreshes those arrays and invalidates the view.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonex.app.uicomponents.R;

import util.DensityUtils;

public class RoundCornerHelper {

    public View view;
    public Paint paint;
    /**
     * contentRect covers the whole view; strokeRect is inset by half the stroke width so a stroke
     * centred on its path stays inside the view.
     */
    public RectF contentRect, strokeRect;
    public Path roundPath, clipPath;
    public Context context;
    public float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    public float strokeWidth;
    public int strokeColor;
    public Xfermode xfermode;

    public int width, height;
    /**
     * An x and a y radius per corner, in the order top-left, top-right, bottom-right, bottom-left,
     * as Path.addRoundRect expects.
     */
    public float[] outerRadii, strokeRadii;
    /**
     * When set, onSizeChanged derives all four radii from the view size and init skips
     * updateRadii.
     */
    public boolean circle;

    /**
     * Must follow beginLayer. The DST_OUT paint turns the fill into an erase of already drawn
     * pixels, and restore composites the layer and drops beginLayer's scale. The border is drawn
     * after that, on the unscaled canvas, so it rings the shrunk content at the view's edge.
     */
    public void drawClipped(Canvas canvas) {
        paint.reset();
        roundPath.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);
        roundPath.addRoundRect(contentRect, outerRadii, Path.Direction.CCW);
        // A full rectangle minus the rounded one leaves only the four corner slivers. For example,
        // at 100x100 with radius 10 these are the areas between each corner and its 10px arc.
        clipPath.reset();
        clipPath.addRect(contentRect, Path.Direction.CCW);
        // Erase everything outside the rounded rectangle
        clipPath.op(roundPath, Path.Op.DIFFERENCE);
        canvas.drawPath(clipPath, paint);
        // Without clearing the xfermode, the border would erase pixels instead of painting them.
        paint.setXfermode(null);
        canvas.restore();
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            roundPath.reset();
            roundPath.addRoundRect(strokeRect, strokeRadii, Path.Direction.CCW);
            canvas.drawPath(roundPath, paint);
        }
    }

    /**
     * A ViewGroup without a background normally skips its own drawing, so it gets a transparent
     * one to keep the draw calls this helper depends on.
     */
    public void init(Context context, AttributeSet attributeSet, View view) {
        if (view instanceof ViewGroup && view.getBackground() == null) {
            view.setBackgroundColor(Color.parseColor("#00000000"));
        }
        this.context = context;
        this.view = view;
        outerRadii = new float[8];
        strokeRadii = new float[8];
        paint = new Paint();
        contentRect = new RectF();
        strokeRect = new RectF();
        roundPath = new Path();
        clipPath = new android.graphics.Path();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        strokeColor = Color.WHITE;
        TypedArray array =
                context.obtainStyledAttributes(attributeSet, R.styleable.RoundCorner);
        if (array == null) {
            return;
        }
        // Each corner falls back from specific to general: its own attribute, else its top or
        // bottom radius if positive, else its left or right radius, else rRadius. For example,
        // rRadius 8dp with only rTopRadius 4dp gives top corners 4dp and bottom corners 8dp.
        float rRadius = array.getDimension(R.styleable.RoundCorner_rRadius, 0);
        float rLeftRadius = array.getDimension(R.styleable.RoundCorner_rLeftRadius, rRadius);
        float rRightRadius = array.getDimension(R.styleable.RoundCorner_rRightRadius, rRadius);
        float rTopRadius = array.getDimension(R.styleable.RoundCorner_rTopRadius, rRadius);
        float rBottomRadius = array.getDimension(R.styleable.RoundCorner_rBottomRadius, rRadius);
        topLeftRadius = array.getDimension(R.styleable.RoundCorner_rTopLeftRadius,
                rTopRadius > 0 ? rTopRadius : rLeftRadius);
        topRightRadius = array.getDimension(R.styleable.RoundCorner_rTopRightRadius,
                rTopRadius > 0 ? rTopRadius : rRightRadius);
        bottomLeftRadius =
                array.getDimension(R.styleable.RoundCorner_rBottomLeftRadius,
                        rBottomRadius > 0 ? rBottomRadius : rLeftRadius);
        bottomRightRadius =
                array.getDimension(R.styleable.RoundCorner_rBottomRightRadius,
                        rBottomRadius > 0 ? rBottomRadius : rRightRadius);

        strokeWidth = array.getDimension(R.styleable.RoundCorner_rStrokeWidth, 0);
        strokeColor = array.getColor(R.styleable.RoundCorner_rStrokeColor, strokeColor);

        array.recycle();

        // In circle mode the radii depend on the size, so onSizeChanged computes them instead.
        if (!circle) {
            updateRadii();
        }
    }

    /**
     * For example, in circle mode a 200x100 view with a 4px stroke gets radius 100/2-4=46 on every
     * corner.
     */
    public void onSizeChanged(int w, int h) {
        this.width = w;
        this.height = h;
        if (circle) {
            float radius =
                    (float)Math.min(h, w) * 1.0f / 2.0f - strokeWidth;
            topLeftRadius = radius;
            topRightRadius = radius;
            bottomRightRadius = radius;
            bottomLeftRadius = radius;
            updateRadii();
        }
        // The null checks let this run before init has created the rectangles.
        if (contentRect != null) {
            contentRect.set(0, 0, w, h);
        }
        if (strokeRect != null) {
            strokeRect.set(strokeWidth / 2, strokeWidth / 2, w - strokeWidth / 2, h - strokeWidth
                    / 2);
        }
    }

    /**
     * Opens a layer over contentRect so the later DST_OUT erase touches only this view's content,
     * and shrinks the content about its centre to leave room for a border. For example, width 200
     * with stroke 4 scales x by 192/200=0.96, freeing 4px on each side. It needs the size stored
     * by onSizeChanged.
     */
    public void beginLayer(Canvas canvas) {
        canvas.saveLayer(contentRect, null, Canvas.ALL_SAVE_FLAG);
        if (strokeWidth > 0) {
            canvas.scale((width - 2 * strokeWidth) / width, (height - 2 * strokeWidth) / height,
                    width / (float) 2, height / (float) 2);
        }
    }

    /**
     * Content radii are reduced by the stroke width so the scaled content's curve sits inside the
     * border's curve. For example, radius 12 and stroke 4 give content radii 8 and border radii
     * 12.
     */
    public final void updateRadii() {
        outerRadii[0] = outerRadii[1] = topLeftRadius - strokeWidth;
        outerRadii[2] = outerRadii[3] = topRightRadius - strokeWidth;
        outerRadii[4] = outerRadii[5] = bottomRightRadius - strokeWidth;
        outerRadii[6] = outerRadii[7] = bottomLeftRadius - strokeWidth;

        strokeRadii[0] = strokeRadii[1] = topLeftRadius;
        strokeRadii[2] = strokeRadii[3] = topRightRadius;
        strokeRadii[4] = strokeRadii[5] = bottomRightRadius;
        strokeRadii[6] = strokeRadii[7] = bottomLeftRadius;
    }

    public void setRadius(float radius) {
        // Without a context the dp value cannot be converted, so nothing changes before init.
        if (context == null) {
            return;
        }
        // The setters take dp and call updateRadii, so new radii apply on the next draw.
        radius = DensityUtils.dipToPx(context, radius);
        topLeftRadius = radius;
        topRightRadius = radius;
        bottomLeftRadius = radius;
        bottomRightRadius = radius;
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * Each side setter changes the two corners on its side and leaves the other corners as they
     * were.
     */
    public void setBottomRadius(float radius) {
        if (context == null) {
            return;
        }
        radius = DensityUtils.dipToPx(context, radius);
        bottomLeftRadius = radius;
        bottomRightRadius = radius;
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setBottomLeftRadius(float radius) {
        if (context == null) {
            return;
        }
        radius = DensityUtils.dipToPx(context, radius);
        bottomLeftRadius = radius;
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setBottomRightRadius(float radius) {
        if (context == null) {
            return;
        }
        radius = DensityUtils.dipToPx(context, radius);
        bottomRightRadius = radius;
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setLeftRadius(float radius) {
        if (context == null) {
            return;
        }
        radius = DensityUtils.dipToPx(context, radius);
        topLeftRadius = radius;
        bottomLeftRadius = radius;
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setRightRadius(float radius) {
        if (context == null) {
            return;
        }
        radius = DensityUtils.dipToPx(context, radius);
        topRightRadius = radius;
        bottomRightRadius = radius;
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setTopRadius(float radius) {
        if (context == null) {
            return;
        }
        radius = DensityUtils.dipToPx(context, radius);
        topLeftRadius = radius;
        topRightRadius = radius;
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setTopLeftRadius(float radius) {
        if (context == null) {
            return;
        }
        radius = DensityUtils.dipToPx(context, radius);
        topLeftRadius = radius;
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setTopRightRadius(float radius) {
        if (context == null) {
            return;
        }
        radius = DensityUtils.dipToPx(context, radius);
        topRightRadius = radius;
        updateRadii();
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * This needs no conversion or radii update, so unlike the other setters it also works before
     * init; the colour is read only when drawClipped paints the border.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * A new width changes the content radii, the border inset and, in circle mode, the radius
     * itself, so the radii are recomputed and onSizeChanged is rerun with the stored size. When
     * view is null only the width is stored.
     */
    public void setStrokeWidth(float width) {
        if (context == null) {
            return;
        }
        strokeWidth = DensityUtils.dipToPx(context, width);
        if (view != null) {
            updateRadii();
            onSizeChanged(this.width, this.height);
            view.invalidate();
        }
    }
}
