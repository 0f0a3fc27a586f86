/*
 * Shows the lessons of one course card as a horizontally scrolling list and lets the user switch
 * course, level and unit, enter live or AI classrooms, and open previews, replays and lesson
 * resources. Loading starts with the card's hierarchy of package groups and packages. Depending on
 * classType and cardFormat, it then fetches one of three lists: the AI lesson list, an ordered
 * list driven by course, level and unit tabs, or a grouped random list driven by a group tab
 * layout. Requests go through MyCourseListPresenter, and results come back through the
 * MyCourseListInter callbacks, which refill the adapter and lazily find, inflate and bind the tab
 * views. The selected course, level and unit ids and the last ordered or AI response are shared
 * state that the tab click handlers read to build the next request, while mRoomLoading keeps
 * classroom requests from overlapping.
 */
package com.melderio.cyvonex.engine.course.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.adapter.BaseRecyclerAdapter;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.business.bean.AICourseRoomBean;
import com.melderio.cyvonex.engine.business.study.time.StudyResourceType;
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig;
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils;
import com.melderio.cyvonex.engine.commonui.dialog.VKDialogFragment;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.commonui.view.CommonPadHeader;
import com.melderio.cyvonex.engine.course.CourseResConfig;
import com.melderio.cyvonex.engine.course.MyCourseTrace;
import com.melderio.cyvonex.engine.course.R;
import com.melderio.cyvonex.engine.course.adapter.AICourseListAdapter;
import com.melderio.cyvonex.engine.course.bean.CourseCardData;
import com.melderio.cyvonex.engine.course.bean.CourseOrderlyLevelBean;
import com.melderio.cyvonex.engine.course.bean.CourseOrderlyUnitBean;
import com.melderio.cyvonex.engine.course.bean.CoursePackageGroupBean;
import com.melderio.cyvonex.engine.course.bean.CoursePackageMobileBean;
import com.melderio.cyvonex.engine.course.bean.MyAICourseListBean;
import com.melderio.cyvonex.engine.course.bean.MyCourseListBean;
import com.melderio.cyvonex.engine.course.bean.MyCourseListHierarchyBean;
import com.melderio.cyvonex.engine.course.inter.MyCourseListInter;
import com.melderio.cyvonex.engine.course.presenter.MyCourseListPresenter;
import com.melderio.cyvonex.engine.course.viewholder.CourseCardViewHolderV2;
import com.melderio.cyvonex.engine.course.viewholder.MyCourseLockViewHolder;
import com.melderio.cyvonex.engine.course.widget.AIItemDecoration;
import com.melderio.cyvonex.engine.course.widget.DisOrderTabLayout;
import com.melderio.cyvonex.engine.course.widget.OrderTabListLayout;
import com.melderio.cyvonex.engine.course.widget.OrderTabView;
import com.melderio.cyvonex.engine.course_detail.bean.AICourseBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseReplayBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseResourceModel;
import com.melderio.cyvonex.engine.course_detail.bean.CourseRoomBean;
import com.melderio.cyvonex.engine.course_detail.interfaces.CourseCardClickListener;
import com.melderio.cyvonex.engine.course_detail.interfaces.OnTalkRoomCallback;
import com.melderio.cyvonex.engine.course_detail.trace.CourseDetailTrace;
import com.melderio.cyvonex.engine.course_detail.utils.CourseRoomUtil;
import com.melderio.cyvonex.engine.course_detail.widget.CourseCardViewV2;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.cyvonex.engine.utils.CollectionUtil;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.utils.VLog;

import router.Router;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Opened through the "/course/courselist" route, whose extras fill the Autowired fields below. The
 * activity is the presenter's view and also the click listener for both the ordinary lesson cards
 * and the AI cards.
 */
@Route(path = "/course/courselist")
public class MyCourseListActivity extends MVPBaseActivity<MyCourseListInter, MyCourseListPresenter>
        implements MyCourseListInter, CourseCardClickListener, AICourseListAdapter.OnAICardClickListener {
    private final String TAG = "MyCourseListActivity";
    /**
     * Identifies the course card; when it is empty, loadData sends no request and the screen stays
     * without lessons.
     */
    @Autowired
    String cardCode;
    /**
     * Subject code handed to the lesson adapter, which passes it on to every locked-card view
     * holder it creates.
     */
    @Autowired
    String currentSubject;
    /**
     * A value of 0 selects the AI lesson flow throughout this class: item decoration, hierarchy
     * handling, unit loading and tab clicks. Any other value falls through to the cardFormat
     * checks.
     */
    @Autowired
    int classType;
    /**
     * A value of 1 selects the ordered course/level/unit tab flow and 2 the grouped disorder tab
     * flow. With any other value and a non-zero classType, no lesson list is requested after the
     * hierarchy arrives.
     */
    @Autowired
    int cardFormat;
    @Autowired
    String lessonTitle;
    private RelativeLayout mRootView;
    private CommonPadHeader mCommonHeader;
    private View orderRootView;
    private OrderTabView<CoursePackageMobileBean> courseOrderView;
    private OrderTabView<CourseOrderlyLevelBean.LevelBean> levelOrderView;
    private OrderTabView<CourseOrderlyUnitBean> unitOrderView;
    private OrderTabListLayout<CoursePackageMobileBean> courseTabListLayout;
    private OrderTabListLayout<CourseOrderlyLevelBean.LevelBean> levelTabListLayout;
    private OrderTabListLayout<CourseOrderlyUnitBean> unitTabListLayout;
    private ViewStub viewStubOrderTab;
    private ViewStub emptyViewStub;
    private DisOrderTabLayout disorderTabLayout;
    private RecyclerView mRecyclerView;
    private LessonListAdapter mAdapter;
    private AICourseListAdapter mAIAdapter;
    /**
     * Last ordered-list response. Its course, level and unit ids decide which tab entries
     * addOrderlyCourseView and the bindCurrent methods mark as selected.
     */
    private MyCourseListBean orderListData;
    /**
     * Card whose fix flag is 1 in a random-list response; it is handed to disorderTabLayout so the
     * group tabs can locate the current course.
     */
    private CourseBean disorderFixCard;
    /**
     * Last AI-list response, used like orderListData to pick the selected course, level and unit.
     * When both are set, the ordered data is checked first for each entry.
     */
    private MyAICourseListBean aiLessonListData;
    /**
     * Package groups and packages from the hierarchy response; initDisorderTabLayout distributes
     * the packages into their groups, and the course tab list shows the packages.
     */
    private ArrayList<CoursePackageGroupBean> groupList;
    private ArrayList<CoursePackageMobileBean> mobileList;
    private ArrayList<CourseOrderlyLevelBean.LevelBean> levelBeanList;
    private ArrayList<CourseOrderlyUnitBean> unitBeanList;
    /**
     * Selected course, level and unit ids. They stay null until a tab view binds a matching entry,
     * so the first lesson request after the hierarchy loads passes nulls to the presenter.
     */
    private Long currentCourseId;
    private Long currentLevelId;
    private Long currentUnitId;
    private View emptyView;
    private OnTalkRoomCallback mClassCallback;
    /**
     * True from the moment a classroom request starts until closeRoomDialog runs or the loading
     * dialog is cancelled; enter-room clicks are ignored meanwhile.
     */
    private boolean mRoomLoading = false;
    /**
     * Set when the ordered response carries a level id of zero or below; the level tab is then
     * hidden and units are loaded straight from the course.
     */
    private boolean isTrialLesson = false;

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_course_list_activity;
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    @Override
    public void initData() {
        MyCourseTrace.getInstance().traceMyCourseCardDetailView(lessonTitle);
        // The adapter redraws only when the rights flag actually changes, so repeated equal values
        // from the observer cost nothing.
        mPresenter.hasDinoRights.observe(this, hasRights -> {
            VLog.d(TAG, "dinoRights: " + hasRights);
            mAdapter.setHasDinoRights(hasRights);
        });
        loadData();
    }

    private void loadData() {
        // Closes any open tab list before the reload so a list bound to the old selection is not
        // left on screen.
        hideNaviTab();
        String currentChild = AccountManager.getInstance(mContext).getDefaultChild();
        // The hierarchy result arrives in onGetMyCourseListHierarchyDataSuccess, which chooses the
        // lesson flow.
        if (!TextUtils.isEmpty(cardCode)) {
            mPresenter.getMyCourseListHierarchyData(currentChild, cardCode);
        }
    }

    @Override
    public void goRefresh() {
        // Refreshes the same three values as onResume, then reloads everything from the hierarchy
        // down.
        mPresenter.getServerCurrentTime();
        mPresenter.getDinoRights();
        mPresenter.getShowModifyTip();
        loadData();
    }

    private void sendRoomStatue(String statueInfo) {
        mPresenter.sendEnterRoomStatus(statueInfo);
    }

    @Override
    public void initView() {
        mRootView = findViewById(R.id.root_view);
        mCommonHeader = findViewById(R.id.common_header);
        viewStubOrderTab = findViewById(R.id.viewStub_order_tab);
        disorderTabLayout = findViewById(R.id.disorderTabLayout);
        mRecyclerView = findViewById(R.id.lesson_recyclerView);
        emptyViewStub = findViewById(R.id.empty_ViewStub);
        mRootView.setBackgroundResource(CourseResConfig.getMyCourseBgRes());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Lesson cards scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new LessonListAdapter(mContext, currentSubject, this);
        mRecyclerView.setAdapter(mAdapter);
        // The spacing decoration is added only for AI cards.
        if(classType == 0)
        mRecyclerView.addItemDecoration(new AIItemDecoration(this));
        mCommonHeader.getTitle().setText(lessonTitle);

        // The list's top margin is a share of the shorter screen side: 28% for ordered or AI
        // lists, 30% otherwise. For example, with a shorter side of 1080 px the margin is 302 px
        // (1080 × 0.28 = 302.4, truncated) or 324 px.
        int length = Math.min(DisplayUtil.getScreenWidth(mContext), DisplayUtil.getScreenHeight(mContext));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        int margin = 0;
        if (cardFormat == 1 || classType == 0) {
            margin = (int) (length * 0.28f);
        } else {
            margin = (int) (length * 0.3f);
        }
        layoutParams.topMargin = margin;
    }

    @Override
    public void onAICardEnterRoomClick(@NonNull AICourseBean courseBean) {
        VLog.d(TAG,"onAICardEnterRoomClick");
        // Ignores the tap while another room request is still pending.
        if (mRoomLoading) {
            return;
        }
        mRoomLoading = true;
        // The call is kept so the dialog's cancel action can abort it. The result arrives in
        // onGetAIClassRoomSuccess or onGetAIClassRoomFailed, and both clear the flag through
        // closeRoomDialog.
        Call<?> aiRoomData = mPresenter.getAIRoomData(courseBean.getLessonId());
        ProgressDialogUtils.showProgress(getSupportFragmentManager(),
                com.melderio.cyvonex.engine.course_detail.R.string.config_loading, true, () -> {
            // When the user cancels the dialog, a started call is cancelled and the guard
            // released, so the next tap can try again.
            if (aiRoomData.isExecuted()) {
                aiRoomData.cancel();
            }
            mRoomLoading = false;
        });
    }

    @Override
    public void onAICardResourceClick(@NonNull AICourseBean course, @NonNull CourseResourceModel resourceModel) {
        CourseDetailTrace.getInstance().traceCardResourceListClick(resourceModel.getType(), course.getClassId(), "", course.getCourseId(), course.getLessonId(), course.getLessonNumber(), 0);
        // The default child id must parse to a number above zero; a parse error or a value of 0 or
        // below returns without opening anything.
        long sid = 0;
        try {
            sid = Long.parseLong(AccountManager.getInstance().getDefaultChild());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sid <= 0) {
            return;
        }
        // Copied to an effectively final local so the anonymous callback below can read it.
        long finalSid = sid;
        // Opens the resource URL with study-time tracking extras keyed by the lesson SN and child
        // id. The resource status is reported only once navigation reaches its target in
        // onArrival.
        Router.getInstance().
                build(resourceModel.getResourceUrl())
                .withBoolean("_isTrackTime", true)
                .withString("_trackTimeType", resourceModel.getType())
                .withString("_trackTimeSN", course.getLessonSN())
                .withString("_trackTimeSid", AccountManager.getInstance().getDefaultChild())
                .navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        mPresenter.updateResourceStatus(course.getCourseId(), course.getLessonId(), course.getLessonSN(), finalSid, course.getClassId(), resourceModel.getType());
                    }
                });
    }

    @Override
    public void onClickEnterClassRoom(CourseBean courseBean) {
        // Same guard as the AI cards. The room result is delivered to onGetClassRoomSuccess or
        // onGetClassRoomFailed.
        if (mRoomLoading) {
            return;
        }
        VLog.d(TAG, "showRoomDialog");
        Call<?> courseRoomDataCall = mPresenter.getCourseRoomData(courseBean, 0);
        mRoomLoading = true;
        // Cancelling the loading dialog aborts a started call and releases the guard.
        ProgressDialogUtils.showProgress(getSupportFragmentManager(), R.string.config_loading, true, new VKDialogFragment.OnDialogCancelListener() {
            @Override
            public void onCancel() {
                if (courseRoomDataCall.isExecuted()) {
                    courseRoomDataCall.cancel();
                }
                mRoomLoading = false;
            }
        });
    }



    @Override
    public void onClickPreview(CourseBean courseBean) {
        String classPreviewUrl = courseBean.getClassPreviewUrl();
        // A preview needs a URL. The status report is wrapped separately so an exception there
        // does not stop the video from opening.
        if (TextUtils.isEmpty(classPreviewUrl)) {
            return;
        }
        try {
            String currentChild = AccountManager.getInstance(mContext).getDefaultChild();
            mPresenter.reportPreviewStatus(currentChild, courseBean.getLessonId(), "PREVIEW_VIDEO");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //跟踪
        Router
                .getInstance()
                .build("/media/playvideo")
                .withString("videoUrl", classPreviewUrl)
                .withBoolean("_isTrackTime", true)
                .withString("_trackTimeSN", courseBean.getLessonSn())
                .withString("_trackTimeType", StudyResourceType.PREVIEW_VIDEO.getType())
                .withString("_trackTimeSid", String.valueOf(courseBean.getStudentId()))
                .withLong("_trackTimeOCID", courseBean.getScheduleId())
                .navigation();
    }

    /*
     * 点击回放
     * */
    @Override
    public void onClickReplayBack(CourseBean courseBean) {
        // A replay needs a schedule code. This dialog has no cancel action and is closed by
        // onGetReplaySuccess or onGetReplayFailed.
        if (TextUtils.isEmpty(courseBean.getScheduleCode())) {
            return;
        }
        ProgressDialogUtils.showProgress(getSupportFragmentManager(), R.string.config_loading);
        mPresenter.getReplayData(courseBean, courseBean.getScheduleCode());
    }

    @Override
    public void onGetAIClassRoomFailed(String msg) {
        // Closes the loading dialog and releases the room guard before showing the message.
        closeRoomDialog();
        ShowUtils.showToast(this, msg);
    }

    @Override
    public void onGetAIClassRoomSuccess(AICourseRoomBean result, String studentId, long lessonId) {
        closeRoomDialog();
        // The guard is released before the finishing check, so it is reset even if the screen is
        // going away.
        if (isFinishing()) {
            return;
        }
        // RouterProxy resolves the room URL. The extras pass the student and lesson and enable
        // study-time tracking as COURSE_AI.
        RouterProxy.disPatcherRoute(result.getRoomUrl())
                .withString("studentId", studentId)
                .withLong("lessonId", lessonId)
                .withBoolean("_isTrackTime", true)
                .withString("_trackTimeType", StudyResourceType.COURSE_AI.getType())
                .withString("_trackTimeSid", studentId)
                .withString("_trackTimeSN", result.getLessonSN())
                .navigation(this);
    }

    @Override
    public void onGetAICourseListFailed(String msg) {
        ProgressDialogUtils.closeDialog();
        ShowUtils.showToast(mContext, msg);
    }

    @Override
    public void onGetAICourseListSuccess(MyAICourseListBean data, boolean skipCourseLevelTab) {
        // Results that arrive after the screen started finishing are dropped, and the dialog is
        // left as it is.
        if (isFinishing() || mContext == null) {
            return;
        }
        ProgressDialogUtils.closeDialog();
        // Switches the list to the AI adapter, created on first use. The lesson adapter is no
        // longer displayed but still receives rights updates from the observer.
        if (mAIAdapter == null) {
            mAIAdapter = new AICourseListAdapter(this, "courselist");
        }
        mRecyclerView.setAdapter(mAIAdapter);
        mAIAdapter.submitList(data.getEquityCardVO());
        aiLessonListData = data;
        // With skipCourseLevelTab only the unit tab is refreshed, without rebinding its open list.
        // Otherwise the course tab is bound and levels and units are requested for the response's
        // course and level.
        if (skipCourseLevelTab) {
            addOrderlyUnitView(false);
        } else {
            addOrderlyCourseView();
            long courseId = aiLessonListData.getCourseId();
            long levelId = aiLessonListData.getLevelId();
            mPresenter.getLevelByCourseId(courseId);
            mPresenter.getUnitsByLevelId(courseId, levelId, false);
        }
    }

    @Override
    public void onGetClassRoomFailed(String msg) {
        closeRoomDialog();
        ShowUtils.showToast(mContext, msg);
    }

    @Override
    public void onGetClassRoomSuccess(CourseRoomBean result, CourseBean courseBean) {
        // The room callback is created once and reused. Each of its outcomes runs closeRoomDialog,
        // which ends the loading state begun in onClickEnterClassRoom.
        if (mClassCallback == null) {
            mClassCallback = new OnTalkRoomCallback() {
                @Override
                public void errorCallBack(int statueCode, String statueInfo) {
                    closeRoomDialog();
                }

                @Override
                public void joinRoomComplete() {
                    closeRoomDialog();
                }

                @Override
                public void onEnterRoomFailed(int statueCode, String statueInfo) {
                    closeRoomDialog();
                }
            };
        }
        // AI homework access follows the adapter's rights flag, and counts as false when there is
        // no adapter.
        CourseRoomUtil.getInstance().enterTalkClassRoom(mActivity, result, mAdapter != null && mAdapter.isHasDinoRights(), courseBean.getHomeworkAiUrl(), mClassCallback);
    }

    @Override
    public void onGetCourseListRandomFailed(String msg) {
        ProgressDialogUtils.closeDialog();
        ShowUtils.showToast(mContext, msg);
    }

    @Override
    public void onGetCourseListRandomSuccess(ArrayList<CourseBean> courseBeanArrayList, boolean initFixPos) {
        ProgressDialogUtils.closeDialog();
        // An empty or missing list hides the cards and shows the empty view. The stub is inflated
        // only once and centred in the parent.
        if (CollectionUtil.isEmpty(courseBeanArrayList)) {
            mRecyclerView.setVisibility(View.GONE);
            if (emptyView == null) {
                emptyViewStub.inflate();
                emptyView = findViewById(R.id.empty_view);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        // Each course becomes a card entry: type 1, a normal card, when its schedule id is above
        // 0, and type 3, the locked layout, otherwise.
        ArrayList<CourseCardData> courseCardDataList = new ArrayList<>(courseBeanArrayList.size());
        int scrollPosition = -1;
        for (int i = 0; i < courseBeanArrayList.size(); i++) {
            CourseBean courseBean = courseBeanArrayList.get(i);
            // When several cards carry fix 1, the last one becomes both the scroll target and
            // disorderFixCard. The field is not cleared between responses.
            if (courseBean.getFix() == 1) {
                disorderFixCard = courseBean;
                scrollPosition = i;
            }
            CourseCardData courseCardData = new CourseCardData();
            if (courseBean.getScheduleId() > 0) {
                courseCardData.type = 1;
            } else {
                courseCardData.type = 3;
            }
            courseCardData.data = courseBean;
            courseCardDataList.add(courseCardData);
        }
        mAdapter.updateData(courseCardDataList);
        // Scrolls to the fixed card unless it is the last item. With 5 cards, a fixed card at
        // index 2 scrolls to 2, while one at index 4 causes no scroll.
        if (scrollPosition >= 0 && scrollPosition < courseCardDataList.size() - 1) {
            mRecyclerView.scrollToPosition(scrollPosition);
        }
        // When asked to place the position, the first card is used if no fixed card is held. The
        // group tabs are then told which card to locate.
        if (initFixPos) {
            if (disorderFixCard == null) {
                disorderFixCard = courseBeanArrayList.get(0);
            }
            disorderTabLayout.onLocationSuccess(disorderFixCard);
        }
    }

    @Override
    public void onGetLessonListByOrderLyFailed(String msg) {
        ProgressDialogUtils.closeDialog();
        ShowUtils.showToast(mContext, msg);
    }

    @Override
    public void onGetLessonListByOrderLySuccess(MyCourseListBean orderListBean, boolean loadUnitData, boolean autoSelectFirstUnit) {
        ProgressDialogUtils.closeDialog();
        // Only a null response shows the empty view; an empty schedule list leaves the list
        // visible with no cards.
        if (orderListBean == null) {
            mRecyclerView.setVisibility(View.GONE);
            if (emptyView == null) {
                emptyViewStub.inflate();
                emptyView = findViewById(R.id.empty_view);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        orderListData = orderListBean;
        // With loadUnitData only the unit tab is refreshed, optionally rebinding its open list.
        // Otherwise the course tab is bound and the level and unit data are requested.
        if (loadUnitData) {
            addOrderlyUnitView(autoSelectFirstUnit);
        } else {
            addOrderlyCourseView();
            long courseId = orderListData.getCourseId();
            long levelId = orderListData.getLevelId();
            isTrialLesson = levelId <= 0;
            if (levelOrderView == null) {
                levelOrderView = findViewById(R.id.levelOrderView);
                levelOrderView.setBackground(CommonUIConfig.getBtnAutoSizeMajor(mContext));
            }
            if (unitOrderView == null) {
                unitOrderView = findViewById(R.id.unitOrderView);
                unitOrderView.setBackground(CommonUIConfig.getBtnAutoSizeMajor(mContext));
            }
            // The unit tab's anchor changes only when the level tab's visibility flips. When the
            // level tab is hidden, the unit tab sits right of the course tab; when it is shown
            // again, right of the level tab.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) unitOrderView.getLayoutParams();
            if (isTrialLesson) {
                if (levelOrderView.getVisibility() == View.VISIBLE) {
                    levelOrderView.setVisibility(View.GONE);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.courseOrderView);
                }
                // Trial courses have no levels, so their units are requested straight from the
                // course id.
                mPresenter.getOrderUnitDataFromCourseId(orderListData.getCourseId(), false);
            } else {
                if (levelOrderView.getVisibility() == View.GONE) {
                    levelOrderView.setVisibility(View.VISIBLE);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.levelOrderView);
                }
                mPresenter.getLevelByCourseId(courseId);
                mPresenter.getUnitsByLevelId(courseId, levelId, false);
            }
        }
        // Cards are built the same way as in the random list, but disorderFixCard is left
        // untouched here.
        ArrayList<CourseBean> courseBeanArrayList = orderListBean.getScheduleCardVO();
        ArrayList<CourseCardData> courseCardDataList = new ArrayList<>(courseBeanArrayList.size());
        int scrollPosition = -1;
        for (int i = 0; i < courseBeanArrayList.size(); i++) {
            CourseBean courseBean = courseBeanArrayList.get(i);
            if (courseBean.getFix() == 1) {
                scrollPosition = i;
            }
            CourseCardData courseCardData = new CourseCardData();
            if (courseBean.getScheduleId() > 0) {
                courseCardData.type = 1;
            } else {
                courseCardData.type = 3;
            }
            courseCardData.data = courseBean;
            courseCardDataList.add(courseCardData);
        }
        mAdapter.updateData(courseCardDataList);
        if (scrollPosition >= 0 && scrollPosition < courseCardDataList.size() - 1) {
            mRecyclerView.scrollToPosition(scrollPosition);
        }

    }

    @Override
    public void onGetMyCourseListHierarchyDataFailed(String msg) {
        ShowUtils.showToast(mContext, msg);
    }

    @Override
    public void onGetMyCourseListHierarchyDataSuccess(MyCourseListHierarchyBean courseListHierarchyBean) {
        // Nothing happens when the response is null or has neither groups nor packages. On the
        // first load the current ids are still null at this point.
        if (courseListHierarchyBean == null ||
                (CollectionUtil.isEmpty(courseListHierarchyBean.getCoursePackageGroupList()) && CollectionUtil.isEmpty(courseListHierarchyBean.getCoursePackageMobileList()))) {
            return;
        }
        groupList = courseListHierarchyBean.getCoursePackageGroupList();
        mobileList = courseListHierarchyBean.getCoursePackageMobileList();
        // The AI flow takes priority. Otherwise cardFormat 1 requests the ordered list together
        // with unit data, and cardFormat 2 builds the group tabs and requests the random list with
        // true.
        if(classType == 0){
            getAICourseLessonList(currentCourseId, currentLevelId, currentUnitId);
            return;
        }
        if (cardFormat == 1) {
            getOrderLessonList(currentCourseId, currentUnitId, true);
        } else if (cardFormat == 2) {
            initDisorderTabLayout();
            getRandomLessonList(currentCourseId, true);
        }
    }

    @Override
    public void onGetOrderLevelDataFailed(String msg) {
        ShowUtils.showToast(mContext, msg);
    }

    @Override
    public void onGetOrderLevelDataSuccess(CourseOrderlyLevelBean levelBean) {
        // A missing or empty level list leaves the level tab as it was.
        if (levelBean == null || CollectionUtil.isEmpty(levelBean.getLevels())) {
            return;
        }
        levelBeanList = levelBean.getLevels();
        addOrderlyLevelView();
    }

    @Override
    public void onGetOrderUnitDataFailed(String msg) {
        ShowUtils.showToast(mContext, msg);
    }

    @Override
    public void onGetOrderUnitDataSuccess(ArrayList<CourseOrderlyUnitBean> unitBeanList, boolean loadFirstUnitCard) {
        // A null list is ignored, while an empty list is still stored so the unit tab shows
        // nothing.
        if (unitBeanList == null) {
            return;
        }
        this.unitBeanList = unitBeanList;
        // With loadFirstUnitCard, lessons of the first unit are requested for the current course
        // (and current level for AI), and an empty list stops there. Without it, the unit tab is
        // refreshed and its open list rebound.
        if (loadFirstUnitCard) {
            if (unitBeanList.isEmpty()) {
                return;
            }
            if(classType == 0){
                 getAICourseLessonList(currentCourseId, currentLevelId, unitBeanList.get(0).getId());
                 return;
            }
            if (cardFormat == 1) {
                // The ordered request passes false, so the response refreshes only the card list
                // and not the unit data.
                getOrderLessonList(currentCourseId, unitBeanList.get(0).getId(), false);
            }
        } else {
            addOrderlyUnitView(true);
        }
    }

    @Override
    public void onGetReplayFailed(String msg) {
        ProgressDialogUtils.closeDialog();
        ShowUtils.showToast(mContext, msg);
    }

    @Override
    public void onGetReplaySuccess(CourseReplayBean replayBean, CourseBean courseBean) {
        ProgressDialogUtils.closeDialog();
        // The replay URL from the response is opened through CourseRoomUtil together with the
        // clicked lesson.
        CourseRoomUtil.getInstance().enterTalkReplayRoom(mActivity, replayBean.replayUrl, courseBean);
    }

    @Override
    public void onResourceItemClick(CourseBean courseBean, CourseResourceModel itemBean, boolean hasDinoRight) {
        // A missing URL or a route that cannot be resolved is logged and traced, and nothing
        // opens.
        if (TextUtils.isEmpty(itemBean.getResourceUrl())) {
            VLog.e(TAG, "onResourceItemClick resourceUrl is empty.");
            MyCourseTrace.getInstance().traceResourceClickError(itemBean.getResourceUrl(), "onResourceItemClick resourceUrl is empty.");
            return;
        }
        Postcard postcard = RouterProxy.disPatcherRoute(itemBean.getResourceUrl());
        if (postcard == null) {
            VLog.e(TAG, "onResourceItemClick postcard is null.");
            MyCourseTrace.getInstance().traceResourceClickError(itemBean.getResourceUrl(), "onResourceItemClick postcard is null.");
            return;
        }
        // Courseware, interactive courseware, preview video and review material get study-time
        // tracking extras. AI homework opens only with dino rights, and every other type navigates
        // without extras.
        if (itemBean.getType().equals(StudyResourceType.INTERACT_COURSE_WARE.getType())
                || itemBean.getType().equals(StudyResourceType.COURSE_WARE.getType())
                || itemBean.getType().equals(StudyResourceType.PREVIEW_VIDEO.getType())
                || itemBean.getType().equals(StudyResourceType.REVIEW_MATERIAL.getType())
                || itemBean.getType().equals(StudyResourceType.INTERACT_COURSE_WARE.getType())) {
            postcard.withBoolean("_isTrackTime", true)
                    .withString("_trackTimeType", itemBean.getType())
                    .withString("_trackTimeSN", courseBean.getLessonSn())
                    .withString("_trackTimeSid", String.valueOf(courseBean.getStudentId()))
                    .withLong("_trackTimeOCID", courseBean.getScheduleId());
            // 资源跳转
        } else if (itemBean.getType().equals(StudyResourceType.AI_HOMEWORK.getType())) { // 此处是call AI，需要判断是否有权限
            if (!hasDinoRight) {
                ShowUtils.showToast(mContext, R.string.dino_ai_not_permission);
                return;
            }
        }
        // The resource status is updated only after navigation arrives, not when the click
        // happens.
        postcard.navigation(mContext, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                // 更新状态
                mPresenter.updateResourceStatus(courseBean.getCourseId(), courseBean.getLessonId(),
                        courseBean.getLessonSn(), courseBean.getStudentId(), courseBean.getScheduleId(), itemBean.getType());
            }
        });
    }

    @Override
    public void onResume() {
        // Refreshes server time, dino rights and the modify tip on every resume. The lesson list
        // itself is reloaded only by initData or goRefresh.
        super.onResume();
        mPresenter.getServerCurrentTime();
        mPresenter.getDinoRights();
        mPresenter.getShowModifyTip();
    }

    @Override
    public MyCourseListPresenter createPresenter() {
        return new MyCourseListPresenter();
    }

    /**
     * Only tab lists that already exist are hidden; the tab buttons keep their labels.
     */
    private void hideNaviTab() {
        if (courseTabListLayout != null) {
            courseTabListLayout.setVisibility(View.GONE);
        }
        if (levelTabListLayout != null) {
            levelTabListLayout.setVisibility(View.GONE);
        }
        if (unitTabListLayout != null) {
            unitTabListLayout.setVisibility(View.GONE);
        }
    }

    private void addOrderlyCourseView() {
        // The order-tab stub is inflated only once, guarded by courseOrderView. The inflated bar
        // is placed below the header with a 56 dp top margin and a 45 dp start margin.
        if (courseOrderView == null) {
            viewStubOrderTab.inflate();
            orderRootView = findViewById(R.id.order_rootView);
            courseOrderView = findViewById(R.id.courseOrderView);
            courseOrderView.setBackground(CommonUIConfig.getBtnAutoSizeMajor(mContext));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) orderRootView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.common_header);
            layoutParams.topMargin = DisplayUtil.dip2px(mContext, 56);
            layoutParams.setMarginStart(DisplayUtil.dip2px(mContext, 45));
            // Opening the course tab collapses the level and unit tabs and hides their lists, so
            // at most one list is open at a time.
            courseOrderView.setClickListener((expanded, tabId) -> {
                if (levelOrderView != null) {
                    levelOrderView.setExpandStatus(false);
                }
                if (levelTabListLayout != null) {
                    levelTabListLayout.setVisibility(View.GONE);
                }
                if (unitOrderView != null) {
                    unitOrderView.setExpandStatus(false);
                }
                if (unitTabListLayout != null) {
                    unitTabListLayout.setVisibility(View.GONE);
                }
                // The course list is found and bound the first time it opens, using the course
                // selected at that moment.
                if (courseTabListLayout == null) {
                    courseTabListLayout = findViewById(R.id.courseTabListLayout);
                    courseTabListLayout.bindData(mobileList, currentCourseId, OrderTabListLayout.OrderlyTabEnum.COURSE);
                    courseTabListLayout.setClickListener((tabExpanded, tabId1) -> {
                        courseTabListLayout.setVisibility(View.GONE);
                        courseOrderView.setExpandStatus(false);
                        // The label updates even when the same course is picked; only a different
                        // id reloads. That reload fetches the AI list with no level or unit, or
                        // for cardFormat 1 the ordered list with unit data. currentCourseId is
                        // updated later, when the response is bound here.
                        CoursePackageMobileBean courseBean = courseTabListLayout.getCurrentSelectData();
                        courseOrderView.setText(courseBean.getPackageShowName());
                        if (tabId1 == currentCourseId) {
                            return;
                        }
                        if(classType == 0){
                            getAICourseLessonList(tabId1, null, null);
                        }else if (cardFormat == 1) {
                            getOrderLessonList(tabId1, null, true);
                        }
                    });
                }
                courseTabListLayout.setVisibility(courseTabListLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            });
        }

        // 判断显示哪个item
        int size = mobileList.size();
        for (int i = 0; i < size; i++) {
            CoursePackageMobileBean data = mobileList.get(i);
            long courseId = data.getCourseId();
            if (orderListData != null && courseId == orderListData.getCourseId()) {
                currentCourseId = courseId;
                courseOrderView.bindData(data);
                break;
            }else if(aiLessonListData != null && courseId == aiLessonListData.getCourseId()){
                currentCourseId = courseId;
                courseOrderView.bindData(data);
                break;
            }
        }
    }

    private void addOrderlyLevelView() {
        // The level tab lives in the inflated order bar and is looked up only once.
        if (levelOrderView == null) {
            levelOrderView = findViewById(R.id.levelOrderView);
            levelOrderView.setBackground(CommonUIConfig.getBtnAutoSizeMajor(mContext));
        }
        // The click listener is attached once per view; later calls only refresh the selection
        // below.
        if (!levelOrderView.hasOnTabClickListener()) {
            // Opening the level tab collapses the course and unit tabs and hides their lists.
            levelOrderView.setClickListener((expandStatus, tabId) -> {
                if (courseOrderView != null) {
                    courseOrderView.setExpandStatus(false);
                }
                if (courseTabListLayout != null) {
                    courseTabListLayout.setVisibility(View.GONE);
                }
                if (unitOrderView != null) {
                    unitOrderView.setExpandStatus(false);
                }
                if (unitTabListLayout != null) {
                    unitTabListLayout.setVisibility(View.GONE);
                }
                // The level list is found and bound on its first opening with the level selected
                // at that time.
                if (levelTabListLayout == null) {
                    levelTabListLayout = findViewById(R.id.levelTabListLayout);
                    levelTabListLayout.bindData(levelBeanList, currentLevelId, OrderTabListLayout.OrderlyTabEnum.LEVEL);
                    levelTabListLayout.setClickListener((itemExpandStatus, tabId1) -> {
                        levelOrderView.setExpandStatus(false);
                        levelTabListLayout.setVisibility(View.GONE);
                        CourseOrderlyLevelBean.LevelBean level = levelTabListLayout.getCurrentSelectData();
                        levelOrderView.setText(level.getName());
                        // Unlike courses and units, a new level stores its id right away. Units
                        // for the level's course are then requested with true, whereas the initial
                        // load passes false.
                        if (tabId1 == currentLevelId) {
                            return;
                        }
                        currentLevelId = tabId1;
                        level = levelTabListLayout.getCurrentSelectData();
                        mPresenter.getUnitsByLevelId(level.getCourseId(), tabId1, true);
                    });
                }
                levelTabListLayout.setVisibility(levelTabListLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            });
        }
        // The selected level is taken from the latest response, then an existing list is rebound
        // so its highlighted entry matches.
        bindCurrentLevelData();
        if (levelTabListLayout != null) {
            levelTabListLayout.bindData(levelBeanList, currentLevelId, OrderTabListLayout.OrderlyTabEnum.LEVEL);
        }
    }

    /**
     * bindData decides whether an already created unit list is rebound after the selected unit is
     * refreshed.
     */
    private void addOrderlyUnitView(boolean bindData) {
        if (unitOrderView == null) {
            unitOrderView = findViewById(R.id.unitOrderView);
            unitOrderView.setBackground(CommonUIConfig.getBtnAutoSizeMajor(mContext));
        }
        if (!unitOrderView.hasOnTabClickListener()) {
            // Opening the unit tab collapses the course and level tabs and hides their lists.
            unitOrderView.setClickListener((expandStatus, tabId) -> {
                if (courseOrderView != null) {
                    courseOrderView.setExpandStatus(false);
                }
                if (courseTabListLayout != null) {
                    courseTabListLayout.setVisibility(View.GONE);
                }
                if (levelOrderView != null) {
                    levelOrderView.setExpandStatus(false);
                }
                if (levelTabListLayout != null) {
                    levelTabListLayout.setVisibility(View.GONE);
                }
                // The unit list is found and bound on its first opening with the unit selected at
                // that time.
                if (unitTabListLayout == null) {
                    unitTabListLayout = findViewById(R.id.unitTabListLayout);
                    unitTabListLayout.bindData(unitBeanList, currentUnitId, OrderTabListLayout.OrderlyTabEnum.UNIT);
                    unitTabListLayout.setClickListener((itemExpandStatus, tabId1) -> {
                        unitOrderView.setExpandStatus(false);
                        unitTabListLayout.setVisibility(View.GONE);
                        CourseOrderlyUnitBean unitBean = unitTabListLayout.getCurrentSelectData();
                        unitOrderView.setText(unitBean.getName());
                        // A repeated pick only closes the list. A new unit reloads the AI list for
                        // the current course and level, or for cardFormat 1 the ordered list
                        // without unit data. currentUnitId is set later, by bindCurrentUnitData.
                        if (tabId1 == currentUnitId) {
                            return;
                        }
                        if(classType == 0){
                            getAICourseLessonList(currentCourseId, currentLevelId, tabId1);
                            return;
                        }
                        if (cardFormat == 1) {
                            getOrderLessonList(currentCourseId, tabId1, false);
                        }
                    });
                }
                unitTabListLayout.setVisibility(unitTabListLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            });
        }
        bindCurrentUnitData();
        if (bindData && unitTabListLayout != null) {
            unitTabListLayout.bindData(unitBeanList, currentUnitId, OrderTabListLayout.OrderlyTabEnum.UNIT);
        }
    }

    /**
     * Picks the first level whose id matches the ordered response's level, or else the AI
     * response's level, skipping null entries. Without a match, currentLevelId and the label are
     * unchanged.
     */
    private void bindCurrentLevelData() {
        if (levelBeanList == null || levelBeanList.isEmpty()) {
            return;
        }
        int size = levelBeanList.size();
        for (int i = 0; i < size; i++) {
            CourseOrderlyLevelBean.LevelBean levelBean = levelBeanList.get(i);
            if (levelBean == null) {
                continue;
            }
            //判断是常规课程
            if (orderListData != null && levelBean.getId() == orderListData.getLevelId()) {
                currentLevelId = levelBean.getId();
                levelOrderView.bindData(levelBean);
                return;
            }
            //判断是ai课程
            else if(aiLessonListData != null && levelBean.getId() == aiLessonListData.getLevelId()){
                currentLevelId = levelBean.getId();
                levelOrderView.bindData(levelBean);
                return;
            }
        }
    }

    /**
     * Same matching as for levels, applied to units against the ordered or AI response's unit id;
     * without a match, currentUnitId stays as it was.
     */
    private void bindCurrentUnitData() {
        if (unitBeanList == null || unitBeanList.isEmpty()) {
            return;
        }
        int size = unitBeanList.size();
        for (int i = 0; i < size; i++) {
            CourseOrderlyUnitBean unitBean = unitBeanList.get(i);
            //判断是常规课程
            if (orderListData != null && unitBean.getId() == orderListData.getUnitId()) {
                currentUnitId = unitBean.getId();
                unitOrderView.bindData(unitBean);
                return;
            }
            else if(aiLessonListData != null && unitBean.getId() == aiLessonListData.getUnitId()){
                currentUnitId = unitBean.getId();
                unitOrderView.bindData(unitBean);
                return;
            }
        }
    }

    private void initDisorderTabLayout() {
        // Without groups, the disorder layout stays hidden and gets no listener.
        if (CollectionUtil.isEmpty(groupList)) {
            return;
        }
        disorderTabLayout.setVisibility(View.VISIBLE);
        // A group-tab click loads the random list for that tab's course id, passing false.
        disorderTabLayout.setOnTabClickListener((expandStatus, tabId) -> {
            getRandomLessonList(tabId, false);
        });
        // Each group receives a fresh list of the packages sharing its group code, replacing any
        // earlier list. For example, groups A and B with packages coded A, B, A give A two
        // packages and B one.
        int size = groupList.size();
        for (int i = 0; i < size; i++) {
            CoursePackageGroupBean groupBean = groupList.get(i);
            String groupCode = groupBean.getGroupCode();
            ArrayList<CoursePackageMobileBean> list = new ArrayList<>();
            for (int j = 0; j < mobileList.size(); j++) {
                CoursePackageMobileBean mobile = mobileList.get(j);
                if (TextUtils.equals(groupCode, mobile.getPackageGroupCode())) {
                    list.add(mobile);
                }
            }
            groupBean.setMobileList(list);
        }
        disorderTabLayout.bindData(groupList);

    }

    /**
     * The child lookup, dialog and request share one try block, so an exception anywhere inside is
     * printed and the remaining steps are skipped.
     */
    private void getOrderLessonList(Long courseId, Long unitId, boolean isNeedLoadUnitData) {
        try {
            String currentChild = AccountManager.getInstance(mContext).getDefaultChild();
            ProgressDialogUtils.showProgress(getSupportFragmentManager(), R.string.config_loading);
            mPresenter.getLessonListByOrderly(currentChild, cardCode, courseId, unitId, isNeedLoadUnitData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The AI request needs no child id; it is sent with the card code and whatever course, level
     * and unit ids are given, nulls included.
     */
    private void getAICourseLessonList(Long courseId, Long levelId, Long unitId) {
        ProgressDialogUtils.showProgress(getSupportFragmentManager(), R.string.config_loading);
        mPresenter.getAICourseLessonList(cardCode, courseId,levelId, unitId);
    }

    /**
     * Same pattern as getOrderLessonList; the result arrives in onGetCourseListRandomSuccess or
     * onGetCourseListRandomFailed.
     */
    private void getRandomLessonList(Long courseId, boolean loadLastCourseFirstCard) {
        try {
            String currentChild = AccountManager.getInstance(mContext).getDefaultChild();
            ProgressDialogUtils.showProgress(getSupportFragmentManager(), R.string.config_loading);
            mPresenter.getCourseListRandom(currentChild, cardCode, courseId, loadLastCourseFirstCard);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each classroom outcome path ends here, so the guard and the loading dialog are released
     * together.
     */
    private void closeRoomDialog() {
        VLog.d(TAG, "closeRoomDialog");
        mRoomLoading = false;
        ProgressDialogUtils.closeDialog();
    }

    /**
     * Adapter for ordinary lesson cards. Item view types come straight from CourseCardData.type as
     * set by the activity: 1 for a normal card and 3 for a locked card.
     */
    public static final class LessonListAdapter extends BaseRecyclerAdapter<CourseCardData, RecyclerView.ViewHolder> {
        private String subjectCode;
        private CourseCardClickListener listener;
        private boolean hasDinoRights;

        public LessonListAdapter(Context context, String subjectCode, CourseCardClickListener listener) {
            super(context);
            this.subjectCode = subjectCode;
            this.listener = listener;
        }

        @Override
        public int getContentLayoutId(int viewType) {
            // Type 3 gets the locked layout; any other type gets the V2 card layout.
            if (viewType == 3) {
                return R.layout.vkg_course_card_locked_layout;
            }
            return R.layout.course_detail_card_view_v2;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View rootView, int viewType) {
            // Locked cards get a holder that knows the subject code; other types get a V2 card
            // holder that reports clicks to the activity.
            if (viewType == 3) {
                return new MyCourseLockViewHolder(rootView, subjectCode);
            }
            return new CourseCardViewHolderV2(rootView, listener, CourseCardViewV2.CourseCardType.COURSE_CARD_MY);
        }

        /**
         * Rebinds every item only when the flag actually changes, so cards update their AI
         * homework state.
         */
        private void setHasDinoRights(boolean hasDinoRights) {
            if (this.hasDinoRights == hasDinoRights) {
                return;
            }
            this.hasDinoRights = hasDinoRights;
            notifyDataSetChanged();
        }

        public boolean isHasDinoRights() {
            return hasDinoRights;
        }

        /**
         * V2 card holders receive the rights flag on each bind; every other holder uses the base
         * binding.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final CourseCardData item = getData().get(position);
            if (holder instanceof CourseCardViewHolderV2) {
                ((CourseCardViewHolderV2) holder).updateData(item, position, hasDinoRights);
            } else {
                super.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }
    }


}
