/*
 * Uploads full log files to an APM collection endpoint, batching them when encryption is off. In
 * encrypted mode, each file passed to reportFile is sent on its own. Otherwise the file is
 * appended to fileChunk. The batch is flushed at once when at least TIME_DELAY ms have passed
 * since the last upload or it holds MAX_COUNT files. Otherwise a main-looper check every
 * CHECK_TIME ms flushes it once the delay runs out. A batch of several files is concatenated into
 * a numbered temp file and posted as one multipart part carrying the vTraceOnlyKey header. When
 * reportFile is reached through BaseReport.onFull, fileChunk, lastReportTime and hasChecker are
 * touched only from main-looper posts.
 */
package cn.com.cyvonex.nymph;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import reactive.Observable;
import reactive.Observer;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

import rx.functions.Func1;
import rx.observables.SyncOnSubscribe;
import rx.schedulers.Schedulers;

public class ApmReport extends BaseReport {

    /**
     * Interval in ms between checks of a pending batch.
     */
    private static final long CHECK_TIME = 200;
    /**
     * Minimum gap in ms between two batch uploads, measured on uptimeMillis.
     */
    private static final long TIME_DELAY = 1000;
    /**
     * A batch that reaches this many files is flushed without waiting.
     */
    private static final int MAX_COUNT = 40;
    private static final String TAG = "ApmReport";
    /**
     * Identity and device fields for reports. This class reads only context, for the temp files,
     * and vTraceOnlyKey, for the upload header.
     */
    public static class Config {
        Context context;
        String userId;
        String serviceId;
        String hwId;
        String GUID;
        String outsideIp;
        String appVersion;
        String vTraceOnlyKey;
        String osCat;
        String osVer;

        public Config(Context context) {
            this.context = context;
        }

        /**
         * This copy constructor lets the report hold its own Config, so later setter calls on the
         * caller's instance do not change it.
         */
        public Config(Config config) {
            this.context = config.context;
            this.userId = config.userId;
            this.serviceId = config.serviceId;
            this.hwId = config.hwId;
            this.GUID = config.GUID;
            this.outsideIp = config.outsideIp;
            this.appVersion = config.appVersion;
            this.vTraceOnlyKey = config.vTraceOnlyKey;
            this.osCat = config.osCat;
            this.osVer = config.osVer;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setHwId(String hwId) {
            this.hwId = hwId;
        }

        public void setGUID(String GUID) {
            this.GUID = GUID;
        }

        public void setOutsideIp(String outsideIp) {
            this.outsideIp = outsideIp;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setvTraceOnlyKey(String vTraceOnlyKey) {
            this.vTraceOnlyKey = vTraceOnlyKey;
        }

        public void setOsCat(String osCat) {
            this.osCat = osCat;
        }

        public void setOsVer(String osVer) {
            this.osVer = osVer;
        }
    }

    /**
     * Created by ensureServiceSafe from the Retrofit that BaseReport builds, and null before the
     * first onFull.
     */
    private ApmReportService reportService;
    private static final String BASE_URL = "https://apm-report.example";

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }

    @Override
    public void ensureServiceSafe(Retrofit retrofitSafe) {
        // The first service created is kept, and any later Retrofit passed in is ignored.
        if (reportService == null) {
            reportService= retrofitSafe.create(ApmReportService.class);
        }
    }

    private boolean useEncrypt = false;
    /**
     * Files waiting for the next batch upload. The field is null when nothing is pending and is
     * detached by reportChunk().
     */
    private List<File> fileChunk;
    private Config config;

    public ApmReport(Config config)  {
        super();
        this.config = new Config(config);
    }

    /**
     * Uptime in ms when the last plain-mode upload started. Because it starts at 0, the first file
     * goes out at once unless the device has been up for less than TIME_DELAY ms.
     */
    private long lastReportTime = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set while a delayed check is queued, so at most one check is pending at a time.
     */
    private boolean hasChecker = false;
    /**
     * Grows with each temp file, giving overlapping uploads distinct names such as temp_apm_logs_0
     * and temp_apm_logs_1.
     */
    private int tempFileSuffix = 0;
    private String TEMP_FILE_LOGS = "temp_apm_logs";
    private String vkTraceId = "";

    /**
     * Synchronized so that two callers cannot take the same suffix. A leftover file with the
     * current name is deleted before it is reused.
     */
    private synchronized File createTempFile() {
        File fileDest = new File(config.context.getFilesDir(), TEMP_FILE_LOGS + "_" + tempFileSuffix);
        if (fileDest.exists()) {
            fileDest.delete();
        }

        tempFileSuffix += 1;
        return fileDest;
    }

    /**
     * Emits exactly one file and completes. That file is either the only chunk file or, for
     * several files, the temp file after the sources are concatenated into it. The emitted file is
     * then mapped to a reportApmFile request.
     */
    private Observable<UploadFileResponse> createReportFileObservable(File fileTemp, final List<File> fileChunk) {
        return Observable.b(new SyncOnSubscribe<Integer, File>() {
            @Override
            public Integer next(Integer state, Observer<? super File> observer) {
                // A null fileTemp, in encrypted mode or for a single file, means the first file is
                // sent as it is.
                if (fileChunk.size() == 1 || fileTemp == null) {
                    observer.onNext(fileChunk.get(0));
                } else {
                    copyFile(fileTemp, fileChunk);
                    observer.onNext(fileTemp);
                }
                observer.onCompleted();
                return 0;
            }

            @Override
            public Integer generateState() {
                return 0;
            }
        }).h(new Func1<File, Observable<UploadFileResponse>>() {
            @Override
            public Observable<UploadFileResponse> call(File file) {
                // The part is named file and sent as text/html under the file's own name.
                MultipartBody.Part bodyData = buildFileBody(file, "text/html", "file");
                    return reportService.reportApmFile(config.vTraceOnlyKey, bodyData);
            }
        });
    }

    /**
     * Concatenates the sources in list order into fileDest, overwriting it. IO errors are only
     * printed.
     */
    private void copyFile(File fileDest, List<File> fileChunk) {
        byte[] bufferTemp = new byte[4096];
        FileOutputStream out = null;
        FileInputStream in = null;
        try {
            out = new FileOutputStream(fileDest);
            for (File fileSrc : fileChunk) {
                in = new FileInputStream(fileSrc);

                while (true) {
                    int readLen = in.read(bufferTemp);
                    // read returns -1 at the end of a source, and a result of 0 also ends that
                    // source's copy.
                    if (readLen <= 0) {
                        break;
                    }
                    out.write(bufferTemp, 0, readLen);
                }

                in.close();
            }

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            // Closes the last source if an exception skipped its close inside the loop.
            if (null != in) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Each run clears hasChecker before it reschedules, so checking continues every CHECK_TIME ms
     * until the delay has passed and the batch is flushed. Example: with the last upload at 0 ms
     * and a file arriving at 300 ms, the checks at 500, 700 and 900 ms wait and the one at 1100 ms
     * flushes.
     */
    private void postCheck() {
        if (hasChecker) {
            return;
        }
        hasChecker = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasChecker = false;
                if (outOfDelayTime()) {
                    reportChunk();
                    return;
                }
                postCheck();
            }
        }, CHECK_TIME);
    }

    private boolean outOfDelayTime() {
        long dValue = SystemClock.uptimeMillis() - lastReportTime;
        return dValue >= TIME_DELAY;
    }

    private void reportChunk() {
        // The pending list is detached before uploading, so files that arrive meanwhile start a
        // new batch.
        List<File> chunk = fileChunk;
        fileChunk = null;
        reportChunk(chunk);
    }

    private void reportApm(File file) {
        // Encrypted files are uploaded one per request, bypassing batching and the timestamp.
        if (useEncrypt) {
            List<File> fileChunk = new ArrayList<>();
            fileChunk.add(file);
            reportChunk(fileChunk);
        } else {
            if (fileChunk == null) {
                fileChunk = new ArrayList<>();
            }
            fileChunk.add(file);
            if (outOfDelayTime()) {
                reportChunk();
            } else {
                if (fileChunk.size() >= MAX_COUNT) {
                    reportChunk();
                } else {
                    postCheck();
                }
            }
        }
    }

    private void reportChunk(List<File> fileChunk) {
        if (!useEncrypt) {
            // The timestamp is updated even for an empty batch, which restarts the delay window.
            lastReportTime = SystemClock.uptimeMillis();
        }

        if (fileChunk == null || fileChunk.size() == 0) {
            return;
        }

        File fileCopied = null;
        // A temp file is needed only to merge several plain files into one upload.
        if (!useEncrypt && fileChunk.size() > 1) {
            fileCopied = createTempFile();
        }

        // NymphSubscriber receives the temp file, the source files and deleteWhenUploadSuccess for
        // finishing the upload.
        createReportFileObservable(fileCopied, fileChunk).D(Schedulers.io()).B(new NymphSubscriber(fileCopied, fileChunk, deleteWhenUploadSuccess));
    }

    @Override
    public void reportFile(File file) {
        reportApm(file);
    }

    /**
     * Stores a copy, as the constructor does.
     */
    public void setConfig(Config config) {
        this.config =  new Config(config);
    }

    /**
     * Read on every incoming file and every flush, so the new mode applies from the next
     * reportFile call.
     */
    public void setUseEncrypt(boolean useEncrypt) {
        this.useEncrypt = useEncrypt;
    }
}
