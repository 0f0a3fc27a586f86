/*
 * Fetches media categories for a type and pages through the resources of the selected category.
 * Each page is merged into one list that interleaves category headers with resource items. State
 * kept across calls holds the current category, the offset of the next page, a sequence number and
 * the accumulated list. Switching category resets all of these except the sequence number, which
 * is increased instead. The view receives the whole list on every page, together with whether the
 * page was a continuation and whether paging has ended.
 */
package com.melderio.cyvonex.engine.study_home.presenter

import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter
import com.melderio.cyvonex.engine.network.callback.NetCallBack
import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.study_home.adapter.MediaListItem
import com.melderio.cyvonex.engine.study_home.inter.VideoRoomListView
import com.melderio.cyvonex.engine.study_home.model.CategoryGroup
import com.melderio.cyvonex.engine.study_home.model.MediaListData
import com.melderio.cyvonex.engine.study_home.model.VideoListCategory
import com.melderio.cyvonex.engine.study_home.services.VideoRoomService
import retrofit2.Call
import retrofit2.Response

class VideoRoomListPresenter : MVPBasePresenter<VideoRoomListView>() {
    private val services = requestUtil.create(VideoRoomService::class.java)

    /**
     * Offset sent with the next page request; 0 means the first page of the category.
     */
    private var _startIndex = 0
    /**
     * Starting at -1 makes the first real category id count as a change, which resets the state.
     */
    private var _currentCategoryId = -1
    /**
     * Increased on each category switch. A response whose captured value no longer matches belongs
     * to an earlier category and is dropped.
     */
    private var _categorySeq = 0
    private val _pageListData = mutableListOf<MediaListItem>()

    fun getCategories(type: Int) {
        services.getCategories(type).apply {
            enqueue(object : NetCallBack<CommonListResponse<VideoListCategory>>() {
                // Errors are deliberately ignored here
                override fun errorMsg(message: String?) {

                }

                override fun onSuccessful(
                    call: Call<CommonListResponse<VideoListCategory>>,
                    response: Response<CommonListResponse<VideoListCategory>>,
                ) {
                    viewInterface?.onGetCategoriesSuccess(response.body()?.data)
                }

            })
        }
    }

    /**
     * Continues paging in the current category without resetting any state.
     */
    fun getMediaList() {
        getMediaList(_currentCategoryId)
    }

    fun getMediaList(categoryId: Int) {
        if (categoryId != _currentCategoryId) {
            _startIndex = 0
            _pageListData.clear()
            _categorySeq++
        }
        _currentCategoryId = categoryId
        val seq = _categorySeq
        services.getMediaList(_currentCategoryId, _startIndex).enqueue(
            object : NetCallBack<CommonResponse<MediaListData>>() {

                override fun onSuccessful(
                    call: Call<CommonResponse<MediaListData>>,
                    response: Response<CommonResponse<MediaListData>>,
                ) {
                    if (seq != _categorySeq) return
                    response.body()?.let { resp ->
                        resp.data?.let { pageData ->
                            val isLoadMore = _startIndex > 0
                            // A null nextIndex resets the offset to 0 and marks the end. For
                            // example, with next index 20 and ten resources, the next call asks
                            // from 20 and noMore is false. A non-null nextIndex with an empty page
                            // still ends paging.
                            _startIndex = pageData.nextIndex ?: 0
                            val categoryGroups = pageData.categoryGroups
                            val resources = pageData.resources
                            val noMore =
                                if (pageData.nextIndex != null) resources.isNullOrEmpty() else true
                            // Before the first resource of each non-zero category id not yet in
                            // the accumulated list, a header is inserted using the matching group
                            // from this page. If no group matches, the resource is added without a
                            // header.
                            resources?.forEach {
                                val category = _pageListData.firstOrNull { item ->
                                    item is MediaListItem.TypeCategory && item.category.id == it.categoryId
                                }
                                if (it.categoryId != 0 && category == null) {
                                    val curCategory: CategoryGroup? =
                                        categoryGroups?.firstOrNull { ca -> ca.id == it.categoryId }
                                    curCategory?.let { c ->
                                        _pageListData.add(MediaListItem.TypeCategory(c))
                                    }
                                }
                                // Each resource is tagged with the currently selected category id.
                                _pageListData.add(
                                    MediaListItem.TypeMediaResource(
                                        it,
                                        _currentCategoryId
                                    )
                                )
                            }
                            viewInterface?.onGetMediaListSuccess(_pageListData, isLoadMore, noMore)
                        }
                    }
                }
            })
    }


}
