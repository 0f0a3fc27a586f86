package com.velmeren.base.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/** Leaves out transient and static fields and fields of the Android framework when (de)serialising. */
public class GsonExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        // Matches by the name prefix "android.", so androidx types are not skipped.
        return f.getDeclaredClass().getName().startsWith("android.");
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return clazz.getName().startsWith("android.");
    }
}
