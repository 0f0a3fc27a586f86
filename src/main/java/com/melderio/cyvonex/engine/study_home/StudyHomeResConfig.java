/*
 * Stores the study home's resource ids and color values in one static ConcurrentHashMap under the
 * key constants below. Each put method stores one value under its key and replaces any earlier
 * one. Each get method reads that value back through ResConfigMapUtil. A getter sees the host's
 * value only after the matching put has run. Before that, it returns whatever ResConfigMapUtil
 * yields for a missing key.
 */
package com.melderio.cyvonex.engine.study_home;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.melderio.cyvonex.engine.utils.ResConfigMapUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Resources the host app gives the pad study home (set once at start-up by AppInitializer). The
 * arrays are kept as given; an unset array reads back as an empty one.
 */
public class StudyHomeResConfig {
    private static final String STUDY_HOME_BG_DRAWABLE_RES = "study_home_bg_drawable_res";
    private static final String STUDY_HOME_BG_COLOR_RES = "study_home_bg_color_res";
    private static final String STUDY_HOME_MESSAGE_BG_COLOR = "study_home_message_bg_color";
    private static final String STUDY_HOME_MY_COURSE_ICON = "study_home_my_course_icon";
    private static final String STUDY_HOME_REFRESH_ICON = "study_home_refresh_icon";
    private static final String STUDY_HOME_PULL_ANIM_ICON = "study_home_pull_anim_icon";
    /**
     * ConcurrentHashMap rejects null values, so passing a null array to any array put throws
     * NullPointerException instead of clearing the entry. Int values are boxed to Integer on put.
     */
    private static final ConcurrentHashMap<String, Object> studyHomeConfigMap = new ConcurrentHashMap<>();

    /**
     * Background layers (drawables) and background colors (color values) of the home page.
     */
    public static void putStudyHomeBgRes(@DrawableRes Integer[] bgDrawableRes, @ColorInt Integer[] bgColors) {
        // Drawables and colors go under separate keys and are read back separately. Nothing here
        // checks that the two arrays have the same length.
        studyHomeConfigMap.put(STUDY_HOME_BG_DRAWABLE_RES, bgDrawableRes);
        studyHomeConfigMap.put(STUDY_HOME_BG_COLOR_RES, bgColors);
    }

    public static Integer[] getStudyHomeBgDrawableRes() {
        return ResConfigMapUtil.getIntArrayFromMapWithKey(studyHomeConfigMap, STUDY_HOME_BG_DRAWABLE_RES, 0);
    }

    public static Integer[] getStudyHomeBgColorRes() {
        return ResConfigMapUtil.getIntArrayFromMapWithKey(studyHomeConfigMap, STUDY_HOME_BG_COLOR_RES, 0);
    }

    public static void putStudyHomeMessageViewBGColor(@ColorInt int color) {
        studyHomeConfigMap.put(STUDY_HOME_MESSAGE_BG_COLOR, color);
    }

    @ColorInt
    public static int getStudyHomeMessageBGColor() {
        // As @ColorInt marks, the stored value is a color int used as is, not a resource id to
        // resolve.
        return ResConfigMapUtil.getIntFromMapWithKey(studyHomeConfigMap, STUDY_HOME_MESSAGE_BG_COLOR);
    }

    public static void putStudyHomeMyCourseIcon(@DrawableRes int iconRes) {
        studyHomeConfigMap.put(STUDY_HOME_MY_COURSE_ICON, iconRes);
    }

    public static int getStudyHomeMyCourseIcon() {
        return ResConfigMapUtil.getIntFromMapWithKey(studyHomeConfigMap, STUDY_HOME_MY_COURSE_ICON);
    }

    public static void putStudyHomeRefreshIcon(@DrawableRes int iconRes) {
        studyHomeConfigMap.put(STUDY_HOME_REFRESH_ICON, iconRes);
    }

    public static int getStudyHomeRefreshIcon() {
        return ResConfigMapUtil.getIntFromMapWithKey(studyHomeConfigMap, STUDY_HOME_REFRESH_ICON);
    }

    /**
     * Frames of the pull-to-refresh animation, in order.
     */
    public static void putStudyHomePullAnimIcon(@DrawableRes Integer[] iconRes) {
        // CourseRefreshHeader shows index 0 before the trigger distance and index 1 past it, and
        // it shows neither frame unless at least two are set.
        studyHomeConfigMap.put(STUDY_HOME_PULL_ANIM_ICON, iconRes);
    }

    public static Integer[] getStudyHomePullAnimIcon() {
        return ResConfigMapUtil.getIntArrayFromMapWithKey(studyHomeConfigMap, STUDY_HOME_PULL_ANIM_ICON, 0);
    }
}
