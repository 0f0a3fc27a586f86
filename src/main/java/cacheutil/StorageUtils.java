package cacheutil;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * Free space of the app's storage, where the video cache is kept.
 */
public final class StorageUtils {

    /** Below this many free bytes (50 MB) the device is short of storage. */
    public static final long LOW_STORAGE_BYTES = 50L * 1024 * 1024;

    private StorageUtils() {
    }

    public static long getAvailableBytes(Context context) {
        // The files folder's partition stands for the space available to the cache.
        File dir = context.getFilesDir();
        try {
            StatFs stat = new StatFs(dir.getAbsolutePath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            // StatFs rejects a path it can't read; that counts as 0 bytes, so isLowStorage then
            // answers true.
            return 0L;
        }
    }

    public static boolean isLowStorage(Context context) {
        return getAvailableBytes(context) < LOW_STORAGE_BYTES;
    }
}
