/*
 * Gives course package lists the same header-or-course shape, with a nullable id.
 */
package com.melderio.cyvonex.engine.book.adapter

import com.melderio.cyvonex.engine.book.data.bean.CourseCardDetailBean

sealed class CourseListItem {
    abstract val id: Int?

    data class TypeHeader(val headerData: CourseCardDetailBean.Data.CoursePackageGroupListDTO) : CourseListItem() {
        override val id = Int.MIN_VALUE
    }

    data class TypeCourse(
        val course : CourseCardDetailBean.Data.CoursePackageMobileListDTO
    ) : CourseListItem() {
        /**
         * Follows courseId and may be null. Headers all use Int.MIN_VALUE.
         */
        override val id = course.courseId
    }

}
