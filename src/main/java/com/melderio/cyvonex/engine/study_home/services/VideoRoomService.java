package com.melderio.cyvonex.engine.study_home.services;

import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.study_home.model.MediaListData;
import com.melderio.cyvonex.engine.study_home.model.VideoListCategory;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The media room's series (type 0 video, 1 audio) and the pages of a series' resources. The paths
 * were chosen here with the stand-in backend (the source does not give them).
 */
public interface VideoRoomService {

    /**
     * type 0 asks for video series, 1 for audio series.
     */
    @GET("/pad/api/mediaRoom/category/list")
    Call<CommonListResponse<VideoListCategory>> getCategories(@Query("type") int type);

    /**
     * startIndex is 0 for the first page, then the previous page's nextIndex. A null nextIndex
     * means the last page.
     */
    @GET("/pad/api/mediaRoom/resource/list")
    Call<CommonResponse<MediaListData>> getMediaList(@Query("categoryId") int categoryId, @Query("startIndex") int startIndex);
}
