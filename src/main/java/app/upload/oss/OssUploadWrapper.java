/*
 * Uploads local files to an OSS bucket through the Alibaba OSS SDK and reports progress,
 * completion and failure to an UploadCallback. startUpload builds an OSSClient from STS
 * credentials parsed out of the token, then startUploadTask resets per-key progress and hands
 * paths and keys to a KodoUploadTask. That task calls back through taskListener, and each onUpload
 * starts one asynchronous put whose progress and completion land in progressCallback and
 * completedCallback. Every failure path cancels unfinished puts and reports code -1.
 */
package app.upload.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.log.Logger;
import app.token.TokenUtils;
import app.upload.callback.UploadCallback;
import app.upload.task.KodoUploadTask;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.model.OssTokenModel;

public class OssUploadWrapper implements Uploader {

    public final String logTag = "OssUploadWrapper";

    public Context context;
    public List<OSSAsyncTask> asyncTasks;
    public OSSClient ossClient;
    public UploadCallback listener;
    /**
     * Upload percentage (0 to 100) per object key, seeded with 0 for every key in objectKeys
     * before any put starts.
     */
    public HashMap<String, Integer> progressMap;
    public List<String> objectKeys;
    public String bucket;
    public KodoUploadTask uploadTask;
    /**
     * Counts successful puts in the current run and is compared against totalCount, which only
     * onTotal sets.
     */
    public int uploadedCount;
    public int totalCount;

    public OssUploadWrapper(Context context) {
        this.context = context;
        asyncTasks = new ArrayList<>();
    }

    @Override
    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void startUpload(AccessTokenModel accessTokenModel, List<String> filePaths, List<String> objectKeys) {
        if (accessTokenModel == null) {
            Logger.log(logTag, "阿里云解析accessToken错误");
            return;
        }
        initOssClient(accessTokenModel.getToken(), accessTokenModel.getBucket(), accessTokenModel.getEndpoint());
        startUploadTask(filePaths, objectKeys);
    }

    public final void notifyFailure(int code, String msg) {
        // With no listener set, failures are silently dropped.
        if (listener != null) {
            listener.onFailure(code, msg);
        }
    }

    public final void cancelAllTasks() {
        for (OSSAsyncTask task : asyncTasks) {
            // Only unfinished tasks are cancelled. The list is never cleared, so it holds every
            // task this instance has started.
            if (!task.isCompleted()) {
                task.cancel();
                Logger.log(logTag, "阿里云上传错误：取消正在上传的任务");
            }
        }
    }

    public KodoUploadTask.UploadTaskListener taskListener = new KodoUploadTask.UploadTaskListener() {
        @Override
        public void onTotal(int total) {
            Logger.log(logTag, "阿里云共上传" + total + "个文件");
            totalCount = total;
        }

        @Override
        public void onUpload(String key, String path) {
            Logger.log(logTag, "阿里云上传文件名字为：" + path);
            Logger.log(logTag, "阿里云上传路径为：" + key);
            // The second constructor argument is the object key that onProgress looks up in
            // progressMap, so path must be one of objectKeys or the first progress event aborts
            // the run.
            PutObjectRequest put = new PutObjectRequest(bucket, path, key);
            put.setProgressCallback(progressCallback);
            OSSAsyncTask<PutObjectResult> inTask = ossClient.asyncPutObject(put, completedCallback);
            asyncTasks.add(inTask);
        }

        @Override
        public void onDataError() {
            notifyFailure(-1, "阿里云所传数据错误");
        }
    };

    public final void initOssClient(String accessToken, String bucket, String endpoint) {
        // The bucket is stored before the token check, so it is kept even when client setup fails.
        this.bucket = bucket;
        OssTokenModel tokenModel = TokenUtils.parseOssToken(accessToken);
        // Returning here leaves ossClient as it was. On a first call it stays null, and
        // startUploadTask then reports the failure.
        if (tokenModel == null) {
            Logger.log(logTag, "阿里云解析token错误");
            return;
        }
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                tokenModel.getAccessKeyId(),
                tokenModel.getAccessKeySecret(),
                tokenModel.getSecurityToken());
        // A host-only endpoint gets an https scheme. A value already starting with "http" is kept
        // as is.
        if (!endpoint.startsWith("http")) {
            endpoint = "https://" + endpoint;
        }
        ossClient = new OSSClient(context, endpoint, credentialProvider);
    }

    public OSSProgressCallback<PutObjectRequest> progressCallback = new OSSProgressCallback<PutObjectRequest>() {
        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            // A progress event for an unknown key cancels every running put and fails the whole
            // upload.
            if (request == null || progressMap == null || !progressMap.containsKey(request.getObjectKey())) {
                cancelAllTasks();
                notifyFailure(-1, "上传进度的回调progress方法key不对");
                return;
            }
            // Integer percent, for example 512 of 2048 bytes gives 25. This assumes totalSize is
            // nonzero.
            long progress = currentSize * 100 / totalSize;
            progressMap.put(request.getObjectKey(), (int) progress);
            updateProgress();
        }
    };

    /**
     * 计算并更新进度
     */
    public final void updateProgress() {
        // This guard can only trip if the state was never initialised, because startUploadTask
        // seeds the map from objectKeys.
        if (progressMap == null || objectKeys == null || progressMap.size() <= 0 || objectKeys.size() <= 0) {
            cancelAllTasks();
            Logger.log(logTag, "progressHashMap无法获取其中存储的url");
            notifyFailure(-1, "progressHashMap无法获取其中存储的url");
            return;
        }
        int currentProgress = 0;
        for (String url : objectKeys) {
            if (progressMap.containsKey(url)) {
                currentProgress += progressMap.get(url);
            }
        }
        if (listener != null) {
            // The overall value is the mean of the per-key percentages. Three keys at 100, 50 and
            // 0 give 150 / 3 = 50.
            int progress = currentProgress / progressMap.size();
            Logger.log(logTag, "KTV资源下载进度：" + progress);
            listener.onProgress(progress);
        }
    }

    public OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            cancelAllTasks();
            // A client-side exception takes precedence over a service exception when both are
            // present.
            if (clientException != null) {
                Logger.log(logTag, "阿里云上传错误：本地异常");
                notifyFailure(-1, clientException.getMessage());
            } else if (serviceException != null) {
                Logger.log(logTag, "阿里云上传错误：服务异常");
                notifyFailure(-1, serviceException.getRawMessage());
            } else {
                Logger.log(logTag, "阿里云上传错误：暂无错误信息");
                notifyFailure(-1, "阿里云上传错误：暂无错误信息");
            }
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            if (listener != null && request != null) {
                // uploadNext runs before the completion check, so the next file is requested even
                // after the last success.
                uploadedCount++;
                Logger.log(logTag, "阿里云上传进度为：" + uploadedCount + "/" + totalCount);
                uploadTask.uploadNext();
                // Completion fires only when the count reaches exactly the total reported by
                // onTotal.
                if (uploadedCount == totalCount) {
                    listener.onComplete(totalCount);
                }
            } else {
                // A missing listener or request is treated as a failure, cancelling the remaining
                // puts.
                cancelAllTasks();
                notifyFailure(-1, "上传结果的回调complete：mCallBack或request为null");
            }
        }
    };

    public final void startUploadTask(List<String> filePaths, List<String> objectKeys) {
        if (ossClient != null) {
            // Per-run state is rebuilt here, so a new call restarts progress and counting from
            // zero.
            progressMap = new HashMap<>();
            uploadedCount = 0;
            this.objectKeys = objectKeys;
            for (String str : objectKeys) {
                progressMap.put(str, 0);
            }
            uploadTask = new KodoUploadTask(filePaths, objectKeys, taskListener);
            uploadTask.start();
        } else {
            notifyFailure(-1, "ossClient不能为null");
        }
    }
}
