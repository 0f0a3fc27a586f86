package app.util3;

import android.util.Log;

import com.zxy.tiny.Tiny;

/**
 * @module tiny 日志工具
 */
public final class TinyLog {

    /**
     * @param content log 日志内容
     */
    public static void log(String content) {
        // Writes at error level under the tag "tiny", only while Tiny is in debug mode.
        if (Tiny.getInstance().isDebug()) {
            Log.e("tiny", content);
        }
    }

}
