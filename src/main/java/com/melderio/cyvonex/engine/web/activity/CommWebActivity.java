package com.melderio.cyvonex.engine.web.activity;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.melderio.cyvonex.engine.VKGHybridWebView.R;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;
import com.melderio.cyvonex.engine.web.base.BaseJsMethodType;
import com.melderio.cyvonex.engine.web.presenter.CommWebActivityPresenter;
import com.melderio.cyvonex.engine.web.view.ComWebActivityView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.melderio.cyvonex.engine.web.bean.AudioEventParams;
import com.melderio.cyvonex.engine.web.presenter.AudioPresenter;
import com.melderio.cyvonex.h5media.fragment.H5MediaView;

/**
 * The generic browser, route /app/browser: shows the page at extra "url" in a HyperWebView, so
 * the page can use the JS bridge modules. Extras (as the ~25 callers pass them): "url"; "title"
 * (or "mTitle") fixes the bar title, else the page's own title is shown; "needBack" shows the
 * back arrow; "hideNavigation" hides the title bar; "landscape" turns the screen.
 * Without network a retry view is shown instead of the page. Back goes back in the page history
 * first; the close button, JS history.back on the first page and apply.closeWeb leave the screen.
 * JS common.setActionBarTitle (an EventBus Message with arg1 17) sets the title. The page's speech
 * evaluation (JS speecheva) and the evaluator's answers reach CommWebActivityPresenter as events.
 */
@Route(path = "/app/browser")
public class CommWebActivity extends BaseActivity implements ComWebActivityView, FinishListener {

    /** CommonModule.setActionBarTitle posts a Message with this arg1 and the title as obj. */
    public static final int MSG_SET_TITLE = 17;

    private HyperWebView webView;
    private TextView titleView;
    private View noNetView;
    private View backView;
    private H5MediaView mediaView;
    private AudioPresenter audioPresenter;
    private String url;
    /**
     * When non-empty, the page's own titles no longer replace the bar title.
     */
    private String fixedTitle;
    private CommWebActivityPresenter presenter;

    @Override
    public int getLayoutContentId() {
        return R.layout.web_activity_comm_web;
    }

    @Override
    public void initBeforeOnCreateSuper() {
        super.initBeforeOnCreateSuper();
        // Needed for the @Subscribe methods below to receive audio, title and JS events.
        enableEventBus();
    }

    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        fixedTitle = getIntent().getStringExtra("title");
        // "mTitle" is read only when "title" is missing or empty.
        if (TextUtils.isEmpty(fixedTitle)) {
            fixedTitle = getIntent().getStringExtra("mTitle");
        }
        if (getIntent().getBooleanExtra("landscape", false)) {
            // Sensor landscape follows the device to either landscape side.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        titleView = findViewById(R.id.web_title);
        backView = findViewById(R.id.web_back);
        noNetView = findViewById(R.id.web_no_net);
        webView = findViewById(R.id.web_hyper_view);
        mediaView = findViewById(R.id.web_media_view);
        findViewById(R.id.web_title_bar).setVisibility(
                getIntent().getBooleanExtra("hideNavigation", false) ? View.GONE : View.VISIBLE);
        // needBack defaults to true. INVISIBLE keeps the arrow's space in the bar.
        backView.setVisibility(getIntent().getBooleanExtra("needBack", true) ? View.VISIBLE : View.INVISIBLE);
        backView.setOnClickListener(v -> onBackPressed());
        findViewById(R.id.web_close).setOnClickListener(v -> finish());
        findViewById(R.id.web_retry).setOnClickListener(v -> loadPage());
        titleView.setText(fixedTitle == null ? "" : fixedTitle);

        webView.setFinishListener(this);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles starting with "http" are skipped, such as the address WebView reports for
                // a page without a title.
                if (TextUtils.isEmpty(fixedTitle) && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    titleView.setText(title);
                }
            }
        });
        // pageshow / pagehide events follow this screen's resume and pause
        getLifecycle().addObserver(webView);
        presenter = new CommWebActivityPresenter(this, this);
        getLifecycle().addObserver(presenter);
    }

    @Override
    public void initData() {
        loadPage();
    }

    /** Loads the page, or shows the retry view when there is no network or no URL. */
    private void loadPage() {
        boolean online = NetWorkUtil.isNetworkConnected(this);
        // A missing URL shows the same retry view as being offline. Retry runs this check again.
        if (!online || TextUtils.isEmpty(url)) {
            noNetView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            return;
        }
        noNetView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadWithInterceptor(url);
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    /** JS audio.* calls: the native player under the page plays, its status goes back to the page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioEvent(AudioEventParams params) {
        // Created on the first audio call, so pages without audio never build a player.
        if (audioPresenter == null) {
            audioPresenter = new AudioPresenter(webView, mediaView);
        }
        audioPresenter.handleLogic(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        // Only arg1 17 with a String obj is handled; other Messages on the bus are ignored. An
        // empty title lets page titles show again.
        if (message != null && message.arg1 == MSG_SET_TITLE && message.obj instanceof String) {
            fixedTitle = (String) message.obj;
            titleView.setText(fixedTitle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsMethod(BaseJsMethodType event) {
        presenter.handleJsMethod(event);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only from the first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    /** JS history.back with no page to go back to. */
    @Override
    public void onFinish() {
        // Called by the web view through setFinishListener in initView.
        finish();
    }

    @Override
    public HyperWebView getHyperView() {
        return webView;
    }

    @Override
    public void noNetDialog() {
        noNetView.setVisibility(View.VISIBLE);
        // Same view state as the offline case in loadPage, so Retry recovers from it.
        webView.setVisibility(View.GONE);
    }

    @Override
    public void hideBottomBar() {
        applyFullScreen();
    }

    @Override
    public void onDestroy() {
        // The media player is released before the web view goes.
        if (mediaView != null && mediaView.mediaPresenter != null) {
            mediaView.mediaPresenter.onDestroy();
        }
        if (webView != null) {
            // Detached before destroy, so later lifecycle callbacks and JS history.back no longer
            // reach the destroyed view.
            getLifecycle().removeObserver(webView);
            webView.setFinishListener(null);
            webView.destroy();
        }
        super.onDestroy();
    }
}
