/*
 * Bridge module exposed under the name app. available reports each registered web-view module with
 * the names of its public JSMethod-annotated methods, plus fixed history and loading entries. env
 * returns environment data from BridgeMessages. openURL resolves a possibly relative URL against
 * the calling page's address, then either routes it to a new activity or loads it in the current
 * web view. available and env answer through the JSCallback with a JsResponse whose code is 200.
 */
package com.cyvonex.libs.hyper.module;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.BridgeMessages;
import com.cyvonex.libs.hyper.webview.JsResponse;
import com.cyvonex.libs.hyper.webview.WebCallback;

import router.Router;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@com.cyvonex.libs.hyper.Module(name = "app", forWebView = true, forWeex = true)
@Keep
public class Exporter extends HyperModule {

    private static final String TAG = "Hybrid";

    /**
     * Prefix put before the resolved URL to form the router path in the _blank case.
     */
    public static final String LOAD_URL_IN_NEW_ACTIVITY = "new_";

    private JSONObject getAvailableMethods() {
        JSONObject methods = new JSONObject();

        Map<String, Class<? extends HyperModule>> modules = HyperEngine.getModules();

        for(String name : modules.keySet()) {
            Class<? extends HyperModule> clazz = modules.get(name);

            JSONArray array = new JSONArray();

            // getMethods includes inherited public methods, so annotated ones from superclasses
            // are listed as well. Methods named addEventListener or removeAllEventListeners are
            // skipped.
            for (Method m : clazz.getMethods()) {
                JSMethod ann = m.getAnnotation(JSMethod.class);
                if (ann != null && !isWeexBuildInMethod(m.getName())) {
                    array.put(m.getName());
                }
            }

            try {
                methods.put(name, array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // These entries are written after the loop, so they replace scanned ones under the same
        // name. History registers as history, so its scanned list of back and go becomes just
        // back.
        try {
            JSONArray historyArray = new JSONArray();
            historyArray.put("back");

            JSONArray loadingArray = new JSONArray();
            loadingArray.put("start");
            loadingArray.put("stop");

            methods.put("history", historyArray);
            methods.put("loading", loadingArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return methods;
    }

    @NonNull
    private String getFullUrl(String referer, String url, JSCallback callback) throws MalformedURLException {
        String scheme = Uri.parse(url).getScheme();

        if ((TextUtils.isEmpty(scheme) || "http".equals(scheme) || "https".equals(scheme)) &&
                !url.startsWith("http://") &&
                !url.startsWith("https://")) {
            if (url.startsWith("//")) {
                url = Uri.parse(referer).getScheme() + ":" + url;
            } else {
                URL u = new URL(new URL(referer), url);
                url = u.toString();
            }
        }

        return url;
    }

    private boolean isWeexBuildInMethod(String methodName) {
        return methodName.equals("addEventListener") ||
                methodName.equals("removeAllEventListeners");
    }


    @JSMethod
    public void available(JSCallback callback) {
        callback.invoke(new JsResponse(200, getAvailableMethods()));
    }

    @JSMethod
    public void env(JSCallback callback) {
        JSONObject data = BridgeMessages.environment(getContext());

        callback.invoke(new JsResponse(200, data));
    }

    @JSMethod
    public void openURL(@Param("url") String url, @Param("target") String target, JSCallback callback) {
        // Only a WebCallback supplies the referer; for any other callback the referer stays empty,
        // so only absolute URLs resolve. No response is sent through callback on any path, and a
        // malformed URL is only printed.
        String referer = "";

        if (callback instanceof  WebCallback) {
            referer = ((WebCallback) callback).getUrl();
        }

        try {
            String fullUrl = getFullUrl(referer, url, callback);

            // _blank opens the resolved URL in a new activity through the router and passes the
            // referer along. Any other target loads it in the calling web view, but only when the
            // caller is a WebCallback.
            if ("_blank".equals(target)) {

                Router.getInstance().build(LOAD_URL_IN_NEW_ACTIVITY + fullUrl).
                        withString("referer", referer).
                        navigation(null, HyperEngine.getNavigationCallback());
            } else {
                if (callback instanceof  WebCallback) {
                    getWebView().loadWithInterceptor(fullUrl);
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
