package com.melderio.cyvonex.engine.course_detail.fractory;

import android.os.CountDownTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the running "enter classroom opens in ..." count-downs of the lesson cards by schedule id,
 * so a card rebound for the same lesson replaces its timer and a closing page can stop them all.
 */
public class CountDownTimerManager {

    /**
     * Guarded by this object's lock, since every access goes through a synchronized method. Holds
     * one timer per key.
     */
    private final Map<String, CountDownTimer> timers = new HashMap<>();

    private CountDownTimerManager() {
    }

    public static CountDownTimerManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes that thread-safe.
     */
    private static class Holder {
        private static final CountDownTimerManager INSTANCE = new CountDownTimerManager();
    }

    /**
     * Stores the timer of a lesson; a timer already stored under the key is cancelled first.
     */
    public synchronized void putCountDownTimer(String key, CountDownTimer timer) {
        CountDownTimer old = timers.put(key, timer);
        // Putting the same timer again must not cancel it. The identity check skips that case.
        if (old != null && old != timer) {
            old.cancel();
        }
    }

    /**
     * Cancels and forgets the timer of a lesson, if any.
     */
    public synchronized void removeCountDownTimer(String key) {
        CountDownTimer old = timers.remove(key);
        if (old != null) {
            old.cancel();
        }
    }

    /**
     * Cancels and forgets every timer (the page showing the cards is closing).
     */
    public synchronized void onDestroy() {
        for (CountDownTimer timer : timers.values()) {
            // A null value is there only if putCountDownTimer was called with a null timer.
            if (timer != null) {
                timer.cancel();
            }
        }
        timers.clear();
    }
}
