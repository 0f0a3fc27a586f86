/*
 * Shows a schedule web page in a HyperWebView, or an error view in its place. initData picks one
 * of three states. With no network it shows an error whose refresh button reruns initData. With an
 * empty token it shows a login prompt that routes to "/user/login". Otherwise it configures the
 * WebView, appends the student id as sid and loads the url with an extra Referer header. On phones
 * the back key walks the web history. A "save_url" EventBus string stores the current url in
 * shared preferences, and onActivityResult reloads the page.
 */
package com.melderio.cyvonex.engine.home.fragment;

import com.cyvonex.libs.hyper.FinishListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.view.BaseFragment;
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig;
import com.melderio.cyvonex.engine.commonui.view.CommonErrorView;
import com.melderio.cyvonex.engine.home.PhoneHomeResConfig;
import com.melderio.cyvonex.engine.home.R;
import com.melderio.cyvonex.engine.utils.DeviceUtil;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.melderio.cyvonex.engine.web.commonweb.CustomWebViewCallback;
import com.melderio.cyvonex.engine.web.commonweb.CustomWebViewClient;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.WebViewInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;

import router.Router;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/scheduleweb")
@Instrumented
public class ScheduleWebViewFragment extends BaseFragment implements
        FinishListener, CustomWebViewCallback, View.OnKeyListener {

    private final static String TAG = "ScheduleWebViewFragment";

    private HyperWebView webView;
    private CommonErrorView noNetwork;
    private CommonErrorView noLoginView;
    private ImageButton back;
    private Toolbar mToolbar;
    private boolean hasChild;

    /**
     * Filled from the arguments by the generated injector; initData rewrites it with the sid
     * suffix, so saveUrl stores the suffixed form.
     */
    @Autowired
    String url;

    @Autowired
    String mTitle;

    /**
     * The injector overwrites this default with false when the argument is missing.
     */
    @Autowired
    boolean mShowToolbar = true;

    @Override
    public void initOtherData(View view) {
        // Enables event bus registration, which saveUrl needs in order to receive events.
        enableEventBus();
        super.initOtherData(view);
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_phone_home_fragment_schedule_web_view;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    public void initView(View view) {
        webView = view.findViewById(R.id.hyper_web_view);
        noNetwork = view.findViewById(R.id.no_network_view);
        noLoginView = view.findViewById(R.id.no_login_view);
        mToolbar = view.findViewById(R.id.toolbar);
        back = view.findViewById(R.id.iv_back);
        // INVISIBLE hides the back button but keeps its layout space, unlike the toolbar's GONE
        // below.
        back.setVisibility(View.INVISIBLE);
        mToolbar.setVisibility(mShowToolbar ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        // Connectivity is checked first, and the refresh button calls initData again, so the check
        // repeats on each tap until a network is found.
        if (!NetWorkUtil.isNetworkConnected(getActivitySafely())) {
            noNetwork.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            noLoginView.setVisibility(View.GONE);
            noNetwork.setTipsImage(CommonUIConfig.getAppCommonNetworkErrorIcon())
                    .setTipsText(R.string.config_net_work_not_avai)
                    .setConfirmText(R.string.config_refresh)
                    .setConfirmBtnListener(v -> {
                        initData();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
            return;
        }
        // The token starts empty, so a failure while reading it is treated the same as being
        // logged out.
        String token = "";
        try {
            token = AccountManager.getInstance(getActivitySafely()).getTokenPreference();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no token the page is never loaded, and only the login prompt is visible.
        if (StringUtil.isEmpty(token)) {
            noLoginView.setLogoImage(PhoneHomeResConfig.getParentHomeSmallLogoImage())
                    .setTipsImage(CommonUIConfig.getAppCommonLoginIcon())
                    .setTipsText(R.string.commonui_login_book)
                    .setConfirmText(R.string.config_login_register)
                    .setConfirmBtnListener(v -> {
                        Router.getInstance().build("/user/login")
                                .withBoolean("showClose", true)
                                .withBoolean("fromMain", true)
                                .navigation(v.getContext());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
            noNetwork.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            noLoginView.setVisibility(View.VISIBLE);
        } else {
            noNetwork.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            noLoginView.setVisibility(View.GONE);
            // Registers the web view as an observer of this fragment's lifecycle.
            getLifecycle().addObserver(webView);
            WebSettings settings = webView.getSettings();
            webView.setFinishListener(this);
            // This fragment is handed to the client as its callback, so page events arrive at
            // onPageStarted and onPageFinished, which do nothing.
            WebViewInstrumentation.setsetWebViewClient(webView, new CustomWebViewClient(getContext(), this));
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            // 启用 JavaScript
            settings.setJavaScriptEnabled(true);
            // 支持缩放
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            // 启用 DOM storage API 功能
            settings.setDomStorageEnabled(true);
            // 不以概览模式加载页面
            settings.setLoadWithOverviewMode(false);
            // 不显示webview缩放按钮
            settings.setDisplayZoomControls(false);
            VLog.i(TAG, "WebView UserAgent:" + settings.getUserAgentString());
            // SINGLE_COLUMN lays the content out to fit the view's width.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // 文本缩放
            settings.setTextZoom(100);
            // 自动播放
            settings.setMediaPlaybackRequiresUserGesture(false);
            // 支持 viewport 元标签
            settings.setUseWideViewPort(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            Map<String, String> extraHeaders = new HashMap<>();
            // These headers go with the initial load request only.
            extraHeaders.put("Referer", "http://www.learning.example");

            webView.setOnKeyListener(this);
            String studentId = AccountManager.getInstance(getActivitySafely()).getLatestStudentId();
            // sid is appended only when both values are non-empty; with student 42, "page" becomes
            // "page?sid=42" and "page?a=1" becomes "page?a=1&sid=42".
            if (StringUtil.isNotEmpty(url) && StringUtil.isNotEmpty(studentId)) {
                if (url.contains("?")) {
                    url += "&sid=" + studentId;
                } else {
                    url = url + "?sid=" + studentId;
                }
            }
            VLog.d(TAG, "load url:" + url);
            // The same url and headers are passed to both helpers.
            JSHookAop.loadUrl(webView, url, extraHeaders);
            WebViewInstrumentation.loadUrl(webView, url, extraHeaders);
        }
    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The reload happens for every result; only request code 5 also reruns initData to re-pick
        // the visible state.
        webView.reload();
        if (requestCode == 5) {
            initData();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events count, and only on phones; the back key is consumed just when there
        // is web history to go back to, and otherwise false lets the default back handling run.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (DeviceUtil.isPhone(getActivitySafely())) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveUrl(String event) {
        if (TextUtils.equals("save_url", event)) {
            SharePreUtil.saveStringData(getActivitySafely(), "common_web_url", url);
        }
    }
}
