// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.cache.ICacheManager: the play-while-caching
// manager's contract, the members the app calls.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import java.io.File;

public interface ICacheManager {
    void clearCache(Context context, File cachePath, String url);

    void release();
}
