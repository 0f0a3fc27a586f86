package com.melderio.cyvonex.engine.network.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds signed parameter maps: a copy of the given parameters plus "timestamp" (now, unless the
 * caller already put one) and "sign" computed by {@link SignUtil} over all of them. The caller's
 * map is not changed, so values it adds afterwards are not sent with the signed copy.
 */
public class RequestMapUtil {

    public static final String KEY_TIMESTAMP = "timestamp";

    private RequestMapUtil() {
    }

    /**
     * For {@code @QueryMap HashMap<String, Object>} parameters.
     */
    public static HashMap<String, Object> getRequestSignMap(HashMap<String, Object> params) {
        HashMap<String, Object> result = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Retrofit rejects null query values, and the signature leaves them out too.
                if (entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // An existing timestamp is kept, so a caller that sets one gets that exact text signed and
        // sent.
        if (result.get(KEY_TIMESTAMP) == null) {
            // Milliseconds as text, e.g. "1700000000000"; the same text is signed and sent.
            result.put(KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        }
        // Any sign from the caller is dropped; the sign sent is always the one computed here.
        result.remove(SignUtil.KEY_SIGN);
        result.put(SignUtil.KEY_SIGN, SignUtil.makeSign(result, true));
        return result;
    }

    /**
     * For {@code @FieldMap TreeMap<String, String>} form parameters.
     */
    public static TreeMap<String, String> getRequestTreeMap(TreeMap<String, String> params) {
        // Form fields go out in key order, the same order the signature uses.
        TreeMap<String, String> result = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A form field cannot carry null, so such entries are dropped here.
                if (entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // An empty timestamp string counts as set and is kept.
        if (result.get(KEY_TIMESTAMP) == null) {
            result.put(KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        }
        result.remove(SignUtil.KEY_SIGN);
        result.put(SignUtil.KEY_SIGN, SignUtil.makeSign(result, true));
        return result;
    }
}
