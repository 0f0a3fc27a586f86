/*
 * Holds a response with an inventory URL and nullable family and student InventoryInfo lists.
 */
package com.melderio.cyvonex.engine.mine.dto

import androidx.annotation.Keep

@Keep
data class ClassHourInfoDataResp(
        val inventoryUrl: String?,
        val family: MutableList<InventoryInfo>?,
        val student: MutableList<InventoryInfo>?
)
