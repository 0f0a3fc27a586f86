package com.melderio.cyvonex.engine.course_detail.bean.phone

import androidx.annotation.Keep

/**
 * Curriculum content of one lesson inside the phone course detail: what the course introduction
 * row shows. The same content the pad detail gets as CourseDetailBean. Each text may be absent.
 */
@Keep
data class CurriculumLessonDetailModel(
    val lessonTopic: String? = null,
    val objective: String? = null,
    val vocabularies: String? = null,
    val sentencePatterns: String? = null
)
