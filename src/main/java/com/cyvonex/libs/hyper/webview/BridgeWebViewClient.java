/*
 * Turns navigations that use the bridge scheme into native commands instead of page loads, and can
 * fetch some GET subresources itself. A bridge URL runs only if HyperEngine's guard accepts the
 * page URL the view is currently showing. Four built-in commands change state held on the
 * HyperWebView: the bridge-ready flag, the callback map, the set of registered JS events, and the
 * message fetch. Any other bridge URL goes to CommandFactory. For subresources, the HyperWebView
 * decides which requests this client fetches over HttpURLConnection; a 2xx becomes a
 * WebResourceResponse, and any other outcome returns null so the WebView loads the resource
 * itself.
 */
package com.cyvonex.libs.hyper.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import apm.engine.ApmEngine;

import cn.com.cyvonex.libs.hybooster.MimeTypeUtil;
import cn.com.cyvonex.libs.hybooster.webview.HyBoosterWebView;
import cn.com.cyvonex.libs.hybooster.webview.HyBoosterWebViewClient;

import com.openrum.sdk.agent.engine.external.HttpInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.libs.hyper.DebugUtil;
import com.cyvonex.libs.hyper.HyperEngine;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class BridgeWebViewClient extends HyBoosterWebViewClient {
  private static final String TAG = "LibraryHybrid";

  /**
   * Each built-in command below is matched with startsWith, so a command URL still matches when it
   * carries a path, query or fragment after its prefix.
   */
  private static final String SCHEME_APP_BRIDGE = "vkappbridge";
  private static final String JS_REGISTER_EVENT = SCHEME_APP_BRIDGE + "://__bridge_regist_event__";
  private static final String BRIDGE_READY = SCHEME_APP_BRIDGE + "://__bridge_ready__";
  private static final String BRIDGE_MESSAGE = SCHEME_APP_BRIDGE + "://__bridge_message__";
  private static final String BRIDGE_CALLBACK = SCHEME_APP_BRIDGE + "://__bridge_callback__";
  /**
   * Set in onPageStarted, together with mStart, which takes its value from the wall clock.
   */
  private String mPageStartUrl;
  private long mStart = 0L;

  /**
   * Requires the WebView to be a HyperWebView, because the helpers cast it. Timing uses
   * elapsedRealtime, so clock changes do not skew the durations that are tracked.
   */
  @Override
  @CallSuper
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    long start = SystemClock.elapsedRealtime();
    getUrlInterceptor(view);
    // The guard checks view.getUrl(), the page that issued the command, not the command URL
    // itself.
    if (isCommand(url)) {
      if (isInvokingAllowed(view.getUrl())) {
        DebugUtil.trackUrl(url, view.getUrl());
        invoke(view, url);
        long end = SystemClock.elapsedRealtime();
        DebugUtil.trackEnd(url, (end - start));
      }
      // A bridge URL is consumed even when the guard rejects it, so the WebView never tries to
      // navigate to the custom scheme.
      return true;
    }

    boolean shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
    long end = SystemClock.elapsedRealtime();
    DebugUtil.trackUrlLoadEnd(url, (end - start));
    return shouldOverrideUrlLoading;
  }

  @Override
  public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError
          error) {
    super.onReceivedError(webView, request, error);
  }

  @Override
  public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    mStart = System.currentTimeMillis();
    mPageStartUrl = url;
    super.onPageStarted(webView, url, favicon);
  }

  private UrlInterceptor getUrlInterceptor(WebView view) {
    HyperWebView hyperWebView = (HyperWebView) view;
    hyperWebView.getUrlInterceptor();
    HyperEngine.getGlobalUrlInterceptor();
    return null;
  }

  @Override
  public void onPageFinished(WebView webView, String url) {
    HyperEngine.notifyPageFinished();
    super.onPageFinished(webView, url);
  }

  /**
   * Having no guard counts as misconfiguration, so the command fails with an exception instead of
   * running unchecked.
   */
  private boolean isInvokingAllowed(String url) {
    if (HyperEngine.getGuard() == null) {
      throw new IllegalStateException("Should set Guard to HyperEngine for security\uff01");
    }
    return HyperEngine.getGuard().isAllowed(url);
  }

  /**
   * Built-in commands are checked first; CommandFactory receives the full command URL.
   */
  private void invoke(WebView webView, String bridge) {

    if (isBridgeBuildInCommand(bridge)) {
      invokeBridgeBuildInCommand(webView, bridge);
    } else {
      CommandFactory.create(bridge).execute((HyperWebView) webView);
    }
  }

  private void invokeBridgeBuildInCommand(WebView webView, String command) {
    Uri uri = Uri.parse(command);
    HyperWebView hyperWebView = (HyperWebView) webView;
    if (command.startsWith(BRIDGE_READY)) {
      hyperWebView.isJsBridgeLoaded = true;
      DebugUtil.trackParse(command, "", BRIDGE_READY, "");
    } else if (command.startsWith(BRIDGE_CALLBACK)) {
      String id = uri.getFragment();
      if (hyperWebView.callbacks.containsKey(id)) {
        JsCallback callback = hyperWebView.callbacks.get(id);
        if (callback != null) {
          callback.onInvoking(BridgeMessages.parseCallbackArgs(uri));
        }
      }
      DebugUtil.trackParse(command, "", BRIDGE_CALLBACK, id);
    } else if (command.startsWith(JS_REGISTER_EVENT)) {
      // A missing or empty event parameter is ignored. Because jsMethods is a set, registering the
      // same event twice keeps a single entry.
      String jsEvent = uri.getQueryParameter("event");
      if (!TextUtils.isEmpty(jsEvent)) {
        hyperWebView.jsMethods.add(jsEvent);
      }
      DebugUtil.trackParse(command, "", JS_REGISTER_EVENT, "");
    } else if (command.startsWith(BRIDGE_MESSAGE)) {
      // The message command carries no payload; it only tells the view to pull the queued message
      // through JavaScript.
      if (webView != null) hyperWebView.invokeFetchMessage();
      DebugUtil.trackParse(command, "", BRIDGE_MESSAGE, "");
    }
  }

  private boolean isBridgeBuildInCommand(String bridge) {
    return bridge.startsWith(BRIDGE_READY) || bridge.startsWith(BRIDGE_CALLBACK) || bridge
            .startsWith(JS_REGISTER_EVENT) || bridge.startsWith(BRIDGE_MESSAGE);
  }

  /**
   * Public entry point for commands replayed from a fetched message array. It applies the same
   * scheme and guard checks but skips debug tracking, and it silently ignores URLs that fail
   * either check.
   */
  public void invokeCommand(WebView webView, String command) {
    if (isCommand(command) && isInvokingAllowed(webView.getUrl())) {
      invoke(webView, command);
    }
  }

  /**
   * Only the parsed scheme is compared, so anything after "vkappbridge:" is accepted here and
   * sorted out later in invoke.
   */
  private boolean isCommand(String bridge) {
    Uri uri = Uri.parse(bridge);
    String scheme = uri.getScheme();
    return TextUtils.equals(SCHEME_APP_BRIDGE, scheme);
  }


  @Nullable
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    String requestUrl = request.getUrl().toString();
    boolean customRequest = ((HyBoosterWebView) view).resourceInterceptAdjust(view, requestUrl);
    if (!TextUtils.isEmpty(requestUrl)) {
      if (customRequest) {
        return super.shouldInterceptRequest(view, request);
      }
      if (((HyperWebView) view).resourceInterceptAdjust(view, request)) {
        return handlerInterceptForRequest(view, request);
      }
    }
    return super.shouldInterceptRequest(view, request);
  }

  /**
   * Any exception thrown while fetching makes the request fall back to the superclass's handling.
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public WebResourceResponse handlerInterceptForRequest(WebView view,
                                                        WebResourceRequest request) {
    try {
      return sendRequest(view, request);
    } catch (Exception exception) {
      return super.shouldInterceptRequest(view, request);
    }
  }


  /**
   * Only GET is fetched, compared case-insensitively. Returning null lets the WebView load the
   * resource normally.
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public WebResourceResponse sendRequest(WebView view, WebResourceRequest request) {
    if ("get".equalsIgnoreCase(request.getMethod())) {
      try {
        String url = request.getUrl().toString();
        long start = System.currentTimeMillis();
        HttpURLConnection realCon = getRealConnection(request, url);
        String contentType = realCon.getContentType();
        String mimeType = getContentType(contentType, url);
        // Despite its name, this is a timestamp taken after the connection and the content type
        // were obtained. The logged time is this value minus start; for example 1350 - 1000
        // becomes "350".
        long duration = System.currentTimeMillis();
        int status_code = realCon.getResponseCode();
        // A 404 is logged and returns null. A 304 or 305 skips both branches and returns null
        // without logging. A 2xx is handed back with its status rewritten as 200 "OK".
        if (!(status_code >= 200 && status_code < 300) && status_code != 304 && status_code != 305) {
          String method = realCon.getRequestMethod();
          String reasonPhrase = realCon.getResponseMessage();
          String errorLog = BridgeMessages.buildErrorLog(view.getContext().getApplicationContext(), url, status_code, method, reasonPhrase, "" + (duration - start));
          reportLog(view.getContext().getApplicationContext(), errorLog);
        } else if (status_code < 300) {
          // The charset is always given as utf-8 whatever the server sends, and the WebView reads
          // the body from the connection's stream.
          return new WebResourceResponse(mimeType, "utf-8", 200, "OK", getHttpResponseHeader(realCon), realCon.getInputStream());
        }
      } catch (Exception e) {
        // let the WebView load the resource itself
      }
    }
    return null;
  }

  /**
   * Copies the WebView's method and headers onto the connection. Timeouts are 10 s to connect and
   * 40 s to read. A ProtocolException is only printed, which leaves the connection's default
   * method.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void buildConnection(HttpURLConnection urlConnection, WebResourceRequest request) {
    try {
      urlConnection.setRequestMethod(request.getMethod());
      Map<String, String> requestHeaders = request.getRequestHeaders();
      if (requestHeaders != null) {
        for (Map.Entry<String, String> stringStringEntry : requestHeaders.entrySet()) {
          urlConnection.setRequestProperty(stringStringEntry.getKey(),
                  stringStringEntry.getValue());
        }
      }
      urlConnection.setConnectTimeout(10000);
      urlConnection.setReadTimeout(40000);
    } catch (ProtocolException e) {
      e.printStackTrace();
    }
  }

  /**
   * Follows 301, 302 and 303 by recursing on the Location header. Each hop opens a fresh
   * connection with the original request's method and headers. Any other status, including errors,
   * returns the current connection for sendRequest to classify.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private HttpURLConnection getRealConnection(WebResourceRequest request,
                                              String url) {
    HttpURLConnection urlConnection = null;
    try {
      urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(url).openConnection());
      buildConnection(urlConnection, request);
      // Calling getResponseCode sends the request and reads the status line.
      int responseCode = urlConnection.getResponseCode();
      if (responseCode == HttpURLConnection.HTTP_OK) {
        return urlConnection;
      }
      if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
        String location = urlConnection.getHeaderField("Location");
        return getRealConnection(request, location);
      }
      return urlConnection;
    } catch (IOException e) {
      // return whatever connection was opened so far
    }
    // After an IOException the connection may still be null, in which case sendRequest's catch
    // turns the failure into a null response.
    return urlConnection;
  }

  /**
   * Walks header indexes until getHeaderField returns null. HttpURLConnection's status-line entry
   * has a null key, and a repeated header name keeps only its last value. LinkedHashMap keeps the
   * server's order.
   */
  private Map<String, String> getHttpResponseHeader(HttpURLConnection urlConnection) {
    final Map<String, String> headerMap = new LinkedHashMap<>();
    int i = 0;
    while (true) {
      String value = urlConnection.getHeaderField(i);
      if (value == null) {
        break;
      }
      String key = urlConnection.getHeaderFieldKey(i);
      headerMap.put(key, value);
      i++;
    }
    return headerMap;
  }

  private String getContentType(String contentType, String url) {
    if (!TextUtils.isEmpty(contentType)) {
      return contentType;
    }
    String extend = MimeTypeMap.getFileExtensionFromUrl(url);
    String mimetype = MimeTypeUtil.getMimeTypeFromExtension(extend);
    if (TextUtils.isEmpty(mimetype)) {
      mimetype = "*/*";
    }
    return mimetype;
  }

  /**
   * The event is always recorded under "staticResourceLog". An empty or unparsable message is
   * recorded with a null payload.
   */
  public void reportLog(Context context, String message) {
    JSONObject jsonObject = null;
    if (!TextUtils.isEmpty(message)) {
      try {
        jsonObject = new JSONObject(message);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    ApmEngine.getInstance().recordEvent(EventType.resource, "staticResourceLog", jsonObject);
  }


}
