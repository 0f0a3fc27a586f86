package com.melderio.cyvonex.engine.book;

import androidx.annotation.DrawableRes;

import com.melderio.cyvonex.engine.utils.ResConfigMapUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Resources the host app gives the book page (set once at start-up by AppInitializer).
 */
public class BookResConfig {
    private static final String SMALL_LOGO_IMAGE_RES = "small_logo_image_res";
    /**
     * Concurrent map, so a logo put at start-up can be read from any thread.
     */
    private static final ConcurrentHashMap<String, Object> bookConfigMap = new ConcurrentHashMap<>();

    /**
     * Background of the empty card list; 0 until the app sets it.
     */
    @DrawableRes
    public static int book_recycler_empty_bg = 0;

    public static int getSmallLogoImageRes() {
        return ResConfigMapUtil.getIntFromMapWithKey(bookConfigMap, SMALL_LOGO_IMAGE_RES);
    }

    /**
     * A later call replaces the logo put earlier.
     */
    public static void putSmallLogoImage(@DrawableRes int logoRes) {
        bookConfigMap.put(SMALL_LOGO_IMAGE_RES, logoRes);
    }
}
