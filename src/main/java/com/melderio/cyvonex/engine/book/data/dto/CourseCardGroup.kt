package com.melderio.cyvonex.engine.book.data.dto

/**
 * Header of a group of cards of one course type, built from CourseCardBean.CardBean.
 */
data class CourseCardGroup(
    val typeCode: String?,
    val typeName: String?,
    val langName: String?,
    val typeWeight: Int?,
    val cardTypeName: String?
)
