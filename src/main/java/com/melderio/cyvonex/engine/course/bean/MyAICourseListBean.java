package com.melderio.cyvonex.engine.course.bean;

import androidx.annotation.Keep;

import com.melderio.cyvonex.engine.course_detail.bean.AICourseBean;

import java.util.List;

/**
 * The AI lessons of one unit of an AI course card, with the course, level and unit they belong to.
 */
@Keep
public class MyAICourseListBean {
    /**
     * These ids name the unit the lessons came from, which matters when the request left courseId,
     * levelId and unitId null.
     */
    private long courseId;
    private long levelId;
    private long unitId;
    /**
     * Null when the answer leaves the field out; nothing here turns it into an empty list.
     */
    private List<AICourseBean> equityCardVO;

    public long getCourseId() {
        return courseId;
    }

    public long getLevelId() {
        return levelId;
    }

    public long getUnitId() {
        return unitId;
    }

    public List<AICourseBean> getEquityCardVO() {
        return equityCardVO;
    }
}
