/*
 * Chooses a share channel for the bean held by ShareManager and hands off to that channel's
 * screen. initData goes straight to the channel when the bean already reports one. Otherwise it
 * starts from the routed channel list, or from all channels when both that list and the bean's
 * channel are null, drops DouYin when there is no first source link, and then either shares to a
 * sole remaining channel or shows a horizontal picker. Each channel path checks the network and
 * that the channel's app is installed, then routes to its screen with SHARE_REQUEST_CODE.
 * onActivityResult closes this screen on SHARE_BACK_CODE or when no picker was built, and
 * otherwise shows the picker again.
 */
package com.melderio.cyvonex.engine.share.controller;

import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.utils.DisplayUtil;
import toast.ErrorToast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.melderio.cyvonex.engine.sensor.SensorHelper;
import com.melderio.cyvonex.engine.share.R;
import com.melderio.cyvonex.engine.share.adapter.ShareChannelAdapter;
import com.melderio.cyvonex.engine.share.manager.ShareManager;
import com.melderio.cyvonex.engine.share.model.ShareChannel;
import com.melderio.cyvonex.engine.share.model.ShareDataBean;
import com.melderio.cyvonex.engine.share.model.ShareResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.Router;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享类
 * 选择分享渠道：微信、朋友圈、QQ空间、微博、抖音
 */
@Route(path = "/share/selector")
public class ShareEntryActivity extends BaseActivity {
    /**
     * Passed to every channel navigation; onActivityResult does not compare it.
     */
    public static final int SHARE_REQUEST_CODE = 1000;
    /**
     * Share2WeChatActivity sets this as its result in onCreate; receiving it makes this screen
     * close instead of showing the picker again.
     */
    public static final int SHARE_BACK_CODE = 2000;

    /**
     * Injected list of offered channels; initData may replace it with the full list or remove
     * DouYin from it in place.
     */
    @Autowired
    ArrayList<ShareChannel> shareChannels;

    @Autowired
    boolean isLandscape = false;

    private View mLoadingView;
    private RecyclerView mRecyclerView;
    private View mChooseChannelLayout;

    private void initRecycleView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The chosen channel is stored in the bean before sharing, so the channel screen reads it
        // from there; the picker is hidden while that screen is open, and onActivityResult shows
        // it again.
        ShareChannelAdapter channelAdapter = new ShareChannelAdapter(this, shareChannels, type -> {
            getShareData().setShareChanel(type);
            shareMessage2Channel(type);
            mChooseChannelLayout.setVisibility(View.GONE);
        });
        mRecyclerView.setAdapter(channelAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 16dp on both sides of each item gives 32dp between neighbours and 16dp at each
                // end of the row.
                outRect.left = DisplayUtil.dip2px(ShareEntryActivity.this, 16.0f);
                outRect.right = DisplayUtil.dip2px(ShareEntryActivity.this, 16.0f);
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * The network is checked once here for every channel; chat and Moments share one route and
     * differ only in the channel name passed on. A channel outside the five cases reports FAILED
     * with a null channel.
     */
    private void shareMessage2Channel(final ShareChannel channel) {
        if (checkNetToast(this)) {
            ShareManager.getInstance().notifyShareResult(channel, ShareResult.FAILED);
            hideLoading();
            finish();
            return;
        }
        switch (channel) {
            case WeChat:
                shareToWeChat(ShareChannel.WeChat);
                break;
            case Moments:
                shareToWeChat(ShareChannel.Moments);
                break;
            case QQZone:
                shareToQzone();
                break;
            case Sina:
                shareToSinaWeibo();
                break;
            case DouYin:
                shareToDouYin();
                break;

            default:
                ErrorToast.show(this, getString(R.string.lib_share_channel_no_support));
                ShareManager.getInstance().notifyShareResult(null, ShareResult.FAILED);
                //调用不支持的渠道
                finish();
                break;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the app is not installed, and that becomes
     * a toast, a FAILED result and closing this screen.
     */
    private void shareToDouYin() {
        //检查是否安装抖音
        try {
            getPackageManager().getPackageInfo("com.ss.android.ugc.aweme", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorToast.show(this, getString(R.string.lib_share_errcode_no_douyin_app));
            ShareManager.getInstance().notifyShareResult(ShareChannel.DouYin, ShareResult.FAILED);
            hideLoading();
            finish();
            return;
        }

        Router.getInstance().build("/share/douyin").
                withBoolean("isLandscape", isLandscape).
                navigation(this, SHARE_REQUEST_CODE);
    }

    /**
     * Same check-then-route pattern as shareToDouYin, for the QQZone route.
     */
    private void shareToQzone() {
        //检查是否安装QQ
        try {
            getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorToast.show(this, getString(R.string.lib_share_str_errorcode_qq));
            ShareManager.getInstance().notifyShareResult(ShareChannel.QQZone, ShareResult.FAILED);
            hideLoading();
            finish();
            return;
        }

        Router.getInstance().build("/share/qzone").
                withBoolean("isLandscape", isLandscape).
                navigation(this, SHARE_REQUEST_CODE);
    }

    private void shareToSinaWeibo() {
        //检查是否安装微博
        try {
            getPackageManager().getPackageInfo("com.sina.weibo", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorToast.show(this, getString(R.string.lib_share_str_errorcode_no_sina));
            ShareManager.getInstance().notifyShareResult(ShareChannel.Sina, ShareResult.FAILED);
            hideLoading();
            finish();
            return;
        }

        Router.getInstance().build("/share/sina").
                withBoolean("isLandscape", isLandscape).
                navigation(this, SHARE_REQUEST_CODE);
    }

    private void shareToWeChat(final ShareChannel channel) {
        //检查是否安装微信
        try {
            getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorToast.show(this, getString(R.string.lib_share_errcode_no_weixin_app));
            ShareManager.getInstance().notifyShareResult(channel, ShareResult.FAILED);
            hideLoading();
            finish();
            return;
        }

        // The channel name, for example "Moments", is what Share2WeChatActivity compares against
        // ShareChannel names to pick its target.
        Router.getInstance().build("/share/wechat")
                .withBoolean("isLandscape", isLandscape)
                .withString("shareChannel", channel.name())
                .navigation(this, SHARE_REQUEST_CODE);

    }


    private boolean checkNetToast(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ErrorToast.show(context, getString(R.string.lib_framework_net_error_toast));
            return true;
        }
        return false;
    }

    private void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.lib_share_activity_share;
    }

    /**
     * Relies on initView having already set mLoadingView and the other views, since showLoading
     * and setChannelsData use them.
     */
    @Override
    public void initData() {
        if (getShareData() == null) {
            this.finish();
            return;
        }

        // The full list is substituted only when the bean has no channel and no list was routed;
        // an empty routed list stays empty and leads to no picker.
        if (getShareData().getShareChanel() == null) {
            if (shareChannels == null) {
                shareChannels = (ArrayList<ShareChannel>) ShareChannel.Companion.getShareAllChannels();
            }
        }

        if (getShareData().hasShareChannel()) {
            showLoading();
            shareMessage2Channel(getShareData().getShareChanel());
        } else {
            // DouYin needs a first source link: when sourcelinks is null, empty, or like ["", "a"]
            // with an empty first entry, DouYin is removed from the offer.
            if (getShareData().getSourcelinks() == null
                    || getShareData().getSourcelinks().size() == 0
                    || TextUtils.isEmpty(getShareData().getSourcelinks().get(0))) {
                //无数据则remove 抖音分享
                if (shareChannels != null) {
                    shareChannels.remove(ShareChannel.DouYin);
                }
            }
            setChannelsData();
        }
    }

    private void setChannelsData() {
        // With no channels nothing is shared and no picker is shown; only a background tap or the
        // back key closes the screen.
        if (shareChannels == null || shareChannels.isEmpty()) {
            return;
        }
        // A single channel skips the picker, so the RecyclerView never gets an adapter, and
        // onActivityResult then closes this screen on any result.
        if (shareChannels.size() == 1) {
            showLoading();
            getShareData().setShareChanel(shareChannels.get(0));
            shareMessage2Channel(shareChannels.get(0));
            return;
        }
        findViewById(R.id.share_cancel).setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mChooseChannelLayout.setVisibility(View.VISIBLE);
        initRecycleView();
        trackChannels();
    }


    /**
     * Sends the channel list's toString text as the payload of the app_sharechannel_trigger event.
     */
    private void trackChannels() {
        JSONObject sensor = new JSONObject();
        try {
            sensor.put("content", shareChannels.toString());
            SensorHelper.sensorTrigger("app_sharechannel_trigger", shareChannels.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {

        mLoadingView = findViewById(R.id.share_loading);
        mRecyclerView = (RecyclerView) findViewById(R.id.channel_recycleview);
        mChooseChannelLayout = findViewById(R.id.rl_choose_channel);
        // A tap on the background outside the picker closes the selector.
        findViewById(R.id.share_background).setOnClickListener(v ->
        {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    private ShareDataBean getShareData() {
        return ShareManager.getInstance().getShareDataBean();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, such as a plain back from the channel screen, bring the picker back
        // when one was shown, and otherwise close the selector.
        if (resultCode == SHARE_BACK_CODE || mRecyclerView.getAdapter() == null) {
            finish();
        } else {
            hideLoading();
            mChooseChannelLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);

        super.onCreate(savedInstanceState);

        if (isLandscape) {
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly, without notifying any share result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
