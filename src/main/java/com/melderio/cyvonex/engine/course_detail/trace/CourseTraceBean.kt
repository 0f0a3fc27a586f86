package com.melderio.cyvonex.engine.course_detail.trace

/**
 * Properties of one lesson that the course detail and card click events carry.
 */
class CourseTraceBean {
    /**
     * Ids left unset stay 0, and texts stay null.
     */
    var onlineClassId: Long = 0
    var classStatus: String? = null
    var courseId: Long = 0
    var lessonId: Long = 0
    var lessonSerialNumber: String? = null
    var scheduleTime: Long = 0
}
