/*
 * Turns a horizontal drag at either end of its content into a pull with a refresh indicator.
 * onInterceptTouchEvent takes a gesture only when it is mostly horizontal, past touch slop, toward
 * an edge the content cannot scroll past, and that edge has a header. onTouchEvent then moves the
 * content by half the finger travel. Releasing past the trigger distance calls startRefresh, which
 * holds the content aside and calls the callback. onRefreshComplete must be called afterwards
 * before any new pull is accepted.
 */
package com.melderio.cyvonex.engine.study_home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.melderio.cyvonex.engine.study_home.interfaces.RefreshCallBack;
import com.melderio.cyvonex.engine.utils.DisplayUtil;

/**
 * Wraps a horizontal list (its child in the layout) that can be pulled past its start edge
 * (header, index 0) or its end edge (footer, index 1); a pull past the trigger distance keeps the
 * edge's header showing and calls the callback until onRefreshComplete.
 */
public class HorizontalRefreshLayout extends FrameLayout {

    /**
     * Index 0 is the start-edge header and index 1 the end-edge one. A null slot disables pulling
     * from that edge.
     */
    private final View[] mHeaders = new View[2];
    private RefreshCallBack mRefreshCallback;
    private View mContent;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownX;
    private float mDownY;
    /** The edge being pulled (0 start, 1 end), -1 when none. */
    private int mDragSide = -1;
    /**
     * True from startRefresh until onRefreshComplete. While it is set, gestures are not
     * intercepted and reach the content as usual.
     */
    private boolean mRefreshing;

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = DisplayUtil.dip2px(context, 80);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be the first child declared in the layout. Headers are added later with
        // addView, so index 0 stays the list.
        mContent = getChildAt(0);
    }

    /**
     * side must be 0 or 1. A header set again for the same side replaces the old view, and the new
     * one starts invisible until a pull reaches it.
     */
    public void setRefreshHeader(View header, int side) {
        if (mHeaders[side] != null) {
            removeView(mHeaders[side]);
        }
        mHeaders[side] = header;
        int size = DisplayUtil.dip2px(getContext(), 48);
        LayoutParams params = new LayoutParams(size, size,
                (side == 0 ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL);
        header.setVisibility(INVISIBLE);
        addView(header, params);
    }

    public void setRefreshCallback(RefreshCallBack callback) {
        mRefreshCallback = callback;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mDragSide = -1;
        mContent.setTranslationX(0);
        for (View header : mHeaders) {
            if (header != null) {
                header.clearAnimation();
                header.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || mContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Each new gesture starts undecided, so a previous pull's side never carries over.
                mDragSide = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    // a pull to the right at the list's start shows the header, one to the left at
                    // its end the footer
                    if (dx > 0 && !mContent.canScrollHorizontally(-1) && mHeaders[0] != null) {
                        mDragSide = 0;
                    } else if (dx < 0 && !mContent.canScrollHorizontally(1) && mHeaders[1] != null) {
                        mDragSide = 1;
                    }
                }
                break;
            default:
                break;
        }
        return mDragSide != -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragSide == -1 || mRefreshing) {
            return super.onTouchEvent(ev);
        }
        View header = mHeaders[mDragSide];
        // Halving the finger travel adds resistance: with mTriggerDistance at 80dp, the finger
        // must move 160dp before the pull is ready. The clamp pins a start pull at 0 if the finger
        // goes back past where it went down.
        float offset = (ev.getX() - mDownX) / 2;
        offset = mDragSide == 0 ? Math.max(0, offset) : Math.min(0, offset);
        boolean ready = Math.abs(offset) >= mTriggerDistance;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContent.setTranslationX(offset);
                header.setVisibility(VISIBLE);
                if (header instanceof CourseRefreshHeader) {
                    ((CourseRefreshHeader) header).onPull(ready);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (ready) {
                    startRefresh(mDragSide);
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                // Returning true for every other action keeps the rest of the gesture coming here.
                return true;
        }
    }

    private void startRefresh(int side) {
        mRefreshing = true;
        View header = mHeaders[side];
        header.setVisibility(VISIBLE);
        // The content is held aside by the header's measured width, 48dp from setRefreshHeader, so
        // the spinning icon shows beside the list while loading.
        mContent.setTranslationX(side == 0 ? header.getWidth() : -header.getWidth());
        if (header instanceof CourseRefreshHeader) {
            ((CourseRefreshHeader) header).onRefreshing();
        }
        if (mRefreshCallback != null) {
            if (side == 0) {
                mRefreshCallback.onHeaderRefreshing();
            } else {
                mRefreshCallback.onFooterRefreshing();
            }
        }
    }
}
