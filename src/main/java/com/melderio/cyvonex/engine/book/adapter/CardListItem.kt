/*
 * Wraps group headers and course cards in one sealed type for the card adapter, each with an id.
 */
package com.melderio.cyvonex.engine.book.adapter

import com.melderio.cyvonex.engine.book.data.dto.CourseCard
import com.melderio.cyvonex.engine.book.data.dto.CourseCardGroup

sealed class CardListItem {
    abstract val id: Int

    data class TypeHeader(val headerData: CourseCardGroup) : CardListItem() {
        /**
         * Every header shares Int.MIN_VALUE, so an id separates a header only from cards, not from
         * other headers.
         */
        override val id = Int.MIN_VALUE
    }

    data class TypeCard(
        val card: CourseCard
    ) : CardListItem() {
        override val id = card.id
    }

}
