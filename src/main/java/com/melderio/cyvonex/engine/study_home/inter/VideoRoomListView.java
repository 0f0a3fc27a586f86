package com.melderio.cyvonex.engine.study_home.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.melderio.cyvonex.engine.study_home.adapter.MediaListItem;
import com.melderio.cyvonex.engine.study_home.model.VideoListCategory;

import java.util.List;

/**
 * The media room list: its series, then the rows gathered so far for the chosen series.
 */
public interface VideoRoomListView extends MVPBaseInter {

    void onGetCategoriesSuccess(List<VideoListCategory> list);

    /**
     * mediaListData holds every row so far for the series, not just the new page. isLoadMore marks
     * a later page.
     */
    void onGetMediaListSuccess(List<MediaListItem> mediaListData, boolean isLoadMore, boolean noMoreData);
}
