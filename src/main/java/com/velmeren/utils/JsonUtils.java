package com.velmeren.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Gson helpers of the room SDK; a text that does not parse gives null (or an empty list). */
public class JsonUtils {
    /**
     * One shared Gson serves all threads; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T jsonToInstance(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T jsonToInstance(Map<String, Object> map, Class<T> clazz) {
        // Goes through JSON text, so the map keys must match the class's serialized names.
        return map == null ? null : jsonToInstance(GSON.toJson(map), clazz);
    }

    /** Parses with an exclusion strategy and a deserializer registered for {@code adapterType}. */
    public static <T> T jsonToInstance(String json, Class<T> clazz, ExclusionStrategy strategy, Object typeAdapter, Class<?> adapterType) {
        if (json == null) {
            return null;
        }
        try {
            return builder(strategy, typeAdapter, adapterType).fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Parses a JSON array into a list of the array class's element type. When the elements are
     * wrappers (such as UserEntity) of the type the deserializer builds, each element is built
     * by the deserializer and wrapped through the wrapper's one-argument constructor.
     */
    public static <T> List<T> jsonToList(String json, Class<T[]> arrayClass, Object typeAdapter, Class<?> adapterType) {
        List<T> out = new ArrayList<T>();
        if (json == null) {
            return out;
        }
        // A new Gson is built on each call, since the adapter differs per call.
        Gson gson = builder(null, typeAdapter, adapterType);
        Class<?> element = arrayClass.getComponentType();
        try {
            // Direct parse when the element type can hold the adapter type itself; otherwise each
            // element is built by the adapter and then wrapped.
            if (adapterType == null || element.isAssignableFrom(adapterType)) {
                T[] arr = gson.fromJson(json, arrayClass);
                if (arr != null) {
                    out.addAll(Arrays.asList(arr));
                }
                return out;
            }
            // The element class needs a public constructor taking the adapter type; without one
            // the call ends with an empty list.
            Constructor<?> wrap = element.getConstructor(adapterType);
            // A text that is not a JSON array throws here and gives an empty list.
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement e : array) {
                @SuppressWarnings("unchecked")
                T item = (T) wrap.newInstance(gson.fromJson(e, adapterType));
                out.add(item);
            }
        } catch (Exception e) {
            // On any failure the items wrapped so far are kept, so the list can be partial; a
            // failed direct parse adds nothing.
            return out;
        }
        return out;
    }

    public static <T> List<T> jsonToList(String json, Class<T[]> arrayClass) {
        return jsonToList(json, arrayClass, null, null);
    }

    public static String mapToJson(Map<String, Object> map) {
        // A null map gives "{}", never "null".
        return map == null ? "{}" : GSON.toJson(map);
    }

    private static Gson builder(ExclusionStrategy strategy, Object typeAdapter, Class<?> adapterType) {
        GsonBuilder b = new GsonBuilder();
        if (strategy != null) {
            b.setExclusionStrategies(strategy);
        }
        if (typeAdapter != null && adapterType != null) {
            // The adapter is registered only when both it and its type are given.
            b.registerTypeAdapter(adapterType, typeAdapter);
        }
        return b.create();
    }
}
