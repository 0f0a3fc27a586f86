/*
 * Shows the free-content home page as a row of tabs over a ViewPager2, with one
 * FreeVideoListFragment page for each study resource section. initData asks the presenter for the
 * sections. On success the adapter's list is replaced, and TabLayoutMediator rebuilds the tabs
 * from it. On failure an offline view with a refresh button is shown. The presenter callbacks rely
 * on binding and pageAdapter, which onCreateView and initView set. Tab selection restyles the
 * custom tab text and reports the section type to PhoneHomeTrace.
 */
package com.melderio.cyvonex.engine.home.fragment

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.home.PhoneHomeTrace
import com.melderio.cyvonex.engine.home.R
import com.melderio.cyvonex.engine.home.databinding.VkgPhoneHomeFragmentHomeFreeBinding
import com.melderio.cyvonex.engine.home.inter.FreeHomeFragmentInter
import com.melderio.cyvonex.engine.home.model.StudyResourceSections
import com.melderio.cyvonex.engine.home.presenter.FreeHomePresenter
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

@Route(path = "/app/phoneHomeFreeFragment")
class FreeHomeFragment :
    MVPBaseFragment<FreeHomeFragmentInter, FreeHomePresenter>(), FreeHomeFragmentInter,
    TabLayout.OnTabSelectedListener {

    private lateinit var pageAdapter: FreeVideoListFragmentAdapter
    private lateinit var binding: VkgPhoneHomeFragmentHomeFreeBinding

    override fun hideLoading() {
        super.hideLoading()
        ProgressDialogUtils.closeDialog()
    }

    /**
     * Creates the presenter only once, so repeated calls return the same instance.
     */
    override fun createPresenter(): FreeHomePresenter {
        if (mPresenter == null) {
            mPresenter = FreeHomePresenter()
        }
        return mPresenter
    }

    /**
     * The layout comes from view binding in onCreateView rather than from a resource id.
     */
    override fun getLayoutContentId() = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VkgPhoneHomeFragmentHomeFreeBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        mPresenter.getSelections()
    }

    override fun initView(view: View) {
        pageAdapter = FreeVideoListFragmentAdapter(this)
        binding.viewpager.adapter = pageAdapter
        // The mediator asks this strategy for each position and refreshes the tabs when the
        // adapter reports changes, so tab titles follow the current section list.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewpager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.setCustomView(R.layout.vkg_phone_home_tab_view_simple_text)
                // Position indexes the same list that createFragment uses, so each tab and its
                // page describe the same section.
                val data = pageAdapter.data[position]
                tab.text = data.sectionTypeShowName
                // the section type travels with the tab as its tag
                tab.tag = data.sectionType
            }).attach()
        // The listener drives the selected and unselected text styling below.
        binding.tabLayout.addOnTabSelectedListener(this)

        // Posting defers the padding until the root is attached. The top inset equals
        // statusBarHeight, which keeps the content below the status bar.
        binding.homeFreeRoot.post {
            binding.homeFreeRoot.setPadding(0, statusBarHeight, 0, 0)
        }
        binding.noNetworkView.setTipsImage(CommonUIConfig.getAppCommonNetworkErrorIcon())
            .setTipsText(R.string.config_net_work_not_avai)
            .setConfirmText(R.string.config_refresh).setConfirmBtnListener(View.OnClickListener {
                // Refresh fetches the sections again only when a network is connected. Otherwise
                // it shows the same unavailable message as a toast.
                if(NetWorkUtil.isNetworkConnected(activity)){
                    initData()
                }else{
                    ShowUtils.showToast(activity,getString(R.string.config_net_work_not_avai))
                }
            })
    }

    override fun onLoadSelectionsFailure(errorMsg: String) {
        // The cast requires the context to be an Activity. A null context, such as after detach,
        // skips the error UI.
        if (context != null) {
            if (!(context as Activity).isFinishing) {
                binding.noNetworkView.visibility = View.VISIBLE
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onLoadSelectionsSuccess(data: List<StudyResourceSections>) {
        binding.noNetworkView.visibility = View.GONE
        // The setter calls notifyDataSetChanged, which rebuilds both the pages and the tabs.
        pageAdapter.data = data
    }

    class FreeVideoListFragmentAdapter constructor(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        private var _data = listOf<StudyResourceSections>()
        var data: List<StudyResourceSections>
            get() = _data
            set(value) {
                _data = value
                // Replacing the whole list and notifying keeps getItemCount in step with it. An
                // empty list yields zero pages and zero tabs.
                notifyDataSetChanged()
            }
        override fun getItemCount() = _data.size

        override fun createFragment(position: Int): Fragment {
            return FreeVideoListFragment(_data[position].sectionType)
        }
    }

    override fun showLoading() {
        super.showLoading()
        ProgressDialogUtils.showProgress(childFragmentManager, R.string.config_loading)
    }


    override fun onResume() {
        super.onResume()
        PhoneHomeTrace.getInstance().pageViewFreeHome()
    }
    override fun onDestroyView() {
        // Closes any progress dialog before the view goes away, so it does not outlive this page.
        hideLoading()
        super.onDestroyView()
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * The custom view was set in the mediator strategy, so the non-null assertion holds for those
     * tabs. A selected tab shows 16sp bold text, and its tag, the section type, is sent to the
     * trace.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.let {
            (it.customView!!.findViewById<TextView>(android.R.id.text1)).apply {
                isSelected = true
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTypeface(getTypeface(), Typeface.BOLD);
            }
            //视频类型
            PhoneHomeTrace.getInstance().clickFreeVideoType(it.tag.toString())

        }
    }

    /**
     * Reverts the selected styling to 14sp normal text, so only the current tab stands out.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.let {
            (it.customView!!.findViewById<TextView>(android.R.id.text1)).apply {
                isSelected = false
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setTypeface(getTypeface(), Typeface.NORMAL);
            }
        }
    }

}
