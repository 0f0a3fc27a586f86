/*
 * Supplies a VideoListView that does nothing: loaded lists are dropped, and the placeholder and
 * pager are new, empty views built on the application context rather than on any Activity.
 */
package app.video.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.melderio.cyvonex.engine.business.bean.StudyVideoItem;
import com.melderio.cyvonex.engine.utils.AppHelper;

import contract.VideoListView;

import java.util.List;

public class EmptyVideoPageView implements VideoListView {

    /**
     * The class keeps no state, so paging results passed here are discarded.
     */
    @Override
    public void finishLoadMore(boolean hasMore) {

    }

    @Override
    public void onVideoListLoaded(@NonNull List<? extends StudyVideoItem> videoListData, boolean hasMoreData) {

    }


    @Override
    public View createPlaceholderView() {
        return new View(AppHelper.getAppContext());
    }

    @Override
    public ViewPager2 createViewPager() {
        return new ViewPager2(AppHelper.getAppContext());
    }
}
