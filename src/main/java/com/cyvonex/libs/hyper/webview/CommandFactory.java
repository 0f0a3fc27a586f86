package com.cyvonex.libs.hyper.webview;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a page command into a Command that calls a module method for the page. The command is the
 * bridge's URL scheme, the same one bridge.AppBridge reads:
 * vkappbridge://module/method?name=value&amp;...#callbackId — host is the module, the path the
 * method, each query parameter one argument (values are text; a structured argument is JSON text)
 * and the fragment the id of the page callback that gets the answer.
 */
public final class CommandFactory {

    private CommandFactory() {
    }

    public static Command create(String commandUrl) {
        // Uri.parse does not validate; a malformed URL gives a null host or path, which execute
        // answers with 404.
        Uri uri = Uri.parse(commandUrl);
        String module = uri.getHost();
        String path = uri.getPath();
        String method = TextUtils.isEmpty(path) ? null : path.replaceFirst("^/+", "");
        return new Command(module, method, parseQueryParams(uri), uri.getFragment());
    }

    /** Each query parameter of the command as a text member of one object (AppBridge.parseQueryParams). */
    static JSONObject parseQueryParams(Uri uri) {
        JSONObject params = new JSONObject();
        // Checked first because getQueryParameterNames throws on opaque URIs; they get an empty
        // object.
        if (uri == null || uri.isOpaque()) {
            return params;
        }
        Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            try {
                // A repeated name keeps only its first value, which getQueryParameter returns.
                params.put(name, uri.getQueryParameter(name));
            } catch (JSONException e) {
                // a null name cannot come from a parsed query
            }
        }
        return params;
    }

    public static final class Command {
        public final String module;
        public final String method;
        public final JSONObject data;
        public final String callbackId;

        Command(String module, String method, JSONObject data, String callbackId) {
            this.module = module;
            this.method = method;
            this.data = data;
            this.callbackId = callbackId;
        }

        /**
         * Calls the module method for the page. A command naming no known module or method, or
         * whose arguments do not fit the method, is answered to the page's callback with an error
         * (ModuleInvoker's codes) and runs nothing.
         */
        public boolean execute(HyperWebView webView) {
            // Built before any check so that even a rejected command answers the page.
            WebCallback callback = new WebCallback(webView, callbackId, webView == null ? "" : webView.getUrl());
            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method)) {
                callback.invoke(new JsResponse(ModuleInvoker.CODE_NOT_FOUND, "method not found: " + module + "/" + method, null));
                return false;
            }
            return ModuleInvoker.invoke(module, method, data, webView, callback);
        }
    }
}
