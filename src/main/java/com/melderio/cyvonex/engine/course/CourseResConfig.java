/*
 * Keeps course-screen appearance settings in one process-wide static ConcurrentHashMap keyed by
 * the private string constants. The put methods store drawable resource ids, id arrays or a color
 * string, and the get methods read them back through ResConfigMapUtil. Setup code has to call a
 * put method before any screen reads the matching value, since both sides only meet through this
 * map.
 */
package com.melderio.cyvonex.engine.course;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.melderio.cyvonex.engine.utils.ResConfigMapUtil;

import java.util.concurrent.ConcurrentHashMap;

public class CourseResConfig {
    private static final String COURSE_CARD_COVER_RES = "course_card_cover_res";
    private static final String SUBJECT_BG_RES = "subject_bg_res";
    private static final String MY_COURSE_BG_RES = "my_course_bg";
    private static final String MY_COURSE_TAB_ARROW_RES = "my_course_tab_arrow_res";
    private static final String MY_COURSE_TAB_COLOR = "my_course_tab_color";
    private static final String COURSE_DIALOG_ICON_RES = "course_dialog_icon_res";
    /**
     * Shared by every getter and setter across the process; being concurrent, it needs no outside
     * locking when configuration and screens run on different threads.
     */
    private static final ConcurrentHashMap<String, Object> courseConfigMap = new ConcurrentHashMap<>();

    public static int getCourseCardCoverRes() {
        return ResConfigMapUtil.getIntFromMapWithKey(courseConfigMap, COURSE_CARD_COVER_RES);
    }

    public static int getEnterRoomTitleIcon() {
        return ResConfigMapUtil.getIntFromMapWithKey(courseConfigMap, COURSE_DIALOG_ICON_RES);
    }

    public static int getMyCourseBgRes() {
        return ResConfigMapUtil.getIntFromMapWithKey(courseConfigMap, MY_COURSE_BG_RES);
    }

    public static Integer[] getMyCourseTabArrowRes() {
        // Read with a length argument of 2, as is the subject tab background array below, so the
        // put side is meant to store two ids.
        return ResConfigMapUtil.getIntArrayFromMapWithKey(courseConfigMap, MY_COURSE_TAB_ARROW_RES, 2);
    }

    public static String getMyCourseTabColor() {
        return ResConfigMapUtil.getStringFromMapWithKey(courseConfigMap, MY_COURSE_TAB_COLOR);
    }

    public static Integer[] getSubjectTabBgRes() {
        return ResConfigMapUtil.getIntArrayFromMapWithKey(courseConfigMap, SUBJECT_BG_RES, 2);
    }

    public static void putCourseCardCoverBg(@DrawableRes int coverBgRes) {
        // The int is autoboxed to an Integer before it is stored.
        courseConfigMap.put(COURSE_CARD_COVER_RES, coverBgRes);
    }

    public static void putEnterRoomTitleIcon(@DrawableRes int courseBgRes) {
        courseConfigMap.put(COURSE_DIALOG_ICON_RES, courseBgRes);
    }

    public static void putMyCourseBgRes(@DrawableRes int id) {
        courseConfigMap.put(MY_COURSE_BG_RES, id);
    }

    /**
     * ConcurrentHashMap rejects null values, so passing a null array or color to these setters
     * throws NullPointerException.
     */
    public static void putMyCourseTabArrowRes(@DrawableRes Integer[] res) {
        courseConfigMap.put(MY_COURSE_TAB_ARROW_RES, res);
    }

    public static void putMyCourseTabColor(@NonNull String color) {
        courseConfigMap.put(MY_COURSE_TAB_COLOR, color);
    }

    public static void putSubjectTabBgRes(@DrawableRes Integer[] resZ) {
        courseConfigMap.put(SUBJECT_BG_RES, resZ);
    }
}
