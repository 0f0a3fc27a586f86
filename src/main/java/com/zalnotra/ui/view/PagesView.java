package com.zalnotra.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The page indicator under the whiteboard (tk_page_view): the file and page shown, and the page
 * number pop-up. In full-screen board mode it is laid out over the board.
 */
public class PagesView {

    private final LinearLayout pageView;
    public String mFileId = "";
    public int currentPage = 1;
    public int pageCount = 1;
    private boolean full;
    private PopupWindow pageNumberPop;

    public PagesView(LinearLayout pageView) {
        this.pageView = pageView;
    }

    public void setPage(String fileId, int currentPage, int pageCount) {
        // A null file id is stored as "", so mFileId is never null.
        this.mFileId = fileId == null ? "" : fileId;
        // Page numbers are stored as given, with no range check against pageCount.
        this.currentPage = currentPage;
        this.pageCount = pageCount;
    }

    /**
     * Does nothing when no pop-up was set or it is already hidden.
     */
    public void onHidePageNumberPop() {
        if (pageNumberPop != null && pageNumberPop.isShowing()) {
            pageNumberPop.dismiss();
        }
    }

    public void setPageNumberPop(PopupWindow pop) {
        this.pageNumberPop = pop;
    }

    /** isFull: board zoomed to full screen; isAllView: whole-screen layout. */
    public void setfull(boolean isFull, boolean isAllView) {
        // Either flag alone puts the indicator in full mode.
        this.full = isFull || isAllView;
    }

    public boolean isFull() {
        return full;
    }

    public void setVisibility(int visibility) {
        pageView.setVisibility(visibility);
    }

    public int getVisibility() {
        return pageView.getVisibility();
    }

    public View getView() {
        return pageView;
    }
}
