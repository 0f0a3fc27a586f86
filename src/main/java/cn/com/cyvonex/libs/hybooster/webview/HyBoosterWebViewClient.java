/*
 * Serves GET requests for URLs that HyBooster maps to an installed offline file, building the
 * response from that file with a MIME type taken from its extension. When any step finds nothing,
 * the request falls through to the default WebViewClient handling.
 */
package cn.com.cyvonex.libs.hybooster.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.MimeTypeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Answers GET requests from installed offline packages when one holds the URL; everything else
 * goes to the network as usual.
 */
public class HyBoosterWebViewClient extends WebViewClient {

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Only GET is answered locally; every other method goes to super.
        if (request != null && "GET".equalsIgnoreCase(request.getMethod())) {
            WebResourceResponse local = fromLocal(request.getUrl().toString());
            if (local != null) {
                return local;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    /** The offline file for the URL as a response, or null when none is installed. */
    protected WebResourceResponse fromLocal(String url) {
        if (HyBooster.INSTANCE == null || TextUtils.isEmpty(url)) {
            return null;
        }
        String local = HyBooster.convertToLocal(url);
        if (TextUtils.isEmpty(local)) {
            return null;
        }
        // The local result is parsed as a URI and only its path is used, so a file URL and a plain
        // path lead to the same file.
        File file = new File(Uri.parse(local).getPath());
        if (!file.isFile()) {
            return null;
        }
        // The extension comes from the file name, so index.html gives html; a null type falls back
        // to application/octet-stream.
        String mime = MimeTypeUtil.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        try {
            // Every file is declared utf-8, binary ones included, and the open stream is handed
            // over to the WebView.
            return new WebResourceResponse(mime == null ? "application/octet-stream" : mime, "utf-8",
                    new FileInputStream(file));
        } catch (FileNotFoundException e) {
            // The file can vanish between the check and the open; the request then falls through
            // to the default handling.
            return null;
        }
    }
}
