/*
 * Shows toasts from one process-wide instance. It can keep a toast on screen past the short
 * duration by showing it again every second on the main looper until a scheduled cancel runs.
 */
package app.util2;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastManager {

    public static ToastManager instance;
    public Handler handler;
    public Runnable showRunnable;
    public Runnable cancelRunnable;
    public Context appContext;
    public Toast toast;


    public static ToastManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager(context);
                }
            }
        }
        return instance;
    }


    public ToastManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.handler = new Handler(context.getMainLooper());
        cancelRunnable = new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel(); // 取消上一个Toast
                }
                handler.removeCallbacks(showRunnable); // 移除上一个Toast的显示
            }
        };
        showRunnable = new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.show(); // 显示当前的Toast
                    // Reposts itself every 1000 ms, and the loop ends only when cancelRunnable
                    // removes it.
                    handler.postDelayed(this, 1000);
                }
            }
        };
    }

    /**
     * @param durationMillis 大于0时按该时长持续显示，否则使用默认时长
     */
    public void showToast(String message, long durationMillis) {
        // Cancels the previous toast and its repeat loop, then drops any pending cancel, so the
        // timer from an earlier call cannot cut this toast short.
        cancelRunnable.run();
        handler.removeCallbacks(cancelRunnable);
        toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        if (durationMillis > 0) {
            // For example, with 3500 ms the toast is shown at 0, 1000, 2000 and 3000 ms, then
            // cancelled at 3500, which also removes the show queued for 4000.
            showRunnable.run();
            handler.postDelayed(cancelRunnable, durationMillis);
        } else {
            toast.show();
        }
    }
}
