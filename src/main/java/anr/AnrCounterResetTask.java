/*
 * Runnable that advances a shared counter by one on each run, wrapping it to zero when it reaches
 * Integer.MAX_VALUE.
 */
package anr;

import com.openrum.sdk.agent.engine.crash.anr.d;

/**
 * a task to advance the anr counter
 */

public final class AnrCounterResetTask implements Runnable {
    public d counter;

    public AnrCounterResetTask(d counter) {
        this.counter = counter;
    }

    @Override
    public final void run() {
        d.a(counter).getAndSet(d.a(counter).incrementAndGet() % Integer.MAX_VALUE);
    }
}
