/*
 * Lets the user pick a country dial code from a letter-grouped list with a side letter index. An
 * optional list of recommended countries sits above it. initData checks connectivity and asks
 * CountryCodePresenter for data; the presenter answers through onLoadCountrySuccess or
 * onLoadCountryFailure, which either fill two RegionCodeAdapter instances or show the network
 * error view. onLoadCountrySuccess builds selectLatter and latterPositionList in step, so index i
 * in both refers to the same letter group; the side index, the scroll listener and
 * onSelectPostionChange all rely on that pairing. Tapping a row in either list stores the choice
 * through PhoneCountryUtil and closes the screen.
 */
package com.melderio.cyvonex.engine.login.choosecountry;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig;
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils;
import com.melderio.cyvonex.engine.commonui.view.CommonErrorView;
import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryBean;
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryCodeItemInfo;
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil;
import com.melderio.cyvonex.engine.login.widget.SearchView;
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/choose_country")
public class ChooseCodeActivity extends MVPBaseActivity<CountryCodeContract.ToView, CountryCodePresenter<CountryCodeContract.ToView>> implements CountryCodeContract.ToView, SearchView.OnSelectListener {

    /**
     * Main-thread handler that schedules hiding the large letter badge; onDestroy drops its
     * pending task.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView mBackView;
    private RegionCodeAdapter mFixedRegionAdapter;
    private RegionCodeAdapter mRegionAdapter;
    /**
     * Hides the badge after a delay; showBigFirstLatter posts it and removes it again each time a
     * new letter is shown.
     */
    private final Runnable hideBigLatterTask = new Runnable() {
        @Override
        public void run() {
            if (bigLatterView != null) {
                bigLatterView.setVisibility(View.INVISIBLE);
            }
        }
    };
    private LinearLayoutManager layoutManager;
    private SearchView searchView;
    private TextView bigLatterView;
    /**
     * Group letters in list order, one per run of equal letters; handed to the side index.
     */
    private List<String> selectLatter;
    /**
     * Adapter position of the first row of each group, in the same index order as selectLatter.
     */
    private List<Integer> latterPositionList;
    private List<CountryCodeItemInfo> countryCodeItemInfoList;
    private ViewGroup mListContainer;
    private CommonErrorView mNetworkErrorView;
    /**
     * Shared by the recommended and full lists, so a tap on either saves the short name and dial
     * code through PhoneCountryUtil.saveCountryCodeToSp and closes the screen.
     */
    private final RegionCodeAdapter.OnItemClickListener itemClickListener = (parent, item) -> {
        PhoneCountryUtil.saveCountryCodeToSp(item.getShortName(), item.getCode());
        finish();
    };
    private RecyclerView mFixedRecyclerView;
    private RecyclerView mRegionRecyclerView;

    /**
     * Shows the large letter badge next to the finger; when isHideLater is false the badge stays
     * until a later call schedules the hide.
     */
    private void showBigFirstLatter(int position, String latter, boolean isHideLater, int touchPositionY) {
        bigLatterView.setVisibility(View.VISIBLE);
        bigLatterView.setText(latter);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bigLatterView.getLayoutParams();
        layoutParams.rightMargin = DisplayUtil.dip2px(this, 33);
        // Centers the badge vertically on the touch point, measured from the side index's top; for
        // example, top 100, touch Y 50 and badge height 40 give a top margin of 100 + 50 - 20 =
        // 130.
        layoutParams.topMargin = searchView.getTop() + touchPositionY - bigLatterView.getHeight() / 2;
        bigLatterView.setLayoutParams(layoutParams);
        // Cancelling first keeps an earlier delayed hide from removing the badge during a fresh
        // touch.
        mHandler.removeCallbacks(hideBigLatterTask);
        if (isHideLater) {
            mHandler.postDelayed(hideBigLatterTask, 1000);
        }
    }


    @Override
    public void initBeforeOnCreateSuper() {
        super.initBeforeOnCreateSuper();
        // isPhone comes from the base activity: phones stay in portrait, other devices follow the
        // sensor in landscape.
        setRequestedOrientation(isPhone ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_login_activity_country_choose;
    }

    @Override
    public void initData() {
        // Without a connection no request is sent and only the error view shows; its refresh
        // button issues the request later.
        if (NetWorkUtil.isNetworkConnected(this)) {
            switchViewStatus(false);
            mPresenter.getCountryCodeList();
        } else {
            switchViewStatus(true);
        }
    }

    @Override
    public void initView() {
        mFixedRecyclerView = findViewById(R.id.fixed_list);
        mFixedRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mFixedRegionAdapter = new RegionCodeAdapter();
        mFixedRegionAdapter.setOnItemClickListener(itemClickListener);
        mFixedRecyclerView.setAdapter(mFixedRegionAdapter);

        // Kept in a field because the scroll listener and onSelectPostionChange query and scroll
        // the full list through it.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRegionRecyclerView = findViewById(R.id.region_list);
        mRegionRecyclerView.setLayoutManager(layoutManager);
        mRegionAdapter = new RegionCodeAdapter();
        mRegionAdapter.setOnItemClickListener(itemClickListener);
        mRegionRecyclerView.setAdapter(mRegionAdapter);
        searchView = findViewById(R.id.searchView);
        searchView.setOnSelectListener(this);

        bigLatterView = findViewById(R.id.big_latter);

        mRegionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Keeps the side index in step with the list by selecting the letter group that
                // contains the top visible row, using the group start positions.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Walks the ascending group starts until one passes the top row; with starts [0,
                // 3, 7] and first visible row 5, the loop stops at 7 and picks group 1.
                int groupIndex = 0;
                for (int i = 0; i < latterPositionList.size() && latterPositionList.get(i) <= firstVisibleItemPosition; i++) {
                    groupIndex = i;
                }
                searchView.setSelectedItem(selectLatter.get(groupIndex));
            }
        });
        mBackView = findViewById(R.id.account_choose_code_back);
        mBackView.setImageDrawable(CommonUIConfig.getHeaderBack(this));
        mBackView.setOnClickListener((v) -> {
                    ChooseCodeActivity.this.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
        mListContainer = findViewById(R.id.list_container);
        mNetworkErrorView = findViewById(R.id.error_view);
        mNetworkErrorView.setTipsImage(CommonUIConfig.getAppCommonNetworkErrorIcon())
                .setTipsText(R.string.config_net_work_not_avai)
                .setConfirmText(R.string.config_refresh)
                .setConfirmBtnListener((v) -> {
                            // Refresh only repeats the request; the list view returns when
                            // onLoadCountrySuccess switches the view status.
                            mPresenter.getCountryCodeList();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                );
    }

    @Override
    public void onDestroy() {
        // Removes the pending hide so the handler does not run it after the activity is destroyed.
        mHandler.removeCallbacks(hideBigLatterTask);
        super.onDestroy();
    }

    /**
     * 失败  提示网络用户网络错误
     */
    @Override
    public void onLoadCountryFailure(String msg) {
        // Also hides the recommended list, which only onLoadCountrySuccess shows again.
        switchViewStatus(true);
        mFixedRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Shows exactly one of the error view and the list container.
     */
    private void switchViewStatus(boolean hasNetError) {
        if (hasNetError) {
            mNetworkErrorView.setVisibility(View.VISIBLE);
            mListContainer.setVisibility(View.GONE);
        } else {
            mListContainer.setVisibility(View.VISIBLE);
            mNetworkErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadCountrySuccess(List<CountryBean> allCountryList, List<CountryBean> recommendList) {
        // A null or empty full list shows the error view, while the recommendations below are
        // still handled.
        if (null != allCountryList && !allCountryList.isEmpty()) {
            switchViewStatus(false);
            selectLatter = new ArrayList<>();
            latterPositionList = new ArrayList<>();
            countryCodeItemInfoList = new ArrayList<>();
            for (CountryBean item : allCountryList) {
                // Opens a new group whenever the letter differs from the previous item, so the
                // input is expected in letter order: letters A, A, B, C, C give selectLatter [A,
                // B, C] and positions [0, 2, 3]. A letter that reappears later gets a second
                // group.
                if (selectLatter.isEmpty() || !selectLatter.get(selectLatter.size() - 1).equals(item.getLetter())) {
                    selectLatter.add(item.getLetter());
                    latterPositionList.add(countryCodeItemInfoList.size());
                }
                CountryCodeItemInfo itemInfo = new CountryCodeItemInfo();
                itemInfo.setCode(item.getNumber());
                itemInfo.setName(item.getName());
                itemInfo.setShortName(item.getFirstName());
                countryCodeItemInfoList.add(itemInfo);
            }

            // Both lists are rebuilt together, so entry i in the side index maps to entry i of
            // latterPositionList.
            searchView.setDataList(selectLatter);
            mRegionAdapter.setData(countryCodeItemInfoList);
        } else {
            switchViewStatus(true);
        }

        if (null != recommendList && !recommendList.isEmpty()) {
            List<CountryCodeItemInfo> countryList = new ArrayList<>();
            for (CountryBean item : recommendList) {
                CountryCodeItemInfo itemInfo = new CountryCodeItemInfo();
                itemInfo.setCode(item.getNumber());
                itemInfo.setName(item.getName());
                itemInfo.setShortName(item.getFirstName());
                // Marks recommended rows as fixed for RegionCodeAdapter.
                itemInfo.setFixed(true);
                countryList.add(itemInfo);
            }
            mFixedRegionAdapter.setData(countryList);
            mFixedRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mFixedRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectPostionChange(int position, String latter, int touchState, int touchPositionY) {
        // position follows the same order as selectLatter, so it picks that group's first row; an
        // offset of 0 places that row at the top.
        int fixedPosition = latterPositionList.get(position);
        layoutManager.scrollToPositionWithOffset(fixedPosition, 0);
        // The badge is scheduled to hide after 1000 ms only when touchState is 1 or 3; for other
        // states it stays visible.
        showBigFirstLatter(position, latter, touchState == 1 || touchState == 3, touchPositionY);
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtils.closeDialog();
    }

    @Override
    public void showLoading() {
        ProgressDialogUtils.showProgress(getSupportFragmentManager(), R.string.config_loading);
    }

    @Override
    public CountryCodePresenter<CountryCodeContract.ToView> createPresenter() {
        // Reuses an existing presenter rather than replacing it.
        if (mPresenter == null) {
            mPresenter = new CountryCodePresenter<>();
        }
        return mPresenter;
    }
}
