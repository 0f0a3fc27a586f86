package com.melderio.cyvonex.engine.commonui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.melderio.cyvonex.engine.utils.AppHelper;

/**
 * Short toasts, one at a time: a new toast replaces the one still showing. May be called from any
 * thread; the toast is shown on the main thread.
 */
public class ShowUtils {

    /**
     * Clicks closer together than this count as one.
     */
    private static final long FAST_CLICK_INTERVAL = 800L;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Read and written only in show(), which always runs on the main thread, so no lock is needed.
     */
    private static Toast sToast;
    private static long sLastClickTime;

    public static void showToast(Context context, CharSequence msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps a toast from holding on to an activity. The app-wide
        // context is the fallback when none is passed.
        final Context ctx = context != null ? context.getApplicationContext() : AppHelper.getAppContext();
        if (ctx == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(ctx, msg);
        } else {
            MAIN.post(() -> show(ctx, msg));
        }
    }

    public static void showToast(Context context, int resId) {
        // Not converted here, because the CharSequence overload switches to the application
        // context itself.
        Context ctx = context != null ? context : AppHelper.getAppContext();
        if (ctx == null) {
            return;
        }
        showToast(ctx, ctx.getString(resId));
    }

    private static void show(Context context, CharSequence msg) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        sToast.show();
    }

    /**
     * True when called again within 800 ms of the last call, so a double tap runs an action once.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime does not jump when the wall clock is changed. sLastClickTime moves only
        // on a call that is not fast, so taps at 0, 500 and 1000 ms give false, true, false.
        boolean fast = now - sLastClickTime < FAST_CLICK_INTERVAL;
        if (!fast) {
            sLastClickTime = now;
        }
        return fast;
    }
}
