package com.melderio.cyvonex.engine.course_detail.interfaces;

import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseResourceModel;

/**
 * Actions of a live lesson card (home and course lists): enter the classroom, watch the preview,
 * watch the replay, open one of the lesson's resources.
 */
public interface CourseCardClickListener {

    /**
     * Every action receives the lesson of the tapped card as courseBean.
     */
    void onClickEnterClassRoom(CourseBean courseBean);

    void onClickPreview(CourseBean courseBean);

    void onClickReplayBack(CourseBean courseBean);

    /**
     * hasDinoRights: whether the child holds the AI practice rights an AI homework resource needs.
     */
    void onResourceItemClick(CourseBean courseBean, CourseResourceModel resourceModel, boolean hasDinoRights);
}
