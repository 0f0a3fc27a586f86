/*
 * Uploads a batch of files with the Qiniu UploadManager, driven by one KodoUploadTask that is
 * advanced with next() after each success. startUpload validates the token, resets the counters,
 * seeds per-name progress at zero and starts the task. The task listener records the total and
 * issues a put for each ready file. The completion handler counts successes and reports completion
 * when the count reaches the total, while progress callbacks feed an average back to the
 * UploadCallback. Errors go to the callback and set the cancelled flag, which the cancellation
 * signal returns to the SDK.
 */
package upload.kodo;

import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.NetReadyHandler;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import cyvonex.app.uploadsdk.model.AccessTokenModel;

import callback.UploadCallback;
import log.Logger;
import task.KodoUploadTask;
import app.upload.oss.Uploader;

public class KodoUploadWrapper implements Uploader {
    public final String logTag = "KodoUploadWrapper";
    public UploadManager uploadManager;
    public String uploadToken; //七牛上传token
    public UploadCallback listener;
    //统计任务上传成功的数量，用于控制回调
    public int totalCount, completedCount;
    public KodoUploadTask uploadTask;
    /**
     * Read by cancellationSignal while an upload runs. It is set on any error and cleared on start
     * or on each success.
     */
    public boolean cancelled; //七牛任务取消标记
    /**
     * Keyed by the key passed to the progress callback; each value is the percent times 100,
     * truncated.
     */
    public HashMap<String, Integer> progressMap;//七牛各task进度哈希表
    public List<String> nameList;


    public KodoUploadWrapper() {
        this(new Configuration.Builder().build());
    }

    public KodoUploadWrapper(Configuration config) {
        progressMap = new HashMap<>();
        uploadManager = new UploadManager(config);
    }

    @Override
    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }


    @Override
    public void startUpload(AccessTokenModel token, List<String> paths, List<String> names) {
        if (token == null) {
            reportError(-1, "解析accessToken错误");
            return;
        }

        uploadToken = token.getToken();

        if (TextUtils.isEmpty(uploadToken)) {
            Logger.log(logTag, "七牛uploadToken为空，取消上传");
            reportError(-1, "uploadToken为空");
            return;
        }

        // The list is kept by reference, and updateAverageProgress iterates it.
        nameList = names;
        cancelled = false;
        completedCount = 0;
        for (String itemName : names) {
            // Every name starts at zero, so the first average counts unfinished files. A repeated
            // name shares one entry.
            progressMap.put(itemName, 0);
        }

        // taskListener is non-null here because field initializers run before the constructor
        // body.
        uploadTask = new KodoUploadTask(paths, names, taskListener);
        uploadTask.start();
    }

    public KodoUploadTask.UploadTaskListener taskListener = new KodoUploadTask.UploadTaskListener() {
        @Override
        public void onTotalCount(int count) {
            Logger.log(logTag, "七牛共上传" + count + "个文件");
            //上传任务总数，设置一个外部变量，用于判断上传完成
            totalCount = count;
        }

        @Override
        public void onFileReady(String saveKey, String fileKey) {
            Logger.log(logTag, "七牛上传文件名字为：" + fileKey);
            Logger.log(logTag, "七牛上传路径为：" + saveKey);
            // No params or mime type and no CRC check; the progress, cancellation and net-ready
            // hooks are the shared instance handlers.
            UploadOptions options = new UploadOptions(null, null, false,
                    progressHandler, cancellationSignal, netReadyHandler);
            // The result arrives asynchronously in completionHandler.
            uploadManager.put(saveKey, fileKey, uploadToken, completionHandler, options);
        }

        @Override
        public void onDataError() {
            reportError(-1, "所传数据错误");
        }
    };

    public UpCancellationSignal cancellationSignal = new UpCancellationSignal() {
        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    };

    public UpCompletionHandler completionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // A missing callback or response counts as a failure and raises the flag that stops
            // further uploads.
            if (listener == null || info == null) {
                cancelled = true;
                reportError(-1, "上传结果的回调complete：mCallBack或info为null");
                return;
            }
            //进行失败判定
            if (info.isOK()) {
                completedCount++;
                cancelled = false;
                Logger.log(logTag, "七牛上传进度为：" + completedCount + "/" + totalCount);
                //上传成功，通知uploader进行下一个任务的上传
                uploadTask.next();
                //全部上传完成
                if (completedCount == totalCount) {
                    listener.onComplete(totalCount);
                }
                return;
            }
            //上传失败的处理
            Logger.log(logTag, "七牛上传错误，状态码为：" + info.statusCode + "错误信息为" + info.error);
            // Once set, the signal reports cancellation for the remaining work.
            cancelled = true;
            reportError(info.statusCode, info.error);
        }
    };

    public NetReadyHandler netReadyHandler = new NetReadyHandler() {
        // The wait is empty, so uploads go ahead without waiting for network readiness.
        @Override
        public void waitReady() {
        }
    };

    public UpProgressHandler progressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            if (progressMap == null || !progressMap.containsKey(key)) {
                reportError(-1, "上传进度的回调progress方法key不对");
                cancelled = true;
                return;
            }

            // A percent of 0.456 stores 45 after truncation.
            progressMap.put(key, (int) (percent * 100));
            updateAverageProgress();
        }
    };

    public final void updateAverageProgress() {
        // Unset or empty state is reported as an error before any division by the map size.
        if (progressMap == null || nameList == null || progressMap.size() <= 0 || nameList.size() <= 0) {
            Logger.log(logTag, "progressHashMap无法获取其中存储的url");
            reportError(-1, "progressHashMap无法获取其中存储的url");
            return;
        }

        int sum = 0;
        for (String name : nameList) {
            if (progressMap.containsKey(name)) {
                sum += progressMap.get(name);
            }
        }

        if (listener != null) {
            // The sum over the listed names is divided by the map's entry count; two entries at
            // 100 and 50 give 150 / 2 = 75 with integer division.
            int avg = sum / progressMap.size();
            Logger.log(logTag, "KTV资源下载进度：" + avg);
            listener.onProgress(avg);
        }
    }

    public final void reportError(int code, String message) {
        // When no callback is set, the error is dropped without notice.
        if (listener != null) {
            listener.onError(code, message);
        }
    }

}
