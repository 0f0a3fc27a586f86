package com.melderio.cyvonex.engine.mine.dto

import androidx.annotation.Keep

/**
 * A trial banner of the free Mine page (GET /app/api/trail/prefill/ucenter); link is a router
 * path opened when a signed-in user taps it.
 */
@Keep
data class BannerData(
    val title: String? = null,
    val image: String? = null,
    val link: String? = null
)
