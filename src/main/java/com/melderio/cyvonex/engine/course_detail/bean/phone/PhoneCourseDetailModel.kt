/*
 * Holds one scheduled class's detail: teacher, status, time, report links, completion flags and
 * nested lesson detail. Ids default to 0 and text to empty, but code, the nullable URLs and the
 * lesson detail have no default and must be passed.
 */
package com.melderio.cyvonex.engine.course_detail.bean.phone

import androidx.annotation.Keep

/**
 * Keeps this class and its property names through code shrinking and renaming.
 */
@Keep
data class PhoneCourseDetailModel(
    val classScheduleId: Long = 0,
    val code: String,
    val teacherId: Long = 0,
    val teacherShowName: String = "",
    val teacherAvatar: String = "",
    val sn: String = "",
    val snLong: String = "",
    val classStatus: String = "",
    val classStatusDesc: String = "",
    val classScheduleTime: Long = 0,
    val teacherEvaluation: String = "",
    val uaReportUrl: String?,
    val courseId: Long = 0,
    val lessonId: Long = 0,
    val classPreviewUrl: String? = null,
    val classPreviewViewStatus: Boolean = false,
    val homeworkStatus: Boolean = false,
    val classFeedbackStatus: Boolean = false,
    val studentId: Long = 0,
    val handoutCoursewareUrl: String?,
    val reviewManualUrl: String?,
    val classReportUrl: String?,
    val curriculumLessonDetail: CurriculumLessonDetailModel?
)
