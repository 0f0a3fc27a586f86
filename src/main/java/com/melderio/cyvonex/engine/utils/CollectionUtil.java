package com.melderio.cyvonex.engine.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe collection checks.
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * With checkNullItems on, a collection whose items are all null also counts as empty.
     */
    public static boolean isEmpty(Collection<?> collection, boolean checkNullItems) {
        if (isEmpty(collection)) {
            return true;
        }
        if (!checkNullItems) {
            return false;
        }
        // One non-null item is enough to make it non-empty. For example, [null, null] is empty and
        // [null, "a"] is not.
        for (Object item : collection) {
            if (item != null) {
                return false;
            }
        }
        return true;
    }
}
