/*
 * Drives the phone home screen: a pull-to-refresh RecyclerView whose ConcatAdapter puts a
 * sectioned header adapter above a two-column video list, plus a sticky tab bar that mirrors the
 * video section tabs. Loads go to the presenter through getData on resume, on pull-to-refresh,
 * from the error view's retry button and after student allocation. The presenter answers in
 * onHomePagesLoaded, which rebuilds the ordered list of ParentHomeModel sections by numeric type,
 * rebuilds the sticky tabs and feeds the video list. EventBus messages from item views start AI
 * classroom lookups, student allocation, status changes or a scroll to top. initView must run
 * before onResume, because it creates the views, the adapters and the EventBus registration that
 * onDestroy undoes.
 */
package com.melderio.cyvonex.engine.home.fragment;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.greenrobot.eventbus.EventBus;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.adapter.BaseRecyclerAdapter;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment;
import com.melderio.cyvonex.engine.business.bean.AICourseRoomBean;
import com.melderio.cyvonex.engine.business.bean.AllotStudentBean;
import com.melderio.cyvonex.engine.business.bean.LearningInfo;
import com.melderio.cyvonex.engine.business.bean.StudyVideoItem;
import com.melderio.cyvonex.engine.business.bean.WaitAllotBean;
import com.melderio.cyvonex.engine.business.children.ChildrenCapacityConfig;
import com.melderio.cyvonex.engine.business.study.time.StudyResourceType;
import com.melderio.cyvonex.engine.business.trace.CommonTrace;
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig;
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.commonui.view.CommonErrorView;
import com.melderio.cyvonex.engine.commonui.view.VKSmartRefreshLayout;
import com.melderio.cyvonex.engine.home.PhoneHomeTrace;
import com.melderio.cyvonex.engine.home.R;
import com.melderio.cyvonex.engine.home.adapter.StudyVideoListAdapter;
import com.melderio.cyvonex.engine.home.dialog.VLogGuideDialog;
import com.melderio.cyvonex.engine.home.inter.ParentHomeFragmentInter;
import com.melderio.cyvonex.engine.home.model.DiamondBean;
import com.melderio.cyvonex.engine.home.model.EquityDataCombine;
import com.melderio.cyvonex.engine.home.model.HomeDataCombine;
import com.melderio.cyvonex.engine.home.model.ParentHomeModel;
import com.melderio.cyvonex.engine.home.model.StudyResourceCombine;
import com.melderio.cyvonex.engine.home.model.StudyResourceSections;
import com.melderio.cyvonex.engine.home.presenter.ParentHomePresenter;
import com.melderio.cyvonex.engine.home.viewholder.AllotVIewHolder;
import com.melderio.cyvonex.engine.home.viewholder.BannerViewHolder;
import com.melderio.cyvonex.engine.home.viewholder.CardViewHolder;
import com.melderio.cyvonex.engine.home.viewholder.DiamondViewHolder;
import com.melderio.cyvonex.engine.home.viewholder.FreeBannerHolder;
import com.melderio.cyvonex.engine.home.viewholder.LearningInfoHeaderViewHolder;
import com.melderio.cyvonex.engine.home.viewholder.LearningInfoListViewHolder;
import com.melderio.cyvonex.engine.home.viewholder.OperationListViewHolder;
import com.melderio.cyvonex.engine.home.viewholder.VideoHeaderViewHolder;
import com.melderio.cyvonex.engine.home.widget.VideoItemDecoration;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;
import com.melderio.cyvonex.engine.push.widget.AppMessageBar;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.cyvonex.engine.utils.CollectionUtil;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.utils.QuickClickUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view, as the refresh and load-more listener of the SmartRefreshLayout,
 * and as the tab callback of the in-list video header, so one instance receives every result and
 * user action for the page.
 */
@Route(path = "/app/phoneHomeFragment")
public class PhoneHomeFragment extends MVPBaseFragment<ParentHomeFragmentInter, ParentHomePresenter> implements ParentHomeFragmentInter, OnRefreshListener, OnLoadMoreListener, VideoHeaderViewHolder.OnVideoTabSelectedListener {

    private static final String TAG = "PhoneHomeFragment";

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Adapter for every section above the video grid; it comes first in the ConcatAdapter, so its
     * positions 0..n-1 are also the RecyclerView's first positions.
     */
    private ParentHomeAdapter mParentAdapter;

    private AppMessageBar mAppMessageBar;
    private VLogGuideDialog vLogGuideDialog;
    /**
     * Section list last handed to mParentAdapter; it is null until the first load, and onResume
     * checks whether it holds items to choose between a full and a partial refresh.
     */
    private ArrayList<ParentHomeModel> homePagesModelList = null;
    private View mRootView;
    /**
     * Student id seen at the previous onResume; comparing it with the account's latest id detects
     * a student switch that happened while the page was hidden.
     */
    private String mCurrentStudentId;

    // 网络异常
    private CommonErrorView mNetWorkDisable;

    /**
     * Tab bar laid over the list and shown only once the in-list video header scrolls under the
     * status bar; its tab tags hold section types, and its selection drives the video list.
     */
    private TabLayout mStickyVideoTabLayout;
    //已学课程TabType，单个列表
    private StudyVideoListAdapter mStudyVideoListAdapter;
    /**
     * Held only so it can be set on the RecyclerView; onDestroy drops the reference.
     */
    private ConcatAdapter mConcatAdapter;


    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_phone_home_fragment_home;
    }

    @Override
    public ParentHomePresenter createPresenter() {
        // Created lazily, so repeated calls return the same presenter.
        if (mPresenter == null) {
            mPresenter = new ParentHomePresenter();
        }
        return mPresenter;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initOtherData(View rootView) {
        super.initOtherData(rootView);
    }

    private void initAdapter() {
        // Runs only when no adapter is attached, so an existing set of adapters and their data is
        // kept instead of being replaced.
        if (mRecyclerView.getAdapter() == null) {
            mParentAdapter = new ParentHomeAdapter(getActivitySafely(), this);
            mStudyVideoListAdapter = new StudyVideoListAdapter(getActivitySafely(), true);
            // Order matters: header sections come first and video items after them, so the video
            // grid always sits below the last header section.
            mConcatAdapter = new ConcatAdapter(mParentAdapter, mStudyVideoListAdapter);
            mRecyclerView.setAdapter(mConcatAdapter);
        }
    }

    @Override
    public void initView(View rootView) {
        PhoneHomeTrace.getInstance().eventPhoneHomeView();
        // This registration pairs with the unregister in onDestroy; events arrive through onEvent
        // on the main thread.
        EventBus.getDefault().register(this);
        mRootView = rootView;

        mStickyVideoTabLayout = rootView.findViewById(R.id.sticky_video_tab_layout);
        // The listener field is initialised when the fragment is constructed, so it already exists
        // here.
        mStickyVideoTabLayout.addOnTabSelectedListener(onTabSelectedListener);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setOnLoadMoreListener(this);
        }
        mRecyclerView = rootView.findViewById(R.id.main_recyclerview);
        mRecyclerView.setItemViewCacheSize(6);
        // Two columns are for the video items; ParentHomeAdapter.onViewAttachedToWindow stretches
        // the header sections over both columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setVisibility(View.VISIBLE);
        //去掉item刷新时闪现效果
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new VideoItemDecoration(DisplayUtil.dip2px(getActivitySafely(),16)));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The view tagged "sticky" is looked up among the attached children; when it is
                // not found, the sticky bar keeps whatever visibility it last had.
                View titleView = recyclerView.findViewWithTag("sticky");
                if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
                    int[] location = new int[2];
                    titleView.getLocationInWindow(location);
                    // Window y minus status bar height; 0 or less means the header's top has
                    // reached the status bar. For example, a header at window y 60 with a 60 px
                    // status bar gives 0 and shows the sticky bar, while y 200 gives 140 and hides
                    // it.
                    int y = location[1] - statusBarHeight;
                    if (y <= 0) {
                        mStickyVideoTabLayout.setVisibility(View.VISIBLE);
                    } else {
                        mStickyVideoTabLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        mAppMessageBar = rootView.findViewById(R.id.app_message_bar);
        // A click on the in-app message bar only reports a trace event with the tip and the page
        // label.
        mAppMessageBar.setOnAppMessageBarClickListener(tips -> CommonTrace.INSTANCE.clickInBoxMessageEnter(tips, "主页"));

        // 网络异常
        mNetWorkDisable = rootView.findViewById(R.id.no_network_view);
        mNetWorkDisable.setTipsImage(CommonUIConfig.getAppCommonNetworkErrorIcon())
                .setTipsText(R.string.config_net_work_not_avai)
                .setConfirmText(R.string.config_refresh)
                .setConfirmBtnListener(v -> {
                    // Retry reloads everything when connected; otherwise it only repeats the
                    // no-network toast and leaves the error view showing.
                    if (NetWorkUtil.isNetworkConnected(getActivity())) {
                        getData(ParentHomePresenter.RefreshType.ALL);
                    } else {
                        ShowUtils.showToast(getActivity(), getString(R.string.config_net_work_not_avai));
                    }
                });
        // Adapters are created last, after mRecyclerView has been found and configured.
        initAdapter();
    }

    /**
     * Each fetch also restarts message polling on the bar; results arrive later through
     * onHomePagesLoaded or onHomePagesLoadFailed.
     */
    private void getData(ParentHomePresenter.RefreshType refreshType) {
        mAppMessageBar.startPullMessage();
        mPresenter.fetchHomePages(refreshType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mConcatAdapter = null;
        homePagesModelList = null;
        // Stops the polling started by getData and ends the EventBus registration made in
        // initView.
        mAppMessageBar.stopPullMessage();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message event) {
        switch (event.what) {
            case 259:
                //进行中的ai课课程点击
                ParentHomeModel.LessonModel lessonModel = (ParentHomeModel.LessonModel) event.obj;
                // Asks for the AI classroom of the tapped lesson; the answer comes back in
                // onGetAIClassRoomSuccess or onGetAIClassRoomFailed.
                mPresenter.getAIRoomData(lessonModel.getStudentId(), lessonModel.getLessonId());
                break;
            case 260:
                //分配学生直接进教室
                WaitAllotBean waitAllotBean = (WaitAllotBean) event.obj;
                // false marks a manual allocation, so allotStudentSuccess and allotStudentFailed
                // show toasts for it.
                mPresenter.allotStudent(waitAllotBean.getId(), waitAllotBean.getStudentId(), false);
                break;
            case 261:
                //未激活转正式
                WaitAllotBean waitBean = (WaitAllotBean) event.obj;
                mPresenter.changeStatus(waitBean.getId());
                break;
            case 2457:
                // Resets the refresh header and jumps the list to its first item.
                scrollTopPosition();
                break;
            default:
                break;
        }
    }

    @Override
    public void allotStudentFailed(String message, boolean isAuto) {
        if (!isAuto) {
            ShowUtils.showToast(getActivitySafely(), LanguageUtil.getLanguage(getActivitySafely(), R.string.ai_lesson_allocation_failed));
        }
    }

    /**
     * Both automatic and manual successes trigger a partial reload of the page; only manual ones
     * also show a toast.
     */
    @Override
    public void allotStudentSuccess(boolean isAuto) {
        //分配学生后，刷新
        getData(ParentHomePresenter.RefreshType.PART);
        if (!isAuto) {
            ShowUtils.showToast(getActivitySafely(), LanguageUtil.getLanguage(getActivitySafely(), R.string.ai_lesson_allocation_success));
        }
    }

    @Override
    public void changeStatusSuccess() {
        //未激活转正式，直接刷新接口
        getData(ParentHomePresenter.RefreshType.PART);
    }

    @Override
    public void onGetAIClassRoomFailed(String message) {
        //拿ai课教室链接失败
        ShowUtils.showToast(getActivitySafely(), message);
    }

    /**
     * Navigation happens only while the fragment is visible, so an answer arriving after the page
     * is left is dropped. The route is the room URL from the response, carrying the student and
     * lesson ids plus study-time tracking extras of type COURSE_AI.
     */
    @Override
    public void onGetAIClassRoomSuccess(AICourseRoomBean aiCourseBean, long studentId, long aiLessonId) {
        //拿ai课教室链接成功
        if (!isVisible()) {
            return;
        }
        RouterProxy.disPatcherRoute(aiCourseBean.getRoomUrl())
                .withString("studentId", String.valueOf(studentId))
                .withLong("lessonId", aiLessonId)
                .withBoolean("_isTrackTime", true)
                .withString("_trackTimeType", StudyResourceType.COURSE_AI.getType())
                .withString("_trackTimeSN", aiCourseBean.getLessonSN())
                .withString("_trackTimeSid", String.valueOf(studentId))
                .navigation(getActivitySafely());
    }

    /**
     * Rebuilds the whole header section list from the combined response each time, in a fixed
     * order: banner 0, diamonds 5, free banner 9, allocation 1, lesson card 2, learning info 7 and
     * 8, operations 4, video header 6. Optional sections are skipped when their data is missing or
     * empty, while the banner section is always added.
     */
    @Override
    public void onHomePagesLoaded(HomeDataCombine homeDataCombine, List<StudyVideoItem> newList, boolean noMoreData) {
        VLog.d(TAG, "onHomePagesLoaded success");

        // Results can arrive after the activity has gone; returning here avoids touching its
        // views.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // 首页数据加载完成时，动画消失动画
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(); //传入false表示刷新失败
            // noMoreData also tells the footer whether more videos can still be loaded.
            mRefreshLayout.finishLoadMore(200, true, noMoreData);//延时200毫秒关闭加载更多
        }
        List<DiamondBean> diamondBeanList = homeDataCombine.getDiamonds();
        mNetWorkDisable.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        ParentHomeModel homePagesModel = homeDataCombine.getHomeData();
        // A null home model is replaced by an empty one, so the banner section is still added and
        // the later getters are not called on null.
        if (homePagesModel == null) {
            homePagesModel = new ParentHomeModel();
        }

        // When the list already has items, the same instance is cleared and refilled rather than
        // replaced.
        if (CollectionUtil.isEmpty(homePagesModelList, false)) {
            homePagesModelList = new ArrayList<>();
        } else {
            homePagesModelList.clear();
        }

        ParentHomeModel homeModel = new ParentHomeModel();
        homeModel.type = 0;
        // copyModel sets the banner, lesson and operation data of the response on this section
        // model.
        copyModel(homePagesModel, homeModel);
        homePagesModelList.add(homeModel);

        //有钻石bean时添加
        if (diamondBeanList != null && !diamondBeanList.isEmpty()) {
            ParentHomeModel diamondsModel = new ParentHomeModel();
            diamondsModel.type = 5;
            diamondsModel.setDiamondList(diamondBeanList);
            copyModel(homePagesModel, diamondsModel);
            homePagesModelList.add(diamondsModel);

        }

        //添加广告条
        if (homeDataCombine.getFreeBannerList() != null && !homeDataCombine.getFreeBannerList().isEmpty()) {
            ParentHomeModel freeBannerModel = new ParentHomeModel();
            freeBannerModel.type = 9;
            // Only the first free banner is shown, even when the response holds several.
            freeBannerModel.setFreeBanner(homeDataCombine.getFreeBannerList().get(0));
            homePagesModelList.add(freeBannerModel);
        }
        //添加AI权益

        EquityDataCombine equityDataCombine = homeDataCombine.getEquityCombine();

        // The allocation section needs a pending allocation; the child list itself may be missing.
        if (equityDataCombine != null && equityDataCombine.getWaitAllotBean() != null) {

            WaitAllotBean waitAllotBean = equityDataCombine.getWaitAllotBean();
            List<AllotStudentBean> allotStudentList = equityDataCombine.getAllotStudentList();
            List<AllotStudentBean> aiAllotStudent = new ArrayList<>();

            // With no children on the account, the section gets a single empty entry built with
            // AllotStudentBean(1).
            if (CollectionUtil.isEmpty(allotStudentList)) {
                //当前账号下无儿童列表，添加一个空的；
                aiAllotStudent.add(new AllotStudentBean(1));
            } else {
                int size = allotStudentList.size();
                // Only children whose allot status is 1 are kept, in their original order.
                for (int i = 0; i < size; i++) {
                    //只获取可分配儿童
                    if (allotStudentList.get(i).getAllotStatus() == 1) {
                        aiAllotStudent.add(allotStudentList.get(i));
                    }
                }
                // Example: three children with statuses 1, 0 and 0 leave one child that can be
                // allocated, so allocation starts at once with isAuto true. The section is still
                // added with that single child until the partial reload from allotStudentSuccess.
                if (aiAllotStudent.size() == 1) {
                    //只有一个可分配儿童，则请求自动分配接口
                    mPresenter.allotStudent(waitAllotBean.getId(), aiAllotStudent.get(0).getId(), true);
                } else {
                    // Example: two children that can both be allocated give lists of size 2,
                    // neither equal to 3, and a maximum of 3 gives 2 < 3, so an empty entry is
                    // appended and the section shows 3 cells. With zero children that can be
                    // allocated, the same test can also add one.
                    if (allotStudentList.size() != 3
                            && aiAllotStudent.size() != 3
                            && allotStudentList.size() < ChildrenCapacityConfig.INSTANCE.getMaxChildrenCount(getActivity())) {
                        //不足三个孩子，则补充一个空的；
                        aiAllotStudent.add(new AllotStudentBean(1));
                    }
                }
            }

            ParentHomeModel allotModel = new ParentHomeModel();
            allotModel.type = 1;
            allotModel.setWaitAllotBean(waitAllotBean);
            allotModel.setAllotList(aiAllotStudent);
            homePagesModelList.add(allotModel);
        }

        // The lesson card section is added only when there is at least one lesson.
        if (!CollectionUtil.isEmpty(homePagesModel.getLesson())) {
            //有课程才添加卡片
            ParentHomeModel cardModel = new ParentHomeModel();
            cardModel.type = 2;
            copyModel(homePagesModel, cardModel);
            homePagesModelList.add(cardModel);
        }
        List<LearningInfo> learningInfoList = homeDataCombine.getLearningInfo();
        // The header (7) and list (8) are added as a pair, so the header never appears without its
        // list.
        if (!CollectionUtil.isEmpty(learningInfoList, true)) {
            //学习信息
            ParentHomeModel learningHeaderModel = new ParentHomeModel();
            learningHeaderModel.type = 7;
            homePagesModelList.add(learningHeaderModel);
            ParentHomeModel learningListModel = new ParentHomeModel();
            learningListModel.type = 8;
            learningListModel.setLearningInfoList(learningInfoList);
            homePagesModelList.add(learningListModel);
        }

        // Operations need both the operation object and a non-empty list inside it.
        if (homePagesModel.getOperation() != null && !CollectionUtil.isEmpty(homePagesModel.getOperation().getOperationList())) {
            //运营位
            ParentHomeModel operationModel = new ParentHomeModel();
            operationModel.type = 4;
            copyModel(homePagesModel, operationModel);
            homePagesModelList.add(operationModel);
        }

        StudyResourceCombine studyResourceCombine = homeDataCombine.getStudyResourceCombine();

        if (studyResourceCombine != null) {
            List<StudyResourceSections> sectionList = studyResourceCombine.getSectionList();
            if (sectionList == null || sectionList.isEmpty()) {
                //无可选tab，则清空tab
                mStickyVideoTabLayout.removeAllTabs();
            }

            // Tabs are rebuilt only when their count differs from the section count; an equal
            // count keeps the existing tabs and their selection. With a null list, the tabs are
            // cleared above and nothing is rebuilt.
            if (sectionList != null && mStickyVideoTabLayout.getTabCount() != sectionList.size()) {
                mStickyVideoTabLayout.removeAllTabs();
                for (StudyResourceSections sIt : sectionList) {
                    TabLayout.Tab tab = mStickyVideoTabLayout.newTab()
                            .setCustomView(R.layout.vkg_phone_home_tab_view_video_tag)
                            .setTag(sIt.getSectionType())
                            .setContentDescription(sIt.getSectionTypeShowName())
                            .setText(sIt.getSectionTypeShowName());
                    // Long presses on a tab are consumed and do nothing.
                    tab.view.setOnLongClickListener(v -> true);
                    // Each tab is added unselected, so only the default section gets selected
                    // below.
                    mStickyVideoTabLayout.addTab(tab, false);
                    // getSectionType is dereferenced, so each section needs a non-null type.
                    // Selecting the default tab fires onTabSelectedListener, which sets the
                    // section on the adapter, asks the presenter to switch the video type and
                    // updates the header model.
                    if (sIt.getSectionType().equals(studyResourceCombine.getDefaultSection())) {
                        VLog.i(TAG, "homeLoadSuccess=" + sIt.getSectionType());
                        mStudyVideoListAdapter.setSectionType(sIt.getSectionType());
                        tab.select();
                    }
                }
            }

            // The video header and the video list are filled only when sections exist; otherwise
            // no header is added and the video adapter keeps its previous items.
            if (sectionList != null && !sectionList.isEmpty()) {
                ParentHomeModel videoSectionModel = new ParentHomeModel();
                videoSectionModel.type = 6;
                videoSectionModel.setStudyResourceSectionsList(sectionList);
                videoSectionModel.setDefaultStudySection(studyResourceCombine.getDefaultSection());
                homePagesModelList.add(videoSectionModel);
                mStudyVideoListAdapter.submitList(newList);
            }

        }

        // One update hands the whole section list to the header adapter after every section is in
        // place.
        mParentAdapter.updateData(homePagesModelList);
    }

    /**
     * Sets the target's banner, lesson and operation from the source; callers ignore the returned
     * target.
     */
    private ParentHomeModel copyModel(ParentHomeModel from, ParentHomeModel to) {
        to.setBanner(from.getBanner());
        to.setLesson(from.getLesson());
        to.setOperation(from.getOperation());
        return to;
    }

    /**
     * Hides the list and the sticky tabs behind the error view, whose retry button reloads
     * everything; the toast appears only when an activity exists and the message is not empty.
     */
    @Override
    public void onHomePagesLoadFailed(String message) {
        //首页数据加载失败时，显示toast
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(false); //传入false表示刷新失败
            mRefreshLayout.finishLoadMore(false);
        }
        mNetWorkDisable.setVisibility(View.VISIBLE);
        mStickyVideoTabLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        if (getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            ShowUtils.showToast(getActivity(), message);
        }
    }

    /**
     * Maps each ParentHomeModel's type field to a view type, a layout and a view holder, and these
     * methods must agree on the same numbers; type 3 has no case. The tab listener passed in goes
     * only to the video header holder.
     */
    public static final class ParentHomeAdapter extends BaseRecyclerAdapter<ParentHomeModel, RecyclerView.ViewHolder> {

        private final VideoHeaderViewHolder.OnVideoTabSelectedListener onVideoTabSelectedListener;

        public ParentHomeAdapter(Context mContext, VideoHeaderViewHolder.OnVideoTabSelectedListener onTabSelectedListener) {
            super(mContext);
            this.onVideoTabSelectedListener = onTabSelectedListener;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            if (viewType == 0) {
                return new BannerViewHolder(view);
            } else if (viewType == 1) {
                return new AllotVIewHolder(view);
            } else if (viewType == 2) {
                return new CardViewHolder(view);
            } else if (viewType == 4) {
                return new OperationListViewHolder(view);
            } else if (viewType == 5) {
                return new DiamondViewHolder(view);
            } else if (viewType == 6) {
                return new VideoHeaderViewHolder(onVideoTabSelectedListener, view);
            } else if (viewType == 7) {
                return new LearningInfoHeaderViewHolder(view);
            } else if (viewType == 8) {
                return new LearningInfoListViewHolder(view);
            } else if (viewType == 9) {
                return new FreeBannerHolder(view);
            }
            return null;
        }

        @Override
        public int getContentLayoutId(int contentViewType) {
            if (contentViewType == 0) {
                return R.layout.vkg_phone_home_viewholder_banner_item;
            } else if (contentViewType == 1) {
                return R.layout.viewholder_ai_lesson_add_child_item;
            } else if (contentViewType == 2) {
                return R.layout.viewholder_card_item;
            } else if (contentViewType == 4) {
                return R.layout.viewholder_operation_list_item;
            } else if (contentViewType == 5) {
                return R.layout.vkg_phone_home_viewholder_diamond_view;
            } else if (contentViewType == 6) {
                return R.layout.vkg_phone_home_viewholder_video_header_item;
            } else if (contentViewType == 7) {
                return R.layout.vkg_phone_home_viewholder_learning_info_header_item;
            } else if (contentViewType == 8) {
                return R.layout.vkg_phone_home_viewholder_learning_info_list_item;
            } else if (contentViewType == 9) {
                return R.layout.vkg_phone_home_viewholder_free_banner_item;
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).type;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }


        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    @Override
    public void showLoading() {
        // Shows a progress dialog through the child fragment manager; hideLoading closes it.
        ProgressDialogUtils.showProgress(getChildFragmentManager(), R.string.config_loading);
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtils.closeDialog();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        VLog.i(TAG, "onRefresh");
        getData(ParentHomePresenter.RefreshType.PULL_REFRESH);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        VLog.i(TAG, "onLoadMore");
        mPresenter.loadMoreVideoList();
    }

    @Override
    public void onLoadVideoMoreSuccess(List<StudyVideoItem> newList, boolean noMoreData) {
        // newList is dereferenced for logging, so it must not be null.
        VLog.d(TAG, "onLoadVideoMoreSuccess newList size:" + newList.size() + " noMoreData:" + noMoreData);
        if (mRefreshLayout != null) {
            mRefreshLayout.setNoMoreData(noMoreData);
            mRefreshLayout.finishLoadMore(200, true, noMoreData);
        }

        if (mStudyVideoListAdapter != null) {
            // The list from the presenter goes straight to the video adapter.
            mStudyVideoListAdapter.submitList(newList);
        }
    }

    @Override
    public void onLoadVideoMoreFailed() {
        if (mRefreshLayout != null) {
            // Stops the footer animation as failed without changing the no-more-data state.
            mRefreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Used by the sticky tab bar. A selection updates the video adapter's section, asks the
     * presenter for that section's videos, and records the section in the video header model so
     * both tab bars show the same one.
     */
    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tabView) {
            // Tags are set to section types in onHomePagesLoaded; a tab without a tag makes
            // requireNonNull throw.
            String sectionType = Objects.requireNonNull(tabView.getTag()).toString();
            VLog.d(TAG, "sticky onTabSelected :" + sectionType);
            PhoneHomeTrace.getInstance().clickPaidVideoType(sectionType);
            mStudyVideoListAdapter.setSectionType(sectionType);
            mPresenter.switchVideoType(sectionType);

            //把type数据设置到视频列表header中
            mRecyclerView.post(() -> {
                int allItemCount = mParentAdapter.getItemCount();
                for (int i = 0; i < allItemCount; i++) {
                    int itemViewType = mParentAdapter.getItemViewType(i);
                    if (itemViewType != 6) {
                        continue;
                    }
                    List<ParentHomeModel> allItems = mParentAdapter.getData();
                    if (allItems != null) {
                        ParentHomeModel title = allItems.get(i);
                        title.setDefaultStudySection(sectionType);
                        mParentAdapter.updateItem(title, i);
                    }
                    break;
                }
            });
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            VLog.d(TAG, "sticky onTabReselected tab:" + tab.getTag());
        }
    };

    @Override
    public void onVideoTabSelected(@NonNull String sectionType) {
        VLog.d(TAG, "onVideoTabSelected sectionType:" + sectionType);
        if (mStickyVideoTabLayout != null) {
            for (int i = 0; i < mStickyVideoTabLayout.getTabCount(); i++) {
                TabLayout.Tab tabAt = mStickyVideoTabLayout.getTabAt(i);
                if (sectionType.equals(tabAt != null ? tabAt.getTag() : "") && tabAt != null) {
                    tabAt.select();
                    break;
                }
            }
        }

    }

    private void scrollTopPosition() {
        VLog.d(TAG, "scrollTopPosition");
        // Only VKSmartRefreshLayout has overSpinnerForce; a plain SmartRefreshLayout just gets the
        // scroll.
        if (mRefreshLayout != null && mRefreshLayout instanceof VKSmartRefreshLayout) {
            ((VKSmartRefreshLayout) mRefreshLayout).overSpinnerForce();
        }

        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Shows the guide dialog only when VLogGuideDialog reports it was not shown before; one
     * instance is reused and is not shown again while it is open.
     */
    private void showVLogGuide() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (VLogGuideDialog.Companion.isAlreadyShow(context)) {
            return;
        }
        if (vLogGuideDialog == null) {
            vLogGuideDialog = new VLogGuideDialog(context);
        }
        if (!vLogGuideDialog.isShowing()) {
            vLogGuideDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When QuickClickUtil reports a fast repeat, this resume skips both the padding reset and
        // the reload.
        if (QuickClickUtil.isFastClick()) {
            return;
        }
        // Padding is cleared in a posted task, so the change is applied after the current layout
        // pass.
        mRootView.post(() -> mRootView.setPadding(0, 0, 0, 0));

        // 判断页面打开时是否切换儿童了，如果有切换刷新首页, 没有切换局部刷新
        if (NetWorkUtil.isNetworkConnected(getActivitySafely())) {
            // Example: the first resume finds the list null, so everything is loaded; later
            // resumes with the same student and a filled list refresh only part of the page.
            boolean dataNull = true;
            if (homePagesModelList != null && !homePagesModelList.isEmpty()) {
                dataNull = false;
            }

            // A null previous id, as on the first resume, never counts as a switch.
            if (mCurrentStudentId != null && !mCurrentStudentId.equals(AccountManager.getInstance().getLatestStudentId())) {
                VLog.i(TAG, "student changed, then all data refresh.");
                // 首页切换学生，回到顶部
                mRecyclerView.scrollToPosition(0);
                dataNull = true;
            }
            // Stored before the fetch, so the next resume compares against this student.
            mCurrentStudentId = AccountManager.getInstance().getLatestStudentId();
            getData(dataNull ? ParentHomePresenter.RefreshType.ALL : ParentHomePresenter.RefreshType.PART);
        } else {
            // An offline resume shows the error view instead of loading, and hides the list and
            // the sticky tabs.
            mNetWorkDisable.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mStickyVideoTabLayout.setVisibility(View.GONE);
        }
    }
}
