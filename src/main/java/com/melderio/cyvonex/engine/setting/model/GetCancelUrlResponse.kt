package com.melderio.cyvonex.engine.setting.model

import androidx.annotation.Keep

/**
 * The web page where the signed-in user can ask for the account to be removed.
 */
@Keep
data class GetCancelUrlResponse(
    val url: String? = null
)
