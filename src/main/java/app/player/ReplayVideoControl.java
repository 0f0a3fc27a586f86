/*
 * Hosts replay media in an inflated RelativeLayout and keeps a MediaHolder for each one in a
 * SparseArray, keyed by the integer tag of its view. An optional replayView that has a parent is
 * moved into the container and registered under id -10000 with a new EmptyPlayer. clearState
 * releases and removes every other child, and onDestroy also stops the Timer and the tasks held in
 * tasks.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.cyvonex.media.R;

import com.melderio.cyvonex.h5media.player.EmptyPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import media.MediaHolder;
import media.MediaInfo;

import player.events.AudioControllerAdapter;
import player.events.PlayerListener;

import logging.Logger;

public class ReplayVideoControl extends AudioControllerAdapter {

    public final Context context;
    public final PlayerListener callback;
    public final RelativeLayout container;
    public Timer timer;
    public final Handler handler = new Handler();
    public View replayView = null;
    public SparseArray<MediaHolder> media = new SparseArray<>();
    public SparseArray<TimerTask> tasks = new SparseArray<>();

    public ReplayVideoControl(Context context, ViewGroup container, PlayerListener callback, View replayView) {
        Logger.trace("ReplayVideoControl");
        this.context = context;
        this.callback = callback;
        container.removeAllViews();
        // Inflated with attach false so the returned root is the RelativeLayout itself, which is
        // then added to the container by hand.
        this.container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fragment_replay_player, container, false);
        container.addView(this.container);
        callback.canControl(this);
        // A replayView with no parent is kept in the field but is neither added to the container
        // nor registered in media.
        if (replayView != null) {
            this.replayView = replayView;
            ViewGroup parent = (ViewGroup) replayView.getParent();
            if (parent != null) {
                parent.removeView(replayView);
                MediaHolder holder = new MediaHolder();
                // The same value is set as the view's tag below, so tag and media key match.
                holder.id = -1 * 10000;
                MediaInfo info = new MediaInfo();
                info.type = 0;
                holder.info = info;
                holder.player = new EmptyPlayer(context);
                replayView.setTag(holder.id);
                this.container.addView(replayView);
                media.put(holder.id, holder);
            }
        }
    }

    @Override
    public void clearState() {
        super.clearState();
        Logger.info("ReplayVideoControl", "rpDestroyAllMedias:  start ");
        // Children are collected first so that removing views does not shift the indexes being
        // walked; indexOfChild gives -1 when replayView is absent, and then every child is taken.
        List<View> children = new ArrayList<>();
        int index = container.indexOfChild(replayView);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (index != i) {
                children.add(container.getChildAt(i));
            }
        }
        for (int i = 0; i < children.size(); i++) {
            // Each collected child must be an EmptyPlayer whose tag is an Integer, since that tag
            // is its media key; the replayView entry stays in media.
            EmptyPlayer cView = (EmptyPlayer) children.get(i);
            int k = (int) cView.getTag();
            media.remove(k);
            cView.releaseVideos();
            container.removeView(cView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearState();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Tasks are cancelled but left in the array.
        for (int i = 0; i < tasks.size(); i++) {
            TimerTask task = tasks.valueAt(i);
            task.cancel();
        }
    }

}
