package com.melderio.cyvonex.engine.aiplayback.hybird.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwner;

import com.cyvonex.libs.hyper.webview.BridgeWebViewClient;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.melderio.cyvonex.engine.aiplayback.hybird.config.PBLoadListener;

/**
 * The AI playback page's web view: a bridge web view (so the page reaches the JS modules, among
 * them "playback") that reports its page loads to a PBLoadListener.
 */
public class PBWebView extends HyperWebView {

    public PBWebView(Context context) {
        super(context);
    }

    public PBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Page start, finish and load errors go to the listener; pageshow/pagehide follow the
     * activity's resume and pause. The page is transparent: the screen draws its background and
     * the medias under it.
     */
    public void setting(Activity activity, PBLoadListener listener) {
        setBackgroundColor(Color.TRANSPARENT);
        setWebViewClient(new BridgeWebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Each override calls super first so the bridge client keeps its own handling
                // before the listener hears of it.
                super.onPageStarted(webView, url, favicon);
                listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                listener.onPageFinished();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Called for failed subresources too, not only the main page, so one load can
                // report several errors.
                listener.webError(error.getErrorCode() + " " + error.getDescription());
            }
        });
        // With an activity that is no LifecycleOwner, resume and pause never reach the page.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
    }
}
