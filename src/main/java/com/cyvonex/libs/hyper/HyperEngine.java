/*
 * Holds process-wide static configuration for hybrid pages. init stores the application and reads
 * the app name and version through BridgeMessages. It then optionally sets up debugging, registers
 * the four built-in modules and warms the JSON unescaper on a background thread. registerModule
 * makes a module callable by reading its Module annotation; for web-view modules it registers the
 * class with the web view factory and records it by name in the map that Exporter lists. The
 * remaining fields are static settings exposed through getters: the user agent, URL interception
 * patterns, guard and page-finished listeners.
 */
package com.cyvonex.libs.hyper;

import org.apache.commons.lang3.StringEscapeUtils;
import com.cyvonex.libs.hyper.LoadingHelper;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.cyvonex.libs.hyper.module.Exporter;
import com.cyvonex.libs.hyper.module.History;
import com.cyvonex.libs.hyper.module.Loading;
import com.cyvonex.libs.hyper.module.Notice;
import com.cyvonex.libs.hyper.webview.BridgeMessages;
import com.cyvonex.libs.hyper.webview.DefaultWebViewFactory;
import com.cyvonex.libs.hyper.webview.BridgeGuard;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;
import com.cyvonex.libs.hyper.webview.WebViewClient;
import com.cyvonex.libs.hyper.webview.WebViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class HyperEngine {

    public static String appName;
    public static String appVersion;
    public static String userAgent;

    public static boolean initialized = false;

    /** The application given to init; modules dispatched without a page use it as their context. */
    public static Application application;

    /** Interceptor asked before a page's own one; none by default. */
    public static UrlInterceptor globalUrlInterceptor;

    /** Whether GET sub-resources of pages are re-fetched natively (see HyperWebView.resourceInterceptAdjust). */
    public static boolean resourceInterceptEnabled = false;
    public static ArrayList<String> interceptHostPatterns = new ArrayList<>();
    public static ArrayList<String> urlPatterns = new ArrayList<>();

    /** Run each time a bridge page finishes loading. */
    public static final java.util.List<Runnable> pageFinishedListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static BridgeGuard guard;

    public static ArrayList<String> moduleNames = new ArrayList<>();
    public static ArrayList<String> historyNames = new ArrayList<>();

    /**
     * Keyed by the Module annotation's name. A second module registered under the same name
     * replaces the first entry here, although the factory has been handed both classes.
     */
    @Keep
    private static Map<String, Class<? extends HyperModule>> modules = new HashMap<>();

    public static Map<String,Class<Object>> legacyModules = new HashMap<>();

    /**
     * No-op callbacks handed to the router when Exporter opens a URL in a new activity, so
     * navigation outcomes are ignored.
     */
    public static NavigationCallback navigationCallback = new NavigationCallback() {
        @Override
        public void onFound(Postcard postcard) {}

        @Override
        public void onLost(Postcard postcard) {}

        @Override
        public void onArrival(Postcard postcard) {}

        @Override
        public void onInterrupt(Postcard postcard) {}
    };

    /**
     * addModule registers with whichever factory is stored here at that moment. Replacing it after
     * init therefore leaves the built-in modules registered only with the earlier factory.
     */
    public static WebViewFactory webViewFactory = new DefaultWebViewFactory();

    public static WebViewClient getWebViewClient() {
        return null;
    }

    public static UrlInterceptor getChromeClient() {
        return null;
    }

    public static LoadingHelper getLoadingHelper() {
        return null;
    }

    public static NavigationCallback getNavigationCallback() {
        return navigationCallback;
    }

    /**
     * Throws IllegalArgumentException when the class lacks the Module annotation. For example,
     * Exporter's annotation has name app with forWebView true, so Exporter is stored under app and
     * registered with the factory.
     */
    public static void registerModule(Class<? extends HyperModule> clazz) {
        Module module = clazz.getAnnotation(Module.class);

        if (module == null) {
            throw new IllegalArgumentException(clazz + " should annotated Module()");
        }

        addModule(module.name(), clazz, module.forWebView());
    }

    public static void registerBuiltinModules() {
        registerModule(Exporter.class);
        registerModule(History.class);
        registerModule(Loading.class);
        registerModule(Notice.class);
    }

    /**
     * Does nothing when forWebView is false, so such a module is neither given to the factory nor
     * listed by name.
     */
    public static void addModule(String name, Class<? extends HyperModule> module, boolean forWebView) {
        if (forWebView){
            webViewFactory.register(module);

            modules.put(name, module);
        }
    }

    /**
     * Returns the live map, so callers see later registrations and can also modify it.
     */
    public static Map<String, Class<? extends HyperModule>> getModules() {
        return modules;
    }

    public static WebViewFactory getWebViewFactory() {
        return webViewFactory;
    }

    public static Map<String, Class<Object>> getLegacyModules() {
        return legacyModules;
    }

    public static ArrayList<String> getHistoryNames() {
        return historyNames;
    }

    public static BridgeGuard getGuard() {
        return guard;
    }

    public static ArrayList<String> getModuleNames() {
        return moduleNames;
    }

    /**
     * Rejects null, so a guard cannot be cleared through this method once set. Before any call,
     * getGuard returns null.
     */
    public static void setGuard(BridgeGuard g) {
        if (g == null) {
            throw new IllegalArgumentException("Guard can`t be null");
        }

        guard = g;
    }

    /**
     * Without a custom agent, builds the default text from the fields that init fills. For
     * example, appName Demo and version 2.3 on Android 13 give the fixed vkhybrid/1.0 token
     * followed by Demo/2.3 android/13. The leading space separates this text from the agent it is
     * joined to. Called before init, both fields are null and the text reads null/null.
     */
    public static String getUserAgent() {
        if (userAgent != null) {
            return userAgent;
        } else {

            String ua = " vkhybrid/1.0 " +
                    HyperEngine.appName + "/" + HyperEngine.appVersion +
                    " android/" + Build.VERSION.RELEASE ;
            return ua;
        }
    }

    /**
     * Passing null makes getUserAgent build the default agent again.
     */
    public static void setUserAgent(String ua) {
        userAgent = ua;
    }

    /**
     * The text the web views append to their platform user agent: the custom agent when one was
     * set (UAUtils does), else the default above.
     */
    public static String getUserAgentSuffix() {
        return getUserAgent();
    }

    public static UrlInterceptor getGlobalUrlInterceptor() {
        return globalUrlInterceptor;
    }

    public static void setGlobalUrlInterceptor(UrlInterceptor interceptor) {
        globalUrlInterceptor = interceptor;
    }

    public static boolean isResourceInterceptEnabled() {
        return resourceInterceptEnabled;
    }

    public static void setResourceInterceptEnabled(boolean enabled) {
        resourceInterceptEnabled = enabled;
    }

    /** Host regexes whose requests are candidates for native re-fetch. */
    public static ArrayList<String> getInterceptHostPatterns() {
        return interceptHostPatterns;
    }

    /** URL regexes a candidate request must all match to be left to the web view. */
    public static ArrayList<String> getUrlPatterns() {
        return urlPatterns;
    }

    /**
     * The list is copy-on-write, so listeners can be added or removed from another thread, or from
     * inside a running listener, without disturbing an ongoing notifyPageFinished pass.
     */
    public static void addPageFinishedListener(Runnable listener) {
        pageFinishedListeners.add(listener);
    }

    public static void removePageFinishedListener(Runnable listener) {
        pageFinishedListeners.remove(listener);
    }

    /**
     * Runs the listeners in insertion order on the calling thread; a listener that throws stops
     * the remaining ones from running.
     */
    public static void notifyPageFinished() {
        for (Runnable listener : pageFinishedListeners) {
            listener.run();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Calling init again registers the built-in modules again, replacing their map entries and
     * passing them to the factory once more.
     */
    public static void init(Application app, boolean isDebug) {
        application = app;
        appName = BridgeMessages.getAppName(app);
        appVersion = BridgeMessages.getAppVersion(app);

        if (isDebug) {
            DebugUtil.initDebug(app);
        }

        registerBuiltinModules();

        // Warm up the escape translator off the main thread
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Log.e("hybrid", "init "+ ": " + "StringEscapeUtils");
                // Translating an empty string only forces the class and its static translator to
                // load, so the first real unescape does not pay that cost.
                StringEscapeUtils.UNESCAPE_JSON.translate("");
            }
        });
    }

}
