/*
 * Wraps android.util.Log behind a static isDebug switch and can also report messages as sensor
 * events. The two-argument methods print only in debug mode. The overloads with needReporter print
 * under the same switch. Then, whether or not debug is on, they post a SensorBean with the message
 * under state_msg on the default EventBus when needReporter is true and the tag equals the
 * configured replay control tag.
 */
package com.melderio.cyvonex.engine.aiplayback.widget.utils;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import com.melderio.cyvonex.engine.aiplayback.widget.bean.SensorBean;

import java.util.HashMap;

public class PBLog {

    /**
     * False by default, so nothing reaches Logcat until setIsDebug(true) is called.
     */
    public static boolean isDebug;
    /**
     * Defaults to ReplayVideoControl, and only messages logged under this exact tag can be
     * reported. Keep it non-null, because sensor calls equals on it whenever needReporter is true.
     */
    private static String sReplayControlTag="ReplayVideoControl";

    public static void setIsDebug(boolean isDebug) {
        PBLog.isDebug = isDebug;
    }

    public static void setReplayControlTag(String tag) {
        sReplayControlTag = tag;
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }


    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }


    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg,boolean needReporter) {
        if (isDebug) {
            Log.v(tag, msg);
        }
        sensor(tag, msg, needReporter);
    }


    public static void d(String tag, String msg,boolean needReporter) {
        if (isDebug) {
            Log.d(tag, msg);
        }
        sensor(tag, msg, needReporter);
    }


    public static void i(String tag, String msg,boolean needReporter) {
        if (isDebug) {
            Log.i(tag, msg);
        }
        sensor(tag, msg, needReporter);
    }

    public static void w(String tag, String msg,boolean needReporter) {
        if (isDebug) {
            Log.w(tag, msg);
        }
        sensor(tag, msg, needReporter);
    }

    public static void e(String tag, String msg,boolean needReporter) {
        if (isDebug) {
            Log.e(tag, msg);
        }
        sensor(tag, msg, needReporter);
    }

    private static void sensor(String tag, String msg,boolean needReporter) {
        // Example: e(ReplayVideoControl, stalled, true) posts state_msg=stalled. The same call
        // with any other tag, or with needReporter false, posts nothing.
        if (needReporter&&sReplayControlTag.equals(tag)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("state_msg", msg);
            SensorBean sensorBean = new SensorBean();
            sensorBean.map = map;
            EventBus.getDefault().post(sensorBean);
        }
    }
}
