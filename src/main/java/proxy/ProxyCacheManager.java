package proxy;

import android.content.Context;

import java.io.File;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Cache backend that a player data source is routed through; listeners hear when cached data is
 * available.
 */
public interface ProxyCacheManager {
    void registerCacheListener(CacheListener listener);
    void setDataSource(Context context, IMediaPlayer client, String dataSource, Map<String, String> headers, File cacheFile);
    boolean isAvailable();
    /**
     * The cacheListener parameter here is a String, not a CacheListener.
     */
    boolean cachePreview(Context context, File cacheFile, String cacheListener);
    void clearCache(Context context, File cacheFile,String url);
    void release();

    interface CacheListener {

        /**
         * @param cacheFile file with cached data.
         * @param url       original url for which cache is available.
         */
        void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
    }
}
