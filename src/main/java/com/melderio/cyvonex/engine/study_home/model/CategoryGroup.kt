package com.melderio.cyvonex.engine.study_home.model

import androidx.annotation.Keep

/**
 * A section of a series: its name and how many resources it holds, shown as a header in the grid.
 */
@Keep
data class CategoryGroup(
    val id: Int = 0,
    val categoryName: String? = null,
    val count: Int = 0
)
