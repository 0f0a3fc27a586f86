/*
 * Runs a per-user queue of video downloads, one at a time, on a single background executor. start
 * loads the user's tasks from DownloadVideoDao into taskList and taskMap and applies the network
 * policy; startNextTask then picks a task, checks free storage and hands its id to DownloadEngine.
 * Engine callbacks hop back onto the executor, update and persist the task, notify
 * DownloadObserver listeners through the main-thread handler and start the next task. Connectivity
 * broadcasts and setAllowMobileDownload move tasks between the waiting, paused and offline codes.
 * stop pauses the running download, and release then drops all per-user state so another user can
 * start. init must run before any method that uses the executor.
 */
package video.cache.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.filedownload.FileDownloadConfig;

import data.download.DownloadVideoDao;

import downloadengine.DownloadEngine;
import downloadengine.DownloadListener;
import downloadengine.DownloadTaskInfo;

import video.cache.task.DownloadObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import cacheutil.FileUtils;
import cacheutil.NetworkUtils;
import cacheutil.StorageUtils;

import naming.FileNameUtils;

@Instrumented
public class VideoCacheManager {

    public Context context;
    public FileDownloadConfig downloadConfig;
    public DownloadVideoDao taskStore;
    public DownloadEngine downloader;
    /**
     * taskList and taskMap hold the same task objects: list order decides which waiting task
     * starts first, and the map gives lookup by id. taskList is null until loadTasks runs, and
     * again after release.
     */
    public List<DownloadTask> taskList;
    public Map<String, DownloadTask> taskMap = new HashMap<>();
    /**
     * This is the task handed to the engine; while it is non-null, startNextTask starts nothing.
     * The end-of-run callbacks clear it.
     */
    public DownloadTask currentTask;
    /**
     * When set, startNextTask starts this task instead of scanning the list, then clears it.
     */
    public DownloadTask pendingTask;
    public boolean downloaderStarted; //任务是否开始
    /**
     * Starts true, so no task starts before start() clears it.
     */
    public boolean stopped = true; //是否暂停
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public List<DownloadObserver> listeners;
    /**
     * Single-threaded, so the work queued through it runs one step after another in submission
     * order; ensureStarted relies on that order.
     */
    public Executor executor;
    public boolean allowMobileDownload;
    /**
     * A non-null value marks an active session: start ignores other ids until release resets it,
     * and initDownloader builds the save folder from it.
     */
    public String userId = null;
    public BroadcastReceiver connectivityReceiver;
    /**
     * Limits the low-storage toast to one per run of failed starts; a successful start resets it.
     */
    public boolean lowMemoryToastShown;


    public static VideoCacheManager instance;

    /**
     * Creates the shared instance lazily under a class lock; it is unusable until init has
     * supplied a context and an executor.
     */
    public static VideoCacheManager getInstance() {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * An id already present is ignored unless its task is in state 10; such a task is deleted
     * first so the new one replaces it. Example: adding an id whose task is in state 5 does
     * nothing, while for state 10 the old file and record are removed and the new task is queued.
     */
    public void addTask(final DownloadTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadTask task1 = taskMap.get(task.getTaskId());
                if (task1 != null) {
                    if (task1.getState() != 10) { // expired
                        return;
                    } else {
                        deleteTask(task.getTaskId());
                    }
                }
                // The first state follows the network: 4 on mobile without permission, 2 on mobile
                // with permission or on Wi-Fi, 8 otherwise. startNextTask checks the network
                // again, so a task set to 2 may still wait.
                int networkState = NetworkUtils.getNetworkType(context);
                if (networkState == 2) { // mobile network
                    if (!isAllowMobileDownload()) {
                        task.setState(4); // paused on mobile network
                    } else {
                        task.setState(2); // waiting
                    }
                } else if (networkState == 1) { // wifi
                    task.setState(2);
                } else {
                    task.setState(8); // no network
                }
                task.setCreateTime(System.currentTimeMillis());
                // Appended at the end of taskList, so it runs after earlier waiting tasks.
                taskList.add(task);
                taskMap.put(task.getTaskId(), task);
                taskStore.insert(task);
                dispatchStateChanged(task);
                startNextTask();
            }
        });
    }

    /**
     * Null is ignored; there is no duplicate check, so an observer added twice is notified twice.
     */
    public void addListener(DownloadObserver listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Returns false below the threshold either way; the toast is posted only when
     * StorageUtils.isLowStorage also reports low storage, and showLowMemoryToast shows it at most
     * once per stretch.
     */
    public final boolean hasEnoughStorage() {
        // at least 100 MB must be free
        if (StorageUtils.getAvailableBytes(context) < 104857600L) {
            if (StorageUtils.isLowStorage(context)) {
                Runnable toastRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showLowMemoryToast();
                    }
                };
                if (!(mainHandler instanceof Handler)) {
                    mainHandler.post(toastRunnable);
                } else {
                    AsynchronousInstrumentation.handlerPost(mainHandler, toastRunnable);
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Deletes the file and removes the task from the store, list and map, then notifies with state
     * 7 and lets the queue start another task.
     */
    public final void removeTask(final DownloadTask task) {
        FileUtils.deleteFile(task.getFilePath());
        task.setState(7); // deleted
        taskStore.delete(task);
        taskList.remove(task);
        taskMap.remove(task.getTaskId());
        dispatchStateChanged(task);
        startNextTask();
    }

    public final void deleteTask(final String taskId) {
        DownloadTask task = taskMap.get(taskId);
        if (task == null) {
            return;
        }
        // Deleting the running download is deferred: the task is marked 7 and paused, and
        // onDownloadProgress removes it when it sees state 7. Any other task is removed at once.
        if (currentTask != null && currentTask.getTaskId().equals(taskId) && currentTask.getState() == 1) {
            // still downloading: mark it and remove it once the download has paused
            task.setState(7);
            downloader.pause(currentTask.getTaskId());
        } else {
            removeTask(task);
        }

    }

    public DownloadTask getTask(String taskId) {
        return taskMap.get(taskId);
    }

    /**
     * Returns -1 for an unknown id, a value none of the task codes used here take.
     */
    public int getTaskState(String taskId) {
        DownloadTask task = taskMap.get(taskId);
        if (task == null) {
            return -1;
        }
        return task.getState();
    }

    /**
     * Creates a new single-thread executor on each call; it must run before addTask, start, stop
     * and the other queued methods.
     */
    public void init(Context context, FileDownloadConfig config) {
        this.context = context;
        this.downloadConfig = config;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * The join used by the player screens: sets the manager up on first use (private app folders)
     * and starts it for the signed-in parent, then waits (up to 3 s) until the queue has loaded that
     * user's tasks, so a cached file is found before playback is chosen. Nothing starts for an empty
     * user id (signed out).
     */
    public void ensureStarted(Context context, String userId) {
        if (executor == null) {
            init(context.getApplicationContext(), FileDownloadConfig.createDefault(context));
        }
        // A repeat call for the active user returns without blocking.
        if (TextUtils.isEmpty(userId) || userId.equals(this.userId)) {
            return;
        }
        start(userId);
        // The empty FutureTask is queued after start's runnable, so with one executor thread it
        // completes only once start, including loadTasks, has finished. A timeout or interruption
        // is swallowed and the caller goes on. If another user is already active, start does
        // nothing and the wait only drains the queue.
        java.util.concurrent.FutureTask<Void> loaded = new java.util.concurrent.FutureTask<>(new Runnable() {
            @Override
            public void run() {
            }
        }, null);
        executor.execute(loaded);
        try {
            loaded.get(3, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            // still loading: playback streams this time
        }
    }

    /**
     * Files are saved under downloadDir plus the safe-named user id, so userId must already be
     * set; startNextTask calls this once per session.
     */
    public final void initDownloader() {
        downloader = DownloadEngine.getInstance();
        downloader.init(context, downloadConfig.getTempDir());
        downloader.setSavePath(downloadConfig.getDownloadDir() + File.separator + FileNameUtils.toSafeFileName(userId));
        downloader.setDownloadListener(downloadListener);
    }

    /**
     * Opens the store for the current userId and rebuilds taskList and taskMap from it.
     */
    public final void loadTasks() {
        taskStore = new DownloadVideoDao(context, userId);
        taskList = taskStore.queryAll();
        for (int i = 0; i < taskList.size(); i++) {
            DownloadTask task = taskList.get(i);
            // Tasks left in state 7 are purged with their files and never enter taskMap.
            if (task.getState() == 7) {
                FileUtils.deleteFile(task.getFilePath());
                // The i-- that follows keeps the index on the element that shifted into slot i.
                // Example: for [A(7), B], A is removed at i=0 and B moves to 0; i becomes -1 and
                // then 0, so B is still checked.
                taskList.remove(i);
                taskStore.delete(task);
                i--;
            } else {
                // A recorded file that no longer exists sends the task back to 2 so it downloads
                // again; that also skips the completion check below.
                if (!TextUtils.isEmpty(task.getFilePath()) && !new File(task.getFilePath()).exists()) {
                    task.setState(2);
                    taskStore.update(task);
                }
                if (task.getState() == 5) { // complete
                    // A completed task with no stamp gets the load time, so its expiry period
                    // counts from now.
                    if (task.getCompleteTime() == 0) {
                        task.setCompleteTime(System.currentTimeMillis());
                        taskStore.update(task);
                    }
                    long curTime = System.currentTimeMillis(), completeTime = task.getCompleteTime();
                    // cached videos expire after 30 days
                    if (curTime - completeTime > 2592000000L) {
                        // Expired tasks stay in the list in state 10; addTask treats them as
                        // replaceable.
                        task.setState(10);
                        taskStore.update(task);
                    }
                }
                taskMap.put(task.getTaskId(), task);
            }
        }
    }

    public boolean isAllowMobileDownload() {
        return allowMobileDownload;
    }

    public boolean hasTask(String taskId) {
        DownloadTask task = taskMap.get(taskId);

        return task != null;
    }

    /**
     * These callbacks only capture the engine's info and queue the work on the executor, so
     * taskList, taskMap and currentTask change only in queued steps.
     */
    public DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadProgress(final DownloadTaskInfo taskInfo) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    DownloadTask task = taskMap.get(taskInfo.getTaskId());
                    if (task == null) {
                        return;
                    }
                    task.setTotalBytes(taskInfo.getTotalBytes());
                    task.setDownloadedBytes(taskInfo.getDownloadedBytes());
                    taskStore.update(task);
                    currentTask = null;
                    if (task.getState() == 7) {
                        removeTask(task);
                    } else {
                        dispatchStateChanged(task);
                        startNextTask();
                    }
                    if (stopped) {
                        release();
                    }
                }
            });

        }

        @Override
        public void onDownloadStart(final DownloadTaskInfo taskInfo) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    DownloadTask task = taskMap.get(taskInfo.getTaskId());
                    if (task == null) {
                        return;
                    }
                    // The engine's file path is recorded at start, so removeTask and resetTask can
                    // delete a partial file.
                    task.setFilePath(taskInfo.getFilePath());
                    task.setState(1);
                    task.setDownloadedBytes(taskInfo.getDownloadedBytes());
                    dispatchStateChanged(task);
                    taskStore.update(task);
                }
            });
        }

        @Override
        public void onDownloadComplete(final DownloadTaskInfo taskInfo) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    DownloadTask task = taskMap.get(taskInfo.getTaskId());
                    if (task == null) {
                        return;
                    }
                    task.setState(5);
                    // The completion time starts the expiry period that loadTasks checks in a
                    // later session.
                    task.setCompleteTime(System.currentTimeMillis());
                    task.setFilePath(taskInfo.getFilePath());
                    dispatchStateChanged(task);
                    taskStore.update(task);
                    Runnable toastRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (StorageUtils.isLowStorage(context)) {
                                Toast.makeText(context, "视频缓存成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    if (!(mainHandler instanceof Handler)) {
                        mainHandler.post(toastRunnable);
                    } else {
                        AsynchronousInstrumentation.handlerPost(mainHandler, toastRunnable);
                    }
                    // The queue is freed only after the task has been stored as complete.
                    currentTask = null;
                    startNextTask();
                    if (stopped) {
                        release();
                    }
                }
            });
        }

        @Override
        public void onDownloadError(final DownloadTaskInfo taskInfo, final int error, String msg) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    DownloadTask task = taskMap.get(taskInfo.getTaskId());
                    if (task == null) {
                        return;
                    }
                    task.setTotalBytes(taskInfo.getTotalBytes());
                    task.setErrorCode(error);
                    currentTask = null;
                    // Error code 0 is recorded as state 8 and does not advance the queue, so the
                    // task waits for a connectivity change. Any other code marks it 6 and starts
                    // the next task before the notification is sent.
                    if (error != 0) {
                        task.setState(6); // error
                        startNextTask();
                    } else {
                        task.setState(8);
                    }
                    dispatchStateChanged(task);
                    taskStore.update(task);
                    if (stopped) {
                        release();
                    }
                }
            });
        }

        @Override
        public void onDownloadRetry(final DownloadTaskInfo taskInfo) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    DownloadTask task = taskMap.get(taskInfo.getTaskId());
                    if (task == null) {
                        return;
                    }
                    task.setTotalBytes(taskInfo.getTotalBytes());
                    task.setDownloadedBytes(taskInfo.getDownloadedBytes());
                    // A retry refreshes only the byte counts and the retry count and is reported
                    // through onProgress; the state code stays as it was.
                    task.setRetryCount(taskInfo.getRetryCount());
                    dispatchProgress(task);
                    taskStore.update(task);
                }
            });
        }
    };

    /**
     * Listeners run later on the main thread and get the live task object, so they see its fields
     * as they are when the runnable runs, not when it was posted.
     */
    public final void dispatchProgress(final DownloadTask task) {
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (listeners == null) {
                    return;
                }
                for (DownloadObserver listener : listeners) {
                    listener.onProgress(task);
                }
            }
        };
        if (!(mainHandler instanceof Handler)) {
            mainHandler.post(progressRunnable);
        } else {
            AsynchronousInstrumentation.handlerPost(mainHandler, progressRunnable);
        }
    }

    /**
     * Posts like dispatchProgress but calls onStateChanged; a null listener list skips delivery.
     */
    public final void dispatchStateChanged(final DownloadTask task) {
        Runnable stateRunnable = new Runnable() {
            @Override
            public void run() {
                if (listeners == null) {
                    return;
                }
                for (DownloadObserver listener : listeners) {
                    listener.onStateChanged(task);
                }
            }
        };
        if (!(mainHandler instanceof Handler)) {
            mainHandler.post(stateRunnable);
        } else {
            AsynchronousInstrumentation.handlerPost(mainHandler, stateRunnable);
        }
    }

    /**
     * Deletes the file and clears the path but keeps the task listed in state 9, which
     * startNextTask never picks; no other task is started here.
     */
    public void resetTask(final String taskId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadTask task = taskMap.get(taskId);
                if (task == null) {
                    return;
                }
                FileUtils.deleteFile(task.getFilePath());
                task.setState(9);
                task.setFilePath(null);
                taskStore.update(task);
                dispatchStateChanged(task);
            }
        });
    }

    /**
     * Ignored while stopped; network type 2 is mobile, 1 is Wi-Fi, and any other value is treated
     * as no network.
     */
    public final void handleNetworkChanged() {
        if (stopped) {
            return;
        }
        int networkState = NetworkUtils.getNetworkType(context);
        if (networkState == 2) {
            handleMobileNetwork();
        } else if (networkState == 1) {
            handleWifiNetwork();
        } else {
            suspendTasksWithoutNetwork();
        }
    }

    /**
     * Marks running, waiting, mobile-paused and code-0 error tasks as 8, without pausing the
     * engine; tasks with a nonzero error, and completed or expired tasks, are left as they are.
     */
    public final void suspendTasksWithoutNetwork() {
        for (DownloadTask task : taskList) {
            int taskState = task.getState();
            if ((taskState == 6 && task.getErrorCode() == 0)
                    || taskState == 1 || taskState == 2
                    || taskState == 4) {
                task.setState(8);
                dispatchStateChanged(task);
            }
        }
    }

    /**
     * With mobile allowed, code-0 errors and tasks in 8 and 4 go back to 2 and the queue restarts,
     * and the toast is posted only when startNextTask actually started a task. Without permission,
     * the running download is paused, and running, waiting, offline and code-0 error tasks become
     * 4.
     */
    public final void handleMobileNetwork() {
        if (allowMobileDownload) {
            for (DownloadTask task : taskList) {
                int taskState = task.getState();
                if ((taskState == 6 && task.getErrorCode() == 0)
                        || taskState == 8
                        || taskState == 4) {
                    task.setState(2);
                    dispatchStateChanged(task);
                }
            }
            boolean ok = startNextTask();
            if (ok) {
                Runnable toastRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (StorageUtils.isLowStorage(context)) {
                            Toast.makeText(context, "您正在使用移动网络流量缓存视频", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                if (!(mainHandler instanceof Handler)) {
                    mainHandler.post(toastRunnable);
                } else {
                    AsynchronousInstrumentation.handlerPost(mainHandler, toastRunnable);
                }
            }
        } else {
            for (DownloadTask task : taskList) {
                if (currentTask != null) {
                    downloader.pause(currentTask.getTaskId());
                }
                int taskState = task.getState();
                if ((taskState == 6 && task.getErrorCode() == 0)
                        || taskState == 1
                        || taskState == 8
                        || taskState == 2) {
                    task.setState(4);
                    dispatchStateChanged(task);
                }
            }
        }
    }

    /**
     * Resumes the same set of tasks as the mobile-allowed branch, then starts the next task, which
     * also checks storage.
     */
    public final void handleWifiNetwork() {
        for (DownloadTask task : taskList) {
            int taskState = task.getState();
            if ((taskState == 6 && task.getErrorCode() == 0)
                    || taskState == 8
                    || taskState == 4) {
                task.setState(2);
                dispatchStateChanged(task);
            }
        }
        startNextTask();
    }

    /**
     * If the engine never started, nothing is running and release happens at once. A running
     * download is paused and its callback calls release; in any other case release runs now.
     */
    public void stop() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                stopped = true;
                if (!downloaderStarted) {
                    release();
                    return;
                }
                if (currentTask != null && currentTask.getState() == 1) {
                    downloader.pause(currentTask.getTaskId());
                } else {
                    release();
                }
            }
        });
    }

    /**
     * Ignored for an empty id or while another user is active. Tasks load only when taskList is
     * null, so a fresh list is read after each release.
     */
    public void start(final String userId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                if (!TextUtils.isEmpty(VideoCacheManager.this.userId)) {
                    return;
                }
                VideoCacheManager.this.userId = userId;
                stopped = false;
                registerConnectivityReceiver();
                if (taskList == null) {
                    loadTasks();
                }
                handleNetworkChanged();
            }
        });
    }

    /**
     * Returns true only when a task was handed to the engine; the engine itself is created lazily
     * on the first call of a session. Case 2 with mobile allowed falls through to case 1, so
     * mobile then behaves like Wi-Fi; every other type stops here.
     */
    public final boolean startNextTask() {
        if (currentTask != null) {
            closeTaskStore();
            return false;
        }
        if (stopped) {
            closeTaskStore();
            return false;
        }
        if (!downloaderStarted) {
            initDownloader();
            downloaderStarted = true;
        }
        int networkState = NetworkUtils.getNetworkType(context);
        switch (networkState) {
            case 2:
                if (!allowMobileDownload) {
                    closeTaskStore();
                    return false;
                }
            case 1:
                break;
            default:
                closeTaskStore();
                return false;
        }

        if (pendingTask == null) {
            // a running task wins, otherwise the first waiting one
            for (DownloadTask task : taskList) {
                if (task.getState() == 1) {
                    currentTask = task;
                    break;
                }
                if (task.getState() == 2 && currentTask == null) {
                    currentTask = task;
                }
            }
        } else {
            currentTask = pendingTask;
            pendingTask = null;
        }
        if (currentTask != null) {
            // Low storage drops the choice and returns false without touching the task's state, so
            // a later call can pick it again.
            if (!hasEnoughStorage()) {
                currentTask = null;
                return false;
            }
            // The task is stored as 1 before the engine starts it; afterwards its retry count is
            // reset and the low-storage toast may show again after a later failure.
            currentTask.setState(1);
            taskStore.update(currentTask);
            downloader.start(currentTask.getTaskId());
            currentTask.setRetryCount(0);
            dispatchStateChanged(currentTask);
            lowMemoryToastShown = false;
            return true;
        }
        closeTaskStore();
        return false;
    }

    /**
     * A second call while registered does nothing; unregister clears the field, so a later session
     * can register again.
     */
    public final void registerConnectivityReceiver() {
        if (connectivityReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        context.registerReceiver(connectivityReceiver, intentFilter);
    }

    public final void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /**
     * Clears all per-user state so that start accepts a new user. Mobile permission goes back to
     * false, and the engine reference is dropped and rebuilt by the next startNextTask; listeners
     * are kept.
     */
    public final void release() {
        taskList = null;
        taskMap.clear();
        allowMobileDownload = false;
        userId = null;
        closeTaskStore();
        unregisterConnectivityReceiver();
        if (downloaderStarted) {
            downloader = null;
            downloaderStarted = false;
        }
    }

    /**
     * Closes the store but keeps the reference. startNextTask calls this on each path that starts
     * nothing, except the low-storage one.
     */
    public final void closeTaskStore() {
        if (taskStore != null) {
            taskStore.close();
        }
    }

    /**
     * Removes one occurrence; null or unknown observers are ignored.
     */
    public void removeListener(DownloadObserver listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * The flag changes at once on the caller's thread; the reaction is queued and re-applies the
     * policy only when the device is on network type 2.
     */
    public void setAllowMobileDownload(boolean allow) {
        if (allowMobileDownload == allow) {
            return;
        }
        allowMobileDownload = allow;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.getNetworkType(context) != 2) {
                    return;
                }
                handleNetworkChanged();
            }
        });
    }

    /**
     * Runs on the main thread from a posted runnable; the flag keeps repeated storage failures
     * from stacking toasts.
     */
    public final void showLowMemoryToast() {
        if (!lowMemoryToastShown) {
            lowMemoryToastShown = true;
            Toast.makeText(context, "内存不足, 请清理后重试", Toast.LENGTH_SHORT).show();
        }
    }

    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String action = intent.getAction();
                    if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        handleNetworkChanged();
                    }
                }
            });
        }
    }
}
