package manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.com.cyvonex.media.R;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One player manager per key, so players with different keys (play position and tag) play side by
 * side, each with its own full screen and small window copies.
 */
public class VideoManager extends GSYVideoBaseManager {

    public static final int SMALL_ID = R.id.custom_small_id;

    public static final int FULL_ID = R.id.custom_full_id;

    /**
     * Keyed by the string the players pass; entries stay until clearAllVideo, so a key keeps one
     * manager for the life of the process.
     */
    public static final Map<String, VideoManager> cache = new HashMap<>();

    /** The manager for the key, made when missing. */
    public static synchronized VideoManager obtainManager(String key, boolean cacheWithPlay) {
        // Lookup and creation go by key alone.
        return obtain(key, cacheWithPlay, true);
    }

    /** The manager for the key; made when missing only if create is set, else null. */
    public static synchronized VideoManager obtain(String key, boolean cacheWithPlay, boolean create) {
        VideoManager manager = cache.get(key);
        if (manager == null && create) {
            manager = new VideoManager();
            cache.put(key, manager);
        }
        return manager;
    }

    /**
     * Never creates; null for a key not obtained yet.
     */
    public static synchronized VideoManager get(String key, boolean cacheWithPlay) {
        return obtain(key, cacheWithPlay, false);
    }

    /** Ends the key's video: its listening player completes and the media player is released. */
    public static void releaseAllVideos(String key) {
        VideoManager manager = cache.get(key);
        if (manager == null) {
            return;
        }
        // The listener, if any, hears onCompletion before the media player is released; a manager
        // with no listener is still released.
        if (manager.listener() != null) {
            manager.listener().onCompletion();
        }
        manager.releaseMediaPlayer();
    }

    /** Ends every key's video. */
    public static void releaseAll() {
        // Walks a copy of the keys, so a completion listener that changes the cache does not break
        // the loop.
        for (String key : new ArrayList<>(cache.keySet())) {
            releaseAllVideos(key);
        }
    }

    /** Ends every key's video and drops the managers. */
    public static void clearAllVideo() {
        // Releases first, since releaseAllVideos finds the managers through the cache.
        releaseAll();
        cache.clear();
    }

    /** Back from the key's full screen copy if one is showing; true when it was. */
    public static boolean backFromWindowFull(Context context, String key) {
        Activity activity = CommonUtil.scanForActivity(context);
        VideoManager manager = cache.get(key);
        if (activity == null || manager == null) {
            return false;
        }
        // The full screen copy is found by FULL_ID inside the content view; without it nothing is
        // showing and false is returned.
        ViewGroup vp = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View oldF = vp.findViewById(FULL_ID);
        if (oldF == null) {
            return false;
        }
        // No view is removed here: the navigation keys are hidden and the return is handed to the
        // last listener.
        CommonUtil.hideNavKey(context);
        if (manager.lastListener() != null) {
            manager.lastListener().onBackFullscreen();
        }
        return true;
    }
}
