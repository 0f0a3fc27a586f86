/*
 * Contract for uploaders: register a callback, then upload file paths under matching object keys
 * using a token model.
 */
package app.upload.oss;

import java.util.List;

import app.upload.callback.UploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;

public interface Uploader {

    void startUpload(AccessTokenModel accessTokenModel, List<String> filePaths, List<String> objectKeys);

    void setListener(UploadCallback originalUploadCallback);
}
