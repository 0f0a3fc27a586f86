package profile;

import android.content.Context;

/**
 * Entry of the profile module, initialised by AppInitializer with the application context.
 */
public class ProfileModule {
    private static Context sContext;

    public static void init(Context context) {
        // Keeps only the application context, so an Activity passed in is not retained.
        sContext = context.getApplicationContext();
    }

    /**
     * null before init has run.
     */
    public static Context getContext() {
        return sContext;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }
}
