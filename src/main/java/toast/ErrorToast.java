package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toast for errors and results; safe to call from any thread (it posts to the main thread),
 * ignores a null context or an empty message.
 */
public final class ErrorToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ErrorToast() {
    }

    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context keeps the toast from holding on to an activity that may finish
        // first; the given context is used when there is none.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Toasts need a looper thread, so calls from other threads post the toast to the main one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(app, message, Toast.LENGTH_SHORT).show());
        }
    }
}
