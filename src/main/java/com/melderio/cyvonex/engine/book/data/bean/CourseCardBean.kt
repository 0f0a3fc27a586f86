package com.melderio.cyvonex.engine.book.data.bean

import androidx.annotation.Keep

/**
 * Answer of the two card-list calls: card groups (one per course type), each with its cards.
 */
@Keep
data class CourseCardBean(
    val data: List<CardBean>? = null
) : BaseBeanKt() {

    @Keep
    class CardBean {
        val typeCode: String? = null
        val typeName: String? = null
        val langName: String? = null
        /**
         * Nullable like every field here, since any field may be missing from the answer.
         */
        val typeWeight: Int? = null
        val cardTypeName: String? = null
        /**
         * Null when a group comes without cards; check before iterating.
         */
        val cardListVOS: List<CardVO>? = null
    }

    @Keep
    class CardVO {
        val id: Long? = null
        val cardCode: String? = null
        val cardShowName: String? = null
        val cardDesc: String? = null
        val cardBgColor: String? = null
        val cardInfo: String? = null
        /**
         * 2 is a series card; any other value a normal one.
         */
        val cardFormat: Int? = null
        /**
         * Matches the typeCode of the group the card belongs to.
         */
        val courseType: String? = null
        val subCode: String? = null
        val subName: String? = null
        /**
         * 0 is an AI trial class, 1 a bookable class, above 1 a card that opens its detail page.
         */
        val classType: Int? = null
        /**
         * Nullable Long, like courseId below.
         */
        val studentId: Long? = null
        val courseId: Long? = null
    }
}
