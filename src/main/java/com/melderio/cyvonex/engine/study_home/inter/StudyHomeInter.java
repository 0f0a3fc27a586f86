package com.melderio.cyvonex.engine.study_home.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.melderio.cyvonex.engine.business.bean.LearningInfo;
import com.melderio.cyvonex.engine.business.bean.StudentList;
import com.melderio.cyvonex.engine.study_home.model.TabData;

import java.util.List;

/**
 * Results the pad home presenter delivers to the home activity, plus the header buttons'
 * actions.
 */
public interface StudyHomeInter extends MVPBaseInter {

    void onGetBottomBarSuccess(List<TabData> data);

    void onGetLearningInfoSuccess(LearningInfo data);

    /**
     * The child list arrives here, or the error text goes to onGetChildListFailed.
     */
    void onGetChildListSuccess(StudentList studentList);

    void onGetChildListFailed(String error);

    /**
     * A waiting entitlement was given to the student with this id.
     */
    void allotStudentSuccess(long studentId);

    /**
     * goRefresh and goSetting are the header buttons' actions, not presenter results.
     */
    void goRefresh();

    void goSetting();
}
