package com.melderio.cyvonex.engine.push.api.dto

import androidx.annotation.Keep

/**
 * One news entry; an empty jumpUrl means the bar only closes when tapped.
 */
@Keep
data class NewsEntry(
    val id: Long,
    val title: String?,
    val precis: String?,
    val jumpUrl: String?
)
