/*
 * Holds theme resources for the children screens in two forms. A ConcurrentHashMap with typed put
 * and get methods covers the picker background, next button, primary text color, page background
 * and background logo. Public static fields, read directly, cover the AI-lesson items. Getters
 * read through ResConfigMapUtil.getIntFromMapWithKey. The public fields start at 0, and readers
 * such as AiAddChildAdapter check for 0 before applying a value.
 */
package com.melderio.cyvonex.engine.children;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.melderio.cyvonex.engine.utils.ResConfigMapUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of the children screens' theme resources, filled by the app at start-up.
 * Values never put read as 0, which the screens treat as "keep the layout's own".
 */
public class ChildrenResConfig {
    private static final String PICK_CHILD_BG_RES = "pick_child_bg_res";
    private static final String NEXT_BUTTON_BG_RES = "next_button_bg_res";
    private static final String PRIMARY_TEXT_COLOR = "primary_text_color";
    private static final String BACKGROUND_RES = "background_res";
    private static final String BACKGROUND_LOGO_RES = "background_logo_res";
    /**
     * A concurrent map lets a put on one thread and a get on another work without extra locking.
     * Values are stored as boxed Integers.
     */
    private static final ConcurrentHashMap<String, Object> childrenConfigMap = new ConcurrentHashMap<>();

    /** Text color (a color resource) of the add-lesson items. */
    public static int addLessonItemTextColor;
    /**
     * These static fields are plain non-volatile ints that are assigned directly rather than
     * through the map; 0 means unset.
     */
    @DrawableRes
    public static int addLessonItemTextBackground;
    @DrawableRes
    public static int addLessonItemChildBackground;
    @DrawableRes
    public static int childrenAiLessonTextStudyBackground;
    @DrawableRes
    public static int childrenAiLessonTextKnowBackgtound;
    @DrawableRes
    public static int childrenAiLessonAddImageBackground;

    public static void putPickChildBgRes(@DrawableRes int res) {
        childrenConfigMap.put(PICK_CHILD_BG_RES, res);
    }

    public static int getPickChildBgRes() {
        return ResConfigMapUtil.getIntFromMapWithKey(childrenConfigMap, PICK_CHILD_BG_RES);
    }

    public static void putNextButtonBgRes(@DrawableRes int res) {
        childrenConfigMap.put(NEXT_BUTTON_BG_RES, res);
    }

    public static int getNextButtonBgRes() {
        return ResConfigMapUtil.getIntFromMapWithKey(childrenConfigMap, NEXT_BUTTON_BG_RES);
    }

    /**
     * Takes a resolved color value, not a resource id.
     */
    public static void putPrimaryTextColorRes(@ColorInt int color) {
        childrenConfigMap.put(PRIMARY_TEXT_COLOR, color);
    }

    /**
     * Returns a resolved color, so a configured color of exactly 0 (fully transparent black)
     * cannot be told apart from an unset one.
     */
    @ColorInt
    public static int getPrimaryTextColor() {
        return ResConfigMapUtil.getIntFromMapWithKey(childrenConfigMap, PRIMARY_TEXT_COLOR);
    }

    public static void putBackground(@DrawableRes int res) {
        childrenConfigMap.put(BACKGROUND_RES, res);
    }

    public static int getBackground() {
        return ResConfigMapUtil.getIntFromMapWithKey(childrenConfigMap, BACKGROUND_RES);
    }

    public static void putBackgroundLogo(@DrawableRes int res) {
        childrenConfigMap.put(BACKGROUND_LOGO_RES, res);
    }

    public static int getBackgroundLogo() {
        return ResConfigMapUtil.getIntFromMapWithKey(childrenConfigMap, BACKGROUND_LOGO_RES);
    }
}
