package contract;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.melderio.cyvonex.engine.business.bean.StudyVideoItem;

import java.util.List;

/**
 * The vlog feed screen as its presenter sees it: a page of vlogs arrived, loading more ended, and
 * the screen's pager and the view shown over a locked vlog.
 */
public interface VideoListView {

    void onVideoListLoaded(List<? extends StudyVideoItem> videoListData, boolean byUserScroll);

    void finishLoadMore(boolean hasMore);

    View createPlaceholderView();

    ViewPager2 createViewPager();
}
