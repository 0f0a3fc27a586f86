package com.melderio.cyvonex.engine.study_home.model

import androidx.annotation.Keep

/**
 * A series of the media room (the strip above the grid), from VideoRoomService.getCategories.
 */
@Keep
data class VideoListCategory(
    val id: Int = 0,
    val categoryName: String? = null
)
