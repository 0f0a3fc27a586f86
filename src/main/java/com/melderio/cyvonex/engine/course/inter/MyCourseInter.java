package com.melderio.cyvonex.engine.course.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.melderio.cyvonex.engine.course.bean.MyCourseTypeBean;
import com.melderio.cyvonex.engine.course.bean.SubjectBean;

import java.util.List;

/**
 * View of the my-course page: the subject tabs and the course type cards of one subject.
 */
public interface MyCourseInter extends MVPBaseInter {

    /**
     * The subjects in the order the answer lists them; SubjectBean.weight is what orders the tabs.
     */
    void onGetSubjectListSuccess(List<SubjectBean> list);

    /**
     * Each Failed callback gets the failure message instead of a list.
     */
    void onGetSubjectListFailed(String msg);

    void onGetCourseTypeListSuccess(List<MyCourseTypeBean> list);

    void onGetCourseTypeListFailed(String msg);
}
