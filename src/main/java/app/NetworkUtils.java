/*
 * Reports whether the device has an active, available network by reading the connectivity service
 * through the Application held by SdkInitializer.
 */
package app;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public final static boolean isNetworkAvailable() {
        // Null until SdkInitializer.init or setApplication has run, and a null value throws on the
        // next line.
        Application application = SdkInitializer.getApplication();
        ConnectivityManager cm = (ConnectivityManager) application.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }
}
