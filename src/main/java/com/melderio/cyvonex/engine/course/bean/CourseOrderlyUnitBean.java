package com.melderio.cyvonex.engine.course.bean;

import androidx.annotation.Keep;

/**
 * One unit of a course level (the unit tab of the course list).
 */
@Keep
public class CourseOrderlyUnitBean {
    /**
     * id is 0 and name is null when absent.
     */
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
