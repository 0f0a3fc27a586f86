package com.velmeren.tkwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The hidden WebView that runs the IM web SDK page (assets/dist/index.html). */
public class TKWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public TKWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        // The IM SDK page runs in JavaScript and keeps state in DOM storage; file access allows
        // file: URLs.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }

    /** Runs a script in the page; the result goes to the callback when one is given. */
    public void onLoadJavascript(String script, ValueCallback<String> callback) {
        // Like all WebView calls this must run on the view's UI thread; with a null callback the
        // result is dropped.
        evaluateJavascript(script, callback);
    }
}
