/*
 * Holds an optional IjkVlogPlayer for vlog playback and registers itself with the PlayerListener
 * on construction. On destroy it releases the player if one is set, empties the container and,
 * when the context is an Activity, makes that Activity translucent again.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.media.player.IjkVlogPlayer;

import player.events.AudioControllerAdapter;
import player.events.PlayerListener;

import ui.ActivityHelper;

/**
 * vlog播放专用
 */
public class VlogPlayerControl extends AudioControllerAdapter {
    public final Context context;
    public final PlayerListener callback;
    public final ViewGroup container;
    @Nullable
    public IjkVlogPlayer player;

    public VlogPlayerControl(Context context, ViewGroup container, PlayerListener callback) {
        this.context = context;
        this.container = container;
        this.callback = callback;
        callback.canControl(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.releaseVideos();
        }
        container.removeAllViews();
        if (context instanceof Activity)
            ActivityHelper.setTranslucent((Activity) context, true);
    }
}
