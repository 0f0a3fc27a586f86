/*
 * Runs work by posting it to one Android Handler, so tasks execute on that Handler's Looper
 * thread. Each task is wrapped in a ScheduledRunnable, which runs it, reports any throwable to
 * RxJavaPlugins, and cancels by removing itself from the Handler. Direct schedule calls post with
 * no token. Tasks from a HandlerWorker carry the worker as the message token, so disposing the
 * worker removes all of its pending tasks at once.
 */
package app.rx;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import scheduler.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

/**
 * @module Handler 调度
 */
public final class HandlerScheduler extends Scheduler {

  public final Handler handler;
  public final boolean async;

  public HandlerScheduler(Handler handler, boolean async) {
    this.handler = handler;
    this.async = async;
  }

  @Override public Worker createWorker() {
    return new HandlerWorker(handler, async);
  }

  @Override public Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
    if (runnable == null) throw new NullPointerException("run == null");
    if (unit == null) throw new NullPointerException("unit == null");

    // Lets a registered plugin wrap the task before it is posted.
    runnable = RxJavaPlugins.onSchedule(runnable);

    ScheduledRunnable scheduled = new ScheduledRunnable(handler, runnable);
    // The delay is converted to whole milliseconds by truncation; for example, 1500 microseconds
    // becomes 1 ms.
    handler.postDelayed(scheduled, unit.toMillis(delay));
    return scheduled;
  }

  public static final class ScheduledRunnable implements Runnable, Disposable {

    public final Handler handler;
    public final Runnable runnable;

    public volatile boolean disposed; // Tracked solely for isDisposed().

    public ScheduledRunnable(Handler handler, Runnable runnable) {
      this.handler = handler;
      this.runnable = runnable;
    }

    @Override public void dispose() {
      handler.removeCallbacks(this);
      disposed = true;
    }

    @Override public boolean isDisposed() {
      return disposed;
    }

    /**
     * Catching here stops a failing task from throwing out of the Looper's dispatch.
     */
    @Override public void run() {
      try {
        runnable.run();
      } catch (Throwable t) {
        RxJavaPlugins.onError(t);
      }
    }
  }

  public static final class HandlerWorker extends Worker {

    public final Handler handler;
    public final boolean async;

    public volatile boolean disposed;

    public HandlerWorker(Handler handler, boolean async) {
      this.handler = handler;
      this.async = async;
    }

    @SuppressLint("NewApi")
    @Override public Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
      if (runnable == null) throw new NullPointerException("run == null");
      if (unit == null) throw new NullPointerException("unit == null");

      // A disposed worker accepts no new work, and the task is never posted.
      if (disposed) {
        return Disposables.a();
      }

      runnable = RxJavaPlugins.onSchedule(runnable);

      ScheduledRunnable scheduled = new ScheduledRunnable(handler, runnable);

      Message message = Message.obtain(handler, scheduled);
      message.obj = this; // Used as token for batch disposal of this worker's runnables.

      if (async) {
        // Async messages are not held back by the Looper's synchronization barriers.
        message.setAsynchronous(true);
      }

      handler.sendMessageDelayed(message, unit.toMillis(delay));

      // Re-check disposed state for removing in case we were racing a call to dispose().
      if (disposed) {
        handler.removeCallbacks(scheduled);
        return Disposables.a();
      }

      return scheduled;
    }

    @Override public void dispose() {
      // The flag is set before removal, so a racing schedule call sees it in its re-check.
      disposed = true;
      handler.removeCallbacksAndMessages(this /* token */);
    }

    @Override public boolean isDisposed() {
      return disposed;
    }
  }
}
