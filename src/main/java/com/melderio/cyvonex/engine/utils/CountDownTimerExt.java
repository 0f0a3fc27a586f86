package com.melderio.cyvonex.engine.utils;

import android.os.CountDownTimer;

/**
 * A count-down that can be paused: start runs it (again) from where pause left it, stop ends it.
 * It finishes once; start after the finish or after stop does nothing.
 */
public abstract class CountDownTimerExt {

    private final long mInterval;
    private long mRemaining;
    private CountDownTimer mTimer;
    private boolean mDone;

    public CountDownTimerExt(long millisInFuture, long countDownInterval) {
        mRemaining = millisInFuture;
        mInterval = countDownInterval;
    }

    public abstract void onTimerTick(long millisUntilFinished);

    public abstract void onTimerFinish();

    public synchronized void start() {
        // A timer that is already running is not restarted, so repeated start calls never stack
        // two timers.
        if (mDone || mTimer != null) {
            return;
        }
        // A new timer is built from mRemaining, which onTick keeps at the last tick's value, so a
        // paused count resumes near where it stopped.
        mTimer = new CountDownTimer(mRemaining, mInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                mRemaining = millisUntilFinished;
                onTimerTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mRemaining = 0;
                mDone = true;
                // Cleared here so that pause or stop after the finish finds no timer to cancel.
                mTimer = null;
                onTimerFinish();
            }
        };
        mTimer.start();
    }

    public synchronized void pause() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public synchronized void stop() {
        pause();
        mDone = true;
    }
}
