// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.cache.ProxyCacheManager (its cache proxy over
// AndroidVideoCache is not served): the stand-in player plays without a proxy, so the cache is the
// library's default folder, which clearCache empties.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import java.io.File;

public class ProxyCacheManager implements ICacheManager {

    private static ProxyCacheManager proxyCacheManager;

    public static synchronized ProxyCacheManager getInstance() {
        if (proxyCacheManager == null) {
            proxyCacheManager = new ProxyCacheManager();
        }
        return proxyCacheManager;
    }

    /**
     * This stub ignores url; the library clears only that url's cached files.
     */
    @Override
    public void clearCache(Context context, File cachePath, String url) {
        File dir = cachePath != null ? cachePath : new File(context.getCacheDir(), "video-cache");
        deleteFiles(dir);
    }

    private static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
                child.delete();
            }
        }
    }

    @Override
    public void release() {
    }
}
