/*
 * Writes the parent cookie, student cookie list, student ids and student info list as strings to a
 * preference file. The file's name is held in a mutable static field.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * Description : 家长用户信息存储
 */
@Instrumented
public class ParentPrefs {
    public static String prefsName = "parent_info";
    public static String getPrefsName() { return prefsName; }
    /**
     * Changes the file used by every later call of this class; values written under the old name
     * stay in that file.
     */
    public static void setPrefsName(String name) { prefsName = name; }

    public static SharedPreferences prefs(Context c) {
        // A non-null context always passes the instanceof test, so it takes the instrumented call
        // with private mode 0.
        return (!(c instanceof Context) ? c.getSharedPreferences(prefsName, 0) : XMLParseInstrumentation.getSharedPreferences(c, prefsName, 0));
    }
    
    public static void setParentCookie(Context c,String parentCookie){
        SharedPreferences.Editor editor=prefs(c).edit();
        editor.putString("parentCookie", parentCookie);
        editor.apply();
    }
    public static void setStudentCookieList(Context c,String studentCookieList){
        SharedPreferences.Editor editor=prefs(c).edit();
        editor.putString("studentCookieList", studentCookieList);
        editor.apply();
    }
    public static void setStudentIds(Context c,String studentID){
        SharedPreferences.Editor editor=prefs(c).edit();
        // The value is stored exactly as given; any separator or encoding of several ids is left
        // to the caller.
        editor.putString("studentIds", studentID);
        editor.apply();
    }
    public static void setStudentInfoList(Context c, String infoList){
        SharedPreferences.Editor editor=prefs(c).edit();
        editor.putString("studentInfoList", infoList);
        editor.apply();
    }
}
