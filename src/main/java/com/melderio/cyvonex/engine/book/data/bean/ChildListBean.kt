/*
 * Holds the child-list response: an optional data wrapper with an optional list of students, each
 * having nullable text fields and zero or false defaults for numbers and flags.
 */
package com.melderio.cyvonex.engine.book.data.bean

import androidx.annotation.Keep

@Keep
data class ChildListBean(
    var data: Data? = null
) : BaseBeanKt() {


    /**
     * Declared inner, so each Data instance keeps a reference to its enclosing ChildListBean.
     */
    @Keep
    inner class Data {
        var studentList: List<Student>? = null
    }

    @Keep
    class Student {
        var avatar: String? = null
        var birthday: String? = null
        var countryCode: String? = null
        var education: String? = null
        var englishName: String? = null
        var familyId: Long = 0
        var firstName: String? = null
        var gender: Int = 0
        var grade: String? = null
        var id: Long = 0
        var isDefaultChild: Boolean = false
        var lastName: String? = null
        val levelScore: String? = null
        val lexileScore: String? = null
        var lifeCycle: String? = null
        var name: String? = null

        /**
         * Read-only alias that returns the current isDefaultChild value.
         */
        val defaultChild: Boolean
            get() = isDefaultChild
    }

}
