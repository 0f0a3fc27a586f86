/*
 * Stores the account token, parent id and current student id as strings in the config preference
 * file. Each getter falls back to an empty string when its key is unset.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * Description : APP信息存储
 */
@Instrumented
public class AppPrefs {
    public static String prefsName = "config";
    public static SharedPreferences prefs(Context c) {
        // For any non-null context the instanceof test is true, so the file is opened through
        // XMLParseInstrumentation in mode 0, the private mode.
        return (!(c instanceof Context) ? c.getSharedPreferences(prefsName, 0) : XMLParseInstrumentation.getSharedPreferences(c, prefsName, 0));
    }
    
    public static void setAccountToken(Context c, String account_token){
        SharedPreferences.Editor editor=prefs(c).edit();
        editor.putString("account_token", account_token);
        // apply updates the in-memory value at once, so the getter sees it immediately, while the
        // disk write happens in the background.
        editor.apply();
    }
    public static String getAccountToken(Context c){
        return prefs(c).getString("account_token", "");
    }

    public static void setParentId(Context c, String parentId){
        SharedPreferences.Editor editor=prefs(c).edit();
        editor.putString("parentId", parentId);
        editor.apply();
    }
    public static String getParentId(Context c){
        return prefs(c).getString("parentId", "");
    }
    
    public static void setCurrentStudentId(Context c, String id){
        SharedPreferences.Editor editor=prefs(c).edit();
        editor.putString("currentStudentId", id);
        editor.apply();
    }
    public static String getCurrentStudentId(Context c){
        return prefs(c).getString("currentStudentId", "");
    }
}
