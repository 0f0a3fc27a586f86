/*
 * A LinearLayout whose rounded-corner and stroke drawing is handed to a RoundCornerHelper. The
 * constructor initialises the helper from the XML attributes, onSizeChanged passes each new size
 * to it, and draw brackets the normal drawing between two helper calls; each radius and stroke
 * setter only forwards its value to the helper.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.widget.RoundCornerHelper;

/**
 * 自定义圆角线性布局
 */
public class RoundLinearLayout extends LinearLayout {

    /**
     * Created in the three-argument constructor, which the other two reach through this(...), so
     * it is set once construction finishes.
     */
    public RoundCornerHelper helper;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr when no style attribute is given.
        this(context, attrs, -1);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new RoundCornerHelper();
        helper.init(context, attrs, this);
    }

    @Override
    public void draw(Canvas canvas) {
        // Order matters: beginLayer runs before super.draw so the background and children are
        // drawn into whatever the helper prepared, and drawClipped runs after it so the helper
        // works on the finished drawing.
        helper.beginLayer(canvas);
        super.draw(canvas);
        helper.drawClipped(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forwarded after the superclass call so the helper holds the current size before the next
        // draw.
        helper.onSizeChanged(w, h);
    }

    public void setRadius(float radius) {
        this.helper.setRadius(radius);
    }

    public void setRadiusBottom(float radius) {
        this.helper.setBottomRadius(radius);
    }

    public void setRadiusBottomLeft(float radius) {
        this.helper.setBottomLeftRadius(radius);
    }

    public void setRadiusBottomRight(float radius) {
        this.helper.setBottomRightRadius(radius);
    }

    public void setRadiusLeft(float radius) {
        this.helper.setLeftRadius(radius);
    }

    public void setRadiusRight(float radius) {
        this.helper.setRightRadius(radius);
    }

    public void setRadiusTop(float radius) {
        this.helper.setTopRadius(radius);
    }

    public void setRadiusTopLeft(float radius) {
        this.helper.setTopLeftRadius(radius);
    }

    public void setRadiusTopRight(float radius) {
        this.helper.setTopRightRadius(radius);
    }

    public void setStrokeColor(int color) {
        this.helper.setStrokeColor(color);
    }

    public void setStrokeWidth(float width) {
        this.helper.setStrokeWidth(width);
    }
}
