/*
 * Shows a message as an error toast on the stored Application context, skipping null or empty
 * messages.
 */
package app;

import android.content.Context;
import android.text.TextUtils;

import toast.ErrorToast;

public final class Toaster {
    public static void show(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Context context = SdkInitializer.getApplication();
        ErrorToast.show(context, message);
    }
}
