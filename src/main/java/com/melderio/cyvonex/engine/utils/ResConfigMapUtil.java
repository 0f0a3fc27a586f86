package com.melderio.cyvonex.engine.utils;

import java.util.Arrays;
import java.util.Map;

/**
 * Typed reads from the resource/config maps of the *ResConfig holders. A key never put, or put
 * with another type, reads as the type's empty value instead of failing.
 */
public class ResConfigMapUtil {

    public static boolean getBooleanFromMapWithKey(Map<String, ?> map, String key) {
        return getBooleanFromMapWithKey(map, key, false);
    }

    public static boolean getBooleanFromMapWithKey(Map<String, ?> map, String key, boolean defValue) {
        Object value = map == null ? null : map.get(key);
        // instanceof is false for null, so a missing key or a null map gives defValue.
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    /**
     * 0 (no resource) when the key is missing.
     */
    public static int getIntFromMapWithKey(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static String getStringFromMapWithKey(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof String ? (String) value : "";
    }

    /**
     * The stored array when it has at least length entries; otherwise an array of length zeros,
     * so callers can index it without a check.
     */
    public static Integer[] getIntArrayFromMapWithKey(Map<String, ?> map, String key, int length) {
        Object value = map == null ? null : map.get(key);
        // A stored array that is too short is replaced, not padded. For example, a stored [1, 2]
        // asked for with length 3 gives [0, 0, 0].
        if (value instanceof Integer[] && ((Integer[]) value).length >= length) {
            return (Integer[]) value;
        }
        Integer[] empty = new Integer[length];
        // The array is filled with 0 because a new Integer[] holds nulls, which would throw when
        // unboxed.
        Arrays.fill(empty, 0);
        return empty;
    }
}
