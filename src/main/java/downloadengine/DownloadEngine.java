/*
 * Wraps okdownload as a process-wide singleton. init sets the context and the okdownload instance,
 * and setSavePath picks the folder that start and getFile resolve against. start enqueues a task
 * whose callbacks arrive in okListener. running holds each task from start until its taskEnd, and
 * retries counts okdownload's retries per address; both are read by the public calls and the
 * callbacks. okListener turns end causes into the listener's complete, stopped and error events,
 * and it does not forward progress during a download.
 */
package downloadengine;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.exception.ServerCanceledException;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads one address at a time into the save folder with okdownload (resumable: a paused task
 * continues from its breakpoint when started again). The task id is the address itself; the file
 * is named after its MD5 plus the address' extension. Events go to the one {@link DownloadListener}.
 */
public class DownloadEngine {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built engine to other
     * threads.
     */
    private static volatile DownloadEngine instance;

    private Context context;
    private String tempDir;
    private String savePath;
    private DownloadListener listener;
    private final Map<String, com.liulishuo.okdownload.DownloadTask> running = new ConcurrentHashMap<>();
    private final Map<String, Integer> retries = new ConcurrentHashMap<>();

    public static DownloadEngine getInstance() {
        if (instance == null) {
            synchronized (DownloadEngine.class) {
                if (instance == null) {
                    instance = new DownloadEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Sets up okdownload for this process (kept if the app set it up already) and the folder used
     * for unfinished work.
     */
    public void init(Context context, String tempDir) {
        this.context = context.getApplicationContext();
        this.tempDir = tempDir;
        if (!TextUtils.isEmpty(tempDir)) {
            new File(tempDir).mkdirs();
        }
        try {
            OkDownload.setSingletonInstance(new OkDownload.Builder(this.context).build());
        } catch (IllegalArgumentException alreadySet) {
            // okdownload was already set up in this process
        }
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** The file a task id is saved to. */
    public File getFile(String taskId) {
        return new File(savePath, fileNameOf(taskId));
    }

    /** Starts (or resumes) downloading the address {@code taskId}; a task already running is left alone. */
    public void start(String taskId) {
        // An empty address is ignored. So is a second start while the first task is still in
        // running, where it stays until its taskEnd.
        if (TextUtils.isEmpty(taskId) || running.containsKey(taskId)) {
            return;
        }
        File dir = new File(savePath);
        dir.mkdirs();
        // Callbacks come at most every 300 ms and one connection is used. A file that is already
        // complete ends as COMPLETED without being fetched again.
        com.liulishuo.okdownload.DownloadTask task = new com.liulishuo.okdownload.DownloadTask.Builder(taskId, dir)
                .setFilename(fileNameOf(taskId))
                .setMinIntervalMillisCallbackProcess(300)
                .setPassIfAlreadyCompleted(true)
                .setConnectionCount(1)
                .build();
        // okdownload's callbacks get only the task, so the tag carries the address back to the
        // maps and to infoOf.
        task.setTag(taskId);
        // Registered before enqueue so that a repeated start is refused at once and taskEnd finds
        // the entry to remove.
        running.put(taskId, task);
        retries.put(taskId, 0);
        task.enqueue(okListener);
    }

    /** Stops a running download; the listener then gets onDownloadProgress with the bytes kept. */
    public void pause(String taskId) {
        // An unknown id does nothing. The task stays in running until taskEnd arrives, so a start
        // made after pause but before taskEnd is ignored.
        com.liulishuo.okdownload.DownloadTask task = running.get(taskId);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Byte counts come from the breakpoint info and stay 0 while it is missing. The path falls
     * back to getFile when the task reports no file.
     */
    private DownloadTaskInfo infoOf(com.liulishuo.okdownload.DownloadTask task) {
        String taskId = (String) task.getTag();
        DownloadTaskInfo info = new DownloadTaskInfo(taskId);
        File file = task.getFile();
        info.setFilePath(file != null ? file.getAbsolutePath() : getFile(taskId).getAbsolutePath());
        BreakpointInfo bp = task.getInfo();
        if (bp != null) {
            info.setTotalBytes(bp.getTotalLength());
            info.setDownloadedBytes(bp.getTotalOffset());
        }
        Integer retry = retries.get(taskId);
        info.setRetryCount(retry == null ? 0 : retry);
        return info;
    }

    private final DownloadListener1 okListener = new DownloadListener1() {
        @Override
        public void taskStart(com.liulishuo.okdownload.DownloadTask task, Listener1Assist.Listener1Model model) {
            if (listener != null) {
                listener.onDownloadStart(infoOf(task));
            }
        }

        @Override
        public void retry(com.liulishuo.okdownload.DownloadTask task, ResumeFailedCause cause) {
            String taskId = (String) task.getTag();
            Integer count = retries.get(taskId);
            retries.put(taskId, count == null ? 1 : count + 1);
            if (listener != null) {
                listener.onDownloadRetry(infoOf(task));
            }
        }

        // connected and progress report nothing, so the listener hears no byte counts while a
        // download runs.
        @Override
        public void connected(com.liulishuo.okdownload.DownloadTask task, int blockCount, long currentOffset, long totalLength) {
        }

        @Override
        public void progress(com.liulishuo.okdownload.DownloadTask task, long currentOffset, long totalLength) {
        }

        @Override
        public void taskEnd(com.liulishuo.okdownload.DownloadTask task, EndCause cause, Exception realCause,
                            Listener1Assist.Listener1Model model) {
            String taskId = (String) task.getTag();
            // Removed first, even when there is no listener, so the address can be started again.
            running.remove(taskId);
            if (listener == null) {
                return;
            }
            DownloadTaskInfo info = infoOf(task);
            // A positive total from the model replaces the breakpoint's total.
            if (model != null && model.getTotalLength() > 0) {
                info.setTotalBytes(model.getTotalLength());
            }
            switch (cause) {
                case COMPLETED:
                    // Downloaded is set equal to total, whatever the breakpoint offset read, so a
                    // 1048576-byte file reports 1048576 of 1048576.
                    info.setDownloadedBytes(info.getTotalBytes());
                    listener.onDownloadComplete(info);
                    break;
                case CANCELED:
                    listener.onDownloadProgress(info);
                    break;
                default:
                    int code;
                    // A server refusal gives its HTTP status, e.g. 404, an IOException gives 0,
                    // and anything else gives -1. With no realCause the message is the cause's
                    // name, so FILE_BUSY without a realCause gives -1 and "FILE_BUSY".
                    if (realCause instanceof ServerCanceledException) {
                        code = ((ServerCanceledException) realCause).getResponseCode();
                    } else if (realCause instanceof IOException) {
                        code = 0; // connection lost
                    } else {
                        code = -1;
                    }
                    listener.onDownloadError(info, code, realCause != null ? realCause.getMessage() : cause.name());
                    break;
            }
        }
    };

    /**
     * The name is the address' MD5 as 32 lowercase hex digits plus an extension, so one address
     * always maps to the same file. The extension is kept only if the last segment's dot is within
     * six characters of the end: clip.mp4 keeps .mp4 (4 away), while archive.download adds none (9
     * away). If MD5 fails, the hex of hashCode is used.
     */
    static String fileNameOf(String taskId) {
        String ext = "";
        String path = Uri.parse(taskId).getLastPathSegment();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && path.length() - dot <= 6) {
                ext = path.substring(dot);
            }
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(taskId.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb + ext;
        } catch (Exception e) {
            return Integer.toHexString(taskId.hashCode()) + ext;
        }
    }
}
