/*
 * Stream and path helpers: one copies a stream and then closes both ends, and one takes the file
 * name out of a download URL.
 */
package com.melderio.cyvonex.engine.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Copies the stream to the output and closes both.
     */
    public static void copyFile(InputStream input, OutputStream output) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of stream; a read of 0 bytes writes nothing and the loop
            // goes on.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
        } finally {
            // An error while closing the input is dropped so the output still gets closed; an
            // error closing the output still reaches the caller.
            try {
                input.close();
            } catch (IOException ignored) {
            }
            output.close();
        }
    }

    /**
     * Last path segment of a URL or path, without query or fragment; "" when there is none.
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        try {
            Uri uri = Uri.parse(url);
            if (uri.getPath() != null) {
                path = uri.getPath();
            }
        } catch (Exception ignored) {
        }
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }
}
