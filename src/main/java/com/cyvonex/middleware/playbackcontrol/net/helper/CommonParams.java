package com.cyvonex.middleware.playbackcontrol.net.helper;

import android.content.Context;
import android.text.TextUtils;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.network.NetworkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The query parameters and headers every replay request carries: the app's common ones, its app
 * code and the signed-in account's token.
 */
public class CommonParams {

    /**
     * A copy, so callers may add entries without changing the shared common parameters.
     */
    public static Map<String, String> getCommmonParams(Context context) {
        return new HashMap<>(NetworkConfig.getCommonParams());
    }

    public static Map<String, String> getCommmonHeader(Context context) {
        Map<String, String> header = new HashMap<>(NetworkConfig.getCommonHeaders());
        // Put after the common headers, so it replaces any common "app" header.
        header.put("app", NetworkConfig.getNetworkAppCode());
        String token = AccountManager.getInstance(context.getApplicationContext()).getTokenPreference();
        // With no signed-in account the header is left out rather than sent empty.
        if (!TextUtils.isEmpty(token)) {
            header.put("Authorization", token);
        }
        return header;
    }
}
