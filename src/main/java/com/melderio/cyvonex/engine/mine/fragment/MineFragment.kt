/*
 * Drives the account screen: a header with the user's name or a login prompt, a vertical menu
 * list, horizontal class-hour and ad lists, and a message bar. initView finds every view and
 * builds the adapters. Each onResume then refreshes the header and asks the presenter for page
 * config, class hours and ads. The presenter's success and failure callbacks fill the matching
 * adapter or hide its list, so initView must have run before any of them arrives. Message polling
 * starts in onResume and stops in onDetach.
 */
package com.melderio.cyvonex.engine.mine.fragment

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.melderio.cyvonex.engine.business.trace.CommonTrace
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.mine.R
import com.melderio.cyvonex.engine.mine.adapter.AdAdapter
import com.melderio.cyvonex.engine.mine.adapter.ClassHourAdapter
import com.melderio.cyvonex.engine.mine.adapter.ClassHourListItem
import com.melderio.cyvonex.engine.mine.adapter.MineMenuAdapter
import com.melderio.cyvonex.engine.mine.dto.AdInfo
import com.melderio.cyvonex.engine.mine.dto.ClassHourInfoDataResp
import com.melderio.cyvonex.engine.mine.dto.PageConfigGroupEntry
import com.melderio.cyvonex.engine.mine.dto.PageConfigInfoEntry
import com.melderio.cyvonex.engine.mine.inter.MineInter
import com.melderio.cyvonex.engine.mine.presenter.MinePresenter
import com.melderio.cyvonex.engine.mine.trace.MineTrace
import com.melderio.cyvonex.engine.mine.widget.SpaceItemDecoration
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil
import com.melderio.cyvonex.engine.push.widget.AppMessageBar
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.StringUtil

import router.Router

/**
 * Opened by router path, it serves as the MineInter view of its MinePresenter and as the click
 * listener for the header views and the class-hour items.
 */
@Route(path = "/app/mine")
class MineFragment : MVPBaseFragment<MineInter, MinePresenter>(), MineInter, View.OnClickListener,
    ClassHourAdapter.ClassHourClickListener {

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_parent_mine_fragment_mine
    }

    /**
     * These lateinit views are assigned only in initView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: MineMenuAdapter
    private lateinit var mHeader: ImageView
    private lateinit var mName: TextView
    private lateinit var mCallPhone: TextView
    private lateinit var rlHeader: RelativeLayout
    private lateinit var headerForegroundView: ViewGroup
    private lateinit var classHourAdapter: ClassHourAdapter
    private lateinit var appMessageBar: AppMessageBar //消息推送容器
    /**
     * Nullable, yet initAdView always sets it, and onLoadAdInfoSuccess dereferences it with !! on
     * that assumption.
     */
    private var adAdapter: AdAdapter? = null
    private lateinit var rootView: View
    private lateinit var classHourRecyclerView: RecyclerView
    private lateinit var mAdRecyclerView: RecyclerView
    /**
     * displayUserInfo writes to mHeader and mName, so this relies on initView having set them.
     */
    override fun initData() {
        displayUserInfo()
    }

    override fun initView(view: View) {
        rootView = view
        rlHeader = view.findViewById(R.id.rl_header)
        rlHeader.setOnClickListener(this)
        headerForegroundView = view.findViewById(R.id.header_foreground_container)
        mHeader = view.findViewById(R.id.header)
        mHeader.setOnClickListener(this)
        mName = view.findViewById(R.id.name)
        mName.setOnClickListener(this)
        mCallPhone = view.findViewById(R.id.mine_tv_call_phone)
        mCallPhone.setOnClickListener(this)
        appMessageBar = view.findViewById(R.id.app_message_bar)
        // A message-bar tap only reports the tapped title to CommonTrace together with the fixed
        // page label.
        appMessageBar.onAppMessageBarClickListener = object :AppMessageBar.OnAppMessageBarClickListener{
            override fun onClick(title: String?) {
                CommonTrace.clickInBoxMessageEnter(title, "我的")
            }
        }
        mRecyclerView = view.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = MineMenuAdapter()
        mRecyclerView.adapter = mAdapter

        initClassView(view)
        initAdView(view)

    }

    private fun initAdView(view: View) {
        val context = this.requireContext()
        mAdRecyclerView = view.findViewById(R.id.ad_list)
        val linearLayoutManager = LinearLayoutManager(context)
        // The ads scroll sideways, with a 12dp gap converted to pixels by dip2px.
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        adAdapter = AdAdapter(context)
        mAdRecyclerView.layoutManager = linearLayoutManager
        mAdRecyclerView.addItemDecoration(
            SpaceItemDecoration(
                DisplayUtil.dip2px(
                    context,
                    12f
                )
            )
        )
        mAdRecyclerView.adapter = adAdapter
    }

    /**
     * 初始化课时列表的recycleView
     * @param v
     */
    private fun initClassView(v: View) {
        classHourRecyclerView = v.findViewById(R.id.class_hour_list)
        // The class-hour list is horizontal and not reversed, with a 16dp item gap.
        val mLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        classHourRecyclerView.layoutManager = mLinearLayoutManager
        classHourRecyclerView.addItemDecoration(SpaceItemDecoration(DisplayUtil.dip2px(context, 16f)))
        // Passing this lets item taps reach onClassHourClick.
        classHourAdapter = ClassHourAdapter(requireContext(), this)
        classHourRecyclerView.adapter = classHourAdapter
    }

    /**
     * Opens the item's url on the browser route with needBack set to true.
     */
    override fun onClassHourClick(url: String) {
        Router.getInstance()
            .build("/app/browser")
            .withString("url", url)
            .withBoolean("needBack", true)
            .navigation()
    }

    override fun onClick(v: View) {
        // The network check runs before the view id is examined, so offline even the dial button
        // only shows the toast.
        if (!NetWorkUtil.isNetworkConnected(activitySafely))
        {
            ShowUtils.showToast(activity, getString(R.string.config_net_work_not_avai))
            return
        }
        when (v.id) {
            // Header taps navigate only when no token is stored; a logged-in user's tap does
            // nothing.
            R.id.name, R.id.header, R.id.rl_header -> if (TextUtils.isEmpty(AccountManager.getInstance(context).tokenPreference)) {
                Router.getInstance()
                    .build("/user/login")
                    .withBoolean("fromMain", true)
                    .navigation(activity)
            }
            R.id.mine_tv_call_phone -> {
                // ACTION_DIAL opens the dialer with the number filled in but places no call
                // itself, so no call permission is needed.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:00000000")))
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Stops the polling that onResume starts, so the bar does not keep pulling messages after
        // the fragment detaches.
        appMessageBar.stopPullMessage()
    }

    override fun createPresenter(): MinePresenter {
        return MinePresenter()
    }

    /**
     * The report entry goes at index 0 of the first group only, so [A, B] becomes [report, A, B].
     * An empty list, or a first group whose info is null, is submitted unchanged.
     */
    override fun onLoadSuccess(data: ArrayList<PageConfigGroupEntry>) {
        // 在第一组菜单的首位添加举报内容入口
        if (data.size > 0 && data[0].info != null) {
            data[0].info.add(0, PageConfigInfoEntry("/app/reportContent", "report", 0, false, getString(R.string.vkg_report_content), null, null))
        }
        mAdapter.submitList(data)
    }

    /**
     * Showing the list here undoes a GONE set by an earlier failure.
     */
    override fun onLoadClassSuccess(info: ClassHourInfoDataResp) {
        classHourRecyclerView.visibility = View.VISIBLE
        val list= mutableListOf<ClassHourListItem>()
        // Student items come first, then family items, so two students and one family give three
        // items in that order.
        info.student?.let {
            val temp = it.map { item->ClassHourListItem.TypeStudent(item) }
             list.addAll(temp)
        }
        info.family?.let {
            val temp  = it.map { item->ClassHourListItem.TypeFamily(item) }
            list.addAll(temp)
        }

        // When both lists are null or empty, a single empty-state item carrying inventoryUrl is
        // shown instead of a blank row.
        if (list.isEmpty()) {
            list.add(ClassHourListItem.TypeEmpty(inventoryUrl = info.inventoryUrl))
        }

        classHourAdapter.submitList(list)
    }

    override fun onLoadClassFailure() {
        classHourRecyclerView.visibility = View.GONE
    }

    override fun onLoadAdInfoSuccess(info: List<AdInfo>) {
        mAdRecyclerView.visibility = View.VISIBLE
        adAdapter!!.submitList(info)
    }

    override fun onLoadAdInfoFailure() {
        mAdRecyclerView.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // 为状态栏留出顶部间距
        headerForegroundView.post { headerForegroundView.setPadding(0, statusBarHeight, 0, 0) }

        // Every resume rereads the account and reloads all three data sets, so changes made on
        // other screens, such as logging in, show up on return.
        displayUserInfo()
        mPresenter.getPageConfig()
        mPresenter.getClassHourInfo()
        mPresenter.getAdInfo()
        appMessageBar.startPullMessage()
    }

    /**
     * 显示电话号码
     */
    private fun displayUserInfo() {
        // Any exception, such as an out-of-range substring below, is only printed, leaving the
        // header as it was.
        try {
            MineTrace.eventPCountView()
            val accountPreference = AccountManager.getInstance(context).accountPreference
            if (StringUtil.isNotEmpty(accountPreference)) {
                mHeader.setBackgroundResource(R.mipmap.my_photo2)
                // Keeps characters 0–2 and from index 7 to the end for the format string. An
                // 11-character value drops the middle four, and one shorter than 7 throws and is
                // caught.
                mName.text = "" + getString(
                    R.string.vkg_display_secret_mobile,
                    accountPreference.substring(0, 3) as Any,
                    accountPreference.substring(7, accountPreference.length) as Any
                )
            } else {
                // No stored account: shows the other avatar and the login/register prompt.
                mHeader.setBackgroundResource(R.mipmap.my_photo1)
                mName.text = getString(R.string.config_login_register)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
