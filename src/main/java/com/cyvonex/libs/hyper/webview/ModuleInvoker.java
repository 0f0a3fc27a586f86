/*
 * Resolves a page call in order. It checks the module name against HyperEngine's registry, asks
 * the web view factory for a fresh instance, then looks for a public JSMethod whose exposed name
 * matches. It then builds the arguments in parameter order and runs the method by reflection. A
 * failure at any step stops the call and, when there is a callback, answers it with the matching
 * error code. With a null callback, as ModuleDispatcher passes, failures are only logged or
 * dropped.
 */
package com.cyvonex.libs.hyper.webview;

import android.util.Log;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;
import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls a module's JSMethod by name with arguments taken from the message data: each @Param
 * parameter gets data[name] converted to its type, a JSCallback parameter gets the callback.
 * A call that cannot be made is answered to the callback with an error instead: no such module
 * or method (404), arguments that do not fit the method's types (400), a method that threw (500).
 */
final class ModuleInvoker {

    static final int CODE_INVALID_PARAMS = 400;
    static final int CODE_NOT_FOUND = 404;
    static final int CODE_FAILED = 500;

    private static final String TAG = "hybrid";
    private static final Gson GSON = new Gson();

    private ModuleInvoker() {
    }

    /** @return true when the module and method were found and called. */
    static boolean invoke(String moduleName, String methodName, JSONObject data, HyperWebView webView, JSCallback callback) {
        // Checking the registry before creating means an unknown name gives 404, while a
        // registered module the factory cannot build gives 500.
        if (!HyperEngine.getModules().containsKey(moduleName)) {
            Log.w(TAG, "no module " + moduleName);
            fail(callback, CODE_NOT_FOUND, "module not found: " + moduleName);
            return false;
        }
        HyperModule module = HyperEngine.getWebViewFactory().create(moduleName, webView);
        if (module == null) {
            fail(callback, CODE_FAILED, "module not available: " + moduleName);
            return false;
        }
        Method target = findMethod(module.getClass(), methodName);
        if (target == null) {
            Log.w(TAG, "no method " + moduleName + "." + methodName);
            fail(callback, CODE_NOT_FOUND, "method not found: " + moduleName + "/" + methodName);
            return false;
        }
        // Null data is treated as an empty object, so every @Param argument then takes its
        // missing-value default.
        JSONObject args = data == null ? new JSONObject() : data;
        Class<?>[] types = target.getParameterTypes();
        Type[] genericTypes = target.getGenericParameterTypes();
        Annotation[][] annotations = target.getParameterAnnotations();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // A parameter of type JSCallback gets the callback, which is null for page-less calls,
            // and its annotations are never read.
            if (JSCallback.class.isAssignableFrom(types[i])) {
                values[i] = callback;
                continue;
            }
            // A parameter without @Param has no key, so it gets the missing default: 0, false or
            // null.
            String key = null;
            for (Annotation a : annotations[i]) {
                if (a instanceof Param) {
                    key = ((Param) a).value();
                }
            }
            Object raw = key == null ? null : args.opt(key);
            try {
                values[i] = convert(raw, types[i], genericTypes[i]);
            } catch (RuntimeException | JSONException e) {
                Log.w(TAG, "bad argument " + key + " for " + moduleName + "." + methodName + ": " + e);
                fail(callback, CODE_INVALID_PARAMS, "invalid param: " + key);
                return false;
            }
        }
        try {
            target.invoke(module, values);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "call " + moduleName + "." + methodName + " failed", e);
            fail(callback, CODE_FAILED, "call failed: " + moduleName + "/" + methodName);
            return false;
        }
    }

    private static void fail(JSCallback callback, int code, String message) {
        if (callback != null) {
            callback.invoke(new JsResponse(code, message, null));
        }
    }

    /**
     * Scans public methods, inherited ones included, and returns the first match; an alias of "_"
     * exposes the Java method name.
     */
    private static Method findMethod(Class<?> clazz, String name) {
        for (Method m : clazz.getMethods()) {
            JSMethod ann = m.getAnnotation(JSMethod.class);
            if (ann == null) {
                continue;
            }
            String exposed = "_".equals(ann.alias()) ? m.getName() : ann.alias();
            if (exposed.equals(name)) {
                return m;
            }
        }
        return null;
    }

    private static Object convert(Object raw, Class<?> type, Type genericType) throws JSONException {
        // A JSON null counts as missing, the same as an absent key.
        boolean missing = raw == null || raw == JSONObject.NULL;
        if (type == String.class) {
            return missing ? null : raw.toString();
        }
        if (type == int.class || type == Integer.class) {
            // Numbers pass through double and are cast, so 2.9 gives 2, the text "7" gives 7, and
            // values past the int range clamp to its limits. A missing value gives 0 for int and
            // null for Integer.
            return missing ? (type == int.class ? 0 : null) : (Object) (int) toDouble(raw);
        }
        if (type == long.class || type == Long.class) {
            // Going through double, a long beyond 2^53, such as 9007199254740993, loses its last
            // digits.
            return missing ? (type == long.class ? 0L : null) : (Object) (long) toDouble(raw);
        }
        if (type == double.class || type == Double.class) {
            return missing ? (type == double.class ? 0d : null) : (Object) toDouble(raw);
        }
        if (type == float.class || type == Float.class) {
            return missing ? (type == float.class ? 0f : null) : (Object) (float) toDouble(raw);
        }
        if (type == boolean.class || type == Boolean.class) {
            if (missing) {
                return type == boolean.class ? false : null;
            }
            if (raw instanceof Boolean) {
                return raw;
            }
            String s = raw.toString();
            // Text "true" in any case or "1" gives true; anything else, for example "yes" or "0",
            // gives false rather than an error.
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        // Any type not handled above gets null when the value is missing.
        if (missing) {
            return null;
        }
        // A value already of the wanted type, such as a JSONObject for a JSONObject parameter,
        // passes unchanged.
        if (type.isInstance(raw)) {
            return raw;
        }
        // command arguments arrive as text: a structured one is JSON text
        if (raw instanceof String && type == JSONObject.class) {
            return new JSONObject((String) raw);
        }
        if (raw instanceof String && type == JSONArray.class) {
            return new JSONArray((String) raw);
        }
        // Gson decodes the JSON text using the generic type, so a List<Item> parameter keeps its
        // element type; for example, "[1,2]" becomes a list for a List<Integer>.
        if (raw instanceof String || raw instanceof JSONObject || raw instanceof JSONArray) {
            return GSON.fromJson(raw.toString(), genericType);
        }
        // Numbers and booleans are first written out as JSON by Gson and then read back into the
        // target type.
        return GSON.fromJson(GSON.toJson(raw), genericType);
    }

    /**
     * trim lets " 12 " parse as 12.0. Text such as "NaN" also parses, and an int cast then gives
     * 0.
     */
    private static double toDouble(Object raw) {
        if (raw instanceof Number) {
            return ((Number) raw).doubleValue();
        }
        // text that is not a number is a bad argument (NumberFormatException)
        return Double.parseDouble(raw.toString().trim());
    }
}
