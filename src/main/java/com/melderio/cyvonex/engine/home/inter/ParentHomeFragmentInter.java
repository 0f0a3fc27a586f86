package com.melderio.cyvonex.engine.home.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.melderio.cyvonex.engine.business.bean.AICourseRoomBean;
import com.melderio.cyvonex.engine.business.bean.StudyVideoItem;
import com.melderio.cyvonex.engine.home.model.HomeDataCombine;

import java.util.List;

/**
 * What ParentHomePresenter reports to the phone home page.
 */
public interface ParentHomeFragmentInter extends MVPBaseInter {

    /** The merged home rows, the video list so far and whether its last page is loaded. */
    void onHomePagesLoaded(HomeDataCombine homeDataCombine, List<StudyVideoItem> newList, boolean noMoreData);

    /** The home request failed; message may be null. */
    void onHomePagesLoadFailed(String message);

    /**
     * noMoreData true means the last page is in. newList is the whole list so far, as in
     * onHomePagesLoaded.
     */
    void onLoadVideoMoreSuccess(List<StudyVideoItem> newList, boolean noMoreData);

    void onLoadVideoMoreFailed();

    /** isAuto: the allotment was started by the page itself, not by the user. */
    void allotStudentSuccess(boolean isAuto);

    /**
     * isAuto means the same as in allotStudentSuccess.
     */
    void allotStudentFailed(String message, boolean isAuto);

    void changeStatusSuccess();

    /**
     * studentId is a long here, while CourseBaseInter's method of the same name takes it as a
     * String.
     */
    void onGetAIClassRoomSuccess(AICourseRoomBean aiCourseBean, long studentId, long aiLessonId);

    void onGetAIClassRoomFailed(String message);
}
