/*
 * Home screen that pairs a bottom tab bar with a ViewPager2 that cannot be swiped, plus a student
 * header, weekly study-time counters, a message bar and shortcut buttons. initData asks the
 * presenter for the tab list, and onGetBottomBarSuccess feeds that list to both the tab adapter
 * and the pager adapter. onTabItemClicked then keeps the two on the same index. Each onResume
 * reloads child info, learning info and the pending-allocation list, and the presenter reports
 * back through the StudyHomeInter callbacks. The static currentItemPosition carries the selected
 * tab across recreate(), with -1 meaning nothing is pending.
 */
package com.melderio.cyvonex.engine.study_home.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.business.bean.LearningInfo;
import com.melderio.cyvonex.engine.business.bean.LearningTime;
import com.melderio.cyvonex.engine.business.bean.StudentList;
import com.melderio.cyvonex.engine.business.trace.CommonTrace;
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig;
import com.melderio.cyvonex.engine.commonui.rollingtext.RollingTextView;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.push.widget.AppMessageBar;
import com.melderio.cyvonex.engine.study_home.HomeTrace;
import com.melderio.cyvonex.engine.study_home.R;
import com.melderio.cyvonex.engine.study_home.StudyHomeResConfig;
import com.melderio.cyvonex.engine.study_home.adapter.BottomBarAdapter;
import com.melderio.cyvonex.engine.study_home.adapter.StudyFragmentPagerAdapter;
import com.melderio.cyvonex.engine.study_home.inter.OnRefreshListener;
import com.melderio.cyvonex.engine.study_home.inter.StudyHomeInter;
import com.melderio.cyvonex.engine.study_home.model.TabData;
import com.melderio.cyvonex.engine.study_home.presenter.StudyHomePresenter;
import com.melderio.cyvonex.engine.upgrade.net.UpgradeInterface;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.CollectionUtil;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.melderio.cyvonex.engine.utils.font.ChangeFontUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import router.Router;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * 功能：Homepage Activity
 */
@Route(path = "/app/home")
public class StudyHomeActivity extends MVPBaseActivity<StudyHomeInter, StudyHomePresenter> implements StudyHomeInter, BottomBarAdapter.OnItemClickListener {
    private static final String TAG = "HomepagesActivity";
    public static final int REQUEST_CODE = 100;

    private ViewPager2 mViewPager;
    private Button mMyCourseBtn;
    private RecyclerView mBottomBarRecyclerView;
    private AppMessageBar mAppMessageBar;
    /**
     * Time of the last back press that only showed the exit toast; starting at 0 means the first
     * press always shows the toast.
     */
    private long mExitTime;
    private BottomBarAdapter mBottomBarAdapter;
    private ImageView headerIV;
    private TextView nameTV;

    private StudyFragmentPagerAdapter mViewPagerAdapter;
    /**
     * Static so it survives recreate(): onEvent stores the tab here, and the new instance's
     * onGetBottomBarSuccess or onRestart selects it and resets the field to -1.
     */
    private static int currentItemPosition = -1;
    private final PagerChangeImpl pagerChangeImpl = new PagerChangeImpl();

    private RollingTextView studyTimeDaysTV;
    private RollingTextView studyTimeHourTV;
    private TextView studyTimeHourUnitTV;
    private RollingTextView studyTimeMinuteTV;
    private ViewGroup mStudyTimeContainer;

    /**
     * Filled from the launch intent by the generated injector; when true, initOtherData skips the
     * upgrade call.
     */
    @Autowired
    boolean reStart;
    @Autowired
    String tabName;
    @Autowired
    String subTab;

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_study_home_activity;
    }

    @Override
    public StudyHomePresenter createPresenter() {
        return new StudyHomePresenter();
    }

    @Override
    public void initData() {
        mPresenter.getBottomTabList();
    }

    @Override
    public void initOtherData() {
        enableEventBus();
        super.initOtherData();

        // The upgrade provider is called only on a normal launch, not when the activity was
        // started with reStart set.
        if (!reStart) {
            Object provider = Router.getInstance().build("/app/upgrade").navigation();
            ((UpgradeInterface) provider).upgrade(true);
        }
    }

    @Override
    public void initView() {
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.registerOnPageChangeCallback(pagerChangeImpl);
        // With swiping off, pages change only through onTabItemClicked.
        mViewPager.setUserInputEnabled(false);

        // The launch extras, including tabName and subTab, are passed on to the pager adapter.
        mViewPagerAdapter = new StudyFragmentPagerAdapter(this, getIntent().getExtras());
        mViewPager.setAdapter(mViewPagerAdapter);

        headerIV = findViewById(R.id.student_header);
        nameTV = findViewById(R.id.student_name);

        mStudyTimeContainer = findViewById(R.id.container_study_time);

        studyTimeDaysTV = findViewById(R.id.tv_study_days);
        // Each counter registers the ten digits as its character order and animates text changes
        // over 1500 ms.
        studyTimeDaysTV.addCharOrder("0123456789");
        studyTimeDaysTV.setAnimationDuration(1500L);

        studyTimeHourTV = findViewById(R.id.tv_study_hour);
        studyTimeHourTV.addCharOrder("0123456789");
        studyTimeHourTV.setAnimationDuration(1500L);

        studyTimeHourUnitTV = findViewById(R.id.tv_study_hour_unit);

        studyTimeMinuteTV = findViewById(R.id.tv_study_minute);
        studyTimeMinuteTV.addCharOrder("0123456789");
        studyTimeMinuteTV.setAnimationDuration(1500L);

        // Bold variant of the default font; if the lookup returns null, the counters keep their
        // layout typeface.
        Typeface typeface = ChangeFontUtil.getInstance().getTypefaceFromName(ChangeFontUtil.getInstance().getDefaultFont(), ChangeFontUtil.getInstance().getBoldType());
        if (typeface != null) {
            studyTimeDaysTV.setTypeface(typeface);
            studyTimeHourTV.setTypeface(typeface);
            studyTimeMinuteTV.setTypeface(typeface);
        }

        // The tag holds the stats page URL set by onGetLearningInfoSuccess. With no URL, the click
        // is only tracked; otherwise it is traced and routed with a title extra.
        mStudyTimeContainer.setOnClickListener(v -> {
            String url = (String) v.getTag();
            if (TextUtils.isEmpty(url)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            HomeTrace.getInstance().traceClickStudyTimeEnter(url);
            Router.getInstance().build(url)
                    .withString("title", getString(R.string.vkg_study_time_title))
                    .navigation(this);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        Button refreshBtn = findViewById(R.id.btn_refresh);
        refreshBtn.setCompoundDrawablesWithIntrinsicBounds(null, CommonUIConfig.getHeaderRefresh(mContext), null, null);

        Button settingBtn = findViewById(R.id.btn_setting);
        settingBtn.setCompoundDrawablesWithIntrinsicBounds(null, CommonUIConfig.getHeaderSetting(mContext), null, null);

        mMyCourseBtn = findViewById(R.id.btn_my_course);
        mMyCourseBtn.setCompoundDrawablesWithIntrinsicBounds(0, StudyHomeResConfig.getStudyHomeMyCourseIcon(), 0, 0);
        mMyCourseBtn.setOnClickListener(v -> {
            // needChangeHomeResumeStatus is posted before leaving for the my-course, child-list or
            // settings screens.
            EventBus.getDefault().post("needChangeHomeResumeStatus");
            Router.getInstance().build("/course/mycourse").navigation();
            HomeTrace.getInstance().traceHomeMyCourseClick();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mAppMessageBar = findViewById(R.id.app_message_bar);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DisplayUtil.dip2px(mContext, 100.0F));
        background.setColor(StudyHomeResConfig.getStudyHomeMessageBGColor());
        mAppMessageBar.setBackground(background);
        mAppMessageBar.setOnAppMessageBarClickListener(text -> CommonTrace.INSTANCE.clickInBoxMessageEnter(text, "主页"));

        LinearLayout switchLayout = findViewById(R.id.switch_layout);
        switchLayout.setOnClickListener(v -> {
            EventBus.getDefault().post("needChangeHomeResumeStatus");
            Router.getInstance().build("/user/childlist")
                    .withInt("requestCode", REQUEST_CODE)
                    .navigation(this, REQUEST_CODE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //底bar
        mBottomBarAdapter = new BottomBarAdapter();
        mBottomBarAdapter.setItemClickListener(this);
        mBottomBarRecyclerView = findViewById(R.id.bottom_bar_recycler_view);
        mBottomBarRecyclerView.setAdapter(mBottomBarAdapter);
        mBottomBarRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        View debugLayout = findViewById(R.id.home_debug);
        // The debug entry is shown only when AppHelper.isDebug() is true.
        debugLayout.setVisibility(AppHelper.isDebug() ? View.VISIBLE : View.GONE);
        debugLayout.setOnClickListener(v -> {
            Router.getInstance().build("/app/debug").navigation(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for REQUEST_CODE triggers refreshMainPage, whatever resultCode is; the data
        // intent is not read.
        if (requestCode == REQUEST_CODE) {
            EventBus.getDefault().post("refreshMainPage");
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the toast and stores 10000. A second press at 11500
        // ms exits, while one at 12500 ms shows the toast again and restarts the 2000 ms window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ShowUtils.showToast(this, getString(R.string.config_press_again_exit_app));
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mViewPager is null if initView never ran; this unregisters the callback added in
        // initView.
        if (mViewPager != null) {
            mViewPager.unregisterOnPageChangeCallback(pagerChangeImpl);
        }
    }

    /**
     * 底部游标切换
     */
    @Override
    public void onTabItemClicked(int i) {
        // Tab highlight and pager page move together; nothing happens before initView has created
        // the adapter.
        if (mBottomBarAdapter != null) {
            mBottomBarAdapter.setCurrentItem(i);
            mViewPager.setCurrentItem(i);
        }
    }

    /***
     * 完成底部bar拉取之后
     */
    @Override
    public void onGetBottomBarSuccess(List<TabData> data) {
        if (mBottomBarAdapter != null) {
            mBottomBarAdapter.submitList(data);
            // The bar is shown only for two or more tabs; a single tab or an empty list hides it.
            mBottomBarRecyclerView.setVisibility(data.size() > 1 ? View.VISIBLE : View.GONE);
        }

        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.setData(data);
        }
        // A tab saved before recreate() is consumed once the pager has data. The value is copied
        // and reset first, so a later call does not select it again, and post defers the switch to
        // a later message on the UI thread.
        if (currentItemPosition != -1) {
            int position = currentItemPosition;
            currentItemPosition = -1;
            mViewPager.post(() -> onTabItemClicked(position));
        }
    }


    /**
     * Shows the my-course button only while the first page (position 0) is selected.
     */
    public class PagerChangeImpl extends ViewPager2.OnPageChangeCallback {

        private PagerChangeImpl() {
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            if (mMyCourseBtn != null) {
                mMyCourseBtn.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
        }

    }

    @Subscribe
    public void onEvent(Message msg) {
        // Saves the current tab before recreate() so the new activity can select it again once
        // its pager has data.
        if (273 == msg.what) {
            currentItemPosition = mViewPager.getCurrentItem();
            recreate();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        VLog.d(TAG, "onRestart");
        // When the activity returns without recreating, the posted task selects the saved tab and
        // clears the field only after the selection.
        if (currentItemPosition != -1) {
            mViewPager.post(() -> {
                onTabItemClicked(currentItemPosition);
                currentItemPosition = -1;
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VLog.d(TAG, "onResume");
        // Runs on every resume, so header, study time, pending allocations and messages refresh
        // after returning from any screen.
        initChildInfo();
        mPresenter.getLearningInfo();
        mPresenter.getWaitAllotList();
        mAppMessageBar.startPullMessage();
    }

    private void initChildInfo() {
        String headerUrl = AccountManager.getInstance(this).getHeaderUrl();
        String name = AccountManager.getInstance(this).getSName();
        ((RequestBuilder) Glide.with(this).load(headerUrl)
                .placeholder(R.drawable.common_student_default_icon))
                .into(headerIV);
        nameTV.setText(name);
        // With no current student id or an empty name, the child list opens and this activity
        // finishes once that route arrives.
        if (TextUtils.isEmpty(AccountManager.getInstance().getCurrentStudentId()) || TextUtils.isEmpty(name)) {
            VLog.i(TAG, "initChildInfo studentId or name is empty");
            Router.getInstance().build("/user/childlist")
                    .navigation(this, REQUEST_CODE, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
        }
    }

    /**
     * 分配学生成功
     */
    @Override
    public void allotStudentSuccess(long studentId) {
        // Only an allotted student matching the default child triggers a full refresh; ids are
        // compared as strings, so 42 matches "42".
        if (TextUtils.equals(AccountManager.getInstance(this).getDefaultChild(), String.valueOf(studentId))) {
            goRefresh();
        }
    }

    @Override
    public void goRefresh() {
        mPresenter.getLearningInfo();
        mPresenter.getBottomTabList();
        mPresenter.getWaitAllotList();
        HomeTrace.getInstance().traceHomeRefreshClick();

        // Only the visible fragment is asked to refresh, and only if it implements
        // OnRefreshListener.
        Fragment fragment = mViewPagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (fragment instanceof OnRefreshListener) {
            ((OnRefreshListener) fragment).onRefresh();
        }
    }

    @Override
    public void goSetting() {
        EventBus.getDefault().post("needChangeHomeResumeStatus");
        Router.getInstance().build("/app/verifyparent").navigation();
        HomeTrace.getInstance().traceHomeSettingClick();
    }

    @Override
    public void onGetChildListSuccess(StudentList studentList) {
        // The child list opens only for two or more students; a null, empty or single-entry list
        // returns early.
        if (studentList == null || CollectionUtil.isEmpty(studentList.getStudentList()) || studentList.getStudentList().size() <= 1) {
            return;
        }
        EventBus.getDefault().post("needChangeHomeResumeStatus");
        Router.getInstance().build("/user/childlist")
                .withInt("requestCode", REQUEST_CODE)
                .navigation(this, REQUEST_CODE);
    }

    @Override
    public void onGetChildListFailed(String error) {
        ShowUtils.showToast(mContext, error);
    }

    @Override
    public void onGetLearningInfoSuccess(LearningInfo data) {
        // Results that arrive after finish() has been called are dropped.
        if (isFinishing()) {
            return;
        }
        if (mStudyTimeContainer != null) {
            // The stats URL is stored for the click handler even when learning time turns out to
            // be missing.
            mStudyTimeContainer.setTag(data.getStatPageUrl());
        }

        LearningTime learningTime = data.getLearningTime();
        if (learningTime == null) {
            return;
        }

        int days = learningTime.getDaysThisWeek();
        int totalMinutes = learningTime.getMinsThisWeek();

        // Example: 135 minutes gives hours 2 and minute 15, while 45 minutes gives hours 0, so the
        // hour counter and its unit are hidden and only 45 shows.
        int hours = totalMinutes / 60;
        int minute = totalMinutes % 60;

        if (studyTimeDaysTV != null) {
            studyTimeDaysTV.setText(String.valueOf(days));
        }
        if (studyTimeHourTV != null && studyTimeHourUnitTV != null) {
            if (hours <= 0) {
                studyTimeHourTV.setVisibility(View.GONE);
                studyTimeHourUnitTV.setVisibility(View.GONE);
            } else {
                studyTimeHourTV.setVisibility(View.VISIBLE);
                studyTimeHourUnitTV.setVisibility(View.VISIBLE);
            }
            studyTimeHourTV.setText(String.valueOf(hours));
        }
        if (studyTimeMinuteTV != null) {
            studyTimeMinuteTV.setText(String.valueOf(minute));
        }
    }

}
