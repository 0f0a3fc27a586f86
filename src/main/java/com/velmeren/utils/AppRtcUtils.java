/*
 * Static helpers that turn an org.json object into a HashMap, either one level deep or fully
 * recursive. Both give an empty map for null input and turn JSONObject.NULL into a real null.
 */
package com.velmeren.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** JSON to plain Java collections for the room SDK. */
public class AppRtcUtils {
    private AppRtcUtils() {
    }

    /** Top-level keys to values; nested objects and arrays stay org.json objects. */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object v = json.get(key);
            // A key whose value is JSONObject.NULL is still present in the map, with a real null
            // value.
            map.put(key, v == JSONObject.NULL ? null : v);
        }
        return map;
    }

    /** Deep form: nested objects become maps and arrays lists. */
    public static Map<String, Object> jsonToMap1(JSONObject json) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt does not throw for a key taken from keys(), so this deep form declares no
            // JSONException.
            map.put(key, unwrap(json.opt(key)));
        }
        return map;
    }

    /**
     * Recurses through nested objects and arrays, so {"a":[1,{"b":null}]} becomes {a=[1,
     * {b=null}]}; numbers, strings and booleans pass through as they are.
     */
    private static Object unwrap(Object v) {
        if (v == JSONObject.NULL) {
            return null;
        }
        if (v instanceof JSONObject) {
            return jsonToMap1((JSONObject) v);
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < a.length(); i++) {
                list.add(unwrap(a.opt(i)));
            }
            return list;
        }
        return v;
    }
}
