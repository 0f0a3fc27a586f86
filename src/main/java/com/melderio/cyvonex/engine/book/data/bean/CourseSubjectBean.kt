package com.melderio.cyvonex.engine.book.data.bean

import androidx.annotation.Keep

/**
 * Answer of getCourseSubjectList: the subjects the user has course cards for.
 */
@Keep
data class CourseSubjectBean(
    val data: List<Subject>? = null
) : BaseBeanKt() {

    @Keep
    class Subject {
        /**
         * Nullable: an entry may come without a code.
         */
        val subCode: String? = null
    }
}
