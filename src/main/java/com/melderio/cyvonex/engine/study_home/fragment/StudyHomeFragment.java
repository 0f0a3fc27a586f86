/*
 * Drives the study home screen: subject tabs sit above a horizontal list of online course cards,
 * or of AI course cards when the "AI" tab is chosen, over an animated parallax background. As the
 * MVP view it asks StudyHomeFragmentPresenter for home data, course pages, room data and replays,
 * and the presenter's onGet... callbacks merge the results into the two adapters. Cards run from
 * completed lessons, paged in by the header refresh, to booked lessons, paged in by the footer
 * refresh, and four index fields track each page window. Between onResume and onPause a 60-second
 * poll re-requests the span of shown cards on non-AI tabs, and the background animations play on a
 * staggered schedule.
 */
package com.melderio.cyvonex.engine.study_home.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment;
import com.melderio.cyvonex.engine.business.bean.AICourseRoomBean;
import com.melderio.cyvonex.engine.business.study.time.StudyResourceType;
import com.melderio.cyvonex.engine.commonui.dialog.CommonDialogData;
import com.melderio.cyvonex.engine.commonui.dialog.CommonDialogUtils;
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils;
import com.melderio.cyvonex.engine.commonui.dialog.VKDialogFragment;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.course.adapter.AICourseListAdapter;
import com.melderio.cyvonex.engine.course.bean.CourseCardData;
import com.melderio.cyvonex.engine.course.bean.SubjectBean;
import com.melderio.cyvonex.engine.course.widget.AIItemDecoration;
import com.melderio.cyvonex.engine.course.widget.SubjectTabLayout;
import com.melderio.cyvonex.engine.course_detail.bean.AICourseBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseReplayBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseResourceModel;
import com.melderio.cyvonex.engine.course_detail.bean.CourseRoomBean;
import com.melderio.cyvonex.engine.course_detail.fractory.CountDownTimerManager;
import com.melderio.cyvonex.engine.course_detail.interfaces.CourseCardClickListener;
import com.melderio.cyvonex.engine.course_detail.interfaces.OnTalkRoomCallback;
import com.melderio.cyvonex.engine.course_detail.trace.CourseDetailTrace;
import com.melderio.cyvonex.engine.course_detail.utils.CourseRoomUtil;
import com.melderio.cyvonex.engine.course_detail.widget.CourseCardViewGuideDialog;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.cyvonex.engine.study_home.HomeTrace;
import com.melderio.cyvonex.engine.study_home.R;
import com.melderio.cyvonex.engine.study_home.StudyHomeResConfig;
import com.melderio.cyvonex.engine.study_home.adapter.CourseListAdapter;
import com.melderio.cyvonex.engine.study_home.comparator.SubjectComparator;
import com.melderio.cyvonex.engine.study_home.inter.OnRefreshListener;
import com.melderio.cyvonex.engine.study_home.inter.StudyHomeFragmentInter;
import com.melderio.cyvonex.engine.study_home.interfaces.RefreshCallBack;
import com.melderio.cyvonex.engine.study_home.model.StudyHomeData;
import com.melderio.cyvonex.engine.study_home.presenter.StudyHomeFragmentPresenter;
import com.melderio.cyvonex.engine.study_home.view.CourseRefreshHeader;
import com.melderio.cyvonex.engine.study_home.view.CustomHSView;
import com.melderio.cyvonex.engine.study_home.view.HorizontalRefreshLayout;
import com.melderio.cyvonex.engine.utils.CollectionUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.cyvonex.international.module_obnovex.bean.ClassOutEvent;

import io.reactivex.Observable;

import router.Router;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Card type codes used throughout: type 1 wraps one CourseBean. Type 0 is a card placed at the
 * head of the list, and while it is there the next header refresh opens "/course/mycourse" instead
 * of loading. Type 2 is a card at the tail, added when no booked lessons come back, and while it
 * is there the footer refresh just stops. The fragment also listens for EventBus posts, background
 * scroll changes, pull refreshes and card clicks.
 */
@Route(path = "/app/homeFragment")
public class StudyHomeFragment extends MVPBaseFragment<StudyHomeFragmentInter, StudyHomeFragmentPresenter> implements
        StudyHomeFragmentInter, CourseCardClickListener
        , View.OnScrollChangeListener
        , OnRefreshListener, AICourseListAdapter.OnAICardClickListener {

    private static final String TAG = "StudyHomeFragment";

    private SubjectTabLayout subjectTabLayout;
    private HorizontalRefreshLayout mHorizontalRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView mAIRecyclerView;
    private CourseListAdapter mCourseAdapter;
    private AICourseListAdapter mAICourseAdapter;
    private CourseCardViewGuideDialog mCourseCardViewGuideDialog;
    private OnTalkRoomCallback mClassCallback;

    /**
     * Booked-lesson page window. It starts at 0..8. After each booked page the start moves past
     * the cards received and the end becomes start + 9, so a first page of 5 courses gives 5..14.
     */
    private int bookedStartIndex = 0;
    private int bookedEndIndex = 8;
    /**
     * Completed-lesson page window, 0..0 until a completed page arrives. After 10 completed
     * courses it becomes 10..19. The header refresh sends whatever the current values are.
     */
    private int completedStartIndex = 0;
    private int completedEndIndex = 0;
    /**
     * Main-looper handler that runs poll ticks and animation runnables on the UI thread. It is set
     * to null in onDestroy, after which poll ticks post nothing.
     */
    private Handler mHandler;
    /**
     * Current poll subscription. startInterval disposes any previous one first, so at most one
     * poll runs.
     */
    private Disposable mIntervalRequest;

    /**
     * Blocks a second room request while one is loading. closeRoomDialog or cancelling the loading
     * dialog clears it.
     */
    private boolean mRoomLoading = false;
    /**
     * Adapter position of the first attached child, updated whenever the list's scroll state
     * changes. A poll result scrolls back to it after replacing the cards.
     */
    private int currentShowPosition;
    private ArrayList<View> homeBgColorViews = new ArrayList<>();
    private ArrayList<ImageView> homeBgImageViews = new ArrayList<>();
    private CustomHSView mScrollView;
    private ImageView aircraftIV;
    private ImageView busLight;
    private ImageView aChara;
    private ImageView bChara;
    private ImageView cChara;
    private ImageView aStar;
    private ImageView bStar;
    private ImageView cStar;
    private ImageView bearStar;
    private ImageView goatStar;
    private ImageView wifiLeft;
    private ImageView wifiRight;
    private ImageView waveAnim;
    private ImageView yangHand;
    private ImageView shandianLeft;
    private ImageView shandianRight;
    private ImageView flowerOne;
    private ImageView hiView;
    private ImageView flowerTwo;
    private ImageView flowerThree;
    private ImageView flowerSun;
    private ConstraintLayout mRootView;
    private View mContainerRootView;
    /**
     * Set when the user leaves for a resource or room, or by the "needBackHomeRefresh" event. The
     * next onResume then polls at once instead of after 60 seconds, reloads AI courses if the AI
     * tab is showing, and clears the flag.
     */
    private boolean needBackRefresh = false;
    /**
     * Subjects from the last home-data load, plus an appended "AI" entry when AI courses exist. It
     * is null before loading, after a failure and during onRefresh.
     */
    private List<SubjectBean> subjectList;
    private View emptyView;
    /**
     * Lets onGetHomeDataSuccess auto-select the AI tab at most once per initData call.
     */
    private boolean mAlreadyDisplayAI = false;

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_study_home_fragment;
    }


    /**
     * Main-thread EventBus handler for plain string events. "refreshMainPage" reloads everything,
     * "needBackHomeRefresh" defers a refresh to the next onResume, and any other string is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPostMessage(String msg) {
        if (TextUtils.equals("refreshMainPage", msg)) {
            onRefresh();
        } else if (TextUtils.equals("needBackHomeRefresh", msg)) {
            needBackRefresh = true;
        }
    }

    @Override
    public void initOtherData(View rootView) {
        // Registers for EventBus, which delivers eventPostMessage and onEvent, before the base
        // class runs its own setup.
        enableEventBus();
        super.initOtherData(rootView);
    }

    @Override
    public void initView(View rootView) {
        HomeTrace.getInstance().traceHomeView();
        mHandler = new Handler(Looper.getMainLooper());
        mContainerRootView = rootView;
        mRootView = rootView.findViewById(R.id.relativeLayout);
        initBackgroundLayerView(rootView);
        subjectTabLayout = rootView.findViewById(R.id.subjectLayout);
        mHorizontalRefreshLayout = rootView.findViewById(R.id.horizontalRefreshLayout);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mAIRecyclerView = rootView.findViewById(R.id.ai_recyclerView);
        // The adapters live in fields, so each is created and attached only while its field is
        // still null.
        if (mCourseAdapter == null) {
            mCourseAdapter = new CourseListAdapter(getActivitySafely(), this);
            mRecyclerView.setAdapter(mCourseAdapter);
        }

        if (mAICourseAdapter == null) {
            mAICourseAdapter = new AICourseListAdapter(this, "homepage");
            mAIRecyclerView.setAdapter(mAICourseAdapter);
        }
        mAIRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mAIRecyclerView.addItemDecoration(new AIItemDecoration(getContext()));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // A CourseRefreshHeader is installed at each of the two header indices the refresh layout
        // accepts, index 0 and index 1.
        mHorizontalRefreshLayout.setRefreshHeader(new CourseRefreshHeader(getActivitySafely()), 0);
        mHorizontalRefreshLayout.setRefreshHeader(new CourseRefreshHeader(getActivitySafely()), 1);

        // On a tab change the page windows go back to their start values and the old cards are
        // cleared before the new subject loads, so counters never mix subjects.
        subjectTabLayout.setOnSubjectClickListener(() -> {
            // 点击切换Tab
            VLog.d(TAG, "subject changed, current subject: " + subjectTabLayout.getSubjectCode());

            bookedStartIndex = 0;
            bookedEndIndex = 8;
            completedStartIndex = 0;
            completedEndIndex = 0;

            if (mCourseAdapter != null) {
                mCourseAdapter.clearData();
            }
            // The AI tab shows the AI list, requests AI courses and stops the poll, which only
            // serves online course cards.
            if (subjectTabLayout.getSubjectCode().equals("AI")) { // AI课
                mRecyclerView.setVisibility(View.GONE);
                mAIRecyclerView.setVisibility(View.VISIBLE);
                // 这里埋点
                HomeTrace.getInstance().traceAICourseListView();
                mPresenter.getAICourseList();
                stopTimerTask();
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mAIRecyclerView.setVisibility(View.GONE);
                mPresenter.getStudyHomeData(subjectTabLayout.getSubjectCode());
                // Other subjects reload home data for that subject code and restart the poll,
                // which fires at once if needBackRefresh is set.
                startInterval(needBackRefresh);
            }
        });

        mHorizontalRefreshLayout.setRefreshCallback(new RefreshCallBack() {
            @Override
            public void onHeaderRefreshing() {
                VLog.d(TAG, "onHeaderRefreshing");

                // The AI list has no paging, and an empty course list has nothing to extend, so
                // both cases end the spinner at once.
                if ("AI".equals(subjectTabLayout.getSubjectCode())) {
                    mHorizontalRefreshLayout.onRefreshComplete();
                    return;
                }
                if (mCourseAdapter == null
                        || CollectionUtil.isEmpty(mCourseAdapter.getData(), true)) {
                    mHorizontalRefreshLayout.onRefreshComplete();
                    return;
                }
                // 刷新已完成课程数据
                ArrayList<CourseCardData> data = mCourseAdapter.getData();
                // A head card in the leftmost slot means older lessons are exhausted, so the pull
                // opens the full course list instead of requesting another completed page.
                CourseCardData cardData = data.get(0);
                if (cardData.type == 0) {
                    mHorizontalRefreshLayout.onRefreshComplete();
                    //进入我的课程
                    Router.getInstance().build("/course/mycourse").navigation();
                    HomeTrace.getInstance().traceHomeSkipMyCourseClick();
                } else {
                    // Requests completed lessons newest first using the completed window, with
                    // both dates passed as 0.
                    getCourseListData("COMPLETED", "desc", subjectTabLayout.getSubjectCode(), completedStartIndex, completedEndIndex, 0, 0);
                }
            }

            @Override
            public void onFooterRefreshing() {
                VLog.d(TAG, "onFooterRefreshing");

                if ("AI".equals(subjectTabLayout.getSubjectCode())) {
                    mHorizontalRefreshLayout.onRefreshComplete();
                    return;
                }
                if (mCourseAdapter == null
                        || CollectionUtil.isEmpty(mCourseAdapter.getData(), true)) {
                    mHorizontalRefreshLayout.onRefreshComplete();
                    return;
                }
                // 刷新待上课程数据
                ArrayList<CourseCardData> data = mCourseAdapter.getData();
                // A trailing type 2 card means no booked lessons remain, so the pull just ends.
                CourseCardData cardData = data.get(data.size() - 1);
                if (cardData.type == 2) {
                    mHorizontalRefreshLayout.onRefreshComplete();
                } else {
                    // Requests the next booked page oldest first using the booked window.
                    getCourseListData("BOOKED", "asc", subjectTabLayout.getSubjectCode(), bookedStartIndex, bookedEndIndex, 0, 0);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Records the adapter position of the first attached child on every scroll state
                // change. Any exception while reading its layout params is ignored, and the old
                // position is kept.
                int count = recyclerView.getChildCount();
                if (count > 0) {
                    try {
                        View childAt = recyclerView.getChildAt(0);
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                        int viewAdapterPosition = layoutParams.getViewAdapterPosition();
                        currentShowPosition = viewAdapterPosition;
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll of the card list is forwarded to the background, so the two move in
                // step.
                homePageLinkage(dx, dy);
            }
        });
    }

    /**
     * Wraps each CourseBean in a type 1 card, keeping order. Null or empty input gives an empty
     * list, never null.
     */
    private ArrayList<CourseCardData> courseBeanToCard(List<CourseBean> data) {
        ArrayList<CourseCardData> cardData = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (int index = 0; index < data.size(); index++) {
                CourseCardData cardData1 = new CourseCardData();
                cardData1.type = 1;
                cardData1.data = data.get(index);
                cardData.add(cardData1);
            }
        }
        return cardData;
    }

    /**
     * Single path for paged course requests. classStatus is "BOOKED", "COMPLETED" or the poll's
     * "COMPLETED,BOOKED", and onGetHomeLessonDataSuccess routes results by that same string.
     */
    private void getCourseListData(String classStatus, String order, String subjectType, int startIndex, int endIndex, long beginDate, long endDate) {
        VLog.d(TAG, "getCourseListData classStatus:" + classStatus + " subjectCode:" + subjectType);
        mPresenter.getCourseList(classStatus, order, subjectType, startIndex, endIndex, beginDate, endDate);
    }

    /**
     * Merges booked lessons, ordered oldest first, at the right end of the list. initData is true
     * for the home-data load and false for footer-refresh pages.
     */
    private void onGetLessonListFromASC(List<CourseBean> dataList, boolean initData) {
        VLog.d(TAG, "onGetLessonListFromASC isFirst:" + initData);
        if (CollectionUtil.isEmpty(dataList)) {
            // With no booked lessons on the first load, the list is reset to a lone type 2 card,
            // which onGetLessonListFromDESC inspects when it runs next.
            if (initData) {
                if (!CollectionUtil.isEmpty(mCourseAdapter.getData())) {
                    mCourseAdapter.clearData();
                }
                CourseCardData cardData = new CourseCardData();
                cardData.type = 2;
                mCourseAdapter.addData(cardData);
                completedStartIndex = 0;
                completedEndIndex = 0;
            } else {
                // An empty later page only tells the user there are no more courses and leaves the
                // list untouched.
                ShowUtils.showToast(getActivitySafely(), LanguageUtil.getLanguage(getActivitySafely(), R.string.config_no_more_courses));
            }
        } else {
            if (initData) {
                ArrayList<CourseCardData> cardData = courseBeanToCard(dataList);
                mCourseAdapter.updateData(cardData);
                // A first page of 8 courses moves the booked window from 0..8 to 8..17.
                bookedStartIndex += dataList.size();
                bookedEndIndex = bookedStartIndex + 9;

                // The tab follows the subject of the first booked course, so the selected tab
                // matches the cards shown.
                String subjectType = dataList.get(0).getSubjectType();
                subjectTabLayout.setSelectSubject(subjectType);

                completedStartIndex = 0;
                completedEndIndex = 0;
            } else {
                // Drops any existing course card whose scheduleId matches an incoming course, so
                // no lesson is shown twice. Non-course cards are skipped.
                ArrayList<CourseCardData> oldData = mCourseAdapter.getData();
                int remove = 0;
                for (int index = 0; index < dataList.size(); index++) {
                    long scheduleId = dataList.get(index).getScheduleId();
                    Iterator<CourseCardData> iterator = oldData.iterator();
                    while (iterator.hasNext()) {
                        CourseCardData next = iterator.next();
                        if (next.type != 1) {
                            continue;
                        }
                        if (scheduleId == next.data.getScheduleId()) {
                            iterator.remove();
                            remove++;
                        }
                    }
                }
                // Duplicates were already counted, so the window advances only by the new courses.
                // A start of 9 with 10 incoming, 2 of them already shown, gives start 17 and end
                // 26.
                bookedStartIndex = bookedStartIndex + dataList.size() - remove;
                bookedEndIndex = bookedStartIndex + 9;
                // A trailing type 2 card is taken off so the new courses follow the last course
                // card.
                if (oldData.get(oldData.size() - 1).type == 2) {
                    oldData.remove(oldData.size() - 1);
                }
                // p is the card count before appending. The view scrolls to the first appended
                // card at p, or to the end of the earlier list when that list did not grow past p.
                int p = oldData.size();
                ArrayList<CourseCardData> cardData = courseBeanToCard(dataList);
                mCourseAdapter.addData(cardData);
                if (p >= oldData.size()) {
                    mRecyclerView.scrollToPosition(oldData.size());
                } else {
                    mRecyclerView.scrollToPosition(p);
                }
            }
        }
    }

    /**
     * Shows the card guide dialog with a transparent cut-out over the resource area
     * (rv_lesson_resource) of the first visible card, in either the AI list or the course list.
     */
    private void showCourseCardGuide(boolean isAICourse) {
        Activity activity = getActivity();
        RecyclerView recyclerView;
        if (isAICourse) {
            recyclerView = mAIRecyclerView;
        } else {
            recyclerView = mRecyclerView;
        }
        VLog.d(TAG, "showCourseCardGuide isAICourseList:" + isAICourse + " recyclerView:" + recyclerView);
        // Nothing happens without an attached activity, which the dialog needs.
        if (activity == null) return;
        // Posted to the list so it runs after the pending layout pass, when item views and their
        // screen positions exist.
        recyclerView.post(() -> {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                VLog.e(TAG, "layoutManager is null.");
                return;
            }
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            View firstView = layoutManager.findViewByPosition(firstPosition);
            if (firstView == null) {
                VLog.d(TAG, "firstView is null");
                return;
            }
            View view = firstView.findViewById(R.id.rv_lesson_resource);
            VLog.d(TAG, "firstView: " + firstView + " targetView:" + view);
            // The first visible card may have no resource area yet, so the next card is tried. If
            // neither has one, the guide is skipped.
            if (view == null) { // 当前可视的还没数据
                int nextPosition = firstPosition + 1;
                View nextView = layoutManager.findViewByPosition(nextPosition);
                if (nextView != null) {
                    view = nextView.findViewById(R.id.rv_lesson_resource);
                }
                if (view == null) {
                    VLog.e(TAG, "targetView again is null.");
                    return;
                }
            }
            int[] targetLocation = new int[2];
            // Screen coordinates are used because the dialog draws over the whole window. The
            // cut-out spans the target view's width and height from that point.
            view.getLocationOnScreen(targetLocation);
            VLog.d(TAG, "targetLocation x:" + targetLocation[0] + " y:" + targetLocation[1]);
            // One dialog instance is kept and reused, and a call while it is showing does nothing.
            if (mCourseCardViewGuideDialog == null) {
                mCourseCardViewGuideDialog = new CourseCardViewGuideDialog(activity);
            }

            if (mCourseCardViewGuideDialog.isShowing()) return;

            mCourseCardViewGuideDialog.transparentRect = new RectF(targetLocation[0],
                    targetLocation[1],
                    targetLocation[0] + view.getWidth(),
                    targetLocation[1] + view.getHeight());

            mCourseCardViewGuideDialog.show();
        });
    }

    /**
     * Merges completed lessons, ordered newest first, at the left end of the list, and decides
     * what to show when none exist.
     */
    private void onGetLessonListFromDESC(List<CourseBean> dataList, boolean initData) {
        VLog.d(TAG, "onGetLessonListFromDESC isFirst:" + initData);
        // If there are no completed lessons and the card list is also empty, nothing happens.
        // Otherwise the first card decides the outcome.
        if (CollectionUtil.isEmpty(dataList)) {
            ArrayList<CourseCardData> oldData = mCourseAdapter.getData();
            if (!CollectionUtil.isEmpty(oldData)) {
                int type = oldData.get(0).type;
                // A head card already present means the user pulled again with nothing older, so
                // the full course list opens.
                if (type == 0) {
                    Router.getInstance().build("/course/mycourse").navigation();
                } else if (type == 2) {
                    // A type 2 first card means no course cards exist at all. With at most one
                    // subject the whole screen switches to the empty view. Otherwise a head card
                    // is added so the user can still reach the full course list.
                    VLog.d(TAG, "desc is empty, with footer type , hasAISubjectMenu:" + hasAISubjectMenu());
                    if (CollectionUtil.isEmpty(subjectList) || subjectList.size() <= 1) {
                        mCourseAdapter.clearData();
                        getEmptyView().setVisibility(View.VISIBLE);
                        subjectTabLayout.setVisibility(View.GONE);
                        mHorizontalRefreshLayout.setVisibility(View.GONE);
                    } else {
                        CourseCardData data = new CourseCardData();
                        data.type = 0;
                        mCourseAdapter.addDataToHeader(data);
                    }
                } else {
                    // The first card is a course, so a head card is placed before it to mark the
                    // end of completed lessons.
                    CourseCardData data = new CourseCardData();
                    data.type = 0;
                    mCourseAdapter.addDataToHeader(data);
                }
                return;
            }
        } else {
            // On the first load the tab follows the first completed course only when no booked
            // course card has already set it.
            if (initData) {
                ArrayList<CourseCardData> oldData = mCourseAdapter.getData();

                if (!CollectionUtil.isEmpty(oldData)) {
                    int type = oldData.get(0).type; //0 我的课程
                    if (type != 1) {
                        String subjectType = dataList.get(0).getSubjectType();
                        subjectTabLayout.setSelectSubject(subjectType);
                    }
                }
            }

            ArrayList<CourseCardData> oldData = mCourseAdapter.getData();
            // When course cards already lead the list, scrollIndex becomes count - 1, the last
            // inserted card, so the previously first card sits just to its right. Inserting 10
            // courses scrolls to 9.
            int scrollIndex = -1;
            if (!CollectionUtil.isEmpty(oldData)) {
                if (oldData.get(0).type == 1) {
                    scrollIndex = scrollIndex + dataList.size();
                }
            }

            ArrayList<CourseCardData> courseData = new ArrayList<>();
            // The page arrives newest first, so it is reversed before being put in front, keeping
            // the list in ascending time order.
            for (int p = dataList.size() - 1; p >= 0; p--) {
                CourseCardData cardData = new CourseCardData();
                cardData.type = 1;
                cardData.data = dataList.get(p);
                courseData.add(cardData);
            }
            mCourseAdapter.addDataToHeader(courseData);
            if (scrollIndex >= 0 && scrollIndex < mCourseAdapter.getItemCount()) {
                mRecyclerView.scrollToPosition(scrollIndex);
            }
            // A first page of 10 completed courses moves the window from 0..0 to 10..19.
            completedStartIndex = completedStartIndex + dataList.size();
            completedEndIndex = completedStartIndex + 9;
        }
    }

    /**
     * Applies a poll result, which replaces all course cards with the lessons inside the time span
     * currently shown.
     */
    private void onGetLessonListFromPatrol(ArrayList<CourseBean> data) {
        VLog.d(TAG, "onGetLessonListFromPatrol dataSize:" + (data == null || data.isEmpty() ? 0 : data.size()));
        // No lessons in the span resets the list to a lone type 2 card.
        if (CollectionUtil.isEmpty(data)) {
            CourseCardData cardData = new CourseCardData();
            cardData.type = 2;
            mCourseAdapter.clearData();
            mCourseAdapter.addData(cardData);
        } else {
            // Running per-card countdowns are torn down before the cards are rebuilt, since the
            // old cards are discarded.
            CountDownTimerManager.getInstance().onDestroy();
            ArrayList<CourseCardData> cardData = courseBeanToCard(data);

            ArrayList<CourseCardData> oldData = mCourseAdapter.getData();
            // The head card and the tail type 2 card are carried over, so the paging state at both
            // ends survives the replacement.
            if (!CollectionUtil.isEmpty(oldData)) {
                CourseCardData data1 = oldData.get(0);
                if (data1.type == 0) {
                    cardData.add(0, data1);
                }
                CourseCardData data2 = oldData.get(oldData.size() - 1);
                if (data2.type == 2) {
                    cardData.add(data2);
                }
            }
            mCourseAdapter.updateData(cardData);
            // Restores the first visible position recorded by the scroll listener when it still
            // lies inside the new list.
            if (currentShowPosition >= 0 && currentShowPosition < cardData.size()) {
                mRecyclerView.scrollToPosition(currentShowPosition);
            }
        }
    }

    /**
     * Full reload: clears the AI auto-select flag, shows the course list and asks for home data
     * with no subject filter. onGetHomeDataSuccess or onGetHomeDataFailure answers it.
     */
    @Override
    public void initData() {
        VLog.d(TAG, "initData");
        mAlreadyDisplayAI = false;
        mRecyclerView.setVisibility(View.VISIBLE);
        mAIRecyclerView.setVisibility(View.GONE);
        mPresenter.getStudyHomeData(null);
    }

    @Override
    public StudyHomeFragmentPresenter createPresenter() {
        return new StudyHomeFragmentPresenter();
    }

    /**
     * Rebuilds the tabs and both lists from a home-data response. An empty subject list switches
     * to the empty view.
     */
    @Override
    public void onGetHomeDataSuccess(StudyHomeData data) {
        if (CollectionUtil.isEmpty(data.getSubjectList())) {
            getEmptyView().setVisibility(View.VISIBLE);
            subjectTabLayout.setVisibility(View.GONE);
            mHorizontalRefreshLayout.setVisibility(View.GONE);
            subjectList = null;
        } else {
            getEmptyView().setVisibility(View.GONE);
            mHorizontalRefreshLayout.setVisibility(View.VISIBLE);

            int showIndex = 0;
            SubjectBean aiSubject = null;
            subjectList = data.getSubjectList();
            for (SubjectBean item : subjectList) {
                // Every server subject gets the online-class title string, while the AI entry uses
                // its own.
                item.setSubNameLocal(R.string.config_class_online_title);
            }
            if (!CollectionUtil.isEmpty(data.getAiCourseList())) {
                // The AI tab is added only when AI courses exist. It is auto-selected only when it
                // was newly added, no booked online courses exist, and this has not happened since
                // the last initData.
                if (addAISubjectMenu()) {
                    // 儿童在线课列表没课
                    if (CollectionUtil.isEmpty(data.getBookedCourseList())) {
                        if (!mAlreadyDisplayAI) {
                            // The AI entry was just appended, so before sorting it is the last
                            // element. The sort below can move it, so its index is looked up
                            // after sorting.
                            aiSubject = subjectList.get(subjectList.size() - 1);
                            mAlreadyDisplayAI = true;
                            mAIRecyclerView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);

                            HomeTrace.getInstance().traceAICourseListView();
                            stopTimerTask();
                        }
                    }
                }
            }

            // Sorts with SubjectComparator; the AI entry carries weight 0. showIndex stays 0
            // unless the AI tab was auto-selected.
            subjectList.sort(new SubjectComparator());
            if (aiSubject != null) {
                showIndex = subjectList.indexOf(aiSubject);
            }
            subjectTabLayout.bindData(subjectList, showIndex);
            mAICourseAdapter.submitList(data.getAiCourseList());
            mCourseAdapter.setHasDinoRights(data.getHasDinoRights());
            // Booked must be applied before completed. With no booked courses the ASC step leaves
            // a lone type 2 card. The DESC step, given no completed courses, then sees it and
            // either shows the empty view (at most one subject) or adds a head card.
            onGetLessonListFromASC(data.getBookedCourseList(), true);
            onGetLessonListFromDESC(data.getCompletedCourseList(), true);

            // The guide is anchored on the AI list only when the AI tab was auto-selected.
            showCourseCardGuide(aiSubject != null);
        }
    }

    /**
     * Treats a failed home load like an empty one: subjects are cleared and the empty view is
     * shown.
     */
    @Override
    public void onGetHomeDataFailure() {
        subjectList = null;
        getEmptyView().setVisibility(View.VISIBLE);
        subjectTabLayout.setVisibility(View.GONE);
        mHorizontalRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * First ends the loading dialog and the refresh spinner. Status "BOOKED" and "COMPLETED" go to
     * the paging merges, and any other status, such as the poll's "COMPLETED,BOOKED", is treated
     * as a poll result.
     */
    @Override
    public void onGetHomeLessonDataSuccess(ArrayList<CourseBean> data, String classStatus) {
        ProgressDialogUtils.closeDialog();
        mHorizontalRefreshLayout.onRefreshComplete();
        VLog.d(TAG, "onGetHomeLessonDataSuccess dataSize:" + (data == null || data.isEmpty() ? 0 : data.size()) + " classStatus:" + classStatus);
        if (TextUtils.equals(classStatus, "BOOKED")) {
            onGetLessonListFromASC(data, false);
        } else if (TextUtils.equals(classStatus, "COMPLETED")) {
            onGetLessonListFromDESC(data, false);
        } else { //巡检接口
            onGetLessonListFromPatrol(data);
        }
    }

    /**
     * Only ends the loading dialog and spinner. Cards and page windows stay unchanged, so the same
     * page is requested again on the next pull.
     */
    @Override
    public void onGetHomeLessonDataFailure(String error) {
        ProgressDialogUtils.closeDialog();
        mHorizontalRefreshLayout.onRefreshComplete();
    }

    /**
     * Ignored once the activity is gone or finishing. An empty result takes the AI entry out of
     * subjectList; otherwise the adapter gets the new list.
     */
    @Override
    public void onGetAILessonDataSuccess(ArrayList<AICourseBean> data) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        VLog.d(TAG, "onGetAILessonDataSuccess");
        if (data == null || data.isEmpty()) {
            removeAISubjectMenu();
        } else {
            mAICourseAdapter.submitList(data);
        }
    }

    /**
     * True when any subject has code "AI", false for a null list.
     */
    private boolean hasAISubjectMenu() {
        if (subjectList != null) {
            for (SubjectBean item : subjectList) {
                if (item.getSubCode().equals("AI")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends an AI subject with weight 0 and returns true only when subjectList exists and has no
     * AI entry yet. The return value tells onGetHomeDataSuccess the entry is new.
     */
    private boolean addAISubjectMenu() {
        VLog.d(TAG, "addAISubjectMenu " + subjectList);
        if (subjectList != null) {
            boolean exists = hasAISubjectMenu();
            VLog.d(TAG, "addAISubjectMenu exists:" + exists);
            if (!exists) {
                SubjectBean data = new SubjectBean();
                data.setWeight(0);
                data.setSubName("AI");
                data.setSubNameLocal(R.string.config_class_ai_title);
                data.setSubCode("AI");
                subjectList.add(data);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every subject with code "AI" and leaves a null list alone.
     */
    private void removeAISubjectMenu() {
        VLog.d(TAG, "removeAISubjectMenu");
        if (subjectList != null) {
            subjectList.removeIf(item -> item.getSubCode().equals("AI"));
        }
    }

    /**
     * Shows the error message only while the activity is alive.
     */
    @Override
    public void onGetAILessonDataFailure(String msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ShowUtils.showToast(getActivitySafely(), msg);
    }

    /**
     * Opens an AI lesson resource by its URL with study-time tracking extras and flags a refresh
     * for the return. The resource status goes to the presenter only once navigation arrives.
     */
    @Override
    public void onAICardResourceClick(@NonNull AICourseBean data, @NonNull CourseResourceModel resource) {
        needBackRefresh = true;
        CourseDetailTrace.getInstance()
                .traceCardResourceListClick(resource.getType(), data.getClassId(), "", data.getCourseId()
                        , data.getLessonId(), data.getLessonNumber(), 0);
        Router.getInstance()
                .build(resource.getResourceUrl())
                .withBoolean("_isTrackTime", true)
                .withString("_trackTimeType", resource.getType())
                .withString("_trackTimeSN", data.getLessonSN())
                .withString("_trackTimeSid", AccountManager.getInstance().getDefaultChild())
                .navigation(getActivity(), new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        mPresenter.updateResourceStatus(data.getCourseId(), data.getLessonId(),
                                data.getLesson(), data.getStudentId(), data.getClassId(), resource.getType());
                    }
                });
    }

    @Override
    public void onAICardEnterRoomClick(@NonNull AICourseBean data) {
        VLog.d(TAG, "onAICardEnterRoomClick");
        // A second tap while a room request is loading is ignored.
        if (mRoomLoading) {
            return;
        }
        mRoomLoading = true;
        // The request handle is kept so that cancelling the loading dialog releases the guard and
        // cancels the call if it has already started.
        Call aiClassRoomData = mPresenter.getAIRoomData(data.getLessonId());
        ProgressDialogUtils.showProgress(getChildFragmentManager(), com.melderio.cyvonex.engine.course_detail.R.string.config_loading, true, () -> {
            mRoomLoading = false;
            if (aiClassRoomData.isExecuted()) {
                aiClassRoomData.cancel();
            }
        });
    }

    /**
     * The dialog is closed and the guard released before the activity check, so both are reset
     * even if the screen has gone. The room URL is resolved to a route; if it does not resolve,
     * the error is logged and nothing opens.
     */
    @Override
    public void onGetAIClassRoomSuccess(AICourseRoomBean data, String studentId, long lessonId) {
        closeRoomDialog();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        needBackRefresh = true;
        Postcard postcard = RouterProxy.disPatcherRoute(data.getRoomUrl());
        if (postcard == null) {
            VLog.e(TAG, "onGetAIClassRoomSuccess postcard is null.");
            return;
        }
        // Passes the student and lesson, plus AI study-time tracking extras, to the room.
        postcard.withString("studentId", studentId)
                .withLong("lessonId", lessonId)
                .withBoolean("_isTrackTime", true)
                .withString("_trackTimeType", StudyResourceType.COURSE_AI.getType())
                .withString("_trackTimeSid", studentId)
                .withString("_trackTimeSN", data.getLessonSN())
                .navigation(getActivity());
    }

    /**
     * Forwards a room status message to the presenter.
     */
    private void sendRoomStatue(String msg) {
        mPresenter.sendEnterRoomStatus(msg);
    }

    /**
     * Releases the room guard, closes the dialog and shows the error.
     */
    @Override
    public void onGetAIClassRoomFailed(String msg) {
        closeRoomDialog();
        ShowUtils.showToast(getActivitySafely(), msg);
    }


    // 进入线上课
    @Override
    public void onClickEnterClassRoom(CourseBean data) {
        // Same guard as the AI room. mRoomLoading stays true until a room callback or a cancel
        // releases it.
        if (mRoomLoading) {
            VLog.d("TalkSensor", "onClickEnterClassRoom already begin executed.");
            return;
        }
        VLog.d("TalkSensor", "onClickEnterClassRoom showEnterRoomDialog");
        mRoomLoading = true;
        // The call handle lets the cancel listener stop the request through the presenter.
        Call classRoomData = mPresenter.getCourseRoomData(data, 0);
        ProgressDialogUtils.showProgress(getChildFragmentManager(), R.string.config_loading, true, new VKDialogFragment.OnDialogCancelListener() {
            @Override
            public void onCancel() {
                VLog.d(TAG, "onClickEnterClassRoom loading dialog cancel.");
                mRoomLoading = false;
                mPresenter.cancelCall(classRoomData);
            }
        });
    }

    /**
     * Does nothing without a preview URL. The preview report is best effort: an exception from it
     * is printed, and the video still opens with study-time tracking extras.
     */
    @Override
    public void onClickPreview(CourseBean data) {
        String classPreviewUrl = data.getClassPreviewUrl();
        if (!TextUtils.isEmpty(classPreviewUrl)) {
            try {
                AccountManager instance = AccountManager.getInstance(getActivitySafely());
                String studentId = instance.getDefaultChild();
                mPresenter.reportPreviewStatus(studentId, data.getLessonId(), "PREVIEW_VIDEO");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Router.getInstance().build("/media/playvideo")
                    .withString("videoUrl", classPreviewUrl)
                    .withBoolean("_isTrackTime", true)
                    .withString("_trackTimeSN", data.getLessonSn())
                    .withString("_trackTimeType", StudyResourceType.PREVIEW_VIDEO.getType())
                    .withString("_trackTimeSid", String.valueOf(data.getStudentId()))
                    .withLong("_trackTimeOCID", data.getScheduleId())
                    .navigation();
        }
    }

    /**
     * Releases the room-entry guard and closes whatever loading dialog is showing.
     */
    private void closeRoomDialog() {
        VLog.d("TalkSensor", "StudyHomeFragment closeRoomDialog");
        mRoomLoading = false;
        ProgressDialogUtils.closeDialog();
    }

    /**
     * The room callback is built once and reused. Each outcome, whether joined, error or failed
     * entry, releases the guard and closes the dialog. The dino-rights flag is false when the
     * adapter is missing.
     */
    @Override
    public void onGetClassRoomSuccess(CourseRoomBean courseRoomBean, CourseBean courseBean) {
        if (mClassCallback == null) {
            mClassCallback = new OnTalkRoomCallback() {
                @Override
                public void joinRoomComplete() {
                    VLog.e(TAG, "joinRoomComplete");
                    closeRoomDialog();

                }

                @Override
                public void errorCallBack(int result, String desc) {
                    VLog.e(TAG, "errorCallBack result:" + result + " desc:" + desc);
                    closeRoomDialog();
                }

                @Override
                public void onEnterRoomFailed(int result, String desc) {
                    VLog.e(TAG, "onEnterRoomFailed result:" + result + " desc:" + desc);
                    closeRoomDialog();
                }
            };
        }
        CourseRoomUtil.getInstance().enterTalkClassRoom(getActivity(), courseRoomBean, mCourseAdapter != null && mCourseAdapter.isHasDinoRights(), courseBean.getHomeworkAiUrl(), mClassCallback);
    }

    /**
     * Releases the guard, closes the dialog and shows the message.
     */
    @Override
    public void onGetClassRoomFailed(String msg) {
        VLog.d(TAG, "onGetClassRoomFailed msg:" + msg);
        closeRoomDialog();
        ShowUtils.showToast(getActivitySafely(), msg);
    }

    /**
     * Replay needs a schedule code. Without one the tap is ignored and no dialog appears.
     */
    @Override
    public void onClickReplayBack(CourseBean data) {
        String scheduleCode = data.getScheduleCode();
        if (!TextUtils.isEmpty(scheduleCode)) {
            ProgressDialogUtils.showProgress(getChildFragmentManager(), R.string.config_loading);
            mPresenter.getReplayData(data, data.getScheduleCode());
        }
    }

    /**
     * Closes the dialog and enters the replay room with the returned replay URL.
     */
    @Override
    public void onGetReplaySuccess(CourseReplayBean data, CourseBean courseBean) {
        ProgressDialogUtils.closeDialog();
        CourseRoomUtil.getInstance().enterTalkReplayRoom(getActivity(), data.replayUrl, courseBean);
    }

    /**
     * Closes the dialog and shows the failure message.
     */
    @Override
    public void onGetReplayFailed(String message) {
        ProgressDialogUtils.closeDialog();
        ShowUtils.showToast(getActivitySafely(), message);
    }

    /**
     * Opens a lesson resource through its routed URL. An empty URL, or one that does not resolve,
     * is logged, traced and dropped.
     */
    @Override
    public void onResourceItemClick(CourseBean courseBean, CourseResourceModel itemModel, boolean hasDinoRights) {
        if (TextUtils.isEmpty(itemModel.getResourceUrl())) {
            VLog.e(TAG, "onResourceItemClick resourceUrl is empty.");
            HomeTrace.getInstance().traceResourceClickError(itemModel.getResourceUrl(), "onResourceItemClick resourceUrl is empty.");
            return;
        }
        Postcard postcard = RouterProxy.disPatcherRoute(itemModel.getResourceUrl());
        if (postcard == null) {
            VLog.e(TAG, "onResourceItemClick postcard is null.");
            HomeTrace.getInstance().traceResourceClickError(itemModel.getResourceUrl(), "onResourceItemClick postcard is null.");
            return;
        }
        String type = itemModel.getType();
        // Courseware, interactive courseware, preview video and review material get study-time
        // tracking extras. AI homework without dino rights shows a toast and stops. Any other type
        // opens with no tracking.
        if (type.equals(StudyResourceType.INTERACT_COURSE_WARE.getType())
                || type.equals(StudyResourceType.COURSE_WARE.getType())
                || type.equals(StudyResourceType.PREVIEW_VIDEO.getType())
                || type.equals(StudyResourceType.REVIEW_MATERIAL.getType())) {
            // 学习资源计时参数
            postcard.withBoolean("_isTrackTime", true)
                    .withString("_trackTimeType", itemModel.getType())
                    .withString("_trackTimeSN", courseBean.getLessonSn())
                    .withString("_trackTimeSid", String.valueOf(courseBean.getStudentId()))
                    .withLong("_trackTimeOCID", courseBean.getScheduleId());
        } else if (type.equals(StudyResourceType.AI_HOMEWORK.getType()) && !hasDinoRights) {
            ShowUtils.showToast(getActivitySafely(), com.melderio.cyvonex.engine.course.R.string.dino_ai_not_permission);
            return;
        }
        // Reached only when navigation will happen, so the return refresh is flagged and the
        // resource status is reported on arrival.
        needBackRefresh = true;
        postcard.navigation(getActivitySafely(), new NavCallback() {
            @Override
            public void onArrival(Postcard arrivedPostcard) {
                mPresenter.updateResourceStatus(courseBean.getCourseId(), courseBean.getLessonId(),
                        courseBean.getLessonSn(), courseBean.getStudentId(), courseBean.getScheduleId(),
                        itemModel.getType());
            }
        });
    }

    /**
     * Declared without a thread mode, so EventBus delivers it on the posting thread. Shows a
     * cancellable notice whose confirm button calls dismissLoadingDialog on the same
     * CommonDialogUtils.
     */
    @Subscribe
    public void onEvent(ClassOutEvent event) {
        CommonDialogUtils utils = new CommonDialogUtils();
        CommonDialogData data = new CommonDialogData();
        data.right = getString(R.string.config_language_sure);
        data.content = getString(R.string.config_class_force_exit);
        data.canCancel = true;
        data.title = getString(R.string.config_VKFeedackAddImage_Tip_Title);
        data.rightClick = v -> {
            if (utils != null) {
                utils.dismissLoadingDialog();
            }
        };
        utils.showCommonDialog(getContext(), data);
    }

    /**
     * Order matters: the AI reload and startInterval both read needBackRefresh before it is
     * cleared, so a flagged return polls at once. Animations start without the 500 ms delay.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.getServerCurrentTime();
        mPresenter.getShowModifyTip();
        startAllAnim(false);
        if ("AI".equals(subjectTabLayout.getSubjectCode())) {
            if (needBackRefresh) {
                VLog.i(TAG, "onResume+getAiCourseList");
                mPresenter.getAICourseList();
            }
        }
        startInterval(needBackRefresh);
        needBackRefresh = false;
    }

    /**
     * Stops animations and the poll so nothing runs while hidden; onResume restarts both.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAllAnim();
        stopTimerTask();
    }

    /**
     * Starts the 60-second poll unless the AI tab is showing. The first tick comes after 0 seconds
     * when needBackRefresh is true and after 60 otherwise, so resuming with the flag polls at 0,
     * 60, 120 seconds and so on.
     */
    private void startInterval(boolean needBackRefresh) {
        VLog.d(TAG, "startInterval");
        if (subjectTabLayout != null && "AI".equals(subjectTabLayout.getSubjectCode())) {
            VLog.w(TAG, "startInterval error, current subject is AI class.");
            return;
        }
        if (mIntervalRequest != null && !mIntervalRequest.isDisposed()) {
            mIntervalRequest.dispose();
        }
        // Observable.interval emits on RxJava's computation scheduler, so each tick is posted to
        // the main handler. Errors are swallowed.
        mIntervalRequest = Observable.interval(needBackRefresh ? 0 : 60, 60, TimeUnit.SECONDS)
                .subscribe(intervalup -> {
                    // 每轮询60s巡检一次
                    VLog.d(TAG, "Timer task run.");
                    Handler handler = mHandler;
                    if (handler != null) {
                        handler.post(this::onPatrolExecute);
                    }
                }, throwable -> {

                });
    }

    /**
     * Skipped on the AI tab. With subjects and cards loaded, it requests lessons of both statuses
     * between the first and last shown course times, passing -1 for both indices. Otherwise it
     * falls back to a full reload.
     */
    private void onPatrolExecute() {
        if ("AI".equals(subjectTabLayout.getSubjectCode())) {
            VLog.w(TAG, "onPatrolExecute current subject is AI class.");
            return;
        }
        if (!CollectionUtil.isEmpty(subjectList) && !CollectionUtil.isEmpty(mCourseAdapter.getData())) {
            ArrayList<CourseCardData> data = mCourseAdapter.getData();
            int size = data.size();
            long beginTime = 0L;
            long endTime = 0L;
            // 取已展示课程的首尾上课时间
            for (int index = 0; index < size; index++) {
                CourseCardData cardData = data.get(index);
                if (cardData.type == 1) {
                    if (beginTime == 0L) {
                        beginTime = cardData.data.getScheduleTime();
                    }
                    endTime = cardData.data.getScheduleTime();
                }
            }
            getCourseListData("COMPLETED,BOOKED", "asc", subjectTabLayout.getSubjectCode(), -1, -1, beginTime, endTime);
        } else {
            initData();
        }
    }

    /**
     * Starts the background animations once; a second call while they run does nothing. Group 3
     * runs at once (or after 500 ms when delayed), group 1 after 1000 ms and group 2 after 2000
     * ms.
     */
    private void startAllAnim(boolean isPostDelayed) {
        VLog.i(TAG, "startAllAnim");
        if (mAnimRunning) {
            VLog.w(TAG, "startAllAnim anim running.");
            return;
        }
        mAnimRunning = true;
        if (isPostDelayed) {
            mHandler.postDelayed(animRunnable3, 500);
        } else {
            mHandler.post(animRunnable3);
        }
        mHandler.postDelayed(animRunnable1, 1000);
        mHandler.postDelayed(animRunnable2, 2000);
    }

    /**
     * Removes any group runnables still pending, then stops every animation, so pausing before
     * 2000 ms keeps later groups from starting.
     */
    private void stopAllAnim() {
        VLog.i(TAG, "stopAllAnim");
        mAnimRunning = false;
        mHandler.removeCallbacks(animRunnable1);
        mHandler.removeCallbacks(animRunnable2);
        mHandler.removeCallbacks(animRunnable3);
        clearWaveAnim();
        clearWifiAnim();
        clearYangHandAnim();
        clearShandianAnim();
        clearBusLightAnim();
        clearCharAnim();
        clearCraftAnim();
        clearFlowerSumAnim();
        clearStarAnim();
    }

    /**
     * Does nothing when no poll is active.
     */
    private void stopTimerTask() {
        VLog.d(TAG, "stopTimerTask");
        if (mIntervalRequest != null && !mIntervalRequest.isDisposed()) {
            mIntervalRequest.dispose();
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Serves pull-to-refresh and "refreshMainPage". It drops subjects, tabs, cards, countdown
        // timers and AI cards, then reloads through initData, so nothing from the previous load
        // survives.
        subjectList = null;
        subjectTabLayout.bindData(null, -1);
        if (mCourseAdapter != null) {
            mCourseAdapter.clearData();
            CountDownTimerManager.getInstance().onDestroy();
        }
        if (mAICourseAdapter != null) {
            mAICourseAdapter.submitList(null);
        }
        initData();
    }

    /**
     * Stops the poll and countdowns. Nulling mHandler makes any tick already in flight post
     * nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimerTask();
        CountDownTimerManager.getInstance().onDestroy();
        mHandler = null;
    }

    /**
     * Presenter-driven loading dialog shown through the child fragment manager; onHideLoading
     * closes it.
     */
    @Override
    public void onShowLoading() {
        ProgressDialogUtils.showProgress(getChildFragmentManager(), R.string.config_loading);
    }

    @Override
    public void onHideLoading() {
        ProgressDialogUtils.closeDialog();
    }

    /**
     * Parallax for the background scroll. offset1 is scrollX minus half of flowerOne's left edge,
     * using integer division, so a left edge of 800 gives scrollX - 400. Flowers rise by offset1
     * from their bottom edge when it is positive and sink by its size when not. Each moves only
     * while |offset1| is within its height plus 20 px and holds its place outside that band.
     */
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //添加花朵的卷轴动画
        float offset1 = scrollX - (flowerOne.getLeft() / 2);
        if (offset1 > 0) {
            if (Math.abs(offset1) <= flowerOne.getHeight() + 20) {
                flowerOne.setY(flowerOne.getBottom() - offset1);
            }
            if (Math.abs(offset1) <= flowerTwo.getHeight() + 20) {
                // flowerTwo becomes visible when it enters its band while offset1 is positive.
                flowerTwo.setVisibility(View.VISIBLE);
                flowerTwo.setY(flowerTwo.getBottom() - offset1);
            }
            if (Math.abs(offset1) <= flowerThree.getHeight() + 20) {
                flowerThree.setY(flowerTwo.getBottom() - offset1);
            }
        } else if (offset1 <= 0) {
            if (Math.abs(offset1) <= flowerOne.getHeight() + 20) {
                flowerOne.setY(flowerOne.getBottom() + Math.abs(offset1));
            }
            if (Math.abs(offset1) <= flowerTwo.getHeight() + 20) {
                flowerTwo.setY(flowerTwo.getBottom() + Math.abs(offset1));
            }
            if (Math.abs(offset1) <= flowerThree.getHeight() + 20) {
                flowerThree.setY(flowerTwo.getBottom() + Math.abs(offset1));
            }
        }
        //添加Hi的卷轴放大动画
        float offset2 = scrollX - (hiView.getLeft() * 2 / 3);
        // hiView's scale is |offset2| / 500, where offset2 is scrollX minus two thirds of its left
        // edge. A left edge of 900 gives 600, so scrollX 850 scales to 0.5 and scrollX 600 to 0.
        // More than 500 px away either way, the last scale stays.
        if (offset2 > 0) {
            if (offset2 <= 500) {
                hiView.setScaleX(offset2 / 500);
                hiView.setScaleY(offset2 / 500);
            }
        } else if (offset2 <= 0) {
            if (Math.abs(offset2) <= 500) {
                hiView.setScaleX(Math.abs(offset2) / 500);
                hiView.setScaleY(Math.abs(offset2) / 500);
            }
        }
    }

    /**
     * Moves the background by the card list's scroll deltas. Skipped until the background view has
     * been found.
     */
    public void homePageLinkage(int dx, int dy) {
        if (mScrollView != null) {
            mScrollView.scrollBy(dx, dy);
        }
    }

    /**
     * Finds the background views. The background reports its scroll changes to onScrollChange and
     * is given setScroll(false).
     */
    private void initBackgroundLayerView(View rootView) {
        initBackgroundConfig(rootView);

        mScrollView = rootView.findViewById(R.id.chs_background);
        mScrollView.setOnScrollChangeListener(this);
        mScrollView.setScroll(false);

        flowerOne = rootView.findViewById(R.id.flower1_iv);
        flowerTwo = rootView.findViewById(R.id.flower2_iv);
        flowerThree = rootView.findViewById(R.id.flower3_iv);

        hiView = rootView.findViewById(R.id.hi_iv);
        waveAnim = rootView.findViewById(R.id.wave_anim);
        flowerSun = rootView.findViewById(R.id.flower_sun);
        yangHand = rootView.findViewById(R.id.hand_iv);
        shandianLeft = rootView.findViewById(R.id.shandian_left);
        shandianRight = rootView.findViewById(R.id.shandian_right);

        aChara = rootView.findViewById(R.id.a_iv);
        bChara = rootView.findViewById(R.id.b_iv);
        cChara = rootView.findViewById(R.id.c_iv);

        busLight = rootView.findViewById(R.id.bus_light);

        aStar = rootView.findViewById(R.id.star_a);
        bStar = rootView.findViewById(R.id.star_b);
        cStar = rootView.findViewById(R.id.star_c);
        bearStar = rootView.findViewById(R.id.star_bear);
        goatStar = rootView.findViewById(R.id.star_goat);
        wifiLeft = rootView.findViewById(R.id.wifi_left);
        wifiRight = rootView.findViewById(R.id.wifi_right);
    }

    /**
     * Collects five colour layers (base plus four) and four image layers in order. Entry i of each
     * StudyHomeResConfig array is applied to view i.
     */
    private void initBackgroundConfig(View rootView) {
        // 初始化背景颜色
        View baseLayer = rootView.findViewById(R.id.home_bg_color);
        View layer1 = rootView.findViewById(R.id.home_bg_color_one);
        View layer2 = rootView.findViewById(R.id.home_bg_color_two);
        View layer3 = rootView.findViewById(R.id.home_bg_color_three);
        View layer4 = rootView.findViewById(R.id.home_bg_color_four);

        homeBgColorViews.clear();
        homeBgColorViews.add(baseLayer);
        homeBgColorViews.add(layer1);
        homeBgColorViews.add(layer2);
        homeBgColorViews.add(layer3);
        homeBgColorViews.add(layer4);

        ImageView layer1ImageView = rootView.findViewById(R.id.home_bg_image_one);
        ImageView layer2ImageView = rootView.findViewById(R.id.home_bg_image_two);
        ImageView layer3ImageView = rootView.findViewById(R.id.home_bg_image_three);
        ImageView layer4ImageView = rootView.findViewById(R.id.home_bg_image_four);

        homeBgImageViews.clear();
        homeBgImageViews.add(layer1ImageView);
        homeBgImageViews.add(layer2ImageView);
        homeBgImageViews.add(layer3ImageView);
        homeBgImageViews.add(layer4ImageView);

        // 初始化背景资源
        Integer[] homeBgResArray = StudyHomeResConfig.getStudyHomeBgDrawableRes();
        // Resources are applied only when the config has at least as many entries as views;
        // otherwise the layers keep their layout defaults.
        if (homeBgImageViews.size() <= homeBgResArray.length) {
            for (int i = 0; i < homeBgResArray.length; i++) {
                homeBgImageViews.get(i).setBackgroundResource(homeBgResArray[i]);
            }
        }

        // 初始化背景颜色
        Integer[] homeBgColorRes = StudyHomeResConfig.getStudyHomeBgColorRes();
        if (homeBgColorViews.size() <= homeBgColorRes.length) {
            for (int i = 0; i < homeBgColorRes.length; i++) {
                homeBgColorViews.get(i).setBackgroundColor(homeBgColorRes[i]);
            }
        }
    }

    /**
     * Each of the three characters gets its own instance of the same animation resource, so they
     * run independently.
     */
    public void initCharAnim() {
        Animation aCharaAnim = AnimationUtils.loadAnimation(getActivitySafely(), R.anim.charactor_a_animlist);
        aChara.startAnimation(aCharaAnim);
        Animation bCharaAnim = AnimationUtils.loadAnimation(getActivitySafely(), R.anim.charactor_a_animlist);
        bChara.startAnimation(bCharaAnim);
        Animation cCharaAnim = AnimationUtils.loadAnimation(getActivitySafely(), R.anim.charactor_a_animlist);
        cChara.startAnimation(cCharaAnim);
    }

    public void clearCharAnim() {
        if (aChara != null) {
            aChara.clearAnimation();
        }
        if (bChara != null) {
            bChara.clearAnimation();
        }
        if (cChara != null) {
            cChara.clearAnimation();
        }
    }

    /**
     * Loads and starts the bus light's view animation.
     */
    public void initBusLightAnim() {
        Animation busLightAnim = AnimationUtils.loadAnimation(getActivitySafely(), R.anim.bus_light_animlist);
        busLight.startAnimation(busLightAnim);
    }

    public void clearBusLightAnim() {
        if (busLight != null) {
            busLight.clearAnimation();
        }
    }

    /**
     * Sets the frame-animation drawable and starts it. The cast needs wave_animlist to inflate to
     * an AnimationDrawable.
     */
    public void initWaveAnim() {
        waveAnim.setImageResource(R.drawable.wave_animlist);
        AnimationDrawable waveAnim = (AnimationDrawable) this.waveAnim.getDrawable();
        waveAnim.start();
    }

    /**
     * Stops the frame animation and leaves the drawable on the view. A view with no drawable is
     * skipped.
     */
    public void clearWaveAnim() {
        AnimationDrawable waveAnim = (AnimationDrawable) this.waveAnim.getDrawable();
        if (waveAnim != null) {
            waveAnim.stop();
        }
    }

    public void initYangHandAnim() {
        Animation yangHandAnim = AnimationUtils.loadAnimation(getActivitySafely(), R.anim.yangwawa_animlist);
        yangHand.startAnimation(yangHandAnim);
    }

    public void clearYangHandAnim() {
        yangHand.clearAnimation();
    }

    public void initShandianAnim() {
        Animation shandianLeftAnim = AnimationUtils.loadAnimation(getActivitySafely(), R.anim.shandian_left_animlist);
        shandianLeft.startAnimation(shandianLeftAnim);
        Animation shandianRightAnim = AnimationUtils.loadAnimation(getActivitySafely(), R.anim.shandian_right_animlist);
        shandianRight.startAnimation(shandianRightAnim);
    }

    public void clearShandianAnim() {
        if (shandianLeft != null) {
            shandianLeft.clearAnimation();
        }
        if (shandianRight != null) {
            shandianRight.clearAnimation();
        }
    }

    /**
     * Flies the aircraft in two stages. First, x animates from the view's pivot X to its current x
     * plus 700. Then translationX 700 to 2500 and translationY 0 to -800 run together with
     * acceleration. The 1000 ms duration on the outer set is passed to its children, and the view
     * is hidden when the second stage ends.
     */
    public void initCraftAnim() {
        aircraftIV = mRootView.findViewById(R.id.aircraft_iv);

        ObjectAnimator mXAxis = ObjectAnimator.ofFloat(aircraftIV, "x",  aircraftIV.getPivotX(), aircraftIV.getX() + 700);
        ObjectAnimator objectAnimatorX = new ObjectAnimator();
        objectAnimatorX = ObjectAnimator.ofFloat(aircraftIV, "translationX", 700, 2500);
        ObjectAnimator objectAnimatorY = new ObjectAnimator();
        objectAnimatorY = ObjectAnimator.ofFloat(aircraftIV, "translationY", 0, -800);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                aircraftIV.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.playSequentially(mXAxis, animatorSet);
        set.start();
    }

    /**
     * Has effect only once initCraftAnim has looked up the aircraft view.
     */
    private void clearCraftAnim() {
        if (aircraftIV != null) {
            aircraftIV.clearAnimation();
        }
    }

    public void initFlowerSumAnim() {
        Animation flowerSumAnim = AnimationUtils.loadAnimation(getActivitySafely(), R.anim.flower_sun_animlist);
        flowerSun.startAnimation(flowerSumAnim);
        // Keeps the sun at the animation's final state after it ends.
        flowerSumAnim.setFillAfter(true);
    }

    public void clearFlowerSumAnim() {
        flowerSun.clearAnimation();
    }

    /**
     * True from startAllAnim until stopAllAnim, so overlapping starts are refused.
     */
    private boolean mAnimRunning;

    /**
     * Group 1, bus light and characters, runs 1000 ms after start.
     */
    private final Runnable animRunnable1 = () -> {
        VLog.i(TAG, "animRunnable1 run");
        initBusLightAnim();
        initCharAnim();
    };

    /**
     * Group 2, aircraft, sun and stars, runs 2000 ms after start.
     */
    private final Runnable animRunnable2 = () -> {
        VLog.i(TAG, "animRunnable2 run");
        initCraftAnim();
        initFlowerSumAnim();
        initStarAnim();
    };

    /**
     * Group 3, wave, wifi, hand and lightning, runs first.
     */
    private final Runnable animRunnable3 = () -> {
        VLog.i(TAG, "animRunnable3 run.");
        initWaveAnim();
        initWifiAnim();
        initYangHandAnim();
        initShandianAnim();
    };

    /**
     * Reassigns all five star drawables and starts them. Each resource must be a frame animation
     * for the casts to hold.
     */
    public void initStarAnim() {
        VLog.d(TAG, "initStarAnim");
        aStar.setImageResource(R.drawable.stara_animlist);
        bStar.setImageResource(R.drawable.starb_animlist);
        cStar.setImageResource(R.drawable.starc_animlist);
        bearStar.setImageResource(R.drawable.star_bear_animlist);
        goatStar.setImageResource(R.drawable.star_goat_animlist);

        AnimationDrawable aStarAni = (AnimationDrawable) aStar.getDrawable();
        AnimationDrawable bStarAni = (AnimationDrawable) bStar.getDrawable();
        AnimationDrawable cStarAni = (AnimationDrawable) cStar.getDrawable();
        AnimationDrawable bearStarAni = (AnimationDrawable) bearStar.getDrawable();
        AnimationDrawable goatStarAni = (AnimationDrawable) goatStar.getDrawable();

        aStarAni.start();
        bStarAni.start();
        cStarAni.start();
        bearStarAni.start();
        goatStarAni.start();
    }

    /**
     * Stops each star frame animation, skipping views without a drawable.
     */
    public void clearStarAnim() {
        VLog.d(TAG, "clearStarAnim");
        AnimationDrawable aStarAni = (AnimationDrawable) aStar.getDrawable();
        AnimationDrawable bStarAni = (AnimationDrawable) bStar.getDrawable();
        AnimationDrawable cStarAni = (AnimationDrawable) cStar.getDrawable();
        AnimationDrawable bearStarAni = (AnimationDrawable) bearStar.getDrawable();
        AnimationDrawable goatStarAni = (AnimationDrawable) goatStar.getDrawable();

        if (aStarAni != null) {
            aStarAni.stop();
        }
        if (bStarAni != null) {
            bStarAni.stop();
        }
        if (cStarAni != null) {
            cStarAni.stop();
        }
        if (bearStarAni != null) {
            bearStarAni.stop();
        }
        if (goatStarAni != null) {
            goatStarAni.stop();
        }
    }

    /**
     * Same pattern as the stars for the two wifi signals: set each frame-animation drawable, then
     * start it.
     */
    public void initWifiAnim() {
        wifiLeft.setImageResource(R.drawable.wifi_left_animlist);
        wifiRight.setImageResource(R.drawable.wifi_right_animlist);

        AnimationDrawable wifiLeftAni = (AnimationDrawable) wifiLeft.getDrawable();
        AnimationDrawable wifiRightAni = (AnimationDrawable) wifiRight.getDrawable();

        wifiLeftAni.start();
        wifiRightAni.start();
    }

    /**
     * Stops both wifi frame animations, skipping views without a drawable.
     */
    public void clearWifiAnim() {
        AnimationDrawable wifiLeftAni = (AnimationDrawable) wifiLeft.getDrawable();
        AnimationDrawable wifiRightAni = (AnimationDrawable) wifiRight.getDrawable();

        if (wifiLeftAni != null) {
            wifiLeftAni.stop();
        }
        if (wifiRightAni != null) {
            wifiRightAni.stop();
        }
    }

    // 获取空白View
    private View getEmptyView() {
        // Inflates the empty layout into the root only on first use and caches the empty_view
        // inside it, so later calls return the same view.
        if (emptyView == null) {
            LayoutInflater.from(getActivitySafely()).inflate(R.layout.course_detail_empty_card_layout, mRootView);
            emptyView = mRootView.findViewById(R.id.empty_view);
        }
        return emptyView;
    }
}
