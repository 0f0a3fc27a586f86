package com.melderio.cyvonex.engine.share.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Turns a saved file into a URI WeChat may read: a content URI of the app's FileProvider
 * ("<package>.fileprovider") with read access granted to WeChat.
 */
public final class ShareFileUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private ShareFileUtils() {
    }

    /** The content URI text for the file, or null when the path is null or outside the provider. */
    public static String getFileUri(Context context, String filePath) {
        if (context == null || filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        try {
            // The authority must match the provider declared as package + ".fileprovider"; a file
            // outside its paths throws IllegalArgumentException, and the method then returns null.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // Read access is granted to WeChat's package only.
            context.grantUriPermission(WECHAT_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
