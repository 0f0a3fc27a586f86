package com.melderio.cyvonex.engine.aiplayback.gsymedia.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melderio.cyvonex.engine.aiplayback.R;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One GSY video manager per player key (GSYVideoPlayer's "custom manager" pattern), so the AI
 * playback page's medias play side by side, each with its own kernel player.
 */
public class PlaybackCustomManager extends GSYVideoBaseManager {

    public static final int SMALL_ID = R.id.custom_small_id;

    public static final int FULLSCREEN_ID = R.id.custom_full_id;

    /**
     * Entries stay for the whole process: releaseAllVideos stops a key's player but never removes
     * its manager.
     */
    private static final Map<String, PlaybackCustomManager> sMap = new HashMap<>();

    /**
     * The manager of this key, made on first use; accurateSeek is what its next prepare uses.
     */
    public static synchronized PlaybackCustomManager getCustomManager(String key, boolean accurateSeek) {
        // Keys keep the medias' managers apart, so an empty key is refused.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalStateException("key not be empty");
        }
        PlaybackCustomManager manager = sMap.get(key);
        if (manager == null) {
            manager = new PlaybackCustomManager();
            sMap.put(key, manager);
        }
        // Set on every lookup, existing managers included, so the latest caller's value is the one
        // used.
        manager.enableAccurateSeek = accurateSeek;
        return manager;
    }

    /** Stops this key's player; its view is told the play ended. */
    public static synchronized void releaseAllVideos(String key) {
        PlaybackCustomManager manager = sMap.get(key);
        if (manager == null) {
            return;
        }
        if (manager.listener() != null) {
            // The view hears of the end before its kernel player is released.
            manager.listener().onCompletion();
        }
        manager.releaseMediaPlayer();
    }

    /** Back from this key's full screen copy if one is showing; true when it was. */
    public static boolean backFromWindowFull(Context context, String key) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup vp = activity.findViewById(Window.ID_ANDROID_CONTENT);
        // Any view with FULLSCREEN_ID counts, whichever key put it there; key only picks whose
        // listener is told.
        View oldF = vp.findViewById(FULLSCREEN_ID);
        if (oldF == null) {
            return false;
        }
        CommonUtil.hideNavKey(context);
        PlaybackCustomManager manager = sMap.get(key);
        if (manager != null && manager.lastListener() != null) {
            manager.lastListener().onBackFullscreen();
        }
        return true;
    }
}
