/*
 * Wraps a single private SharedPreferences file for booleans, strings, ints, longs and serialized
 * objects. Every method opens it through prefs, which uses the given context or else the
 * application context in AppHelper. Objects are stored as Base64 text of their Java serialization,
 * and getObject reverses exactly that encoding.
 */
package com.melderio.cyvonex.engine.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Key-value storage shared by the whole app, in one private preferences file.
 */
public class SharePreUtil {

    public static final String PREFS_NAME = "vk_share_data";
    private static final String TAG = "SharePreUtil";

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the context registered in AppHelper.
        Context ctx = context != null ? context : AppHelper.getAppContext();
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a save already sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveStringData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getStringData(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveIntData(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getIntData(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void saveLongData(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLongData(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    /**
     * Stores a Serializable object as its Java serialized form (Base64 text). Anything else, or
     * null, removes the key.
     */
    public static void saveObject(Context context, String key, Object object) {
        // A null object also fails this test, so saving null clears the key.
        if (!(object instanceof Serializable)) {
            prefs(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream, so toByteArray below returns the complete
            // serialized bytes.
            out.close();
            // NO_WRAP keeps the text on one line; getObject decodes it with the same flag.
            String text = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            prefs(context).edit().putString(key, text).apply();
        } catch (Exception e) {
            VLog.e(TAG, "saveObject " + key + " error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Reads back an object stored by saveObject; null when nothing is stored or it cannot be read.
     */
    public static Object getObject(Context context, String key) {
        String text = prefs(context).getString(key, null);
        // An empty string is treated the same as a missing key.
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A failure to decode or deserialize, for example when the stored class has changed,
            // is logged and read as null.
            VLog.e(TAG, "getObject " + key + " error:" + e.getLocalizedMessage());
            return null;
        }
    }
}
