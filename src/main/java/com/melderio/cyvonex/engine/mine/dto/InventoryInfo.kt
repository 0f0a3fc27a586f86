package com.melderio.cyvonex.engine.mine.dto

import androidx.annotation.Keep

/**
 * Class hours of one holder in the inventory summary: a student (name is the child's) or the
 * family; inventory lists the hours per class type, inventoryUrl the detail page.
 */
@Keep
data class InventoryInfo(
    val id: Long = 0,
    val name: String? = null,
    val inventoryUrl: String? = null,
    val inventory: List<Inventory>? = null
)
