package com.cyvonex.libs.hyper.webview;

import org.json.JSONObject;

/**
 * Runs a queued page message {module, method, data} that carries no page of its own: the module
 * gets the application as context and no web view, so it cannot answer.
 */
public enum ModuleDispatcher {
    INSTANCE;

    public boolean dispatch(String module, String method, JSONObject data) {
        // With no web view or callback, errors are only logged and JSCallback parameters receive
        // null.
        return ModuleInvoker.invoke(module, method, data, null, null);
    }
}
