package com.melderio.cyvonex.vlogmedia;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Loads the next page when the user pulls up on the feed's last vlog: the loading view shows until
 * the page arrives or the load ends.
 */
public class VlogLoadMoreHelper {

    // 上拉超过这个距离（px）才加载下一页
    private static final int PULL_DISTANCE = 100;

    /**
     * The pull distance is in raw pixels, not dp, so the finger travel it needs depends on screen
     * density.
     */
    private final ViewPager2 viewPager;
    private final View loadingView;
    private final Runnable loadMore;
    private boolean loading;
    /**
     * -1 means no gesture start has been seen.
     */
    private float downY = -1;

    public VlogLoadMoreHelper(ViewPager2 viewPager, View loadingView, Runnable loadMore) {
        this.viewPager = viewPager;
        this.loadingView = loadingView;
        this.loadMore = loadMore;
    }

    /** Watches the feed's touches; never takes them, so the pager still scrolls. */
    public boolean handleTouch(MotionEvent event) {
        // getAction() is not masked, so second-finger events arrive as pointer actions and fall to
        // default without touching downY.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    // Fills in a start when the DOWN was not seen.
                    downY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The finger must move up by more than the pull distance on the last page, and no
                // load may already be running. For example, down at 900 and up at 780 is a 120 px
                // pull, so the next page loads.
                if (downY > 0 && !loading && onLastPage() && downY - event.getRawY() > PULL_DISTANCE) {
                    loading = true;
                    loadingView.setVisibility(View.VISIBLE);
                    loadMore.run();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return false;
    }

    private boolean onLastPage() {
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        // An empty feed has no last page.
        return adapter != null && adapter.getItemCount() > 0
                && viewPager.getCurrentItem() == adapter.getItemCount() - 1;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Must be called when a load succeeds and when it fails. Until then loading stays true and no
     * further page is requested.
     */
    public void finishLoading(boolean hasMore) {
        loading = false;
        loadingView.setVisibility(View.GONE);
    }
}
