package com.melderio.cyvonex.engine.course_detail.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.melderio.cyvonex.engine.business.bean.AICourseRoomBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseReplayBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseRoomBean;

/**
 * Room, replay and AI-room results that CourseBasePresenter delivers to every course screen.
 */
public interface CourseBaseInter extends MVPBaseInter {

    /**
     * The lesson the room was requested for is passed back with the room.
     */
    void onGetClassRoomSuccess(CourseRoomBean courseRoomBean, CourseBean courseBean);

    void onGetClassRoomFailed(String msg);

    /**
     * A courseReplayBean.roomType of "1" means the replay belongs to a talk-room class.
     */
    void onGetReplaySuccess(CourseReplayBean courseReplayBean, CourseBean courseBean);

    void onGetReplayFailed(String msg);

    /**
     * @param studentId the child the room was requested for
     * @param lessonId  the AI lesson the room belongs to
     */
    void onGetAIClassRoomSuccess(AICourseRoomBean aiCourseRoomBean, String studentId, long lessonId);

    /**
     * A room request ends in either this call or onGetAIClassRoomSuccess.
     */
    void onGetAIClassRoomFailed(String msg);
}
