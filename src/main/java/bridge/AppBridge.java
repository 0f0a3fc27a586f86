package bridge;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import app.util2.DeviceInfo;
import app.util2.IdGenerator;
import app.util2.ToastManager;
import app.util2.WebViewBridge;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.cyvonex.vkhybridge.appBrigdgeContainer.CommonWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.AppConstants;
import hybrid.BridgeHelper;
import hybrid.HybridManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App and JavaScript bridge by customer URL Scheme, Only single instance exits in APP.
 *
 * <p>
 *     JavaScript can invoke native method by:
 *     e.g. JavaScript: location.href = "vkappbridge://camera/takePicture#cb_oo01z22"
 *
 *          host     : camera;
 *          method   : takePicture;
 *          callback : cb_oo01z22
 *
 *          The callback id lets the response tell JavaScript whether the request
 *          is executed successfully or not;
 * </p>
 *
 * <p>
 *     Native can invoke JavaScript method by:
 *     e.g. {@link AppBridge#callJsMethod(WebView, String, JSONObject, JsCallback)}
 *     JavaScript registers the method through the register host,
 *     see {@link AppBridge#addJsEvent2(WebView, String)}
 * </p>
 */

@Instrumented
public class AppBridge {
    /**
     * The custom scheme protocol
     */
    public String scheme = "vkappbridge";

    /**
     * Host patterns of the pages allowed to interact with JavaScript
     */
    public List<String> trustedHosts;

    /**
     * To indentify the callback returned from js
     */
    public String callbackHost = "__bridge_callback__";

    /**
     * To register an event of js which native can invoke
     */
    public String registerHost = "__bridge_regist_event__";

    /**
     * The query parameter naming the registered event
     */
    public String eventParam = "event";

    /**
     * To indicate the js bridge of the page is ready
     */
    public String readyHost = "__bridge_ready__";

    /**
     * Application context set by init and null before it; the toast and env handlers read it
     * through getContext.
     */
    public Context context;

    /**
     * Handler on the main looper, created in init.
     */
    public Handler mainHandler;

    /**
     * For plain WebViews, maps callbackId to JsCallback for each view. Weak keys let entries go
     * once a view is collected, and dispatchCallback removes an entry when its reply arrives, so a
     * callback fires at most once.
     */
    public Map<View, Map<String, JsCallback>> callbacks;

    /**
     * Per-view ready flag for plain WebViews, set by the ready host and cleared by onLinkChanged;
     * callJsMethod needs it when event registration is not required.
     */
    public Map<View, Boolean> jsBridgeReady;

    /**
     * Per-view names of page methods registered through the register host; onLinkChanged drops a
     * view's set on navigation.
     */
    public Map<View, Set<String>> eventSubscribers;

    /**
     * Registered handlers. One method name may have several handlers, for different views or even
     * the same one, and shouldOverrideUrl runs every one that matches.
     */
    public Set<JsApiHandler> apiHandlers;

    /**
     * Replacement URLs keyed by the host+path of an incoming bridge URL, read by resolveUrl.
     */
    public Map<String, String> urlOverrides;

    public List<String> trustedUrls;

    /**
     * Created lazily by getInstance.
     */
    public static AppBridge instance;

    /**
     * Double-checked creation under the class lock; the instance still needs init before the
     * built-in APIs work.
     */
    public static AppBridge getInstance() {
        if (instance == null) {
            synchronized (AppBridge.class) {
                if (instance == null) {
                    instance = new AppBridge();
                }
            }
        }

        return instance;
    }

    /**
     * Entries are regular expressions, compiled in isTrustedPage and matched against the page host
     * and its parent domains. Empty strings and exact duplicates are skipped, and the list is
     * created on the first add. With no entries, every page is untrusted.
     */
    public void addTrustedHost(String host) {
        if(TextUtils.isEmpty(host)) {
            return;
        }

        if(trustedHosts == null) {
            trustedHosts = new ArrayList<>();
        }

        if(trustedHosts.contains(host)) {
            return;
        }

        trustedHosts.add(host);
    }

    
    /**
     * CommonWebView instances resolve the callback themselves. For other views the callback is
     * removed before it runs, so a repeated or unknown callbackId does nothing.
     */
    public final void dispatchCallback(WebView webView, String callbackId, JSONObject result) {
        if(webView instanceof CommonWebView) {
            ((CommonWebView)webView).callBackFormJs(callbackId, result);
            return;
        }

        if(callbacks == null || callbacks.size() == 0) {
            return;
        }

        Map<String, JsCallback> callbackMap = callbacks.get(webView);
        if(callbackMap == null || callbackMap.size() == 0) {
            return;
        }

        JsCallback callback = callbackMap.remove(callbackId);
        if(callback != null) {
            callback.onCallBackFormJs(result);
        }
    }

    /**
     * Invoke JS method, the JavaScript method should be registered by
     * "AppBridge.addJsEvent2(WebView, String)" before call this method.
     * @param webView the instance of the webView
     * @param jsMethodName the JavaScript method name
     * @param jsonObject   the data send to javascript
     * @param jsCallback the JavaScript callback after {@param jsMethodName} invoked;
     * @return false: the callback can not be registered or the jsMethod may not invoke correctly;
     *         true: will callback javascript
     */
    
    public boolean callJsMethod(WebView webView, String jsMethodName, @Nullable JSONObject jsonObject, @Nullable JsCallback jsCallback) {
        if(webView == null) {
            throw new NullPointerException("the webview can not be null");
        }

        if(TextUtils.isEmpty(jsMethodName)) {
            throw new IllegalArgumentException("the jsMethodName argument can not be enpty");
        }

        // With requireEventRegistration set, the page must have registered jsMethodName for this
        // view; otherwise only the bridge-ready state is checked. Either failure returns false
        // before anything is stored or sent.
        if (HybridManager.getInstance().getConfig().requireEventRegistration) {
            if (!((webView instanceof CommonWebView) ? ((CommonWebView) webView).containsEvent(jsMethodName) : (eventSubscribers != null && eventSubscribers.size() != 0 && (eventSubscribers.get(webView) != null && eventSubscribers.get(webView).size() != 0 && eventSubscribers.get(webView).contains(jsMethodName))))) {
                return false;
            }
        } else if (webView instanceof CommonWebView) {
            if (!((CommonWebView) webView).isJsBridgeReady()) {
                return false;
            }
        } else if (jsBridgeReady == null || !Boolean.TRUE.equals(jsBridgeReady.get(webView))) {
            return false;
        }

        // The id comes from IdGenerator.appendTimestamp applied to the method name and travels in
        // the message, so the page can echo it back as the fragment of a callback-host URL.
        String callbackId = IdGenerator.appendTimestamp(jsMethodName);
        if(webView instanceof CommonWebView) {
            ((CommonWebView)webView).addNativeCallBack(callbackId, jsCallback);
        }else {
            // A null jsCallback is not stored for a plain WebView; the id is still sent, and
            // dispatchCallback ignores a reply carrying it.
            if(jsCallback != null) {
                if(callbacks == null) {
                    callbacks = new WeakHashMap<>();
                }
                Map<String, JsCallback> callbackMap = callbacks.get(webView);
                if(callbackMap == null) {
                    callbackMap = new HashMap<>();
                    callbacks.put(webView, callbackMap);
                }

                callbackMap.put(callbackId, jsCallback);
            }
        }

        // The message has the shape {method, data, callbackId}. org.json's put removes the key for
        // a null value, so a null jsonObject leaves out data.
        JSONObject result = buildJsMessage(jsMethodName, jsonObject, callbackId);
        if(AppConstants.DEBUG){
            Log.d("AppBridge", "callJsMethod:  result = " + result);
        }
        WebViewBridge.sendToPage(webView, JSONObjectInstrumentation.toString(result));

        return true;
    }

    /**
     * Requires exactly two parts around slashes. "toast/show" passes and "a/b/c" fails. "toast/"
     * fails because split drops the trailing empty part, while "/show" passes as ["", "show"].
     */
    public final boolean isValidMethodName(String methodName) {
        if(TextUtils.isEmpty(methodName)) {
            return false;
        }

        String[] array = methodName.split("/");
        if(array.length != 2) {
            return false;
        }

        return true;
    }

    /**
     * A JSONException is only printed; the object is returned with whatever keys were put before
     * it.
     */
    public final JSONObject buildJsMessage(String jsMethodName, JSONObject jsonObject, String callbackId) {
        JSONObject object = new JSONObject();
        try {
            object.put("method", jsMethodName);
            object.put("data", jsonObject);
            object.put("callbackId", callbackId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Groups registered method names by host, e.g. app/env, app/available and toast/show give
     * {app: [env, available], toast: [show]}; list order follows HashSet iteration. Every name
     * passed registerApi's check, so array[1] exists.
     */
    public final Map<String, List<String>> buildMethodMap() {
        Map<String, List<String>> methodsMap = new HashMap<>();
        if(apiHandlers == null || apiHandlers.size() == 0) {
            return methodsMap;
        }
        for(JsApiHandler handler : apiHandlers) {
            String methodName = handler.getMethodName();

            String[] array = methodName.split("/");
            String hostName = array[0];
            String api = array[1];
            List<String> methods = methodsMap.get(hostName);
            if(methods == null) {
                methods = new ArrayList<>();
            }
            if(!methods.contains(api)) {
                methods.add(api);
            }

            methodsMap.put(hostName, methods);
        }

        return methodsMap;
    }

    /**
     * Init the appBridge
     * @param context Application context
     */
    public void init(Context context) {
        // Keeps the application context rather than the caller's. Each call also registers new
        // handler objects, and JsApiHandler keeps Object equality, so a second init leaves two
        // handlers per built-in method and both run.
        this.context = context.getApplicationContext();
        this.mainHandler = new Handler(this.context.getMainLooper());

        //register the getEnv Methods
        registerEnvApi();

        //register the showToast API
        registerToastApi();

        //register the app method api , show the available methods
        registerAppMethodsApi();

    }

    /**
     * The method to judge that whether the url need to load or invoke the native method,
     * if need to invoke native method, this will return true.
     *
     * @param webView invoked by which webView
     * @param url     the request url
     * @return false: load the original url; true: invoke the native method
     */
    public boolean shouldOverrideUrl(WebView webView, String url) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }

        Uri originUri = Uri.parse(url);
        if(originUri == null) {
            return false;
        }

        // Only URLs with the bridge scheme are intercepted; any other URL returns false and loads
        // normally.
        String originScheme = originUri.getScheme();
        if(!TextUtils.equals(scheme, originScheme)) {
            return false;
        }

        String originHost = originUri.getHost();
        String originPath = originUri.getPath();
        String originMethod = originHost + originPath;
        String callbackId = originUri.getFragment();
        JsResponse response = new JsResponse(callbackId, webView);
        // The trust check comes before every host branch, so an untrusted page can neither deliver
        // callbacks nor register events or readiness. It gets a noPermission response, and the URL
        // is still consumed.
        if(!isTrustedPage(webView)) {
            response.noPermission();

            return true;
        }

        // A reply to callJsMethod: the fragment picks the pending callback, and the query
        // parameters become its result.
        if(TextUtils.equals(originHost, callbackHost)) {
            dispatchCallback(webView, callbackId, parseQueryParams(originUri));

            return true;
        }

        // Registers the page method named by the event query parameter; addJsEvent2 ignores an
        // empty name.
        if(TextUtils.equals(originHost, registerHost)) {
            String event = originUri.getQueryParameter(eventParam);
            addJsEvent2(webView, event);

            return true;
        }

        // There is no return here, so after the view is marked ready the URL continues through the
        // handler lookup below like a method call.
        if(TextUtils.equals(originHost, readyHost)) {
            markJsBridgeReady(webView);
        }

        // resolveUrl swaps in an override for host+path if one exists. The local named scheme
        // holds a full URL and shadows the field, hence this.scheme below.
        String scheme = resolveUrl(originUri);
        Uri uri = Uri.parse(scheme);
        if(uri == null) {
            //do h5 logic
            HybridManager.getInstance().handleH5Url(webView, scheme);

            return true;
        }

        // An override leading outside the bridge scheme, or (next check) to a different host+path,
        // is passed to HybridManager as a page URL instead of being dispatched.
        if(!TextUtils.equals(this.scheme, uri.getScheme())) {
            //do h5 logic
            HybridManager.getInstance().handleH5Url(webView, uri.toString());

            return true;
        }

        if(!TextUtils.equals((uri.getHost() + uri.getPath()), originMethod)) {
            //do h5 logic
            HybridManager.getInstance().handleH5Url(webView, uri.toString());

            return true;
        }

        // Parameters come from the resolved URI, so a same-method override can supply its own
        // query.
        JSONObject jsonObject = parseQueryParams(uri);
        int count = apiHandlers == null ? 0 : apiHandlers.size();
        if(count == 0) {
            response.methodNotFound();

            return true;
        }

        boolean validMethod = false;
         // Each handler with the same name whose view is null or this exact WebView runs, so one
         // URL can produce several responses. methodNotFound is sent only when none matched.
         for(JsApiHandler handler : apiHandlers) {
             if(TextUtils.equals(handler.getMethodName(), originMethod)
                     && (handler.getView() == null ? true : handler.getView() == webView)) {
                 validMethod = true;
                 handler.onCalledFromJs(jsonObject, response);
             }
         }

         if(!validMethod) {
             response.methodNotFound();
         }

        return true;
    }

    /**
     * Returns the override stored for host+path, or else the original URL in full, including its
     * query and fragment.
     */
    public final String resolveUrl(Uri originUri) {
        String originUrl = originUri.getHost() + originUri.getPath();
        String url = null;
        if(urlOverrides != null && urlOverrides.size() != 0) {
            url = urlOverrides.get(originUrl);
        }

        if(url != null) {
            return url;
        }

        return originUri.toString();
    }

    public List<String> getTrustedUrls() {
        return trustedUrls;
    }

    /**
     * Each query name maps to its first value, always as a string: ?text=hi&duration=2000&text=x
     * gives {text: "hi", duration: "2000"}.
     */
    public final JSONObject parseQueryParams(Uri originUri) {
        JSONObject params = new JSONObject();
        if(originUri == null) {
            return params;
        }

        Set<String> queryNames = originUri.getQueryParameterNames();
        if(queryNames == null || queryNames.isEmpty()) {
            return params;
        }

        Iterator<String> itr = queryNames.iterator();
        while (itr.hasNext()) {
            String key = itr.next();
            String value = originUri.getQueryParameter(key);
            try {
                params.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return params;
    }

    /**
     * Uses the host of the page's current URL, not of the bridge URL; a missing host or an empty
     * trust list yields false. Patterns are recompiled on every call, and the first match wins.
     */
    public final boolean isTrustedPage(WebView webView) {
        String url = webView.getUrl();
        if(trustedHosts == null || trustedHosts.size() == 0) {
            return false;
        }

        Uri uri = Uri.parse(url);
        if(uri == null) {
            return false;
        }

        String host = uri.getHost();
        if(TextUtils.isEmpty(host)) {
            return false;
        }

        for(String trustedHost : trustedHosts) {
            Pattern pattern = Pattern.compile(trustedHost);
            if(matchesHostOrParent(pattern, host)) {
                return true;
            }
        }

        return false;
    }

    private static boolean matchesHostOrParent(Pattern pattern, String host) {
        String candidate = host;
        while (true) {
            Matcher matcher = pattern.matcher(candidate);
            if(matcher.matches()) {
                return true;
            }
            int dot = candidate.indexOf('.');
            if(dot < 0) {
                return false;
            }
            candidate = candidate.substring(dot + 1);
        }
    }

    /**
     * A CommonWebView keeps its own ready state. A plain WebView gets an entry in jsBridgeReady,
     * which lasts until onLinkChanged or until the view is collected.
     */
    public final void markJsBridgeReady(WebView webView) {
        if(webView instanceof CommonWebView) {
            ((CommonWebView)webView).notifyJsBridgeReady();
        }else {
            if(jsBridgeReady == null) {
                jsBridgeReady = new WeakHashMap<>();
            }

            jsBridgeReady.put(webView, true);
        }
    }

    /**
     * Add javascript method which can be called by native
     * @param webView WebView instance
     * @param event   invoked supported method in JavaScript
     */
    public final void addJsEvent2(WebView webView, String event) {
        // Empty names are ignored; the per-view set drops duplicates.
        if(TextUtils.isEmpty(event)) {
            return;
        }

        if(webView instanceof CommonWebView) {
            ((CommonWebView)webView).addJsEvent(event);
        }else {
            if(eventSubscribers == null) {
                eventSubscribers = new WeakHashMap<>();
            }

            Set<String> subscribers = eventSubscribers.get(webView);
            if(subscribers == null) {
                subscribers = new HashSet<>();
                eventSubscribers.put(webView, subscribers);
            }

            subscribers.add(event);
        }
    }

    /**
     * This method must invoked when webView change URL
     * @param webView the WebView whose link changed
     * @param url the new url
     */
    public void onLinkChanged(WebView webView, String url) {
        // Forgets the view's registered events and ready flag, so callJsMethod returns false until
        // the new page registers or signals ready again. Pending entries in callbacks are kept.
        if(webView instanceof CommonWebView) {
            ((CommonWebView)webView).onWebLinkChange(url);
        }else {
            if(eventSubscribers != null && eventSubscribers.size() != 0) {
                eventSubscribers.remove(webView);
            }
            if(jsBridgeReady != null) {
                jsBridgeReady.remove(webView);
            }
        }
    }

    public final void registerAppMethodsApi() {
        // app/available answers with a host-to-method-names object built by buildMethodMap at call
        // time, so handlers registered later are listed too.
        registerApi(new JsApiHandler("app/available") {
            @Override
            public void onCalledFromJs(JSONObject params, JsResponse response) {
                Map<String, List<String>> map = buildMethodMap();
                JSONObject methodsObject = new JSONObject();
                Iterator<Map.Entry<String, List<String>>> entrys = map.entrySet().iterator();
                while (entrys.hasNext()) {
                    Map.Entry<String, List<String>> entry = entrys.next();
                    String key = entry.getKey();
                    List<String> methodsList = entry.getValue();
                    JSONArray methodArray = new JSONArray();
                    for (String methodStr : methodsList) {
                        methodArray.put(methodStr);
                    }

                    try {
                        methodsObject.put(key, methodArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (AppConstants.DEBUG) {
                    Log.d("hybridge", "the app available methods are: \n" + methodsObject);
                }
                response.success(methodsObject);

            }
        });

    }

    public final void registerToastApi() {
        registerApi(new JsApiHandler("toast/show") {
            @Override
            public void onCalledFromJs(JSONObject params, JsResponse response) {
                String tips = null;
                long duration = -1;
                // A missing or unparsable key throws and leaves the defaults, which fail the check
                // below. For example, {text: "hi"} without duration keeps -1 and gets
                // invalidParams, and duration "0" fails as well.
                try {
                    tips = params.getString("text");
                    duration = params.getLong("duration");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(TextUtils.isEmpty(tips) || duration <= 0) {
                    response.invalidParams();
                    return;
                }
                //show toast
                getHelper(AppBridge.this);
                // Uses the context set by init.
                ToastManager instance = ToastManager.getInstance(getContext(AppBridge.this));
                instance.showToast(tips, duration);
                response.success(new JSONObject());
            }
        });
    }

    public final void registerEnvApi() {
        // app/env answers with the JSON built by DeviceInfo.buildDeviceInfo from the application
        // context.
        registerApi(new JsApiHandler("app/env") {
            @Override
            public void onCalledFromJs(JSONObject params, JsResponse response) {
                JSONObject object = DeviceInfo.buildDeviceInfo(getContext(AppBridge.this));
                if(AppConstants.DEBUG){
                    Log.d("hybridge", "the app env is: " + JSONObjectInstrumentation.toString(object));
                }
                response.success(object);
            }
        });
    }

    /**
     * Register a api which information is a state of application,
     * @param handler the api handler
     */
    public void registerApi(JsApiHandler handler) {
        // A null handler is ignored. A name failing isValidMethodName throws at registration,
        // which keeps buildMethodMap's array[1] lookup in range.
        if(handler == null) {
            return;
        }

        if(!isValidMethodName(handler.getMethodName())) {
            throw new RuntimeException("the method name: " + handler.getMethodName() + " is invalid.");
        }

        if(apiHandlers == null) {
            apiHandlers = new HashSet<>();
        }

        apiHandlers.add(handler);
    }


    /**
     * Removes by equality, which for JsApiHandler is identity, so the caller must pass the same
     * instance that was given to registerApi.
     */
    public void unregisterApi(JsApiHandler handler) {
        if(handler == null) {
            return;
        }

        if(apiHandlers == null) {
            return;
        }

        apiHandlers.remove(handler);
    }

    public static BridgeHelper getHelper(AppBridge appBridge) {
        return null;
    }

     /**
      * Accessor used by the anonymous handlers; it returns null before init.
      */
     public static Context getContext(AppBridge appBridge) {
         return appBridge.context;
     }

    /**
     * Raw-typed static form of buildMethodMap.
     */
    public static Map buildMethodMap(AppBridge appBridge) {
        return appBridge.buildMethodMap();
    }
}
