/*
 * Describes one file to upload: headers, a compression flag and ratio, a retry flag, the file, its
 * MIME type, and a source given as either a name or a buffered stream. All fields are public and
 * set in a constructor, with plain getters alongside.
 */
package app.transfer;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.Map;

public class UploadRequest {
    public String name;
    public Map<String, String> headers;
    public boolean compressed;
    public float ratio;
    public boolean retryable;
    public File file;
    public String mimeType;
    public BufferedInputStream stream;

    /**
     * Stream-based form: name stays null, so callers read the data from getStream().
     */
    public UploadRequest(BufferedInputStream stream, Map<String, String> headers, boolean compressed, float ratio, boolean retryable, File file, String mimeType) {
        this.headers = headers;
        this.compressed = compressed;
        this.ratio = ratio;
        this.retryable = retryable;
        this.file = file;
        this.mimeType = mimeType;
        this.stream = stream;
    }

    /**
     * Name-based form: stream stays null, so getStream() returns null for requests built this way.
     */
    public UploadRequest(String name, Map<String, String> headers, boolean compressed, float ratio, boolean retryable, File file, String mimeType) {
        this.name = name;
        this.headers = headers;
        this.compressed = compressed;
        this.ratio = ratio;
        this.retryable = retryable;
        this.file = file;
        this.mimeType = mimeType;
    }


    public File getFile() {
        return file;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMimeType() {
        return mimeType;
    }

    public float getRatio() {
        return ratio;
    }

    public String getName() {
        return name;
    }

    public BufferedInputStream getStream() {
        return stream;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
