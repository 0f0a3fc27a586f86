/*
 * Maps Uris to local file paths and classifies them by scheme. getScheme tolerates a null Uri, so
 * each is* check returns false for null.
 */
package app.util3;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zxy.tiny.Tiny;

/**
 * @module URI 工具类
 */
public final class UriUtils {

    /**
     * @return 通过 URI 获取 文件路径
     */
    public static String getFilePath(final Uri uri) {
        String srcPath = null;
        // content Uris are resolved through the Tiny application's ContentResolver and file Uris
        // use their path; any other scheme, or a failed lookup, yields null.
        if (isContentUri(uri)) {
            // content uri
            final ContentResolver contentResolver = Tiny.getInstance().getApplication().getContentResolver();
            final Cursor cursor = contentResolver.query(
                    uri,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null) {
                // Only the first row is read; an empty cursor or a missing DATA column (index -1)
                // leaves the path null.
                if (cursor.moveToFirst()) {
                    final int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index != -1) {
                        srcPath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        } else if (isFileUri(uri)) {
            // file uri
            srcPath = uri.getPath();
        }
        return srcPath;
    }

    /**
     * @return uri schema
     */
    public static String getScheme(final Uri uri) {
        return uri == null ? null : uri.getScheme();
    }

    /**
     * @return 判断是否是 CONTENT URI
     */
    public static boolean isContentUri(final Uri uri) {
        // The constant is the receiver, so a null scheme simply compares unequal.
        return ContentResolver.SCHEME_CONTENT.equals(getScheme(uri));
    }

    /**
     * @return 判断是否是 FILE URI
     */
    public static boolean isFileUri(final Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(getScheme(uri));
    }

    /**
     * @return 判断是否是 HTTP URI
     */
    public static boolean isHttpUri(final Uri uri) {
        final String scheme = getScheme(uri);
        // Matching is case-sensitive, so a scheme written as HTTP is not recognized.
        return "https".equals(scheme) || "http".equals(scheme);
    }
}
