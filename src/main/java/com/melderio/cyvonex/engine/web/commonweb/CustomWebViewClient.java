package com.melderio.cyvonex.engine.web.commonweb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.melderio.cyvonex.engine.utils.VLog;
import com.cyvonex.libs.hyper.webview.BridgeWebViewClient;

public class CustomWebViewClient extends BridgeWebViewClient {
    private static final String TAG = "CustomWebViewClient";
    /**
     * May be null; both page callbacks check it before forwarding the URL.
     */
    private final CustomWebViewCallback mCallback;

    private Context mContext;

    public CustomWebViewClient(Context context, CustomWebViewCallback callback) {
        mCallback = callback;
        mContext = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        VLog.d(TAG, "onPageFinished url:" + url);
        if (mCallback != null) mCallback.onPageFinished(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        VLog.d(TAG, "onPageStarted url:" + url);
        if (mCallback != null) mCallback.onPageStarted(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // The error is only logged; the callback is not told about it.
        VLog.e(TAG, "onReceivedError request:" + request.getUrl() + " error:" + error.getErrorCode() + " " + error.getDescription());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Logged before calling the superclass, which then decides whether the load goes on or is
        // cancelled.
        VLog.e(TAG, "onReceivedSslError " + error.toString());
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        VLog.d(TAG, "shouldOverrideUrlLoading webView: " + webView + " request:" + request);
        return super.shouldOverrideUrlLoading(webView, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        VLog.d(TAG, "shouldOverrideUrlLoading webView: " + webView + " url:" + s);
        if (s.startsWith("weixin://")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(s));
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
            }
            // Returns true whether or not startActivity threw, so the WebView never tries to load
            // the scheme itself.
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView, s);
        }
    }

}
