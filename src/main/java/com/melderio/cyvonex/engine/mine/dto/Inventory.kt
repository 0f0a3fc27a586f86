/*
 * Holds the quantities, code, names and integer weights of one inventory type. @Keep stops
 * shrinkers from renaming or removing it.
 */
package com.melderio.cyvonex.engine.mine.dto

import androidx.annotation.Keep

@Keep
data class Inventory(
        val priAvailableQuantity: Double,
        val availableQuantity: Double,
        val typeCode: String,
        val typeName: String,
        val typeShowName :String,
        val weight: Int,
        val availableQuantityWeight: Int,
        val classification: Int
)
