/*
 * Shows one section's study videos in a two-column staggered grid, with a looping banner above it,
 * pull-to-refresh and paging at the bottom. The presenter does the fetching, and its results come
 * back through the FreeVideoListFragmentInter callbacks, which update the refresh layout, the
 * adapter and the error view. The section type from the arguments goes with every list request.
 * The banner is fetched again on each resume and each refresh. The list is fetched by initData, by
 * refresh and by the retry button.
 */
package com.melderio.cyvonex.engine.home.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.melderio.cyvonex.engine.business.bean.StudyVideoItem
import com.melderio.cyvonex.engine.commonui.LoopingViewPager.LoopingViewPager
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.home.R
import com.melderio.cyvonex.engine.home.adapter.FreeBannerViewPagerAdapter
import com.melderio.cyvonex.engine.home.adapter.StudyVideoListAdapter
import com.melderio.cyvonex.engine.home.databinding.VkgPhoneHomeFragmentFreeVideoListBinding
import com.melderio.cyvonex.engine.home.inter.FreeVideoListFragmentInter
import com.melderio.cyvonex.engine.home.model.BannerData
import com.melderio.cyvonex.engine.home.presenter.FreeVideoPresenter
import com.melderio.cyvonex.engine.home.widget.VideoItemDecoration
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil
import com.melderio.cyvonex.engine.utils.DisplayUtil

import com.scwang.smart.refresh.layout.api.RefreshLayout

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 *
 *  FileName: FreeVideoListFragment
 *  Description: 免费视频内容界面
 *
 *
 */
class FreeVideoListFragment() :
    MVPBaseFragment<FreeVideoListFragmentInter, FreeVideoPresenter>(),
    FreeVideoListFragmentInter, OnRefreshListener, OnLoadMoreListener {

    /**
     * The system re-creates fragments through the no-argument constructor, so this constructor
     * only writes the type into the arguments and keeps no field of its own.
     */
    constructor(type: String?) : this() {
        arguments = Bundle().apply { putString("type", type) }
    }

    // Kept in the arguments, so a page the pager restores loads the same section.
    private val type: String? get() = arguments?.getString("type") ?: ""

    private lateinit var binding: VkgPhoneHomeFragmentFreeVideoListBinding

    private lateinit var videoAdapter: StudyVideoListAdapter

    private lateinit var bannerAdapter: FreeBannerViewPagerAdapter

    /**
     * The view is not built from a layout id here; onCreateView inflates it through the view
     * binding instead.
     */
    override fun getLayoutContentId(): Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VkgPhoneHomeFragmentFreeVideoListBinding.inflate(inflater)
        return binding.root
    }

    override fun initView(view: View) {
        val context = requireContext()
        // Tells the adapter which section it is showing, using the type read from the arguments.
        videoAdapter = StudyVideoListAdapter(context, false).apply {
            setSectionType(type)
        }

        // This fragment handles both refresh and load-more, so a pull down or an overscroll at the
        // bottom calls onRefresh or onLoadMore below.
        binding.refreshLayout.setOnRefreshListener(this)
        binding.refreshLayout.setOnLoadMoreListener(this)

        // 创建两列的交错网格布局管理器
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.videoListView.layoutManager = layoutManager

        // 应用装饰效果：12dp间距
        val decorationSpacing = DisplayUtil.dip2px(context, 12f)
        // The 12 dp gap is converted to pixels before the decoration is built, so the spacing
        // looks the same at every screen density.
        binding.videoListView.addItemDecoration(
            VideoItemDecoration(decorationSpacing)
        )

        binding.videoListView.adapter = videoAdapter

        binding.noNetworkView.setTipsImage(CommonUIConfig.getAppCommonNetworkErrorIcon())
            .setTipsText(R.string.config_net_work_not_avai)
            .setConfirmText(R.string.config_refresh)
            .setConfirmBtnListener {
                // When online, the retry button shows a progress dialog and reloads the list. Both
                // list callbacks close that dialog again. When offline, it only shows a toast.
                if (NetWorkUtil.isNetworkConnected(activity)) {
                    ProgressDialogUtils.showProgress(childFragmentManager, R.string.config_loading)
                    initData()
                } else {
                    ShowUtils.showToast(
                        activity,
                        getString(R.string.config_net_work_not_avai)
                    )
                }
            }
    }

    override fun initData() {
        mPresenter.getStudyVideoList(type)
    }

    /**
     * The banner is requested on every resume, so its adapter is rebuilt each time the page comes
     * back into view.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.getBanner()
    }

    override fun onLoadMoreSuccess(newList: List<StudyVideoItem>, isLastPage: Boolean) {
        // Views are only touched while the context is present and the activity is not finishing,
        // because a late network reply can arrive after the page has closed.
        if (context != null && !(context as Activity).isFinishing) {
            // Ends the load-more after a 200 ms delay and marks it successful. When isLastPage is
            // true, the layout is set to show that there is no more data.
            binding.refreshLayout.finishLoadMore(200, true, isLastPage)
            // The adapter gets a new mutable copy of the list, not the caller's list.
            videoAdapter.submitList(newList.toMutableList())
        }
    }

    override fun onLoadMoreFailed() {
        if (context != null && !(context as Activity).isFinishing) {
            binding.refreshLayout.finishLoadMore(false)
        }
    }

    /**
     * A pull-to-refresh reloads both the banner and the first page of the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter.getBanner()
        initData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPresenter.loadMoreList(type)
    }

    /**
     * Ends both the refresh and the load-more states, because this callback answers the first
     * load, a refresh and a retry alike. It also swaps the error view back out for the list.
     */
    override fun onLoadVideoListSuccess(data: List<StudyVideoItem>, isLastPage: Boolean) {
        if (context != null && !(context as Activity).isFinishing) {
            ProgressDialogUtils.closeDialog()
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore(200, true, isLastPage)
            binding.refreshLayout.visibility = View.VISIBLE
            binding.noNetworkView.visibility = View.GONE
            videoAdapter.submitList(data.toMutableList())
        }
    }

    override fun onLoadVideoListError(errorMsg: String) {
        if (context != null && !(context as Activity).isFinishing) {
            ProgressDialogUtils.closeDialog()
            binding.refreshLayout.finishRefresh()
            // On error the whole list area is hidden and the no-network view with its retry button
            // is shown instead.
            binding.refreshLayout.finishLoadMore()
            binding.refreshLayout.visibility = View.GONE
            binding.noNetworkView.visibility = View.VISIBLE
            Toast.makeText(
                context,
                errorMsg,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onLoadBannerSuccess(bannerDataList: List<BannerData>?) {
        if (context != null && !(context as Activity).isFinishing) {
            // A null or empty list hides the banner and its indicator. For example, one banner
            // shows the pager without an indicator, and three banners show both.
            if (bannerDataList.isNullOrEmpty()) {
                binding.bannerViewpager.visibility = View.GONE
                binding.bannerIndicator.visibility = View.GONE
            } else {
                binding.bannerViewpager.visibility = View.VISIBLE
                if (bannerDataList.size > 1) {
                    binding.bannerIndicator.visibility = View.VISIBLE
                } else {
                    binding.bannerIndicator.visibility = View.GONE
                }
                bannerAdapter = FreeBannerViewPagerAdapter(requireContext(), bannerDataList, true)
                binding.bannerViewpager.adapter = bannerAdapter
                // The indicator's dot count comes from the pager's own indicatorCount, and the
                // listener below passes the scroll progress on to the indicator.
                binding.bannerIndicator.setCount(binding.bannerViewpager.indicatorCount)
                binding.bannerViewpager.setIndicatorPageChangeListener(object :
                    LoopingViewPager.IndicatorPageChangeListener {
                    override fun onIndicatorProgress(selectingPosition: Int, progress: Float) {
                        binding.bannerIndicator.setProgress(selectingPosition, progress)
                    }

                    override fun onIndicatorPageChange(newIndicatorPosition: Int) {

                    }
                })
            }
        }
    }

    override fun onLoadBannerFailure(errorMsg: String) {
        if (context != null && !(context as Activity).isFinishing) {
            binding.bannerViewpager.visibility = View.GONE
            binding.bannerIndicator.visibility = View.GONE
        }
    }

    /**
     * Returns the presenter that already exists, or creates one and stores it, so repeated calls
     * share a single instance.
     */
    override fun createPresenter(): FreeVideoPresenter =
        mPresenter ?: FreeVideoPresenter().also {
            mPresenter = it
        }
}
