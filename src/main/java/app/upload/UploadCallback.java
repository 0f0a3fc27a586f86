package app.upload;

/**
 * 回调
 */
public interface  UploadCallback {

    /**
     * 上传成功后的回调
     */
    void onUploadCompleted(String key);

    /**
     * 上传失败后的回调
     */
    void onUploadFailed();
}
