/*
 * Maps online page URLs to offline files unpacked on the device, and manages those files for
 * WebView use, through a single instance created by init. Construction builds a cached HTTP client
 * and loads module router tables from the database into firstTables without blocking. It then
 * starts a background pass that deletes unpacked versions other than each table's current one, and
 * schedules a one-time WebView engine warm-up for when the main looper is idle. convertToLocal
 * tries a custom converter first, then manually added tables, then database tables. Version lookup
 * and module clearing read the same two lists, so init must run before any call that goes through
 * INSTANCE.
 */
package cn.com.cyvonex.libs.hybooster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cn.com.cyvonex.libs.hybooster.filemanager.DownloadAndReleaseMonitor;
import cn.com.cyvonex.libs.hybooster.filemanager.DownloadEntry;
import cn.com.cyvonex.libs.hybooster.filemanager.DownloadTrackListener;
import cn.com.cyvonex.libs.hybooster.filemanager.ReleaseErrorListener;
import cn.com.cyvonex.libs.hybooster.filemanager.ReleaseMonitorLogger;
import cn.com.cyvonex.libs.hybooster.filemanager.DefaultDownloadAndReleaseMonitor;

import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.OkHttp3Instrumentation;

import cn.com.cyvonex.libs.hybooster.router.CustomUrlMapping;
import cn.com.cyvonex.libs.hybooster.router.DatabaseInit;
import cn.com.cyvonex.libs.hybooster.router.QueryCallback;
import cn.com.cyvonex.libs.hybooster.router.RouterTable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

@Instrumented
public final class HyBooster {

    /**
     * Receives the live firstTables list once the database tables are loaded, either from the
     * query callback or at registration if loading has already finished.
     */
    public interface GetAllModuleCallback {
        void onGetAllModules(List<RouterTable> t);
    }

    /**
     * Given an online URL, returns a replacement; a null or empty result makes convertToLocal fall
     * back to the router tables.
     */
    public interface Convert {
        String convert(String url);
    }

    /**
     * Set once by init and read without a null check by convertToLocal, getVersion and
     * clearModule, so init must come first.
     */
    @SuppressLint("StaticFieldLeak")
    public static HyBooster INSTANCE;

    private OkHttpClient mOkHttpClient;

    private Context mContext;
    private Convert mConvert;

    /**
     * Tables loaded from the database; the list object is never replaced, only cleared and
     * refilled by the query callback, and lookups may read it from other threads.
     */
    private volatile List<RouterTable> firstTables = new ArrayList<>();
    //手动添加
    private volatile List<RouterTable> secondTables = new ArrayList<>();
    private CustomUrlMapping mMapping;
    private SpeedMonitor mMonitor;
    private HitMonitor mHitMonitor;
    private LinkedList<WebView> mCacheWebView = new LinkedList<>();
    private ReleaseErrorListener mReleaseInnerMonitor = new ReleaseMonitorLogger();
    private DownloadAndReleaseMonitor mDownloadAndReleaseMonitor = new DefaultDownloadAndReleaseMonitor();
    /**
     * The default tracking listener ignores every event until setTrackListener replaces it.
     */
    private DownloadTrackListener mTrackListener = new DownloadTrackListener() {
        @Override
        public void onDownloadTrack(DownloadEntry downloadEntry, int errorCode, String state, long downLoadTime, String from) {

        }

        @Override
        public void onResourceCountTrack(String moduleName, int requestCount, int hitCount) {

        }
    };

    //md5默认关闭
    private boolean mEnableMD5Check = false;
    private boolean mDebugMode = false;

    /**
     * Set only after firstTables is filled, so registerCallback can tell whether to invoke the
     * callback at once.
     */
    private volatile boolean mDBInintSuccess = false;
    private GetAllModuleCallback mGetAllModuleCallback;

    private HyBooster(Context context, Convert convert, final SpeedMonitor monitor) {

        // Keeps the application context, so the long-lived singleton does not hold on to a
        // caller's activity.
        mContext = context.getApplicationContext();
        mConvert = convert;

        File directory = new File(context.getFilesDir(), "hybooster_cache");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // Responses are cached on disk under hybooster_cache, with a limit of 10 * 1024 * 1024 =
        // 10485760 bytes.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().cache(new Cache(directory, 10 * 1024 * 1024));
        mOkHttpClient = OkHttp3Instrumentation.builderInit(builder);

        // Database loading and old-version cleanup happen only when VersionComparator reports
        // availability; otherwise firstTables stays empty.
        if (VersionComparator.isAvailable(context)) {
            DatabaseInit.init(context);

            DatabaseInit.getInstance().queryAllModules(new QueryCallback() {
                @Override
                public void onResult(List<RouterTable> t) {
                    firstTables.clear();
                    firstTables.addAll(t);
                    mDBInintSuccess = true;

                    if (mGetAllModuleCallback != null) {
                        mGetAllModuleCallback.onGetAllModules(firstTables);
                    }

                    // clearOldVersion throws on the main thread, so it runs on a new thread, and
                    // only after firstTables holds the tables it compares against.
                    Thread recycleThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            clearOldVersion();
                        }
                    });
                    AsynchronousInstrumentation.threadStart(recycleThread);
                }
            });
        }

        preloadWebView(context.getApplicationContext());
    }

    /**
     * Removes unpacked versions that a database table no longer points at: in
     * <filesDir>/hybooster/<module>/hybooster_offline, every entry whose name differs from
     * table.version (ignoring case) is deleted. For example, with version 1.2 and entries 1.1 and
     * 1.2, only 1.1 is removed.
     */
    private void clearOldVersion() {
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new IllegalStateException("clear old version must in sub thread");
        }
        File fileDir = new File(mContext.getFilesDir(), "hybooster");
        if (!fileDir.exists() || fileDir.isFile()) {
            return;
        }
        // Before the tables load there is nothing to compare against, so nothing is deleted.
        if (firstTables.isEmpty()) {
            return;
        }
        for (RouterTable table : firstTables) {
            if (table == null) {
                continue;
            }
            String mDownloadffoloerPath = table.moduleName + "/hybooster_offline";
            File moduleDownloadDirPath = new File(fileDir, mDownloadffoloerPath);
            if (!moduleDownloadDirPath.exists() || !moduleDownloadDirPath.isDirectory()) {
                continue;
            }
            for (File fileItem : moduleDownloadDirPath.listFiles()) {
                if (!fileItem.getName().equalsIgnoreCase(table.version)) {
                    //删除
                    deleteFiles(fileItem.getAbsolutePath());
                }
            }
        }
    }

    public static String convertToLocal(String onlineUrl) {
        if (INSTANCE.getConvert() != null) {
            String convertUrl = INSTANCE.getConvert().convert(onlineUrl);
            if (!TextUtils.isEmpty(convertUrl)) {
                return convertUrl;
            }
        }

        for (RouterTable table : INSTANCE.secondTables) {
            String convertPath = table.toLocalPath(onlineUrl);
            if (!TextUtils.isEmpty(convertPath)) {
                return "file://" + convertPath;
            }
        }

        for (RouterTable table : INSTANCE.firstTables) {
            String convertPath = table.toLocalPath(onlineUrl);
            if (!TextUtils.isEmpty(convertPath)) {
                return "file://" + convertPath;
            }
        }

        return "";
    }

    /**
     * Deletes recursively by starting an rm -rf process. The call returns without waiting for the
     * process, so the files may still exist right afterwards, and a failure to start is only
     * printed.
     */
    private void deleteFiles(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        String[] command = {"rm", "-rf", filePath};
        ProcessBuilder builder = new ProcessBuilder(command);
        try {
            builder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Convert getConvert() {
        return mConvert;
    }

    /**
     * Only the first call creates the instance; later calls are ignored, even with a different
     * converter or monitor.
     */
    public static void init(Context context, Convert convert, SpeedMonitor monitor) {
        if (INSTANCE == null) {
            INSTANCE = new HyBooster(context, convert, monitor);
        }
    }


    /**
     * The idle handler returns false, so it is removed after one run: the engine starts the first
     * time the main looper has no pending messages.
     */
    private void preloadWebView(Context context) {
        try {
            context.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    startChromiumEngine();
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls WebViewFactory.getProvider().startYourEngines(true) by reflection to load the WebView
     * engine before first use, and logs the elapsed milliseconds. Any Throwable, including a
     * missing hidden method, is logged instead of thrown.
     */
    private static void startChromiumEngine() {
        try {
            long startTime = SystemClock.uptimeMillis();
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Object provider = ReflectUtils.invokeStaticMethod(factoryClass, "getProvider");
            ReflectUtils.invokeMethod(provider, "startYourEngines", new Class[]{boolean.class}, new Object[]{true});
            long endTime = SystemClock.uptimeMillis();
            Log.e("hybooster", "Start chromium engine complete: " + (endTime - startTime) + " ms");
        } catch (Throwable throwable) {
            Log.e("hybooster", "Start chromium engine error", throwable);
        }
    }


    public boolean getDebugModel() {
        return mDebugMode;
    }

    public SpeedMonitor getSpeedMonitor() {
        return null;
    }


    public boolean getEnableMD5Check() {
        return mEnableMD5Check;
    }

    public void setEnableMD5Check(boolean enable) {
        mEnableMD5Check = enable;
    }

    public void setDebugMode(boolean debug) {
        mDebugMode = debug;
    }


    public void setCustomUrlMapping(CustomUrlMapping customUrlMapping) {
    }

    /**
     * 后添加的映射表优先匹配
     */
    public void addRouterTable(RouterTable table) {
        // Inserting at index 0 is what puts the newest table ahead in the front-to-back scan of
        // convertToLocal.
        secondTables.add(0, table);
    }

    /**
     * Looks in database tables before manual ones, the reverse of the order convertToLocal uses,
     * comparing module names while ignoring case. Returns "0" when no table has the module.
     */
    public String getVersion(String moduleName) {
        for (RouterTable table : HyBooster.INSTANCE.firstTables) {
            if (table.moduleName.equalsIgnoreCase(moduleName)) {
                return table.version;
            }
        }
        for (RouterTable table : HyBooster.INSTANCE.secondTables) {
            if (table.moduleName.equalsIgnoreCase(moduleName)) {
                return table.version;
            }
        }
        return "0";
    }

    public void setHitMonitor(HitMonitor monitor) {

    }

    public HitMonitor getHitMonitor() {
        return null;
    }

    public CustomUrlMapping getCustomUrlMapping() {
        return null;
    }

    /**
     * Deletes the whole hybooster directory and clears the database, but leaves the in-memory
     * tables as they are. Does nothing when the context is missing or VersionComparator reports
     * unavailability.
     */
    public void cleanHyBooster() {
        if ((mContext == null) || !VersionComparator.isAvailable(mContext)) {
            return;
        }

        File file = new File(mContext.getFilesDir(), "hybooster");
        if (file.exists()) {
            deleteFiles(file.getAbsolutePath());
        }

        DatabaseInit.getInstance().clearAll();
    }


    /**
     * Removes the module's table from both in-memory lists, then deletes
     * <filesDir>/hybooster/<module> and the module's database entry.
     */
    public void clearModule(String moduleName) {
        if ((mContext == null) || !VersionComparator.isAvailable(mContext)) {
            return;
        }

        if (TextUtils.isEmpty(moduleName)) {
            return;
        }


        RouterTable firstTable = null;
        RouterTable secondTable;
        for (RouterTable table : HyBooster.INSTANCE.firstTables) {
            if (table.moduleName.equalsIgnoreCase(moduleName)) {
                firstTable = table;
                break;
            }
        }
        // remove(null) is allowed when no table matched and leaves the list unchanged.
        HyBooster.INSTANCE.firstTables.remove(firstTable);
        // secondTable starts as the matched database table, so if no manual table matches, that
        // same object is what gets removed from secondTables.
        secondTable = firstTable;
        for (RouterTable table : HyBooster.INSTANCE.secondTables) {
            if (table.moduleName.equalsIgnoreCase(moduleName)) {
                secondTable = table;
                break;
            }
        }
        HyBooster.INSTANCE.secondTables.remove(secondTable);


        //清理存储
        File file = new File(mContext.getFilesDir(), "hybooster");
        if (!file.exists() || file.isFile()) {
            return;
        }
        // Storage and database are left alone only when no database table matched and the database
        // list is now empty.
        if (firstTables.isEmpty() && firstTable == null) {
            return;
        }

        File moduleDownloadDir = new File(file, moduleName);
        deleteFiles(moduleDownloadDir.getPath());

        DatabaseInit.getInstance().deleteModule(moduleName);
    }


    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public ReleaseErrorListener getReleaseInnerMonitor() {
        return mReleaseInnerMonitor;
    }

    public void setReleaseInnerMonitor(ReleaseErrorListener releaseInnerMonitor) {
        mReleaseInnerMonitor = releaseInnerMonitor;
    }

    public DownloadAndReleaseMonitor getDownloadAndReleaseMonitor() {
        return mDownloadAndReleaseMonitor;
    }

    public void setDownloadAndReleaseMonitor(DownloadAndReleaseMonitor releaseMonitor) {
        this.mDownloadAndReleaseMonitor = releaseMonitor;
    }

    public DownloadTrackListener getTrackListener() {
        return mTrackListener;
    }

    public void setTrackListener(DownloadTrackListener trackListener) {
        mTrackListener = trackListener;
    }

    /**
     * If loading has already finished, the callback fires at once on the caller's thread;
     * otherwise the query callback invokes it later. Only one callback is kept, so a new
     * registration replaces the previous one.
     */
    public void registerCallback(GetAllModuleCallback callback) {
        mGetAllModuleCallback = callback;
        if (mDBInintSuccess) {
            mGetAllModuleCallback.onGetAllModules(firstTables);
        }
    }
}
