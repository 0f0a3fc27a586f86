/*
 * Holds a course card detail response whose optional data part carries card fields typed Any? with
 * no structure given, plus typed lists of course package groups and mobile course packages; every
 * field is nullable and defaults to null.
 */
package com.melderio.cyvonex.engine.book.data.bean

data class CourseCardDetailBean(
    val data: Data?
) : BaseBeanKt() {


    class Data {
        /**
         * Typed Any?, so readers must check the runtime type before using these values.
         */
        val cardCode: Any? = null
        val cardInfo: Any? = null
        /**
         * The lists may be missing (null); their entries are never null, callers read them as
         * they are.
         */
        val coursePackageGroupList: List<CoursePackageGroupListDTO>? = null
        val coursePackageList: Any? = null
        val coursePackageMobileList: List<CoursePackageMobileListDTO>? = null
        val pcPic: Any? = null

        class CoursePackageMobileListDTO {
            val courseId: Int? = null
            val courseType: String? = null
            val courseVersion: Int? = null
            val packageGroupCode: String? = null
            val packageShowName: String? = null
            val sequenceType: Int? = null
        }

        class CoursePackageGroupListDTO {
            val courseGroupName: String? = null
            val groupCode: String? = null
            val groupName: String? = null
            val langName: String? = null
            val weight: Int? = null
        }
    }
}
