package com.melderio.cyvonex.engine.mine.dto

import androidx.annotation.Keep

/**
 * The family's class teacher (GET /app/api/intern/parent/getClassTeacherInfo): phone, WeChat QR
 * code and the mini program that opens a chat.
 */
@Keep
data class ClassTeacherInfoResp(
    val name: String? = null,
    val mobile: String? = null,
    val qrText: String? = null,
    val qrCode: String? = null,
    val miniprogramAppId: String? = null,
    val miniprogramPath: String? = null
)
