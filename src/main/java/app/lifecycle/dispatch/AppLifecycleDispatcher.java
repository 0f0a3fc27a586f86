package app.lifecycle.dispatch;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;
import com.melderio.cyvonex.engine.utils.AppInfoUtil;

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

    /**
     * The module start proxies, by class name, in start order: the framework context holder first,
     * then networking, analytics, UI components, and the user module, which uses the other three.
     * They are registered by name so that a module left out of a build is skipped rather than
     * breaking the start. CommonBusinessProxy and PlaybackProxy are not listed: BaseApplication
     * drives those two itself.
     */
    private static final String[] START_PROXIES = {
            "com.cyvonex.app.framework.FrameworkApplicationProxy",
            "com.cyvonex.app.net.NetApplicationProxy",
            "com.cyvonex.app.sensor.SensorApplicationProxy",
            "com.cyvonex.app.uicomponents.UIComponentsApplicationProxy",
            "com.cyvonex.app.user.UserApplicationProxy",
    };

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

    private static final String TAG = "AppLifecycleDispatcher";


    /**
     * Registers every start proxy present in the build, each for the main process only.
     */
    public static void init() {
        for (String className : START_PROXIES) {
            registerCallbacks(className, null);
        }
    }

    /**
     * Creates the named proxy and adds it to the callbacks; processes as in shouldDispatchTo
     * (null: main process only).
     */
    private static void registerCallbacks(String className, String[] processes) {
        try {
            Class<?> clazz = Class.forName(className);
            Object instance = clazz.getDeclaredConstructor().newInstance();
            if (!(instance instanceof ApplicationLifecycleCallbacks)) {
                Log.w(TAG, className + " is not an ApplicationLifecycleCallbacks");
                return;
            }
            ApplicationLifecycleCallbacks callback = (ApplicationLifecycleCallbacks) instance;
            callbacks.add(callback);
            if (processes != null) {
                callbackProcesses.put(callback, processes);
            }
        } catch (ClassNotFoundException e) {
            Log.i(TAG, className + " is not in this build, skipped");
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + className, e);
        }
    }

    /**
     * Names the current and the main process, then starts the registered proxies meant for this
     * process, in registration order. Called once from Application.onCreate.
     */
    public static void dispatchCreate(Application application) {
        mainProcessName = application.getPackageName();
        String processName = AppInfoUtil.getProcessName(application);
        currentProcessName = TextUtils.isEmpty(processName) ? mainProcessName : processName;
        for (ApplicationLifecycleCallbacks callback : callbacks) {
            String[] processes = callbackProcesses.get(callback);
            if (shouldDispatchTo(processes)) {
                callback.onCreate(application);
            }
        }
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
        // Both names start empty, so until dispatchCreate sets them every process counts as main.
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
