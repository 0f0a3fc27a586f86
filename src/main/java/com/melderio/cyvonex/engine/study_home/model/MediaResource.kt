package com.melderio.cyvonex.engine.study_home.model

import androidx.annotation.Keep

/**
 * One video or audio of the media room; categoryId is its section (0 for none), duration reads
 * "mm:ss" or "hh:mm:ss".
 */
@Keep
data class MediaResource(
    val id: Int = 0,
    val name: String? = null,
    val cover: String? = null,
    val resourceUrl: String = "",
    val duration: String? = null,
    val categoryId: Int? = null
)
