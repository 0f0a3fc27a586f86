/*
 * Hosts the main tabbed home screen: a TabLayout bound to a ViewPager2 whose pages are router
 * paths, two pages for unpaid or logged-out users and four otherwise. initView builds the tab
 * listener, the pager and then the mediator, because the mediator's tab factory reads the icon and
 * title arrays that initViewPager fills. Tab switches come from taps, event bus messages and
 * strings, new intents and push flags held on AccountManager, and all of them end in
 * mViewPager.setCurrentItem. The home tab can switch to a back-to-top look, which mShowTop and
 * mPendingShowTop carry across tab changes.
 */
package com.melderio.cyvonex.engine.home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.greenrobot.eventbus.EventBus;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.site.BusinessSiteManager;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.home.HomeTabChanged;
import com.melderio.cyvonex.engine.home.R;
import com.melderio.cyvonex.engine.home.adapter.MainViewPagerAdapter;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.push.PushConfig;
import com.melderio.cyvonex.engine.upgrade.net.UpgradeInterface;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.NotificationUtil;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import dagger.hilt.android.AndroidEntryPoint;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.Consumer;

import router.Router;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/home")
@Instrumented
@AndroidEntryPoint
public class PhoneHomeActivity extends Hilt_PhoneHomeActivity implements HomeTabChanged, BusinessSiteManager.ObserverSiteChange {

    private static final String TAG = "PhoneHomeActivity";
    public static final int homeTabIndex = 0;

    /**
     * Marked for router autowiring; chooseTabForRouter also overwrites tabName and, for the book
     * tab, subTab from a new intent.
     */
    @Autowired
    String tabName;
    @Autowired
    String subTab;
    // 用户显示Tab图标资源
    private int[] mMenuIconResArray = new int[4];
    // 用户显示Tab文字资源
    private int[] mTitleRes = new int[4];

    private TabLayout tabLayout;
    private ViewPager2 mViewPager;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long mExitTime;

    private MainViewPagerAdapter pagerAdapter;
    /**
     * True while tab 0 is in the back-to-top state set through homeTabChanged.
     */
    private boolean mShowTop;
    /**
     * Set when tab 0 is left in the back-to-top state, so selecting it again brings that state
     * back.
     */
    private boolean mPendingShowTop;

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_phone_home_activity_parent_home;
    }

    /**
     * Pending push or flag navigation is handled first, then the upgrade check runs through the
     * UpgradeInterface the router returns; the advert route opens only when isPhone is true.
     */
    @Override
    public void initData() {
        // Notification navigation
        onPushClickNavigation();
        UpgradeInterface upgradeInterface = (UpgradeInterface) Router.getInstance().build("/app/upgrade").navigation();
        upgradeInterface.upgrade(true);
        if (isPhone) {
            Router.getInstance().build("/advert/advertisting").navigation();
        }
    }


    @Override
    public void initOtherData() {
        enableEventBus();
        super.initOtherData();
    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tlay_tab);
        mViewPager = (ViewPager2) findViewById(R.id.viewpager);

        // Order matters: initViewPager fills mMenuIconResArray and mTitleRes, and attaching the
        // mediator in initTab immediately builds tab views from them.
        initTabStatus();

        initViewPager();
        initTab();

        // Reads ViewPager2's inner RecyclerView by reflection and multiplies its touch slop by 8,
        // so a horizontal drag must travel eight times as far before paging starts; a slop of 24
        // px becomes 192 px. If either field is missing or inaccessible, the trace is printed and
        // the default slop stays.
        try {
            Field field = ViewPager2.class.getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) field.get(mViewPager);
            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            int touchSlop = (int) touchSlopField.get(recyclerView);
            touchSlopField.set(recyclerView, touchSlop * 8);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void initTabStatus() {
        // Removing earlier listeners leaves exactly one tab listener from this method.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab's custom view comes from getTabView; marking its icon and title
                // selected lets their selector drawable and colour state list change look.
                View tabView = tab.getCustomView();
                ImageView ivMenuItem = (ImageView) tabView.findViewById(R.id.iv_menu_item);
                TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_title);

                ivMenuItem.setSelected(true);
                tvTitle.setSelected(true);

                // Trace: tab 0 shows the rocket and the user switches to tab 1, so onTabUnselected
                // restores the plain look and sets mPendingShowTop. Returning to tab 0 calls
                // homeTabChanged(true) while the tab is selected, which shows the rocket again and
                // clears the pending flag.
                if (tab.getPosition() == 0 && mPendingShowTop) {
                    homeTabChanged(true);
                    mPendingShowTop = false;
                }

                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                ImageView ivMenuItem = (ImageView) tabView.findViewById(R.id.iv_menu_item);
                TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_title);

                ivMenuItem.setSelected(false);
                tvTitle.setSelected(false);

                // homeTabChanged(false) also sets mShowTop to false, so the state is remembered
                // only in mPendingShowTop.
                if (tab.getPosition() == 0 && mShowTop) {
                    homeTabChanged(false);
                    mPendingShowTop = true;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                VLog.d(TAG, "onTabReselected tab:" + tab.getPosition() + " mShowTop:" + mShowTop);
                // Tapping tab 0 again while it shows back-to-top posts message code 2457 on the
                // event bus and restores the plain look. Clearing mPendingShowTop stops the rocket
                // from returning on a later switch back.
                if (tab.getPosition() == 0 && mShowTop) {

                    Message message = Message.obtain();
                    message.what = 2457;
                    EventBus.getDefault().post(message);

                    homeTabChanged(false);
                    mPendingShowTop = false;
                }
            }
        });
    }

    private void initViewPager() {
        // Both flags are false when missing from shared preferences.
        boolean isUnpaidUser = SharePreUtil.getBooleanData(this, "isUserUnpaid", false);
        boolean homeBackOldVersion = SharePreUtil.getBooleanData(this, "homeBackOldVersion", false);
        VLog.d(TAG, "initViewPager isUnpaidUser:" + isUnpaidUser + " homeBackOldVersion:" + homeBackOldVersion);
        String[] fragments;
        // Unpaid or logged-out users get two pages (home, mine), and the old-version flag only
        // swaps which route fills the home page. Everyone else gets four pages. Positions 1 and 2
        // exist only in the four-page layout, which is why other methods check mTitleRes.length <
        // 4 before going there.
        if (isUnpaidUser || !AccountManager.getInstance().isLoggedIn()) {
            String newHome = "/app/phoneHomeFragment";
            if (homeBackOldVersion) {
                // 老流程恢复
                newHome = "/app/phoneHomeFreeFragment";
            }
            mTitleRes = new int[]{
                    R.string.vkg_home_tab_str,
                    R.string.vkg_mine_tab_str
            };
            mMenuIconResArray = new int[]{
                    R.drawable.vkg_phone_home_menu_main_selector,
                    R.drawable.vkg_phone_home_menu_mine_selector
            };
            fragments =
                    new String[]{
                            newHome,
                            "/app/freeMine"
                    };
        } else {
            mTitleRes = new int[]{
                    R.string.vkg_home_tab_str,
                    R.string.vkg_book_tab_str,
                    R.string.vkg_schedule_tab_str,
                    R.string.vkg_mine_tab_str};
            mMenuIconResArray = new int[]{
                    R.drawable.vkg_phone_home_menu_main_selector,
                    R.drawable.vkg_phone_home_menu_book_selector,
                    R.drawable.vkg_phone_home_menu_schedule_selector,
                    R.drawable.vkg_phone_home_menu_mine_selector
            };
            fragments = new String[]{
                    "/app/phoneHomeFragment",
                    "/app/book",
                    "/app/classschedule",
                    "/app/mine"
            };
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        VLog.d(TAG, "initViewPager fragmentManager:" + fragmentManager + " fragment size: " + fragmentManager.getFragments().size());
        // The fragments the manager already holds are only logged, not removed or reused.
        fragmentManager.getFragments().forEach(new Consumer<Fragment>() {
            @Override
            public void accept(Fragment fragment) {
                VLog.d(TAG, "initViewPager already fragment:" + fragment);
            }
        });
        pagerAdapter = new MainViewPagerAdapter(this, fragments);
        // A limit equal to the page count keeps every created page alive; four pages give a limit
        // of 4.
        mViewPager.setOffscreenPageLimit(mTitleRes.length);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // While logged out, reaching the last page (index 1 with two pages, 3 with four)
                // opens the login route with showClose and fromMain set. The pager has already
                // moved to that page.
                if (!AccountManager.getInstance().isLoggedIn() && position == mTitleRes.length - 1) {
                    Router.getInstance().build("/user/login")
                            .withBoolean("showClose", true)
                            .withBoolean("fromMain", true)
                            .navigation(PhoneHomeActivity.this);
                }
            }
        });
    }

    /**
     * Builds one tab's custom view from the arrays set in initViewPager, so position must be below
     * their length. The title is looked up through LanguageUtil with the application context. A
     * resource id of 0 or less, as in the initial zero-filled arrays, gives an empty title.
     */
    private View getTabView(int position) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View tabView = !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.tab_layout_item, null)
                : XMLParseInstrumentation.inflate(inflater, R.layout.tab_layout_item, null);
        ImageView ivMenuItem = tabView.findViewById(R.id.iv_menu_item);
        ivMenuItem.setImageResource(mMenuIconResArray[position]);
        TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_title);
        int res = mTitleRes[position];
        String title = res <= 0 ? "" : LanguageUtil.getLanguage(AppHelper.getAppContext(), res);
        tvTitle.setText(title);
        tvTitle.setTextColor(ContextCompat.getColorStateList(mActivity, R.color.vkg_phone_home_menu_text_color_selector));
        return tabView;
    }

    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorHeight(0); // 去掉默认提示条
        // Raises the tab bar 10 units above the pager.
        ViewCompat.setElevation(tabLayout, 10);
        // With autoRefresh true, the mediator rebuilds the tabs when the adapter's data changes.
        // With smoothScroll false, a tab tap jumps to its page without animation. Each tab gets a
        // fresh custom view from getTabView.
        new TabLayoutMediator(tabLayout, mViewPager, true, false, (tab, position) -> {
            tab.setCustomView(getTabView(position));
        }).attach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. Trace: a press at 10000 with mExitTime 0 shows the
        // toast and stores 10000; a press at 11500 differs by 1500 and exits; a press at 12500
        // instead would differ by 2500 and only show the toast again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ShowUtils.showToast(mContext, R.string.vkg_press_again_exit_app);
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        VLog.d(TAG, "onCreate savedInstanceState:" + savedInstanceState);
        // The saved-state keys are logged before super.onCreate restores anything.
        if (savedInstanceState != null) {
            Set<String> keys = savedInstanceState.keySet();
            for (String key : keys) {
                VLog.d(TAG, "onCreate key:" + key + " value:" + savedInstanceState.get(key));
            }
        }
        super.onCreate(savedInstanceState);
        // Draws edge to edge. The root view is padded for system bars on the left, right and
        // bottom but not the top, so content runs under the status bar. Returning CONSUMED stops
        // the insets from reaching child views.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_root_view), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left,
                    0,
                    insets.right,
                    insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        BusinessSiteManager.INSTANCE.addObserver(this);

        // On API 33 and later, the notification permission is requested through a launcher
        // registered here in onCreate, and the result is only logged. On older versions, if
        // notifications are off, a non-cancelable dialog offers the settings screen or cancel.
        // Both buttons dismiss the dialog and report the click to the analytics helper.
        if (PushConfig.isIsOpenPush()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                VLog.d(TAG, "Notifications permission request");
                registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                        new ActivityResultCallback<Boolean>() {
                            @Override
                            public void onActivityResult(Boolean isGranted) {
                                VLog.d(TAG, "Permission onActivityResult "+ isGranted);
                            }
                        }).launch(Manifest.permission.POST_NOTIFICATIONS);
            } else if (!NotificationUtil.isPermissionOpen(mContext)) {
                // 普通弹窗：通知被禁用
                VLog.d(TAG, "Notifications permission not open");
                Application appContext = AppHelper.getAppContext();
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setTitle(LanguageUtil.getLanguage(appContext, R.string.vkg_dialog_notification_title))
                        .setMessage(LanguageUtil.getLanguage(appContext, R.string.vkg_dialog_notification_content))
                        .setCancelable(false)
                        .setPositiveButton(LanguageUtil.getLanguage(appContext, R.string.go_to_setting),
                                (dialogInterface, i) -> {
                                    NotificationUtil.openPermissionSetting(mContext);
                                    dialogInterface.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                                })
                        .setNegativeButton(LanguageUtil.getLanguage(appContext, R.string.config_language_cancel),
                                (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                                })
                        .create();
                dialog.show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        // Code 258 moves to the page in arg1 only when it lies in [0, item count); with two pages,
        // an arg1 of 3 is ignored. Code 273 rebuilds the activity.
        switch (message.what) {
            case 258:
                int position = message.arg1;
                if (mViewPager != null && position >= 0 && position < pagerAdapter.getItemCount()) {
                    mViewPager.setCurrentItem(position, false);
                }
                break;
            case 273:
                recreate();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("WrongConstant")
    public void toBookClass(final String action) {
        VLog.d(TAG, "MainActivity receive event:" + action);
        // "toBookClass" goes to page 1 and "toClassList" to page 2, and only in the four-page
        // layout. "Reception" falls through to default and does nothing.
        switch (action) {
            case "toBookClass":
                if (mTitleRes.length < 4) break;
                // position 1 is book tab
                mViewPager.setCurrentItem(1, false);
                break;
            case "toClassList":
                if (mTitleRes.length < 4) break;
                // position 2 is course tab
                mViewPager.setCurrentItem(2, false);
                break;
            case "Reception":

            default:
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A recreate extra rebuilds the activity. Otherwise, a tabName extra picks the tab.
        // Without either, push flags are handled and the mediator is attached again.
        boolean recreate = intent.getBooleanExtra("recreate", false);
        Log.d(TAG, "onNewIntent recreate:" + recreate);
        if (recreate) {
            recreate();
        } else {
            String tabName = intent.getStringExtra("tabName");
            if (!TextUtils.isEmpty(tabName)) {
                chooseTabForRouter(intent);
            } else {
                onPushClickNavigation();
                initTab();
            }
        }
    }

    private void chooseTabForRouter(Intent intent) {
        tabName = intent.getStringExtra("tabName");
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        // "book" and "schedule" act only in the four-page layout. Any other non-empty name,
        // including unknown ones, selects page 0.
        switch (tabName) {
            case "book":
                if (mTitleRes.length < 4) break;
                subTab = intent.getStringExtra("subTab");
                // The subTab goes both to the adapter and to the arguments of the existing book
                // page, if any.
                pagerAdapter.setSubTab(subTab);

                Bundle bundle = new Bundle();
                bundle.putString("subTab", subTab);

                // "f" plus the item id is the tag FragmentStateAdapter gives its pages; if the
                // page at position 1 is not created yet, no arguments change here.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + pagerAdapter.getItemId(1));
                if (fragment != null) {
                    fragment.setArguments(bundle);
                }

                mViewPager.setCurrentItem(1, false);
                break;
            case "schedule":
                if (mTitleRes.length < 4) break;
                mViewPager.setCurrentItem(2, false);
                break;
            case "mine":
                mViewPager.setCurrentItem(3, false);
                break;
            default:
                mViewPager.setCurrentItem(0, false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Configuration config = getResources().getConfiguration();
        int direction = config.getLayoutDirection();
        // On one manufacturer and model pair, every resume reapplies the configuration's layout
        // direction to the decor view.
        if ("HUAWEI".equalsIgnoreCase(android.os.Build.MANUFACTURER)
                && "TAS-AL00".equalsIgnoreCase(Build.MODEL)) {
            getWindow().getDecorView().setLayoutDirection(direction);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in onCreate, so a destroyed home gets no more site callbacks.
        BusinessSiteManager.INSTANCE.removeObserver(this);
    }

    @Override
    public void onSiteChanged(@NonNull String site) {
        VLog.d(TAG, "onSiteChanged site:" + site);
        // Any site change closes the home screen.
        finish();
    }

    @Override
    public void recreate() {
        // Every rebuild path here, message 273 and the recreate extra, passes through this
        // override, which detaches the pager from its adapter first.
        mViewPager.setAdapter(null);
        super.recreate();
    }

    @Override
    public void onHomeTabChanged(boolean showTop) {
        homeTabChanged(showTop);
    }

    private void homeTabChanged(boolean showTop) {
        VLog.i(TAG, "homeTabChanged showTop:" + showTop);
        // mShowTop is updated even when tab 0 or its view is missing.
        mShowTop = showTop;
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            View tabView = tab.getCustomView();
            if (tabView != null) {
                ImageView ivMenuItem = (ImageView) tabView.findViewById(R.id.iv_menu_item);
                TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_title);
                // The rocket icon and back-to-top text show only when showTop is true and tab 0 is
                // selected; otherwise the tab gets its normal icon and home text back.
                if (showTop && tab.isSelected()) {
                    ivMenuItem.setImageResource(R.drawable.parent_home_rocket_tab_icon);
                    tvTitle.setText(R.string.vkg_home_back_to_top);
                } else {
                    ivMenuItem.setImageResource(mMenuIconResArray[0]);
                    tvTitle.setText(R.string.vkg_home_tab_str);
                }
            }
        }
    }

    /**
     * Flags are checked in the order home, book, schedule, mine, and each matched flag is reset so
     * the jump happens once. Several can match, and the last one wins: with mFromBook and mMine
     * both true, the pager moves to 1 and then ends on 3. The push targets "appointment",
     * "classHistory" or "schedule", and "mine" map to pages 1, 2 and 3, and mPushTarget itself is
     * not cleared here.
     */
    private void onPushClickNavigation() {
        Application appContext = AppHelper.getAppContext();
        if (AccountManager.getInstance(appContext).mFromHome) {
            mViewPager.setCurrentItem(0, false);
            AccountManager.getInstance(appContext).mFromHome = false;
        }
        if (AccountManager.getInstance(appContext).mFromBook || "appointment".equals(mPushTarget)) {
            mViewPager.setCurrentItem(1, false);
            AccountManager.getInstance(appContext).mFromBook = false;
        }
        boolean mFromCourse = AccountManager.getInstance(appContext).mFromCourse;
        if (AccountManager.getInstance(appContext).mAttendedCourse || mFromCourse || "classHistory".equals(mPushTarget) || "schedule".equals(mPushTarget)) {
            mViewPager.setCurrentItem(2, false);
            AccountManager.getInstance(appContext).mFromCourse = false;
            AccountManager.getInstance(appContext).mAttendedCourse = false;
        }
        if (AccountManager.getInstance(appContext).mMine || "mine".equals(mPushTarget)) {
            mViewPager.setCurrentItem(3, false);
            AccountManager.getInstance(appContext).mMine = false;
        }
    }
}
