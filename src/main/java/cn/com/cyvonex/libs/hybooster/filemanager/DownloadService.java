/*
 * Downloads, optionally patches, verifies and unpacks an offline package for one module per
 * request, with a lock letting only one request run at a time. onHandleIntent reads a
 * DownloadEntry from the intent and checks it against the version HyBooster reports. handleTask
 * then prepares an empty target file, and downloadFile fetches into it with ranged resume and
 * retries. The result is patched onto a backup if it is a diff, checked by MD5 when enabled,
 * unzipped into a version directory, and accepted only if that directory holds
 * vkcustomrouter.json. Outcomes are reported through trackDownloadResult with a code, 0 meaning
 * success.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.PatchUtil;
import cn.com.cyvonex.libs.hybooster.VersionComparator;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.OkHttp3Instrumentation;

import cn.com.cyvonex.libs.hybooster.router.RouterConfigLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public final class DownloadService
        extends BaseFileManagerService
{

    /**
     * Retry counters keyed by module name; onHandleIntent resets a module's counter to 0 before
     * each task, and downloadFile retries only for modules present here.
     */
    public static final HashMap<String, AtomicInteger> retryCounts = new HashMap<>();
    public OkHttpClient okHttpClient;
    /**
     * Target version of the current task; onHandleIntent skips an entry whose target equals it,
     * and resetCurrentVersion sets it to "empty" once the unzip step has succeeded.
     */
    public volatile String currentVersion = "";
    /**
     * Held for the whole of onHandleIntent's work, so only one task runs at a time on this
     * instance.
     */
    public final Object lock = new Object();
    /**
     * Set at the start of each request; trackDownloadResult reports the time elapsed since then.
     */
    public long taskStartTime;

    /**
     * Public no-argument constructor of the kind Android uses to instantiate a service; it passes
     * an empty name.
     */
    public DownloadService() {
        this("");
    }

    public final void deleteIfExists(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns an empty file at <filesDir>/hybooster/<moduleName>/hyboster_download/<fileName>,
     * deleting any earlier copy so the first range request asks for bytes=0-. moduleName must
     * already be set by onHandleIntent. A failure to create the file is only printed, and the File
     * is returned anyway.
     */
    public final File prepareTargetFile(DownloadEntry entry) {
        File dir = new File(getFilesDir(), "hybooster/" + moduleName + "/hyboster_download");
        ensureDir(dir);
        File file = new File(dir, entry.fileName);
        if (file.exists()) {
            deleteIfExists(file);
        }
        try {
            boolean isCreated = file.createNewFile();
            Log.d("hybooster", "ensureTargetDownloadFileSafe: " + file.getAbsolutePath() + " createNewFile result " + isCreated);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Fetches entry.fileUrl into file and returns true whenever no IOException escapes, whatever
     * the status code. On an IOException the method calls itself while the module's counter is
     * below 3, giving up to four attempts. Each attempt resumes from what is on disk: after 4096
     * bytes were written, the retry asks for bytes=4096-.
     */
    public final boolean downloadFile(DownloadEntry entry, File file) {
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
            long length = randomAccessFile.length();

            // resume from what is on disk: "bytes=<len>-" (the open-ended range form)
            Request rangeRequest = new Request.Builder().addHeader("RANGE", "bytes=" + length + "-").url(entry.fileUrl).build();
            Call rangeCall = OkHttp3Instrumentation.newCall(okHttpClient, rangeRequest);
            Response response = rangeCall.execute();
            // 206 means the server honoured the range, so each chunk is appended at the current
            // end of the file.
            if (206 == response.code()) {
                if (response.body() != null) {
                    InputStream stream = response.body().byteStream();
                    byte[] buffer = new byte[2048];
                    int read;
                    for (; ; ) {
                        read = stream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        randomAccessFile.seek(randomAccessFile.length());
                        randomAccessFile.write(buffer, 0, read);
                    }
                    stream.close();
                }
            } else {
                // Without a partial response the range call is cancelled, the whole file is
                // requested again, and it is written from offset 0.
                rangeCall.cancel();
                Request request = new Request.Builder().url(entry.fileUrl).build();
                response = OkHttp3Instrumentation.newCall(okHttpClient, request).execute();
                if ((200 == response.code()) && (response.body() != null)) {
                    InputStream stream = response.body().byteStream();
                    byte[] buffer = new byte[2048];
                    long position = 0L;
                    int read;
                    for (; ; ) {
                        read = stream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        randomAccessFile.seek(position);
                        randomAccessFile.write(buffer, 0, read);
                        position += read;
                    }
                    stream.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            AtomicInteger retryCount = retryCounts.get(entry.moduleName);
            if ((retryCount != null) && (retryCount.get() < 3)) {
                retryCount.incrementAndGet();
                return downloadFile(entry, file);
            }
        }
        return false;
    }


    /**
     * Failure codes by stage: -8001 download, -8006 patch, -8003 MD5 mismatch, -8002 unzip, -8004
     * missing router config; 0 means success. A stage that fails deletes the files it produced.
     */
    public final void handleTask(DownloadEntry entry) {
        File file = prepareTargetFile(entry);

        if (downloadFile(entry, file)) {
            // A patch is combined with the file from getBackupFile into all.hybooster, next to the
            // download. An empty result counts as a patch failure; otherwise the patch file is
            // deleted and the full file goes on through the checks.
            if (entry.isPatch) {
                //合并差分包
                File baseFile = getBackupFile();
                File fullFile = new File(file.getParentFile(), "all.hybooster");
                if (fullFile.exists()) {
                    fullFile.delete();
                }
                try {
                    boolean isCreated = fullFile.createNewFile();
                    Log.d("hybooster", "handleTask: " + fullFile.getAbsolutePath() + " createNewFile result " + isCreated);
                    try {
                        PatchUtil.patch(baseFile.getAbsolutePath(), fullFile.getAbsolutePath(), file.getPath());
                        if (fullFile.length() <= 0L) {
                            HyBooster.INSTANCE.getDownloadAndReleaseMonitor().onPatchFailed(entry.fileUrl);
                            trackDownloadResult(entry, -8006);
                            return;
                        }
                        boolean isDeleted = file.delete();
                        Log.d("hybooster", "handleTask: " + file.getAbsolutePath() + " delete result " + isDeleted);
                        file = fullFile;
                    } catch (Exception e) {
                        e.printStackTrace();
                        HyBooster.INSTANCE.getDownloadAndReleaseMonitor().onPatchFailed(entry.fileUrl);
                        deleteIfExists(file);
                        deleteIfExists(fullFile);
                        trackDownloadResult(entry, -8006);
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }


            // The MD5 is compared, ignoring case, only when HyBooster has MD5 checking enabled.
            String fileMd5 = VersionComparator.getFileMd5(file);
            if ((HyBooster.INSTANCE.getEnableMD5Check()) && (!entry.md5.equalsIgnoreCase(fileMd5))) {
                Log.d("hybooster", "handleTask: md5 checkError,file md5 is " + fileMd5 + "; params md5 is " + entry.md5);
                HyBooster.INSTANCE.getDownloadAndReleaseMonitor().onMd5CheckFailed(entry.fileUrl, fileMd5);
                deleteIfExists(file);
                trackDownloadResult(entry, -8003);
                return;
            }
            File versionDir = getVersionDir(entry.targetVersion);
            if (!ZipUtils.unzip(file, versionDir)) {
                HyBooster.INSTANCE.getDownloadAndReleaseMonitor().onUnzipFailed(entry.fileUrl);
                deleteIfExists(file);
                deleteDir(versionDir.getAbsolutePath());
                trackDownloadResult(entry, -8002);
                return;
            }

            // The package is accepted only if it unpacks vkcustomrouter.json; that config's path
            // is saved for the module and version, and backUp stores the downloaded file.
            File configFile = new File(versionDir, "vkcustomrouter.json");
            if (configFile.exists()) {
                //保存config
                RouterConfigLoader.save(entry.moduleName, entry.targetVersion, configFile.getAbsolutePath());
                boolean backUpResult = backUp(file);
                Log.d("hybooster", "backUp : " + file.getAbsolutePath() + " result" + backUpResult);
                trackDownloadResult(entry, 0);
            } else {
                HyBooster.INSTANCE.getDownloadAndReleaseMonitor().onRouterConfigMissing(entry.fileUrl);
                deleteIfExists(file);
                deleteDir(versionDir.getAbsolutePath());
                trackDownloadResult(entry, -8004);
            }

            // Reached after both the success and the missing-config outcomes. Earlier failures
            // return before this point and leave currentVersion set, so a repeated request for
            // that target is skipped.
            resetCurrentVersion();
            return;
        } else {
            deleteIfExists(file);
            HyBooster.INSTANCE.getDownloadAndReleaseMonitor().onDownloadFailed(entry.fileUrl);
            trackDownloadResult(entry, -8001);
        }
    }

    public final void resetCurrentVersion() {
        currentVersion = "empty";
    }

    /**
     * 事件上报
     */
    public final void trackDownloadResult(DownloadEntry entry, int errorCode) {
        // entry is null when the intent carried none, so the download-source flag is computed only
        // for a non-null entry; elapsed time is measured from taskStartTime.
        HyBooster.INSTANCE
                .getTrackListener()
                .onDownloadTrack(entry, errorCode, VersionComparator.getErrorMessage(errorCode), System.currentTimeMillis() - taskStartTime, VersionComparator.getDownloadFrom((entry != null) && (entry.isPatch)));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // On Android O and later the service runs in the foreground, using notification id 1000 on
        // a low-importance hybooster channel that is created on first use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //foreground
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel("hybooster");
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel("hybooster", "hybooster", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification = new Notification.Builder(this).setChannelId("hybooster").build();
            startForeground(1000, notification);

        }
        synchronized (lock) {
            taskStartTime = System.currentTimeMillis();
            DownloadEntry entry = (DownloadEntry) intent.getParcelableExtra("download_entry");
            // A missing or invalid entry is reported as -8007, passing the entry through even when
            // it is null.
            if ((entry == null) || (!entry.isValid())) {
                trackDownloadResult(entry, -8007);
                return;
            }
            // Proceeds only when HyBooster reports a non-empty version for the module and
            // VersionComparator says that version needs updating to the target; otherwise it
            // reports -8005.
            String serverVersion = HyBooster.INSTANCE.getVersion(entry.moduleName);
            if (TextUtils.isEmpty(serverVersion) || !VersionComparator.needUpdate(serverVersion, entry.targetVersion)) {
                trackDownloadResult(entry, -8005);
                return;
            }

            if (!currentVersion.equals(entry.targetVersion)) {
                currentVersion = entry.targetVersion;
                // moduleName is the inherited field that prepareTargetFile builds paths from, so
                // it must be set before handleTask runs.
                moduleName = entry.moduleName;
                retryCounts.put(entry.moduleName, new AtomicInteger(0));
                handleTask(entry);
            }
        }
    }

    public DownloadService(String name) {
        super("hybooster download service：" + name);


        // Read and write timeouts are 10 minutes each, and unlike HyBooster's client this one has
        // no disk cache.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().readTimeout(10L, TimeUnit.MINUTES).writeTimeout(10L, TimeUnit.MINUTES);
        okHttpClient = OkHttp3Instrumentation.builderInit(builder);
    }
}
