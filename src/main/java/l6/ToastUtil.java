package l6;

import android.content.Context;

import toast.ErrorToast;

/**
 * Toast helper of the photo pages; shows the message the same way as ErrorToast.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, String message) {
        ErrorToast.show(context, message);
    }
}
