/*
 * Shows a grid of learning cards for the tab code passed in the arguments, and routes taps to each
 * card's target. initData and onRefresh both ask the presenter for the card list and for the
 * user's rights. The presenter answers through onGetItemsSuccess, which resizes the grid and hands
 * the items to the adapter. Clicks read the rights value the presenter holds and may block
 * navigation.
 */
package com.melderio.cyvonex.engine.study_home.fragment

import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.melderio.cyvonex.engine.study_home.HomeTrace
import com.melderio.cyvonex.engine.study_home.R
import com.melderio.cyvonex.engine.study_home.adapter.ExtendCardAdapter
import com.melderio.cyvonex.engine.study_home.decoration.GridSpaceItemDecoration
import com.melderio.cyvonex.engine.study_home.inter.ExtendLearnInter
import com.melderio.cyvonex.engine.study_home.inter.OnRefreshListener
import com.melderio.cyvonex.engine.study_home.model.TabItemData
import com.melderio.cyvonex.engine.study_home.presenter.ExtendLearnPresenter
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.VLog

import router.Router

@Route(path = "/course/extendHome")
class ExtendLearnFragment : MVPBaseFragment<ExtendLearnInter, ExtendLearnPresenter>(), ExtendLearnInter, ExtendCardAdapter.OnItemClickListener, OnRefreshListener {
    companion object {
        const val TAG = "ExtendLearnFragment"
        const val SPAN_COUNT = 4
    }

    private lateinit var mRecyclerView: RecyclerView
    private var mListAdapter: ExtendCardAdapter? = null

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_study_home_extend_learn_fragment
    }

    /**
     * Reuses an existing presenter, so repeated calls return the same instance instead of creating
     * a new one.
     */
    override fun createPresenter(): ExtendLearnPresenter {
        if (mPresenter == null) {
            mPresenter = ExtendLearnPresenter()
        }
        return mPresenter
    }

    override fun initData() {
        // A missing arguments Bundle or a missing tabCode both produce an empty string for the
        // request.
        mPresenter.getCardList(arguments?.getString("tabCode", "") ?: "")
        mPresenter.hasDinoRights()
    }

    override fun initView(rootView: View) {
        HomeTrace.getInstance().traceAdvancedLearningView()
        val context = requireContext()
        mListAdapter = ExtendCardAdapter(this)
        mRecyclerView = rootView.findViewById(R.id.recyclerView)
        // Four columns. The decoration gets 36dp and 60dp spacing values, converted to pixels for
        // this context.
        mRecyclerView.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        mRecyclerView.adapter = mListAdapter
        mRecyclerView.addItemDecoration(
                GridSpaceItemDecoration(
                        SPAN_COUNT,
                        DisplayUtil.dip2px(context, 36f),
                        DisplayUtil.dip2px(context, 60f)
                )
        )
    }

    override fun onGetItemsSuccess(items: MutableList<TabItemData>?) {
        // A single item takes the whole row; otherwise the grid keeps its normal span count
        (mRecyclerView.layoutManager as GridLayoutManager).spanCount = if (items.isNullOrEmpty() || items.size != 1) {
            SPAN_COUNT
        } else {
            1
        }
        mListAdapter?.submitList(items)
    }

    override fun onItemClicked(itemData: TabItemData, position: Int) {
        val url = itemData.url
        HomeTrace.getInstance().traceAdvancedLearningClick(itemData.itemCode, url)
        // Navigation is blocked only when the rights value is explicitly false and the card
        // requires rights. A null value, before the presenter has answered, lets the click
        // through.
        if (mPresenter.hasDinoRights.value == false && itemData.supportRights) {
            Toast.makeText(requireContext(), R.string.dino_ai_not_permission, Toast.LENGTH_SHORT).show()
            return
        }
        // The "radio" card always opens the fixed media room route and ignores its own url.
        if ("radio" == itemData.itemCode) {
            Router.getInstance().build("/media/mediaroom").navigation(requireContext())
        } else {
            Router.getInstance().build(url).navigation(requireContext())
        }
    }

    /**
     * Re-runs the same two requests as initData, so the grid and the rights value are both
     * reloaded.
     */
    override fun onRefresh() {
        VLog.d(TAG, "onRefresh")
        mPresenter.getCardList(arguments?.getString("tabCode", "") ?: "")
        mPresenter.hasDinoRights()
    }

}
