package com.melderio.cyvonex.engine.login.gt

/**
 * Result of a Geetest captcha run by [Geetest4].
 */
interface CaptchaCheckCallback {

    /** The user closed the captcha. */
    fun onCaptchaCheckCancel()

    /** The captcha failed to load or to verify. */
    fun onCaptchaCheckError()

    /**
     * The user passed the captcha; params hold geetest_challenge, geetest_validate and
     * geetest_seccode for the request that asked for it.
     */
    fun onCaptchaOperateSuccess(params: Map<String, String>?)
}
