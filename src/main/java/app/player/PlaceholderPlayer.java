/*
 * Shows media views inside a RelativeLayout placed in attachView and tracks a MediaHolder for each
 * view in players, keyed by the Integer tag on the view. The constructor can adopt an existing
 * view and keep it under id -10000. release removes every other child and calls releaseVideos on
 * each removed holder whose info type is 0. The window keeps the screen on from construction until
 * onDestroy, so context must be an Activity.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.com.cyvonex.media.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import media.MediaHolder;
import media.MediaInfo;
import player.events.AudioControllerAdapter;
import player.events.PlayerListener;
import logging.Logger;

public class PlaceholderPlayer extends AudioControllerAdapter {
    private final Context context;
    private final RelativeLayout container;
    private View currentView;
    private PlayerListener control;
    private SparseArray<MediaHolder> players = new SparseArray<>();
    private Timer timer = new Timer();
    private SparseArray<TimerTask> timerTasks = new SparseArray<>();
    private int counter = 0;

    private final Handler handler = new Handler();

    private HashMap<String, Integer> tagMap =
            new HashMap<>();
    public PlaceholderPlayer(Context context, ViewGroup attachView, PlayerListener control,View currentView) {
        Logger.trace("EmptyPlayer");
        this.context = context;
        this.control = control;
        this.control.canControl(this);
        // attachView is emptied first, so the inflated container ends up as its only child.
        attachView.removeAllViews();
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fragment_class_player, attachView, false);
        attachView.addView(container);
        // A given view with no parent is stored as currentView but is never added to the container
        // or to players.
        if (currentView != null) {
            this.currentView = currentView;
            ViewGroup parent = (ViewGroup) currentView.getParent();
            if (parent != null) {
                parent.removeView(currentView);
                // Move the given view into the container under a fixed id
                MediaHolder holder = new MediaHolder();
                holder.id = -10000;
                MediaInfo mediaInfo = new MediaInfo();
                mediaInfo.type = 0;
                holder.info = mediaInfo;
                // The holder gets a new blank View, not currentView. The id is also set as
                // currentView's tag so the entry can be looked up by tag.
                holder.view = new View(context);
                currentView.setTag(holder.id);
                container.addView(currentView);
                players.put(holder.id, holder);
            }
        }
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void release() {
        super.release();
        Logger.log("EmptyPlayer","skDestroyAllMedias: " + " start ",  true);
        // indexOfChild returns -1 when currentView is null or not a child, and then every child is
        // collected. With children [current, a, b], only a and b are collected.
        int index = container.indexOfChild(currentView);
        List<View> destroyedViews = new ArrayList<>();
        // Views are gathered first and removed in a second loop, because removing children inside
        // this loop would shift the indexes.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (index != i) {
                destroyedViews.add(container.getChildAt(i));
            }
        }
        for (int i = 0; i < destroyedViews.size(); i++) {
            View view = destroyedViews.get(i);
            Integer tag = (Integer) view.getTag();
            MediaHolder mediaHolder = players.get(tag);
            players.remove(tag);
            container.removeView(view);
            // releaseVideos is called only for type 0 holders, while every collected holder is
            // dropped from players.
            if (mediaHolder.info.type == 0) {
                mediaHolder.player.releaseVideos();
            }
        }
        Logger.log("EmptyPlayer","skDestroyAllMedias剩余窗口:" + container.getChildCount() + "  map:" + players.size(),  true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The shared timer is cancelled first, then each task stored in timerTasks.
        if (timer != null){
            timer.cancel();
        }
        for (int i = 0; i < timerTasks.size(); i++) {
            TimerTask task = timerTasks.valueAt(i);
            task.cancel();
        }

    }
}
