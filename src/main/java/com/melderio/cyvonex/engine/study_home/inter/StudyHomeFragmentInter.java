package com.melderio.cyvonex.engine.study_home.inter;

import com.melderio.cyvonex.engine.course_detail.bean.AICourseBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.course_detail.inter.CourseBaseInter;
import com.melderio.cyvonex.engine.study_home.model.StudyHomeData;

import java.util.ArrayList;

/**
 * Results the pad home page's presenter delivers: the first load, lesson pages by class status
 * (BOOKED, COMPLETED or the patrol's "COMPLETED,BOOKED") and the AI lessons.
 */
public interface StudyHomeFragmentInter extends CourseBaseInter {

    void onGetHomeDataSuccess(StudyHomeData data);

    void onGetHomeDataFailure();

    /**
     * classStatus echoes the status that was requested ("BOOKED", "COMPLETED" or
     * "COMPLETED,BOOKED"), so the view knows which list the page belongs to.
     */
    void onGetHomeLessonDataSuccess(ArrayList<CourseBean> data, String classStatus);

    void onGetHomeLessonDataFailure(String error);

    void onGetAILessonDataSuccess(ArrayList<AICourseBean> data);

    void onGetAILessonDataFailure(String msg);

    /**
     * Show and hide bracket a request made by the presenter.
     */
    void onShowLoading();

    void onHideLoading();
}
