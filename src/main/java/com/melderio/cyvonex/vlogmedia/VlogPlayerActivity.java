/*
 * Full-screen vertical pager of study videos that plays one item at a time and pages in more from
 * the presenter. Items come either from the route extras or from a first request, and every batch
 * goes through onVideoListLoaded. That method appends to vlogItems, which is shared with the
 * presenter and the adapter, and reads the next page number from the last item. A page change
 * moves the needPlay flag from the old item to the new one, refreshes both holders, and requests
 * another page when few items remain. A lifecycle observer sums foreground time and, when the
 * screen is destroyed, reports it with the furthest page reached.
 */
package com.melderio.cyvonex.vlogmedia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.cyvonex.media.R;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.business.bean.StudyVideoItem;
import com.melderio.cyvonex.engine.commonui.dialog.CommonDialogUtils;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.utils.CollectionUtil;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.melderio.cyvonex.media.player.IjkVlogPlayer;
import com.melderio.cyvonex.vlogmedia.adapter.VlogListPagerAdapter;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import contract.VideoListView;

import java.util.ArrayList;
import java.util.List;

import subtitle.SubtitleParser;

import app.player2.SensorEvents;

import vlog.media.VlogMediaPresenter;

import ui.ActivityHelper;

import manager.VideoManager;

import common.VlogPageState;

@Instrumented
@Route(path = "/media/vlog")
public class VlogPlayerActivity extends MVPBaseActivity<VideoListView, VlogMediaPresenter> implements VideoListView {

    @Autowired(name = "extra_vlog_data")
    public List<StudyVideoItem> vlogData;
    @Autowired(name = "sectionType")
    public String sectionType;
    @Autowired(name = "currentPageNo")
    public int currentPageNo = 0;
    /**
     * The one list behind both the presenter and the adapter; here it is only appended to.
     */
    public final ArrayList<StudyVideoItem> vlogItems = new ArrayList<>();
    public View backButton;
    public VlogListPagerAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public RecyclerView recyclerView;
    public VlogLoadMoreHelper loadMoreHelper;
    /**
     * Stays -1 until the pager reports its first selection.
     */
    public int currentIndex = -1;
    /**
     * Furthest page reached, counted from 1, reported when the screen is destroyed.
     */
    public int maxPosition = 1;

    @Override
    public VlogMediaPresenter createPresenter() {
        return new VlogMediaPresenter(this, vlogItems);
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.media_vlog_player_act;
    }

    @Override
    public void initData() {
        // Set while this screen is open and restored in onDestroy.
        IjkVlogPlayer.allowReleaseInList = false;
        VlogPageState.enter();
        if (null != vlogData && vlogData.size() > 0) {
            vlogData.get(0).setNeedPlay(true);
            // The page number is kept on the last item, because onVideoListLoaded reads currentPageNo
            // from the last item.
            vlogData.get(vlogData.size() - 1).setCurrent(currentPageNo);
            showVlogList(vlogData);
        } else {
            // Starting at 0 makes the first request ask for page 1.
            currentPageNo = 0;
            loadVlogPage(false);
        }

        // The guide shows once: the flag defaults to true and is saved as false right after the
        // dialog opens.
        if (SharePreUtil.getBooleanData(this, "vlog_list_guide", true)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View contentView;
            if (!(inflater instanceof LayoutInflater)) {
                contentView = inflater.inflate(R.layout.media_vlog_list_guide, null);
            } else {
                contentView = XMLParseInstrumentation.inflate(inflater, R.layout.media_vlog_list_guide, null);
            }
            Dialog dialog = CommonDialogUtils.showCustomDialog(mContext, contentView);
            contentView.setOnClickListener((v) -> {
                dismissGuideDialog(dialog, v);
            });
            SharePreUtil.saveBooleanData(this, "vlog_list_guide", false);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        if (mContext instanceof Activity) {
            ActivityHelper.setTranslucent((Activity) mContext, false);
        }
        View emptyView = findViewById(R.id.vlog_list_loading);
        backButton = findViewById(R.id.vlog_list_back);
        backButton.setOnClickListener((v) -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Height over width. A 2340x1080 screen gives about 2.17 and picks layout variant 0, while
        // 1920x1080 is not above 16:9 and picks 1.
        float proportion = (DisplayUtil.getScreenHeight(mContext) * 1.0f) / (DisplayUtil.getScreenWidth(mContext));
        //超出那么多，屏幕是指全面屏
        if (proportion > 16f / 9) {
            IjkVlogPlayer.layoutVariant = 0;
        } else {
            IjkVlogPlayer.layoutVariant = 1;
        }
        viewPager = findViewById(R.id.vlog_list_viewpager);
        pagerAdapter = new VlogListPagerAdapter(this, vlogItems, mPresenter);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        // ViewPager2's first child is its internal RecyclerView, which is tuned here directly.
        recyclerView = (RecyclerView) viewPager.getChildAt(0);
        recyclerView.setHasFixedSize(true);
        //取消缓存
        recyclerView.setItemViewCacheSize(0);
        if ((recyclerView.getItemAnimator() instanceof SimpleItemAnimator)) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
                super.onPageScrolled(position, positionOffset, positionOffsetPx);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Playback of the current page is triggered each time scrolling settles.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    pagerAdapter.playCurrentVideo();
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                //第一次加载数据时，先不考虑滚动
                if (currentIndex == -1) {
                    currentIndex = position;
                    return;
                }
                // Selections are ignored while the list is empty or when the same page is selected
                // again.
                if (vlogItems.size() == 0) {
                    return;
                }
                if (currentIndex == position) {
                    return;
                }
                // Positions are 0-based, so landing on index 4 makes maxPosition at least 5.
                maxPosition = Math.max(maxPosition, position + 1);
                int old = currentIndex;
                currentIndex = position;
                vlogItems.get(old).setNeedPlay(false);
                vlogItems.get(currentIndex).setNeedPlay(true);
                refreshHolder(old);
                refreshHolder(currentIndex);
                // Prefetches when fewer than six items lie at or after the current one; with 20
                // items, selecting index 15 leaves 5 and requests the next page.
                if (vlogItems.size() - currentIndex < 6) {
                    loadVlogPage(false);
                }
            }

        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            public float startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The helper sees every event first, and its result decides whether the touch is
                // consumed.
                boolean isTouched = loadMoreHelper.handleTouch(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // startY is reset to -1 on each release, so a move without a fresh down
                        // starts tracking from that point.
                        if (startY < 0) {
                            startY = event.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        float endY = event.getRawY();
                        // A downward drag of more than 100 px on the first item shows a toast, as
                        // there is no item above it.
                        if (startY > 0 && currentIndex == 0 && (endY - startY) > 100) {
                            ShowUtils.showToast(mContext, mContext.getString(R.string.vkg_vlog_first_video));
                        }
                        startY = -1;
                        break;
                    default:
                        break;
                }

                return isTouched;
            }
        });
        // Created after the touch listener, which reads this field only when an event arrives.
        loadMoreHelper = new VlogLoadMoreHelper(viewPager, emptyView, this::loadMore);
        //统计浏览时长
        getLifecycle().addObserver(new LifecycleEventObserver() {
            public long durationMillis;
            public long resumeTime;

            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    resumeTime = System.currentTimeMillis();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    if (resumeTime > 0) {
                        // Adds the time since the last resume; resumeTime stays 0 if no resume has
                        // happened.
                        durationMillis += System.currentTimeMillis() - resumeTime;
                    }
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    // Converts milliseconds to hours rounded to three decimals; 90,000 ms gives
                    // 90,000,000 / 3,600,000 = 25, so 0.025.
                    float duration = Math.round(durationMillis * 1000 / (60 * 60 * 1000f)) / 1000f;
                    VLog.e("VlogPlayerActivity", "duration:" + duration + "  mMaxPos:" + maxPosition);
                    SensorEvents.trackFeedsSessionView(duration, maxPosition);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != recyclerView) {
            // Pauses only the player in the current page's holder, and only if that holder is
            // bound.
            VlogListPagerAdapter.MyHolder holder = (VlogListPagerAdapter.MyHolder) recyclerView.findViewHolderForAdapterPosition(viewPager.getCurrentItem());
            if (null != holder) {
                holder.videoPlayer.onVideoPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the flags and page state set in initData and initView, and releases every video
        // manager.
        IjkVlogPlayer.allowReleaseInList = true;
        VlogPageState.exit();
        VideoManager.releaseAll();
        if (mContext instanceof Activity) {
            ActivityHelper.setTranslucent((Activity) mContext, true);
        }
        SubtitleParser.deleteSrtDelayed();
    }

    @Override
    public void finishLoadMore(boolean hasMore) {
        if (loadMoreHelper != null) {
            loadMoreHelper.finishLoading(hasMore);
        }
    }

    @SensorsDataInstrumented
    private void dismissGuideDialog(Dialog dialog, View v) {
        CommonDialogUtils.dismissLoadingDialog(mContext, dialog);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public final void refreshHolder(int position) {
        // The holder is null when the position is not laid out, and then nothing is refreshed.
        VlogListPagerAdapter.MyHolder holder = (VlogListPagerAdapter.MyHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            pagerAdapter.updateHolder(holder, position, vlogItems.get(position));
        }
    }

    @Override
    public void onVideoListLoaded(@NonNull List<? extends StudyVideoItem> list, boolean scrollToNextWhenEmpty) {
        // Empty batches are dropped, so the page number and loading state stay as they were.
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        boolean isFirstLoading = vlogItems.size() == 0;
        if (isFirstLoading) {
            // On the first batch, its first item is marked to play.
            list.get(0).setNeedPlay(true);
        }
        int lastCount = vlogItems.size();

        vlogItems.addAll(list);
        // The last item carries the page number that the next request builds on.
        currentPageNo = vlogItems.get(vlogItems.size() - 1).getCurrent();
        pagerAdapter.notifyItemRangeInserted(lastCount, list.size());
        // Both notifications cover the same newly added range.
        pagerAdapter.notifyItemRangeChanged(lastCount, list.size());

        // Adds a new one-shot layout listener per batch to start playback after the next layout.
        registerLayoutListener();
        if (loadMoreHelper.isLoading()) {
            loadMoreHelper.finishLoading(false);
        }
        // If the user was on the last item of the previous list, such as index 19 of 20, the pager
        // moves on to the first new item.
        if (scrollToNextWhenEmpty && viewPager.getCurrentItem() == (lastCount - 1)) {
            runOnUiThread(this::scrollToNextPage);
        }
    }

    @Override
    public View createPlaceholderView() {
        return backButton;
    }

    @Override
    public ViewPager2 createViewPager() {
        return viewPager;
    }

    private void scrollToNextPage() {

        if (!isDestroyed() && !isFinishing()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    public final void loadVlogPage(boolean byUserScroll) {
        // Asks for the page after currentPageNo, 20 items at a time; byUserScroll is true only for
        // a pull from the load-more helper.
        mPresenter.loadStudyVideos(sectionType, currentPageNo + 1, 20, byUserScroll);
    }

    public void showVlogList(List<StudyVideoItem> list) {
        onVideoListLoaded(list, false);
    }

    private void loadMore() {
        loadVlogPage(true);
    }

    /**
     * 注册全局布局监听器
     */
    public final void registerLayoutListener() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself only when it runs on a live screen, so each
                // registration plays the current video at most once.
                if (!isDestroyed() && !isFinishing()) {
                    //加载完成后自动播放或者闪动
                    pagerAdapter.playCurrentVideo();
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public void test(View v) {

    }
}
