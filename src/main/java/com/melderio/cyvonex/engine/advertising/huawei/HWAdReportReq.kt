package com.melderio.cyvonex.engine.advertising.huawei

import androidx.annotation.Keep

/**
 * Body of the conversion report. callback and taskId come from AppGallery's track id and are null
 * when none was found.
 */
@Keep
data class HWAdReportReq(
    val oaid: String,
    val eventType: String,
    val timestamp: Long,
    val callback: String?,
    val taskId: String?,
    val brand: String?,
    val userId: Long
)
