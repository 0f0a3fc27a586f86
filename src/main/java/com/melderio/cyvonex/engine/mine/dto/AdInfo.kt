package com.melderio.cyvonex.engine.mine.dto

import androidx.annotation.Keep

/**
 * One referral card of the Mine page (GET /app/route/referral): key names the card for tracking
 * ("inviteFriends", "sharePosters"), link is the web page it opens. Every field has a default so
 * Gson builds it through the no-argument constructor and absent strings stay empty.
 */
@Keep
data class AdInfo(
    val key: String = "",
    val title: String = "",
    val subTitle: String = "",
    val image: String = "",
    val link: String = ""
)
