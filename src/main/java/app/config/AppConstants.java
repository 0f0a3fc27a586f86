package app.config;

import com.melderio.cyvonex.engine.utils.AppInfoUtil;

/**
 * The app's name and version as the old JS bridge tells pages (user agent, app/env), and its
 * debug switch.
 */
public class AppConstants {
    public static boolean DEBUG = false;
    public static final String APP_NAME = "tigerschool";
    /**
     * The version name is read once, when this class is first loaded.
     */
    public static final String APP_VERSION = AppInfoUtil.getVersionName();
}
