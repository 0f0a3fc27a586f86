package com.melderio.cyvonex.engine.study_home.model

import com.melderio.cyvonex.engine.course.bean.SubjectBean
import com.melderio.cyvonex.engine.course_detail.bean.AICourseBean
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean

/**
 * The pad home's first load in one piece: dino rights, the subject tabs, the first booked and
 * completed lessons and the AI lessons.
 */
data class StudyHomeData(
    val success: Boolean,
    val hasDinoRights: Boolean,
    val subjectList: List<SubjectBean>?,
    val bookedCourseList: List<CourseBean>?,
    val completedCourseList: List<CourseBean>?,
    val aiCourseList: List<AICourseBean>?
)
