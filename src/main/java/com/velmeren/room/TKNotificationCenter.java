/*
 * A lazily created singleton holds a list of observers for each notification id. A post made on
 * the main thread is delivered at once; a post from any other thread queues its delivery on the
 * main looper. Observers of an id are called in the order they were added, and each is called at
 * most once per post because duplicates are refused when adding.
 */
package com.velmeren.room;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Posts numbered notifications (1001-1025: room file list, history, msgList, preload, ...) to the
 * observers registered for each number, on the main thread.
 */
public class TKNotificationCenter {

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }

    /**
     * The field is volatile so the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile TKNotificationCenter instance;
    private final Map<Integer, List<NotificationCenterDelegate>> observers = new ConcurrentHashMap<Integer, List<NotificationCenterDelegate>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TKNotificationCenter getInstance() {
        if (instance == null) {
            synchronized (TKNotificationCenter.class) {
                if (instance == null) {
                    instance = new TKNotificationCenter();
                }
            }
        }
        return instance;
    }

    public void addObserver(NotificationCenterDelegate observer, int id) {
        if (observer == null) {
            return;
        }
        List<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            // Copy-on-write lets an observer add or remove itself during delivery; the running
            // loop keeps seeing the list as it was when the loop began.
            list = new CopyOnWriteArrayList<NotificationCenterDelegate>();
            observers.put(id, list);
        }
        // Adding the same observer for the same id twice leaves a single entry.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        List<NotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    /**
     * Every id's list is dropped, so later posts find no list and reach no one.
     */
    public void removeAllObservers() {
        observers.clear();
    }

    public void postNotificationName(final int id, final Object... args) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(id, args);
        } else {
            // Delivery runs later on the main thread, so it reaches the observers registered at
            // that moment rather than at the time of the post.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(id, args);
                }
            });
        }
    }

    private void deliver(int id, Object... args) {
        List<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            return;
        }
        for (NotificationCenterDelegate observer : list) {
            observer.didReceivedNotification(id, args);
        }
    }
}
