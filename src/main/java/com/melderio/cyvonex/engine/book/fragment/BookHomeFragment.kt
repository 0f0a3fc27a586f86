/*
 * Drives a course-booking home screen. It shows one of four panels (not logged in, no network, no
 * child, logged in) from the shared view model's UI state. The logged-in panel holds a two-page
 * ViewPager2 of BookCourseCardListFragment pages with tab titles, plus a child picker and an
 * automatic-class toggle. Data moves one way: BookClassModel streams go to the handler methods
 * wired in initData, and those handlers update the views assigned in initView, so initView must
 * run before any value arrives. The toggle is a loop: a student id is set, the switch is queried
 * and shown, and a confirmed change flips the local flag.
 */
package com.melderio.cyvonex.engine.book.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.book.BookResConfig
import com.melderio.cyvonex.engine.book.R
import com.melderio.cyvonex.engine.book.UiState
import com.melderio.cyvonex.engine.book.data.Result
import com.melderio.cyvonex.engine.book.data.bean.ChildListBean
import com.melderio.cyvonex.engine.book.data.bean.CourseCardBean
import com.melderio.cyvonex.engine.book.data.bean.CourseSubjectBean
import com.melderio.cyvonex.engine.book.inter.BookInter
import com.melderio.cyvonex.engine.book.presenter.BookPresenter
import com.melderio.cyvonex.engine.book.utils.observe
import com.melderio.cyvonex.engine.book.viewmodels.BookClassModel
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig
import com.melderio.cyvonex.engine.commonui.dialog.CommonDialogData
import com.melderio.cyvonex.engine.commonui.dialog.CommonDialogUtils
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.view.CommonErrorView
import com.melderio.cyvonex.engine.language.LanguageUtil
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.VLog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import router.Router
import kotlinx.coroutines.launch
import com.bumptech.glide.Glide

// No Hilt Gradle plugin runs here, so the superclass is written as Hilt_BookHomeFragment, which
// extends BasePresenterFragment<BookPresenter>.
@AndroidEntryPoint
@Route(path = "/app/book")
class BookHomeFragment : Hilt_BookHomeFragment(), BookInter,
    TabLayout.OnTabSelectedListener {

    companion object {
        private const val TAG_BOOK = "BookHomeFragment"
    }

    override fun getLayoutContentId(): Int {
        return R.layout.fragment_book
    }

    /**
     * Zero means no child has been reported yet; onResume skips the switch query until
     * handleChildInfo sets a real id.
     */
    private var studentId = 0L
    /**
     * Local copy of the automatic-class switch; it picks both the toggle image and the texts of
     * the confirmation dialog.
     */
    private var isScheduleCLass=false

    // region ui
    private lateinit var mReaminTipsView: ViewGroup
    private lateinit var mRootView: View

    private lateinit var mLoginedView: View
    private lateinit var mNotLoginView: CommonErrorView
    private lateinit var mNoNetworkView: CommonErrorView
    private lateinit var mNoChildView: CommonErrorView

    private lateinit var mViewPager: ViewPager2

    /**
     * Parallel to mFragmentTitles: index i in both lists describes the same page, because the
     * adapter reads this list and the tab mediator reads the titles.
     */
    private val mFragments = ArrayList<Fragment>()
    private val mFragmentTitles = ArrayList<String>()


    private lateinit var mTabLayout: TabLayout
    private var mPageAdapter: BookFragmentAdapter? = null

    private lateinit var mRemainTipsView: TextView

    private lateinit var mChildAvatar: ImageView
    private lateinit var mChildName: TextView

    private lateinit var mLinearClass:LinearLayout
    private lateinit var mImgClass:ImageView

    /**
     * Activity-scoped, so sibling fragments of the same activity share this model instance,
     * including the child picker's selection.
     */
    private val viewModel: BookClassModel by activityViewModels()
    // endregion


    override fun initData() {
        mPageAdapter = BookFragmentAdapter()
        mViewPager.adapter = mPageAdapter
        // The mediator looks up a title for every adapter position, so mFragmentTitles must never
        // be shorter than mFragments.
        TabLayoutMediator(mTabLayout, mViewPager) { tab, position ->
            tab.text = mFragmentTitles[position]
        }.attach()

        // Each view-model stream is passed to observe with the handler that renders it; the
        // handlers below are the only places these values reach the views.
        observe(this, viewModel.classHour, ::handleClassHour)
        observe(this, viewModel.currentChildren, ::handleChildInfo)
        observe(this, viewModel.subjectList, ::handleSubjectList)
        observe(this, viewModel.courseCardList, ::handleCardList)
        observe(this, viewModel.uiState, ::handleUiStateChanged)
        observe(this, viewModel.autoBookSwitch, ::handleAutoBookSwitch)
        observe(this, viewModel.changeBookSwitch, ::handleChangeBookSwitch)

        // repeatOnLifecycle starts the block each time the view reaches RESUMED and cancels it
        // when the view drops below that state, so every return to the foreground calls refresh
        // again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.refresh()
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView(view: View) {
        mRootView = view
        mReaminTipsView = view.findViewById(R.id.rl_remain)
        mViewPager = view.findViewById(R.id.view_pager)
        mTabLayout = view.findViewById(R.id.tab_layout)
        mLoginedView = view.findViewById(R.id.cl_logined)
        mNotLoginView = view.findViewById(R.id.no_login_view)
        mNoNetworkView = view.findViewById(R.id.no_network_view)
        mNoChildView = view.findViewById(R.id.no_child_view)
        mRemainTipsView = view.findViewById(R.id.tv_remain_tips)
        mChildAvatar = view.findViewById(R.id.iv_child_icon)
        mChildName = view.findViewById(R.id.tv_child_name)

        mLinearClass = view.findViewById(R.id.linear_schedule_class)
        mImgClass = view.findViewById(R.id.img_schedule_class)
        // add tabBar indicator color
        mTabLayout.setSelectedTabIndicatorColor(CommonUIConfig.getAppPrimaryColor())

        // The login prompt routes to the login page with flags that show a close button and mark
        // the entry as coming from main.
        mNotLoginView
            .setLogoImage(BookResConfig.getSmallLogoImageRes())
            .setTipsImage(CommonUIConfig.getAppCommonLoginIcon())
            .setTipsText(R.string.commonui_login_book)
            .setConfirmText(R.string.config_login_register)
            .setConfirmBtnListener {
                Router.getInstance().build("/user/login").withBoolean("showClose", true).withBoolean("fromMain", true).navigation(activity)

            }

        mNoChildView.setTipsImage(CommonUIConfig.getAppCommonAddChildIcon())
            .setTipsText(R.string.commonui_no_child_tips)
            .setConfirmText(R.string.no_to_add_child)
            .setConfirmBtnListener {
                // After a child is added, the route's dest argument sends the user to the home
                // page.
                Router.getInstance().build("/addchild/create").withString("dest", "/app/home").navigation()
            }

        mNoNetworkView
            .setTipsImage(CommonUIConfig.getAppCommonNetworkErrorIcon())
            .setTipsText(R.string.config_net_work_not_avai)
            .setConfirmText(R.string.config_refresh)

        view.findViewById<View>(R.id.ll_current_child)
            .setOnClickListener {
                // Only a successful child list opens the picker, preselecting the current child's
                // id; loading or error states make the tap do nothing.
                viewModel.childList.value?.let { result ->
                    when (result) {
                        is Result.Success -> {
                            val currentChildId=viewModel.currentChildren.value!!.id
                            val students=result.data.data?.studentList
                            BookSelectChildFragment(currentChildId,students!!)
                                .show(childFragmentManager, "Select children")
                        }
                        else -> {
                        }
                    }
                }
            }

        // Tab events only restyle custom tab titles; page switching itself is handled by the
        // mediator.
        mTabLayout.addOnTabSelectedListener(this)

        mLinearClass.setOnClickListener {
            scheduleClassData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Posted to the view's queue so the top padding of statusBarHeight is applied after the
        // pending layout, on every resume.
        mRootView.post {
            mRootView.setPadding(0, statusBarHeight, 0, 0)
        }
        // Re-reads the switch on each resume once a child is known, so a change made elsewhere is
        // picked up.
        if(studentId !=0L){
            getAutoBookSwitch()
        }
    }

    /**
     * True until the first deferred tab jump has run; later jumps happen directly.
     */
    private var isFirst = true

    /**
     * Reads an optional "subTab" string argument as a page index. For example, "1" with two titles
     * selects the second page, while "2", "-1" or "abc" are ignored. The arguments are then
     * cleared, so the jump happens at most once even if the subject list arrives again.
     */
    private fun checkTabIndexStatus() {
        arguments?.let { arg ->
            arg.getString("subTab")?.toIntOrNull()?.let { pageIndex ->
                if (pageIndex >= 0 && pageIndex < mFragmentTitles.size) {
                    if (isFirst) {
                        // On the first jump the tab strip may not be laid out yet, so the
                        // selection waits for a global layout pass and the listener removes itself
                        // to fire only once.
                        mTabLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                mTabLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                isFirst = false
                                mViewPager.setCurrentItem(pageIndex)
                            }
                        })
                    } else {
                        mViewPager.setCurrentItem(pageIndex)
                    }
                }
            }
            arg.clear()
        }
    }

    /**
     * Every page is the same fragment class; only the "index" argument (0 or 1 here) tells the two
     * pages apart.
     */
    private fun genChildFragment(index:Int): Fragment {
        val fragment = BookCourseCardListFragment()
        val bundle = Bundle()
        bundle.putInt("index", index)
        fragment.arguments = bundle
        return fragment
    }


    //自动上课开关接口
    private fun getAutoBookSwitch(){
        // Hides the toggle until handleAutoBookSwitch reports the switch state, so a stale state
        // is never shown.
        mLinearClass.visibility=View.GONE
        viewModel.getAutoSwitch(studentId)
    }


    /**
     * The reported state becomes the local flag and picks the open or closed image.
     */
    private fun handleAutoBookSwitch(isScheduleCLass: Boolean){
        mLinearClass.visibility=View.VISIBLE
        this.isScheduleCLass =isScheduleCLass
        mImgClass.setBackgroundResource(if(isScheduleCLass)R.drawable.book_schedule_class_img_open_bg else R.drawable.book_schedule_class_img_close_bg)
    }


    /**
     * True means the server accepted the change, so the flag is inverted locally instead of being
     * queried again; false leaves the toggle as it was.
     */
    private fun handleChangeBookSwitch(boolean: Boolean){
        if(boolean){
            isScheduleCLass=!isScheduleCLass
            mImgClass.setBackgroundResource(if(isScheduleCLass) R.drawable.book_schedule_class_img_open_bg else R.drawable.book_schedule_class_img_close_bg)
        }
    }


    /**
     * The dialog offers the opposite of the current state: closing when the switch is on, opening
     * when it is off.
     */
    private fun scheduleClassData(){
        var mCommonDialogUtils = CommonDialogUtils()
        var mDialogData = CommonDialogData()
        mDialogData.showClose = true
        mDialogData.title = activity!!.getString(R.string.class_schedule_dialog_title)
        mDialogData.content = activity!!.getString(if(isScheduleCLass) R.string.class_schedule_dialog_go_close else R.string.class_schedule_dialog_go_open)
        mDialogData.left = activity!!.getString(R.string.class_schedule_dialog_cancel)
        mDialogData.right = activity!!.getString(if(isScheduleCLass) R.string.class_schedule_dialog_close_confirm else R.string.class_schedule_dialog_open_confirm)

        // The confirm button only sends the request; the new state comes back through
        // handleChangeBookSwitch.
        mDialogData.rightClick = View.OnClickListener {
            viewModel.changeAutoSwitch(studentId)
            mCommonDialogUtils.dismissLoadingDialog()
        }
        mDialogData.canCancel = true
        mCommonDialogUtils.showCommonDialog(activity,mDialogData)
    }


    /// region event
    override fun onTabReselected(tab: TabLayout.Tab?) {
        // A reselected tab is styled as selected again, keeping its title large and bold.
        VLog.d(TAG_BOOK, "onTabReselected tab: ${tab?.position}")
        tabChanged(tab, true)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        VLog.d(TAG_BOOK, "onTabSelected tab: ${tab?.position} ${tab?.customView}")
        tabChanged(tab, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        VLog.d(TAG_BOOK, "onTabUnselected tab: ${tab?.position}")
        tabChanged(tab, false)
    }

    @SuppressLint("SetTextI18n")
    private fun handleClassHour(classHour: Double) {
        // Any balance of zero or less shows the remaining-hours tip: 0.0 shows it, 1.5 hides it.
        if (classHour <= 0) {
            mReaminTipsView.visibility = View.VISIBLE
        } else {
            mReaminTipsView.visibility = View.GONE
        }
    }

    private fun handleChildInfo(student: ChildListBean.Student) {
        VLog.d(TAG_BOOK, "handleChildInfo student:" + student.id)
        // Each child change updates the name and id, and then queries the switch for that id.
        mChildName.text = student.englishName
        studentId = student.id
        getAutoBookSwitch()
        // The avatar is loaded only while the fragment has a context.
        context?.let {
            Glide.with(it)
                .load(student.avatar)
                .into(mChildAvatar)
        }
    }

    /**
     * On success the pages are rebuilt as the same two fixed tabs, whatever the subject data
     * holds; Error and Loading leave the current pages untouched.
     */
    private fun handleSubjectList(result: Result<CourseSubjectBean>) {
        VLog.d(TAG_BOOK, "handleSubjectList status: $result")
        when (result) {
            is Result.Success -> {
                val data = result.data
                mFragments.clear()
                mFragmentTitles.clear()
                mFragments.add(genChildFragment(0))
                mFragments.add(genChildFragment(1))

                mFragmentTitles.add(LanguageUtil.getLanguage(activitySafely, R.string.config_my_course))
                mFragmentTitles.add(LanguageUtil.getLanguage(activitySafely, R.string.book_tab_center))
                // The tab jump runs after the titles are filled, so its range check sees the new
                // size of two.
                mPageAdapter?.notifyDataSetChanged()
                checkTabIndexStatus()
            }
            is Result.Error -> {
            }
            is Result.Loading -> {
            }
        }
    }

    /**
     * Loading opens a progress dialog, and both Error and Success close it; only Success also sets
     * the tip text.
     */
    private fun handleCardList(result: Result<CourseCardBean>) {
        VLog.d(TAG_BOOK, "handleCardList status:" + result)
        when (result) {
            is Result.Loading -> {
                ProgressDialogUtils.showProgress(childFragmentManager, R.string.config_loading)
            }
            is Result.Error -> {
                ProgressDialogUtils.closeDialog()
            }
            is Result.Success -> {
                mRemainTipsView.text = LanguageUtil.getLanguage(AppHelper.getAppContext(), R.string.language_no_class_hours_tips)
                ProgressDialogUtils.closeDialog()
            }
        }
    }

    private fun handleUiStateChanged(state: UiState) {
        // Every panel is hidden first so exactly one is visible afterwards, except NoCourse, which
        // leaves all four hidden.
        mNotLoginView.visibility = View.GONE
        mLoginedView.visibility = View.GONE
        mNoNetworkView.visibility = View.GONE;
        mNoChildView.visibility = View.GONE

        VLog.d(TAG_BOOK, "handleUiStateChanged+" + state)

        when (state) {
            UiState.NoLogin -> {
                mNotLoginView.visibility = View.VISIBLE
            }
            UiState.Success -> {
                mLoginedView.visibility = View.VISIBLE
            }
            UiState.NoNetwork -> {
                mNoNetworkView.visibility = View.VISIBLE
            }
            UiState.NoChild -> {
                mNoChildView.visibility = View.VISIBLE
            }
            UiState.NoCourse -> {
            }
        }
    }
    /// endregion

    private fun tabChanged(tab: TabLayout.Tab?, selected: Boolean) {
        // Tabs without a custom view or without a text1 child are left unstyled.
        val root = tab?.customView ?: return
        val title = root.findViewById<TextView>(android.R.id.text1) ?: return

        if (selected) {
            // Selected titles become 20sp and bold, unselected ones 16sp and normal.
            title.textSize = 20f
            title.isSelected = true
            title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            title.textSize = 16f
            title.isSelected = false
            title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    override fun createPresenter(): BookPresenter {
        return BookPresenter()
    }

    /**
     * Returns the instances already stored in mFragments by position instead of creating new ones,
     * so the page count and contents follow that list.
     */
    inner class BookFragmentAdapter : FragmentStateAdapter(this@BookHomeFragment) {
        override fun getItemCount(): Int {
            return mFragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return mFragments[position]
        }
    }
}
