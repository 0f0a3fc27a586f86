/*
 * Models the adapter's three card kinds, each exposing a Long id.
 */
package com.melderio.cyvonex.engine.mine.adapter

import com.melderio.cyvonex.engine.mine.dto.InventoryInfo

sealed class ClassHourListItem {
    abstract val id: Long

    /**
     * The id defaults to Long.MIN_VALUE unless a caller passes one.
     */
    data class TypeEmpty(
        override val id: Long = Long.MIN_VALUE,
        val inventoryUrl: String?,
    ) : ClassHourListItem()

    data class TypeFamily(val data: InventoryInfo) : ClassHourListItem() {
        /**
         * Takes its id from data.
         */
        override val id = data.id
    }

    data class TypeStudent(val data: InventoryInfo) : ClassHourListItem() {
        override val id = data.id
    }
}
