/*
 * Registers module classes under the name given in their Module annotation. Each create call
 * builds a new instance through the no-argument constructor.
 */
package com.cyvonex.libs.hyper.webview;

import android.content.Context;
import android.util.Log;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps module classes by their Module name and makes a fresh instance per call, attached to the
 * calling page (the web view is its own HyperContainer).
 */
public class DefaultWebViewFactory implements WebViewFactory {

    private static final String TAG = "hybrid";

    private final Map<String, Class<? extends HyperModule>> modules = new ConcurrentHashMap<>();

    @Override
    public void register(Class<? extends HyperModule> module) {
        Module annotation = module.getAnnotation(Module.class);
        if (annotation == null) {
            throw new IllegalArgumentException(module + " should annotated Module()");
        }
        // A second class with the same name replaces the first one in the map.
        modules.put(annotation.name(), module);
    }

    @Override
    public HyperModule create(String moduleName, HyperWebView webView) {
        Class<? extends HyperModule> clazz = modules.get(moduleName);
        if (clazz == null) {
            return null;
        }
        try {
            HyperModule instance = clazz.getDeclaredConstructor().newInstance();
            // Without a web view, as in page-less dispatches, the module gets the application as
            // its context.
            Context context = webView != null ? webView.getContext() : HyperEngine.application;
            instance.attach(context, webView, webView);
            return instance;
        } catch (Exception e) {
            Log.e(TAG, "cannot create module " + moduleName, e);
            return null;
        }
    }
}
