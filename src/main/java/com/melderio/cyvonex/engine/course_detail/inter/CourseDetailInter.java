/*
 * Callback contract a view implements to receive course detail results; on top of the shared base
 * callbacks it adds a success and failure pair for a phone detail model and another pair for a
 * general course detail bean.
 */
package com.melderio.cyvonex.engine.course_detail.inter;

import com.melderio.cyvonex.engine.course_detail.bean.CourseDetailBean;
import com.melderio.cyvonex.engine.course_detail.bean.phone.PhoneCourseDetailModel;

public interface CourseDetailInter extends CourseBaseInter {

    void onGetPhoneDetailSuccess(PhoneCourseDetailModel courseDetailModel);

    void onGetPhoneDetailFailure(String errorMsg);

    void onGetCourseDetailSuccess(CourseDetailBean courseDetailModel);

    void onGetCourseDetailFailure(String errorMsg);



}
