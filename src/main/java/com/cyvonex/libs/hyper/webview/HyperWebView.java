/*
 * Configures a WebView for the JS bridge: JavaScript on, file access off, an engine-supplied
 * user-agent suffix, and a BridgeWebViewClient. It holds the bridge state that the client changes,
 * namely the ready flag, the registered JS event names and the callbacks keyed by id. Native-to-JS
 * calls store a callback and evaluate a built script. JS-to-native messages are pulled by
 * invokeFetchMessage, which either dispatches one module/method object or replays an array of
 * bridge URLs through the client. resourceInterceptAdjust picks which GET requests the client
 * fetches itself.
 */
package com.cyvonex.libs.hyper.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.LoadingListener;
import org.apache.commons.lang3.StringEscapeUtils;

import cn.com.cyvonex.libs.hybooster.webview.HyBoosterWebView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.cyvonex.libs.hyper.DebugUtil;
import com.cyvonex.libs.hyper.HyperContainer;
import com.cyvonex.libs.hyper.HyperEngine;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HyperWebView extends HyBoosterWebView implements HyperContainer{
  private static final String TAG = "HyperWebView";

  private UrlInterceptor interceptor;
  private LoadingListener loadingListener;
  private FinishListener finishListener;
  /**
   * The array path of invokeFetchMessage uses this only while it is a BridgeWebViewClient.
   */
  private WebViewClient mCacheClient;

  public HyperWebView(Context context) {
    super(context);
    init();
  }

  public HyperWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public HyperWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void init() {
    // Skipped when the view is shown in the layout editor.
    if (!isInEditMode()) {
      WebSettings settings = getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setAllowFileAccess(false);
      String ua = settings.getUserAgentString();
      String agent = HyperEngine.getUserAgentSuffix();
      settings.setUserAgentString(ua + agent);
      // Goes through the overridden setWebViewClient, so mCacheClient is set from construction.
      setWebViewClient(new BridgeWebViewClient());
    }
  }


  /**
   * The pattern is compiled on every call, and matches() needs the whole string to match. For
   * example "cdn\\..*" matches "cdn.a.b" but not "x.cdn.a.b". An invalid pattern throws
   * PatternSyntaxException.
   */
  private boolean isUrlMatch(String rex, String url) {
    Pattern pattern = Pattern.compile(rex);
    Matcher matcher = pattern.matcher(url);
    if (matcher.matches()) {
      return true;
    }
    return false;
  }

  public UrlInterceptor getUrlInterceptor() {
    return interceptor;
  }

  public void setUrlInterceptor(UrlInterceptor interceptor) {
  }

  public UrlInterceptor getAvailableInterceptor() {
    HyperEngine.getGlobalUrlInterceptor();
    return null;
  }

  /**
   * These fields are package-private so that BridgeWebViewClient can write them when it handles
   * the built-in commands.
   */
  boolean isJsBridgeLoaded = false;
  Set<String> jsMethods = new HashSet<>();
  Map<String, JsCallback> callbacks = new HashMap<>();

  /**
   * evaluateJavascript returns a JSON-encoded result, so a string arrives wrapped in quotes. The
   * quotes are stripped and the content is unescaped before parsing. A result of at most two
   * characters, such as an empty string, is ignored.
   */
  public void invokeFetchMessage() {

    evaluateJavascript(BridgeMessages.fetchMessageScript(), new ValueCallback<String>() {
      @Override
      public void onReceiveValue(String value) {
        if(!TextUtils.isEmpty(value) && value.length() > 2) {
          value = value.substring(1, value.length() - 1);
          long start = SystemClock.elapsedRealtime();
          String newStr = StringEscapeUtils.unescapeJson(value);
          Log.e("hybrid","translate time->"+(SystemClock.elapsedRealtime()-start));
          try {
            JSONObject jsonObject = new JSONObject(newStr);
            String module = jsonObject.optString("module");
            String method = jsonObject.optString("method");
            JSONObject data = jsonObject.optJSONObject("data");
            // A message missing its module, its method or a data object is dropped silently.
            if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(method) && data!=null) {
              ModuleDispatcher.INSTANCE.dispatch(module,method,data);
            }
          } catch (JSONException e) {
            e.printStackTrace();
            try {
              if (mCacheClient instanceof BridgeWebViewClient) {

                JSONArray strings = new JSONArray(newStr);
                if (strings.length() > 0) {
                  for (int i = 0; i < strings.length(); i++) {
                    String s = strings.getString(i);
                    long start2 = SystemClock.elapsedRealtime();
                    ((BridgeWebViewClient) mCacheClient).invokeCommand(HyperWebView.this, s);
                    Log.e("hybrid","invokeCommand time->"+(SystemClock.elapsedRealtime()-start2));
                  }
                }
              }
            } catch (JSONException exception) {
              exception.printStackTrace();
            }
          }
        }
      }
    });
  }

  /**
   * The callback is stored under an id derived from the method, even when it is null, and the call
   * always returns true. The script is fire-and-forget; a reply arrives later as a callback
   * command that looks up the same id.
   */
  public boolean invokeJsMethod(String event, String method, JSONObject data, JsCallback callback) {
    String callbackId = BridgeMessages.generateCallbackId(method);
    callbacks.put(callbackId, callback);

    String scriptMessage = BridgeMessages.buildMessage(event, method, data, callbackId);
    String script = BridgeMessages.toScript(scriptMessage);

    DebugUtil.trackInvokeJs(script, getUrl(),event,method, callbackId);

    evaluateJavascript(script,null);
    return true;
  }

  public boolean invokeJsMethod(String method, JSONObject data, JsCallback callback) {
    return invokeJsMethod(null, method, data, callback);
  }

  public boolean isJsBridgeLoaded() {
    return isJsBridgeLoaded;
  }

  /**
   * JSHookAop.loadUrl is notified before the actual loadUrl call.
   */
  public void load(String url) {
    JSHookAop.loadUrl(this, url);
    loadUrl(url);
  }

  public void loadWithInterceptor(String url) {
    getAvailableInterceptor();
    JSHookAop.loadUrl(this, url);
    loadUrl(url);
  }

  public void setLoadingListener(LoadingListener loadingListener) {
  }

  public void setFinishListener(FinishListener finishListener) {
    this.finishListener = finishListener;
  }

  @Override
  public LoadingListener getLoadingListener() {
    return null;
  }

  @Override
  public FinishListener getFinishListener() {
    return finishListener;
  }

  @Override
  public void setWebViewClient(WebViewClient client) {
    super.setWebViewClient(client);
    mCacheClient = client;
  }

  /**
   * These run only when the view is registered as an observer of a Lifecycle. Each call stores an
   * entry in callbacks even though its callback is null.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onActivityResume() {
    invokeJsMethod("event","pageshow", null, null);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onActivityPause() {
    invokeJsMethod("event","pagehide", null, null);
  }

  /**
   * True only for a GET (matched case-sensitively here) while interception is enabled, when the
   * host fully matches some host pattern and the URL fails at least one URL pattern. For example,
   * with URL patterns A and B, a URL matching A but not B returns true, while an empty URL-pattern
   * list always gives false. A malformed URL is matched as a whole string in place of the host.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public boolean resourceInterceptAdjust(WebView view, WebResourceRequest request) {
    if (request != null && "GET".equals(request.getMethod()) && HyperEngine.isResourceInterceptEnabled()) {
      String requestUrl = request.getUrl().toString();
      String host = requestUrl;
      try {
        host = new URL(requestUrl).getHost();
      } catch (MalformedURLException e) {
        // not a valid url, match against the whole string
      }
      if (!TextUtils.isEmpty(requestUrl)) {
        ArrayList<String> urls = HyperEngine.getInterceptHostPatterns();
        ArrayList<String> regexes = HyperEngine.getUrlPatterns();
        if (null != urls && urls.size() > 0) {
          for (String url : urls) {
            boolean urlMatch = isUrlMatch(url, host);
            if (urlMatch) {
              if (null != regexes && regexes.size() > 0) {
                // intercept as soon as one url pattern does not match
                for (String regex : regexes) {
                  boolean isMatch = isUrlMatch(regex, requestUrl);
                  if (!isMatch) {
                    return true;
                  }
                }
              }
            }
          }
        }
      }
    }
    return false;
  }

}
