package com.melderio.cyvonex.engine.business.bean

import androidx.annotation.Keep

/**
 * Body of POST /rest/fc/weblog/: one log record of the given type for the given environment.
 */
@Keep
data class WebLogRequestBean(
    val type: String,
    val env: String,
    val data: Map<String, Any?>
)
