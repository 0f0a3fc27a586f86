package cacheutil;

import android.text.TextUtils;

import java.io.File;

/**
 * File helpers of the video cache.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes the file (or folder with its contents) at path; false when nothing was there. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        // listFiles returns null on an I/O error; then only the delete of the folder itself is
        // tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // A child that can't be deleted leaves the folder non-empty, so the final delete
                // fails and reports false.
                delete(child);
            }
        }
        return file.delete();
    }
}
