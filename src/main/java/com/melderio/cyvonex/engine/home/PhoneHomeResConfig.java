package com.melderio.cyvonex.engine.home;

import androidx.annotation.DrawableRes;

import com.melderio.cyvonex.engine.utils.ResConfigMapUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Resources the host app gives the phone home pages (set once at start-up by AppInitializer).
 */
public class PhoneHomeResConfig {
    private static final String PARENT_HOME_SMALL_LOGO_IMAGE = "parent_home_small_logo_image";
    private static final String PARENT_ARROW_ICON = "parent_arrow_icon";
    /**
     * A ConcurrentHashMap rejects null values. The put methods take an int, which is boxed, so
     * nothing stored is null.
     */
    private static final ConcurrentHashMap<String, Object> homeConfigMap = new ConcurrentHashMap<>();

    /**
     * Background of the "start learning" button on the AI-lesson allot card; 0 until the app sets
     * it.
     */
    @DrawableRes
    public static int addLessonStudyTextBackground = 0;

    public static int getParentHomeSmallLogoImage() {
        // Returns whatever ResConfigMapUtil gives for a missing key until
        // putParentHomeSmallLogoImage has run.
        return ResConfigMapUtil.getIntFromMapWithKey(homeConfigMap, PARENT_HOME_SMALL_LOGO_IMAGE);
    }

    public static void putParentHomeSmallLogoImage(@DrawableRes int logoRes) {
        homeConfigMap.put(PARENT_HOME_SMALL_LOGO_IMAGE, logoRes);
    }

    public static void putParentArrowIcon(@DrawableRes int arrowRes) {
        homeConfigMap.put(PARENT_ARROW_ICON, arrowRes);
    }
}
