package com.melderio.cyvonex.engine.mine.model

/**
 * The class teacher shown on the free Mine page's contact card. Any field may be missing; the
 * card is hidden without a phone number.
 */
data class CustomerInfo(
    val customerName: String?,
    val customerTel: String?,
    val customerQRText: String?,
    val customerQRCode: String?,
    val customerMiniProgramAppId: String?,
    val customerMiniProgramPath: String?
)
