package com.melderio.cyvonex.engine.business.site.model

import androidx.annotation.Keep

/**
 * A business site the user can choose: code (e.g. "hk", "tw"), display name and logo URL.
 */
@Keep
data class BusinessModel(
    val code: String = "",
    val text: String? = null,
    val image: String? = null
)
