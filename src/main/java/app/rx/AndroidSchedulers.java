/*
 * Supplies the scheduler that runs work on the Android main thread: a HandlerScheduler over the
 * main Looper, posting non-async messages. The default passes once through
 * RxSchedulerPlugins.initMainThread when the class loads. mainThread then passes it through
 * onMainThread on every call, so plugin hooks can replace it.
 */
package app.rx;

import android.os.Handler;
import android.os.Looper;

import scheduler.Scheduler;
import schedulerplugins.RxSchedulerPlugins;

import java.util.concurrent.Callable;

/**
 * @module Handler 线程调度器
 */
public final class AndroidSchedulers {
  public static final class MainThreadHolder {
    public static final Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
  }

  public static final Scheduler mainThreadScheduler = RxSchedulerPlugins.initMainThread(new Callable<Scheduler>() {
    @Override public Scheduler call() throws Exception {
      return MainThreadHolder.scheduler;
    }
  });

  public static Scheduler mainThread() {
    return RxSchedulerPlugins.onMainThread(mainThreadScheduler);
  }

}
