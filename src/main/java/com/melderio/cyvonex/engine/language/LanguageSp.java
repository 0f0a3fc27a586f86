/*
 * Persists integer settings, such as the chosen language type, in one private shared-preferences
 * file. The preferences object is kept in a static field. The first save or read creates it, and
 * every later call reuses it whatever context is passed.
 */
package com.melderio.cyvonex.engine.language;

import android.content.Context;
import android.content.SharedPreferences;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public class LanguageSp {
    private static final String LANGUAGE_SHAREPRE = "language_sharepre";
    private static SharedPreferences sp;

    private static void initSp(Context mContext) {
        if (null == sp) {
            sp = !(mContext instanceof Context) ? mContext.getSharedPreferences(LANGUAGE_SHAREPRE, 0)
                    : XMLParseInstrumentation.getSharedPreferences(mContext, LANGUAGE_SHAREPRE, 0);
        }
    }

    public static void saveIntData(Context mContext, String key, int value) {
        initSp(mContext);
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Returns defValue when the key was never saved.
     */
    public static int getIntData(Context mContecnt, String key, int defValue) {
        initSp(mContecnt);
        return sp.getInt(key, defValue);
    }

}
