package com.melderio.cyvonex.engine.setting.model

import androidx.annotation.Keep

/**
 * Whether the settings page shows the app-evaluation entry for this parent, and the page it
 * opens.
 */
@Keep
data class DisplayRoutineEntryResp(
    val isShow: Boolean = false,
    val url: String? = null
)
