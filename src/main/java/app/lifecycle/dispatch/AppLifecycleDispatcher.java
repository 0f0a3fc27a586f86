package app.lifecycle.dispatch;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App 生命周期管理
 *
 */
public class AppLifecycleDispatcher {

    public static LinkedList<ApplicationLifecycleCallbacks> callbacks;
    public static Map<ApplicationLifecycleCallbacks, String[]> callbackProcesses;
    public static String currentProcessName;
    public static String mainProcessName;

    static {
        // serviceInstances is assigned here although declared below; static initializers run in
        // text order, so the later declaration does not reset it.
        serviceInstances = new ConcurrentHashMap<>();
        callbacks = new LinkedList<>();
        callbackProcesses = new ConcurrentHashMap<>();
        currentProcessName = "";
        mainProcessName = "";

        init();
    }

    public static Map<Class, Object> serviceInstances;

    public static void init() {
    }

    public static void dispatchTrimMemory(int level) {
        // Callbacks with no registered processes go only to the main process.
        for (ApplicationLifecycleCallbacks callback : callbacks) {
            String[] processes = callbackProcesses.get(callback);
            if (shouldDispatchTo(processes)) {
                callback.onTrimMemory(level);
            }
        }
    }

    public static void dispatchLowMemory() {
        for (ApplicationLifecycleCallbacks callback : callbacks) {
            String[] processes = callbackProcesses.get(callback);
            if (shouldDispatchTo(processes)) {
                callback.onLowMemory();
            }
        }
    }

    public static void dispatchConfigurationChanged(Configuration newConfig) {
        for (ApplicationLifecycleCallbacks callback : callbacks) {
            String[] processes = callbackProcesses.get(callback);
            if (shouldDispatchTo(processes)) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public static boolean isMainProcess() {
        // Both names start empty, so until they are set every process counts as main.
        return TextUtils.equals(currentProcessName, mainProcessName);
    }

    /**
     * Each entry is a process suffix: "push" matches "<main>:push"; an empty entry means the main
     * process.
     */
    public static boolean shouldDispatchTo(String[] processes) {
        boolean isMainProcess = isMainProcess();
        // Null or empty list means main process only.
        if (processes == null || processes.length <= 0) {
            return isMainProcess;
        }
        for (String process : processes) {
            if (TextUtils.isEmpty(process) && isMainProcess) {
                return true;
            }
            // Built by plain concatenation, so the suffix must not include the leading colon.
            if (TextUtils.equals(mainProcessName + ":" + process, currentProcessName)) {
                return true;
            }
        }
        return false;
    }

}
