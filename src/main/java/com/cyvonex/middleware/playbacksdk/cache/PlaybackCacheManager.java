package com.cyvonex.middleware.playbacksdk.cache;

import android.content.Context;
import android.net.Uri;

import h2.g_2;

import i2.c_2;

import java.util.List;

public class PlaybackCacheManager {
    private g_2 cacheServer;
    private static PlaybackCacheManager instance;

    private PlaybackCacheManager() {

    }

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

    public g_2 getCacheProxy() {

        if (cacheServer == null) {
            try {
                throw new Exception("PlaybackCacheManager not init");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return cacheServer;
    }


    public void init(Context context) {
        cacheServer = new g_2(context);
    }

    public static String getProxyUrl(String url) {
        return PlaybackCacheManager.getInstance().getCacheProxy().j(url);
    }

    public static boolean isCached(String url) {
        return PlaybackCacheManager.getInstance().getCacheProxy().m(url);
    }


    public class MyFileNameGenerator implements c_2 {


        @Override
        public String generate(String s) {
            Uri uri = Uri.parse(s);
            List<String> pathSegments = uri.getPathSegments();
            String md5 = pathSegments.get(0);
            return md5 + ".mp4";
        }
    }
}
