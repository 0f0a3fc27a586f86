package com.melderio.cyvonex.engine.web.courseweb;

/**
 * The courseware screen as CourseWarePresenter reports to it.
 */
public interface CourseWareInter {

    void onGetCourseWareSuccess(CourseWareBean courseWareBean);

    void onGetCourseWareFailed(String errorNetMsg);
}
