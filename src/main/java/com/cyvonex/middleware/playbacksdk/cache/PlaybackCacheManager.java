/*
 * Process-wide holder for one video cache proxy server. init must create the server before
 * getProxyUrl or isCached are used, since both go through getCacheProxy.
 */
package com.cyvonex.middleware.playbacksdk.cache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;

import java.util.List;

public class PlaybackCacheManager {
    private HttpProxyCacheServer cacheServer;
    private static PlaybackCacheManager instance;

    private PlaybackCacheManager() {

    }

    /**
     * Double-checked lazy creation: the lock is taken only while the instance is still null.
     */
    public static PlaybackCacheManager getInstance() {
        if (instance == null) {
            synchronized (PlaybackCacheManager.class) {
                if (instance == null) {
                    instance = new PlaybackCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Before init, this only prints a stack trace and returns null, so the static helpers then
     * fail with a NullPointerException.
     */
    public HttpProxyCacheServer getCacheProxy() {

        if (cacheServer == null) {
            try {
                throw new Exception("PlaybackCacheManager not init");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return cacheServer;
    }


    /**
     * Each call replaces any earlier server with a new one built from this context.
     */
    public void init(Context context) {
        cacheServer = new HttpProxyCacheServer(context);
    }

    public static String getProxyUrl(String url) {
        return PlaybackCacheManager.getInstance().getCacheProxy().getProxyUrl(url);
    }

    public static boolean isCached(String url) {
        return PlaybackCacheManager.getInstance().getCacheProxy().isCached(url);
    }


    /**
     * Names a cache file after the first URL path segment plus ".mp4", so a path of /abc/x gives
     * abc.mp4. A URL with no path segments throws IndexOutOfBoundsException.
     */
    public class MyFileNameGenerator implements FileNameGenerator {


        @Override
        public String generate(String s) {
            Uri uri = Uri.parse(s);
            List<String> pathSegments = uri.getPathSegments();
            String md5 = pathSegments.get(0);
            return md5 + ".mp4";
        }
    }
}
