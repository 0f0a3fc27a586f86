package com.melderio.cyvonex.engine.home.model

import androidx.annotation.Keep

/**
 * One trial banner from /app/api/trail/prefill/home: picture, the route or page it opens, and
 * the title used for tracking.
 */
@Keep
data class BannerData(
    val image: String? = null,
    val link: String? = null,
    val title: String? = null,
)
