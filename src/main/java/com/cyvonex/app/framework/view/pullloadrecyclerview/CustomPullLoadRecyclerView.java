/*
 * RecyclerView subclass with pull-to-load that supplies its own footer and header creators. Each
 * creator call builds a fresh instance, and the view keeps focus on itself rather than handing it
 * to its children first. All three constructors chain into the last one.
 */
package com.cyvonex.app.framework.view.pullloadrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import app.recyclerview.ViewStrategy;

import app.ui.refresh.ScaleLoadingFooter;
import app.ui.refresh.TranslateRefreshFooter;

import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadRecyclerView;

import footer.RefreshFooter;

public class CustomPullLoadRecyclerView extends PullToLoadRecyclerView {

    public CustomPullLoadRecyclerView(Context context) {
        this(context, null);
    }

    public CustomPullLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPullLoadRecyclerView(Context context,
                                      AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The group takes focus before offering it to any child.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    public RefreshFooter getLoadingFooterCreator() {
        return new TranslateRefreshFooter(getContext());
    }

    /**
     * Returns a new instance on every call.
     */
    @Override
    public ViewStrategy getRefreshHeaderCreator() {
        return new ScaleLoadingFooter();
    }
}
