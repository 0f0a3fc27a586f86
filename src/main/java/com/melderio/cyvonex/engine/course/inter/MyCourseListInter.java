package com.melderio.cyvonex.engine.course.inter;

import com.melderio.cyvonex.engine.course.bean.CourseOrderlyLevelBean;
import com.melderio.cyvonex.engine.course.bean.CourseOrderlyUnitBean;
import com.melderio.cyvonex.engine.course.bean.MyAICourseListBean;
import com.melderio.cyvonex.engine.course.bean.MyCourseListBean;
import com.melderio.cyvonex.engine.course.bean.MyCourseListHierarchyBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.course_detail.inter.CourseBaseInter;

import java.util.ArrayList;

/**
 * View of a course card's lesson list: the card's courses, levels, units and lessons, besides
 * the room and replay answers of CourseBaseInter.
 */
public interface MyCourseListInter extends CourseBaseInter {

    /**
     * groups feed the unordered tab bar (DisOrderTabLayout); courses are the rows of the course
     * tab.
     */
    void onGetMyCourseListHierarchyDataSuccess(MyCourseListHierarchyBean bean);

    void onGetMyCourseListHierarchyDataFailed(String msg);

    /**
     * loadUnitData: the request named a unit, so only the unit tab changes; autoSelectFirstUnit:
     * the unit tab's list is rebound.
     */
    void onGetLessonListByOrderLySuccess(MyCourseListBean bean, boolean loadUnitData, boolean autoSelectFirstUnit);

    void onGetLessonListByOrderLyFailed(String msg);

    /**
     * The levels of one course, shown as the level tab's rows (CourseOrderlyLevelBean.LevelBean).
     */
    void onGetOrderLevelDataSuccess(CourseOrderlyLevelBean bean);

    void onGetOrderLevelDataFailed(String msg);

    /**
     * loadFirstUnitCard: the lessons of the first unit are to be loaded next.
     */
    void onGetOrderUnitDataSuccess(ArrayList<CourseOrderlyUnitBean> list, boolean loadFirstUnitCard);

    void onGetOrderUnitDataFailed(String msg);

    /**
     * initFixPos: first load of the card, the group bar is told which lesson to show.
     */
    void onGetCourseListRandomSuccess(ArrayList<CourseBean> list, boolean initFixPos);

    void onGetCourseListRandomFailed(String msg);

    /**
     * skipCourseLevelTab: the request named a unit, so only the unit tab changes.
     */
    void onGetAICourseListSuccess(MyAICourseListBean bean, boolean skipCourseLevelTab);

    /**
     * The AI list has its own pair of callbacks because its bean holds AICourseBean cards, not
     * CourseBean.
     */
    void onGetAICourseListFailed(String msg);
}
