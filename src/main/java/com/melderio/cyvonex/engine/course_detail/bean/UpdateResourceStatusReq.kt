/*
 * Holds course, lesson, student and class identifiers plus a material type string.
 */
package com.melderio.cyvonex.engine.course_detail.bean

data class UpdateResourceStatusReq(
    val courseId: Long,
    val lessonId: Long,
    val lessonSn: String,
    val studentId: Long,
    val classId: Long,
    val materialTypeEnum: String
)
