package com.melderio.cyvonex.engine.business.site.model

import androidx.annotation.Keep

/**
 * Introduction shown above the site list; an empty promptLink leaves the text not clickable.
 */
@Keep
data class UserPromptModel(
    val promptText: String? = null,
    val promptLink: String = ""
)
