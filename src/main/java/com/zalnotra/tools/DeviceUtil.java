package com.zalnotra.tools;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Device helpers of the classroom SDK.
 */
public class DeviceUtil {

    /**
     * The context with the given locale as its language, for attachBaseContext; a null locale (none
     * set by the app) keeps the context as it is.
     */
    public static Context settingLocaleLanguage(Context context, Locale locale) {
        if (context == null || locale == null) {
            return context;
        }
        // A copy, so setLocale changes only the new context's configuration and not the one the
        // resources hold.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
