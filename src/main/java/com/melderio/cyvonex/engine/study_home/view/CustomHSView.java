package com.melderio.cyvonex.engine.study_home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view whose touch scrolling can be turned off, so it moves only by scrollBy.
 */
public class CustomHSView extends HorizontalScrollView {

    private boolean mScroll = true;

    public CustomHSView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        mScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When touch scrolling is off, touches are neither intercepted nor handled. They go on to
        // the children or the parent, and only scrollBy or scrollTo move the view.
        return mScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScroll && super.onTouchEvent(ev);
    }
}
