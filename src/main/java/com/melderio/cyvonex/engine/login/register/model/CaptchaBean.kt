package com.melderio.cyvonex.engine.login.register.model

import androidx.annotation.Keep

/**
 * Captcha parameters the server hands out when a code request needs a human check. With
 * verifySwitch false no check is required. The other fields are the Geetest register result
 * (gt id, challenge, whether the captcha service started and whether it is the new captcha), under
 * the names Geetest uses.
 */
@Keep
data class CaptchaBean(
    val verifySwitch: Boolean = false,
    val gt: String? = null,
    val challenge: String? = null,
    val init_success: Boolean = false,
    val new_captcha: Boolean = false
)
