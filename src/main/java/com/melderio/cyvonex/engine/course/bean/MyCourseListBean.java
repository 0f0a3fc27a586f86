package com.melderio.cyvonex.engine.course.bean;

import androidx.annotation.Keep;

import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;

import java.util.ArrayList;

/**
 * The lessons of one unit of an ordered course, with the course, level and unit they belong to
 * (a levelId of 0 marks a trial course, which has no levels).
 */
@Keep
public class MyCourseListBean {
    /**
     * The ids tell which course and unit the lessons belong to when the request named none and the
     * server chose the child's current unit.
     */
    private long courseId;
    /**
     * A trial course has no levels, so its units come from getUnitsByCourseId rather than
     * getUnitsByLevelId.
     */
    private long levelId;
    private long unitId;
    private ArrayList<CourseBean> scheduleCardVO;

    public long getCourseId() {
        return courseId;
    }

    public long getLevelId() {
        return levelId;
    }

    public long getUnitId() {
        return unitId;
    }

    public ArrayList<CourseBean> getScheduleCardVO() {
        return scheduleCardVO;
    }
}
