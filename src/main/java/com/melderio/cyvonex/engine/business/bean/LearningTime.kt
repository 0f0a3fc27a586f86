/*
 * Weekly learning totals, counted as days and minutes. @Keep preserves the class through
 * shrinking.
 */
package com.melderio.cyvonex.engine.business.bean

import androidx.annotation.Keep

@Keep
data class LearningTime(
    val daysThisWeek:Int,
    val minsThisWeek:Int,
)
