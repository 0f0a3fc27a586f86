/*
 * Shows a horizontal strip of media categories above a three-column grid of resources for one
 * media type, and starts audio or video playback from the grid. initData requests the categories,
 * and onGetCategoriesSuccess then loads the first category. Picking a category or paging further
 * calls back into VideoRoomListPresenter, and each page arrives through onGetMediaListSuccess as
 * the full accumulated list. Audio opens a dialog fragment in place, while video starts a routed
 * activity through a result launcher so the close position can be traced when the player returns.
 */
package com.melderio.cyvonex.engine.study_home.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.melderio.cyvonex.engine.commonui.utils.RTLHelper
import com.melderio.cyvonex.engine.commonui.view.VKSmartRefreshLayout
import com.melderio.cyvonex.engine.study_home.MediaRoomTrace
import com.melderio.cyvonex.engine.study_home.R
import com.melderio.cyvonex.engine.study_home.adapter.MediaListItem
import com.melderio.cyvonex.engine.study_home.adapter.MediaRoomCategoryAdapter
import com.melderio.cyvonex.engine.study_home.adapter.VideoRoomMediaListAdapter
import com.melderio.cyvonex.engine.study_home.decoration.MediaRoomResourceItemDecoration
import com.melderio.cyvonex.engine.study_home.inter.VideoRoomListView
import com.melderio.cyvonex.engine.study_home.model.MediaResource
import com.melderio.cyvonex.engine.study_home.model.VideoListCategory
import com.melderio.cyvonex.engine.study_home.presenter.VideoRoomListPresenter
import com.melderio.cyvonex.engine.utils.VLog
import com.melderio.cyvonex.engine.utils.secret.DecodeUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import router.Router

class MediaRoomListFragment : MVPBaseFragment<VideoRoomListView,VideoRoomListPresenter>(),
    VideoRoomListView, MediaRoomCategoryAdapter.OnCategoryChangedListener, OnLoadMoreListener,
    VideoRoomMediaListAdapter.OnItemClickListener {
    /**
     * Both adapters take this fragment as their listener, so a category selection lands in
     * onCategoryChanged and item taps land in onAudioClick or onVideoClick.
     */
    private val categoryAdapter = MediaRoomCategoryAdapter(this)
    private val mediaListAdapter = VideoRoomMediaListAdapter(this)

    /**
     * Media type sent to the presenter; initData replaces it with the value from the arguments.
     */
    private var type  = TYPE_VIDEO

    private lateinit var refreshLayout:VKSmartRefreshLayout

    /**
     * Registered as a property initializer because result launchers must be registered while the
     * fragment is being created. The callback runs only when the player returns an Intent, and any
     * missing extra is traced as 0.
     */
    private val videoPlayLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.let { data ->
            val duration = data.getLongExtra("duration", 0L)
            val currentPosition = data.getLongExtra("currentPosition", 0L)
            val videoId = data.getIntExtra("videoId", 0)
            val seriesCategoryId = data.getIntExtra("seriesCategoryId", 0)
            val sectionCategoryId = data.getIntExtra("sectionCategoryId",0)
            MediaRoomTrace.traceClickVideoClose(videoId,seriesCategoryId,sectionCategoryId,duration,currentPosition)
        }
    }

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_study_home_media_room_list_fragment
    }

    override fun initData() {
         // Missing arguments or a missing key fall back to 0, which equals TYPE_VIDEO.
         type = arguments?.getInt(EXTRA_KEY_TYPE)?:0
        mediaListAdapter.mediaType = type
        // Only categories are requested here; the first media page is requested after they arrive.
        mPresenter.getCategories(type)
    }

    override fun initView(view: View) {
       val categoryListView = view.findViewById<RecyclerView>(R.id.category_list_view)
       val mediaListView = view.findViewById<RecyclerView>(R.id.content_list_view)
        refreshLayout = view.findViewById<VKSmartRefreshLayout>(R.id.refresh_layout).apply {
           setOnLoadMoreListener(this@MediaRoomListFragment)
        }

       categoryListView.adapter = categoryAdapter
       categoryListView.layoutManager =
           LinearLayoutManager(requireContext(),LinearLayoutManager.HORIZONTAL,false)

        val itemSpace = resources.getDimensionPixelSize(R.dimen.config_dp24)
        // Adds spacing after every category except the last, on the left in right-to-left layouts
        // and on the right otherwise. With 4 categories, positions 0 to 2 get the spacing and
        // position 3 does not.
        categoryListView.addItemDecoration(object :RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                child: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val itemCount = parent.adapter?.itemCount?:0
                val positon = parent.getChildAdapterPosition(child)
                if(positon < itemCount -1){
                    if(RTLHelper.isRTL(requireContext())) outRect.left = itemSpace else  outRect.right = itemSpace
                }
            }
        })

        // With RESOURCE_SPAN_COUNT at 3, a header followed by four resources lays out as a
        // full-width header row, then a row of three, then a row of one.
        val gridLayoutManager = GridLayoutManager(requireContext(), RESOURCE_SPAN_COUNT).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Category headers (view type 0) take the whole row
                    return when(mediaListAdapter.getItemViewType(position)) {
                        0 -> spanCount
                        else -> 1
                    }
                }
            }
        }
        mediaListView.addItemDecoration(MediaRoomResourceItemDecoration(requireContext(),RESOURCE_SPAN_COUNT))
        mediaListView.layoutManager = gridLayoutManager
       mediaListView.adapter = mediaListAdapter
    }

    override fun onCategoryChanged(category: VideoListCategory) {
        // The presenter resets its paging and accumulated list when the id differs from the
        // current one. The no-more-data flag is cleared so that load-more works again for the new
        // category.
        mPresenter.getMediaList(category.id)
        refreshLayout.resetNoMoreData()
    }

    override fun onGetCategoriesSuccess(list: List<VideoListCategory>?) {
       categoryAdapter.submitList(list)
           // A null or empty category list leaves the media grid unloaded.
           list?.takeIf { it.isNotEmpty() }?.let {
               mPresenter.getMediaList(it.first().id)
           }
    }

    override fun onGetMediaListSuccess(
        mediaListData: List<MediaListItem>,
        isLoadMore: Boolean,
        noMoreData: Boolean
    ) {
        VLog.d(TAG,"onGetMediaListSuccess size: ${mediaListData.size}" +
                " isLoadMore: $isLoadMore noMoreData: $noMoreData")
        // Only a load-more response closes the footer. In this call, 200 is the delay in
        // milliseconds, true marks success, and noMoreData stops further loading once the last
        // page arrives. A first page leaves the refresh layout untouched.
        if(isLoadMore) {
            refreshLayout.setNoMoreData(noMoreData)
            refreshLayout.finishLoadMore(200,true,noMoreData)
        }
        // mediaListData is the presenter's whole accumulated list, not only the new page.
        mediaListAdapter.submitList(mediaListData)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        VLog.d(TAG,"onLoadMore start")
        // Calling without an id keeps the current category, so the presenter continues from its
        // saved next index.
        mPresenter.getMediaList()
    }

    override fun onAudioClick(mediaResource: MediaResource, seriesCategoryId: Int) {
       MediaRoomTrace.traceClickAudioPlay(mediaResource.id, seriesCategoryId,mediaResource.categoryId)
        val audioPlayDialogFragment = AudioPlayDialogFragment()
        val bundle = Bundle()
        bundle.putInt("audioId",mediaResource.id)
       bundle.putInt("seriesCategoryId",seriesCategoryId)
        // A resource without its own category id is passed as 0.
        bundle.putInt("sectionCategoryId", mediaResource.categoryId?:0)
        bundle.putString("audioName",mediaResource.name)
        bundle.putString("audioUrl",mediaResource.resourceUrl)
        bundle.putString("coverUrl",mediaResource.cover)
        audioPlayDialogFragment.arguments = bundle

        audioPlayDialogFragment.show(parentFragmentManager, "AudioPlayDialogFragment")
    }

    override fun onVideoClick(mediaResource: MediaResource, seriesCategoryId: Int) {
        MediaRoomTrace.traceClickVideoPlay(mediaResource.id, seriesCategoryId,mediaResource.categoryId)
        // The URL is used as it is when DecodeUtils reports it as URL-encoded; otherwise it goes
        // through encodeLastSegment. In both cases is_need_decode is sent as false.
        val videoUrl = mediaResource.resourceUrl.let {
            if (DecodeUtils.isURLEncoded(mediaResource.resourceUrl)) {
                it
            } else {
                DecodeUtils.encodeLastSegment(it)
            }
        }
        val postCard = Router.getInstance().build("/media/playvideo")
            .withString("videoUrl", videoUrl)
            .withString("videoTitle",mediaResource.name)
            .withBoolean("is_need_decode",false)
            .withInt("videoId",mediaResource.id).withInt("seriesCategoryId",seriesCategoryId)
            .withInt("sectionCategoryId", mediaResource.categoryId ?: 0)
        // The route is resolved by hand instead of navigating, so the Intent can go through
        // videoPlayLauncher and return a result. LogisticsCenter.completion fills in the
        // destination class and throws when no route matches; in that case the error is logged and
        // nothing opens.
        try {
            LogisticsCenter.completion(postCard)
            val intent = Intent(requireActivity(), postCard.destination)
            intent.putExtras(postCard.extras)
            videoPlayLauncher.launch(intent)
        }catch (e:Exception){
            VLog.e(TAG,"onVideoClick error: ${e.stackTraceToString()}")
        }
    }

    companion object{
        const val TAG = "MediaRoomListFragment"
        const val EXTRA_KEY_TYPE = "type"
        const val TYPE_VIDEO = 0
        const val TYPE_AUDIO = 1
        const val RESOURCE_SPAN_COUNT = 3
    }

    override fun createPresenter(): VideoRoomListPresenter {
        return VideoRoomListPresenter()
    }
}
