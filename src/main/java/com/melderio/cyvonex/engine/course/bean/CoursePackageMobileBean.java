package com.melderio.cyvonex.engine.course.bean;

import androidx.annotation.Keep;

/**
 * One course (package) of a course card: its id, the name the course tab shows and the group it
 * is listed under on an unordered card.
 */
@Keep
public class CoursePackageMobileBean {
    /**
     * courseId is what a course tab reports when tapped, and what the unordered tab bar matches a
     * lesson's courseId against to pick its tab.
     */
    private long courseId;
    private String packageShowName;
    private String packageGroupCode;

    public long getCourseId() {
        return courseId;
    }

    public String getPackageShowName() {
        return packageShowName;
    }

    public String getPackageGroupCode() {
        return packageGroupCode;
    }
}
