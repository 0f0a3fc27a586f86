package com.melderio.cyvonex.engine.book.data.dto

/**
 * One card row of the book card list, built by BookClassModel from CourseCardBean.CardVO.
 */
data class CourseCard(
    val id: Int,
    val cardCode: String?,
    val cardShowName: String?,
    val cardDesc: String?,
    val cardBgColor: String?,
    val cardInfo: String?,
    val cardFormat: Int?,
    val courseType: String?,
    val status: Int?,
    val subCode: String?,
    val subName: String?,
    val classType: Int?,
    val studentId: Long?,
    val courseId: Long?
)
