package com.melderio.cyvonex.engine.home.inter

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter
import com.melderio.cyvonex.engine.business.bean.StudyVideoItem
import com.melderio.cyvonex.engine.home.model.BannerData

/**
 * What FreeVideoPresenter reports to one section of the free home: the trial banners and the
 * paged video list (each list callback carries all items loaded so far).
 */
interface FreeVideoListFragmentInter : MVPBaseInter {
    /**
     * bannerDataList may be null, unlike the video lists.
     */
    fun onLoadBannerSuccess(bannerDataList: List<BannerData>?)
    fun onLoadBannerFailure(errorMsg: String)
    fun onLoadVideoListSuccess(data: List<StudyVideoItem>, isLastPage: Boolean)
    fun onLoadVideoListError(errorMsg: String)
    /**
     * isLastPage true means no further page can be loaded.
     */
    fun onLoadMoreSuccess(newList: List<StudyVideoItem>, isLastPage: Boolean)
    fun onLoadMoreFailed()
}
