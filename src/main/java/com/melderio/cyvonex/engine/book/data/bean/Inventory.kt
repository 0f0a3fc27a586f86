/*
 * Inventory entry holding a quantity, type code and names, and three required integer fields:
 * weight, availableQuantityWeight and classification.
 */
package com.melderio.cyvonex.engine.book.data.bean

import androidx.annotation.Keep

@Keep
data class Inventory(
    val availableQuantity: Double,
    val typeCode: String,
    val typeName: String,
    val typeShowName: String,
    val weight: Int,
    val availableQuantityWeight: Int,
    val classification: Int,
)
