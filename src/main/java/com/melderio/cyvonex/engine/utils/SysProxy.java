package com.melderio.cyvonex.engine.utils;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties is hidden from apps, so it is
 * reached by reflection).
 */
public class SysProxy {

    /**
     * The property's value, or def when it is unset, empty or cannot be read.
     */
    public static String get(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            // The hidden get is static, hence the null receiver.
            Object value = method.invoke(null, key, def);
            // An empty value is treated like an unset one, so def comes back.
            if (value instanceof String && !((String) value).isEmpty()) {
                return (String) value;
            }
        } catch (Throwable ignored) {
        }
        return def;
    }
}
