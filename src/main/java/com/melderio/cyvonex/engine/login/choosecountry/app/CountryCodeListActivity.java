/*
 * Shows a country calling-code picker: initData checks connectivity and asks the presenter for the
 * list, and the presenter answers through onLoadCountrySuccess or onLoadCountryFailure, which swap
 * the list container against the error view. On success the full list is grouped by letter into a
 * side index (SearchView), and an optional fixed list of countries goes into a second
 * RecyclerView. Tapping the index scrolls the main list to a group and shows a large letter
 * bubble, while scrolling the list highlights the matching index letter. Tapping any row stores
 * its short name and code through PhoneCountryUtil and closes the screen.
 */
package com.melderio.cyvonex.engine.login.choosecountry.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melderio.cyvonex.engine.login.choosecountry.CountryCodeContract;
import com.melderio.cyvonex.engine.login.choosecountry.CountryCodePresenter;
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryBean;
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryCodeItemInfo;
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil;
import com.melderio.cyvonex.engine.login.widget.SearchView;
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;
import com.melderio.cyvonex.engine.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家码列表选择
 */
@Route(path = "/user/choose_country")
public class CountryCodeListActivity extends MVPBaseActivity<CountryCodeContract.ToView, CountryCodePresenter<CountryCodeContract.ToView>> implements SearchView.OnSelectListener, CountryCodeContract.ToView {
    /**
     * Bound to the main looper so the delayed hide of the letter bubble runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable hideBigLatterTask = new Runnable() {
        @Override
        public void run() {
            // The bubble view is looked up in initView, so the check covers a run before that
            // lookup.
            if (bigLatterView != null) {
                bigLatterView.setVisibility(View.INVISIBLE);
            }
        }
    };
    private SearchView searchView;
    private RecyclerView recyclerView;
    private RecyclerView fixedListView;
    private List<CountryCodeItemInfo> countryCodeItemInfoList;

    /**
     * Entry i is the adapter position of the first row of letter group i, index-aligned with the
     * letter list handed to searchView.
     */
    private List<Integer> latterPositionList;
    /**
     * Kept so scroll callbacks can read and set the list position without casting the
     * RecyclerView's layout manager.
     */
    private LinearLayoutManager layoutManager;
    private TextView bigLatterView;

    private ViewGroup mListContainer;
    private CommonErrorView mNetworkErrorView;

    /**
     * Shared by both adapters; a null item still closes the screen, but nothing is saved.
     */
    private final OnItemClickListener itemClickListener = (view, itemInfo) -> {
        if (itemInfo != null) {
            PhoneCountryUtil.saveCountryCodeToSp(itemInfo.getShortName(), itemInfo.getCode());
        }
        finish();
    };

    @NonNull
    private CountryAdapter getFixedAdapter(List<CountryBean> countryList) {
        // Fixed rows are flagged so the adapter leaves their background alone when binding.
        final List<CountryCodeItemInfo> fixedList = new ArrayList<>();
        if (countryList != null && !countryList.isEmpty()) {
            for (CountryBean countryBean : countryList) {
                CountryCodeItemInfo bean = new CountryCodeItemInfo();
                bean.setCode(countryBean.getNumber());
                bean.setName(countryBean.getName());
                bean.setShortName(countryBean.getFirstName());
                bean.setFixed(true);
                fixedList.add(bean);
            }
        }
        final CountryAdapter fixedAdapter = new CountryAdapter(this, fixedList);
        fixedAdapter.setOnItemClickListener(itemClickListener);
        return fixedAdapter;
    }

    /**
     * The position argument is not read; only the letter, the delay flag and the vertical offset
     * shape the bubble.
     */
    private void showBigFirstLatter(int position, String latter, boolean needHiddenDelay, int selectRecordPos) {
        bigLatterView.setVisibility(View.VISIBLE);
        bigLatterView.setText(latter);
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bigLatterView.getLayoutParams();
        layoutParams.setMarginEnd(DisplayUtil.dip2px(this, 33));
        // Centres the bubble on the offset below the index's top edge, e.g. top 100, offset 300
        // and bubble height 60 give a margin of 100 + 300 - 30 = 370.
        layoutParams.topMargin = searchView.getTop() + selectRecordPos - bigLatterView.getHeight() / 2;
        bigLatterView.setLayoutParams(layoutParams);
        // Cancelling first keeps at most one hide pending, so a quick second tap restarts the
        // one-second timer; with no delay requested, the bubble stays until a later call hides it.
        mHandler.removeCallbacks(hideBigLatterTask);
        if (needHiddenDelay) {
            mHandler.postDelayed(hideBigLatterTask, 1000);
        }
    }

    private void switchViewStatus(boolean isLoadError) {
        if (isLoadError) {
            mNetworkErrorView.setVisibility(View.VISIBLE);
            mListContainer.setVisibility(View.GONE);
        } else {
            mListContainer.setVisibility(View.VISIBLE);
            mNetworkErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_login_activity_country_code_list;
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtils.closeDialog();
    }

    @Override
    public void initData() {
        // Offline, no request is made and the error view's refresh button becomes the only way to
        // load.
        if (NetWorkUtil.isNetworkConnected(this)) {
            switchViewStatus(false);
            mPresenter.getCountryCodeList();
        } else {
            switchViewStatus(true);
        }
    }

    @Override
    public void initView() {
        // 处理关闭事件
        findViewById(R.id.btn_close).setOnClickListener(view -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        // 处理固定国家列表
        fixedListView = findViewById(R.id.fixed_list);
        // Both lists take a vertical LinearLayoutManager; the main list's manager is also kept in
        // layoutManager.
        fixedListView.setLayoutManager(new LinearLayoutManager(this));
        bigLatterView = findViewById(R.id.big_latter);
        recyclerView = findViewById(R.id.count_list);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        searchView = findViewById(R.id.searchView);
        searchView.setOnSelectListener(this);
        mListContainer = findViewById(R.id.list_container);
        mNetworkErrorView = findViewById(R.id.error_view);
        mNetworkErrorView.setTipsImage(CommonUIConfig.getAppCommonNetworkErrorIcon())
                .setTipsText(R.string.config_net_work_not_avai)
                .setConfirmText(R.string.config_refresh)
                .setConfirmBtnListener(view -> mPresenter.getCountryCodeList());
    }

    @Override
    public void onDestroy() {
        // Drops a pending hide so the runnable cannot run after the activity is gone.
        mHandler.removeCallbacks(hideBigLatterTask);
        super.onDestroy();
    }

    @Override
    public void onLoadCountryFailure(String msg) {
        switchViewStatus(true);
        // The fixed list is hidden too, so a failure leaves only the error view.
        fixedListView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadCountrySuccess(List<CountryBean> totalCountryList, List<CountryBean> fixedCountryList) {
        if (totalCountryList == null || totalCountryList.isEmpty()) {
            switchViewStatus(true);
        } else {
            switchViewStatus(false);
            final List<String> latterList = new ArrayList<>();
            latterPositionList = new ArrayList<>();
            countryCodeItemInfoList = new ArrayList<>();
            for (CountryBean item : totalCountryList) {
                // Groups depend on equal letters being adjacent in the incoming order: letters A,
                // A, B, C, C give the letters [A, B, C] and start positions [0, 2, 3], but a later
                // repeat of A would open a new group.
                if (latterList.isEmpty() || !latterList.get(latterList.size() - 1).equals(item.getLetter())) {
                    // 相邻字母只保留一个
                    latterList.add(item.getLetter());
                    // The list's current size is the index the next row will take, so this records
                    // where the group starts.
                    latterPositionList.add(countryCodeItemInfoList.size());
                }
                CountryCodeItemInfo bean = new CountryCodeItemInfo();
                bean.setCode(item.getNumber());
                bean.setName(item.getName());
                bean.setShortName(item.getFirstName());
                countryCodeItemInfoList.add(bean);
            }
            searchView.setDataList(latterList);
            // 处理国家列表
            CountryAdapter adapter = new CountryAdapter(this, countryCodeItemInfoList);
            adapter.setOnItemClickListener(itemClickListener);
            recyclerView.setAdapter(adapter);
            // Captures this call's start list for the scroll listener, separate from the field
            // that a later load may replace.
            final List<Integer> groupStarts = latterPositionList;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // 获取展示的第一个item
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // The variable name says "completely" but the call counts partly visible rows.
                    // The side index is driven by the letter group that contains the first visible
                    // row, using the group start positions recorded above.
                    int groupIndex = 0;
                    // Stops at the first start past the visible position, so with starts [0, 2, 3]
                    // a first visible row of 2 leaves groupIndex 1 (B).
                    for (int i = 0; i < groupStarts.size() && groupStarts.get(i) <= firstCompletelyVisibleItemPosition; i++) {
                        groupIndex = i;
                    }
                    searchView.setSelectedItem(latterList.get(groupIndex));
                }
            });
        }

        // Handled apart from the full list, so the fixed section can show even when the main list
        // failed to fill.
        if (fixedCountryList == null || fixedCountryList.isEmpty()) {
            fixedListView.setVisibility(View.GONE);
        } else {
            final CountryAdapter fixedAdapter = getFixedAdapter(fixedCountryList);
            fixedListView.setVisibility(View.VISIBLE);
            fixedListView.setAdapter(fixedAdapter);
        }
    }

    @Override
    public void onSelectPostionChange(int position, String latter, int selectRecordPos, int totalPageHeight) {
        // 滚动
        int scrollTo = latterPositionList.get(position);
        // An offset of 0 puts the group's first row at the top of the list.
        layoutManager.scrollToPositionWithOffset(scrollTo, 0);
        // Only the values 1 and 3 schedule the bubble to hide; any other value leaves it visible.
        boolean needHide = selectRecordPos == 1 || selectRecordPos == 3;
        // 展示大的显示
        showBigFirstLatter(position, latter, needHide, totalPageHeight);
    }

    @Override
    public void showLoading() {
        ProgressDialogUtils.showProgress(getSupportFragmentManager(), R.string.config_loading);
    }

    @Override
    public CountryCodePresenter<CountryCodeContract.ToView> createPresenter() {
        // Lazily creates the presenter once and returns the same instance on later calls.
        if (mPresenter == null) {
            mPresenter = new CountryCodePresenter<>();
        }
        return mPresenter;
    }

    /******************************************************* 适配器 ****************************************************/
    public static class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
        /**
         * Held by reference, not copied, so the adapter shows whatever list the activity built.
         */
        private final List<CountryCodeItemInfo> mDataList;
        private final Context mContext;
        private OnItemClickListener mOnItemClickListener;

        public CountryAdapter(Context context, List<CountryCodeItemInfo> dataList) {
            this.mDataList = dataList;
            this.mContext = context;
        }

        @Override
        public int getItemCount() {
            // A null list binds as empty instead of throwing.
            return mDataList == null ? 0 : mDataList.size();
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        @Override
        public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
            final View itemView = holder.itemView;
            final CountryCodeItemInfo itemInfo = mDataList.get(position);
            holder.nameView.setText(itemInfo.getName());
            holder.codeView.setText(itemInfo.getCode());
            // Only non-fixed rows get a background: light grey when selected, white otherwise.
            if (!itemInfo.isFixed()) {
                itemView.setBackgroundColor(itemInfo.getSelected() ? Color.parseColor("#F8F9FA") : Color.WHITE);
            }
            // The listener is read at click time, so one set after binding still takes effect.
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(itemView, itemInfo);
                }
            });
        }

        @Override
        @NonNull
        public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates without attaching, because the RecyclerView adds the row itself.
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.vkg_login_layout_country_code_item, parent, false);
            return new CountryViewHolder(rootView);
        }

        public static class CountryViewHolder extends RecyclerView.ViewHolder {
            private final TextView nameView;
            private final TextView codeView;

            /**
             * Looks up the two text views once per holder so that binding does not search the row
             * again.
             */
            public CountryViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.country_name);
                codeView = itemView.findViewById(R.id.country_code);
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * item点击事件
         *
         * @param view     点击的item
         * @param itemInfo bean
         */
        void onItemClick(View view, CountryCodeItemInfo itemInfo);
    }
}
