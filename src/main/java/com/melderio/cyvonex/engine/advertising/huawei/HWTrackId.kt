package com.melderio.cyvonex.engine.advertising.huawei

/**
 * Install-attribution row read from AppGallery's content provider (column 4, a JSON object).
 */
data class HWTrackId(
    val channelId: String,
    val callback: String,
    val taskId: String,
    val subTaskId: String,
    val rtaid: String
)
