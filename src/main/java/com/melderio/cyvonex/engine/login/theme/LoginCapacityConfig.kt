/*
 * Holds serializable login options in which sign-in and sign-up modes are stored as bit masks. The
 * computed properties test single bits or combine those tests, so callers read booleans instead of
 * masks. Supported sign-in types come from supportLoginType and the preferred one from
 * defaultLoginType, and both are tested against the same SIGN_IN constants. Every constructor
 * parameter has a default, so kotlinx.serialization can decode JSON that leaves keys out.
 */
package com.melderio.cyvonex.engine.login.theme

import kotlinx.serialization.Serializable

/**
 *登录配置类
 *
 * **/
@Serializable
public data class LoginCapacityConfig(
    val supportLoginType: Int = SIGN_IN_ALL,
    val defaultLoginType: Int = SIGN_IN_PHONE_PWD,
    val supportResetPwd: Boolean = true,
    @Deprecated("Non use") val supportSignUp: Boolean = false,
    val supportTourist: Boolean = false,
    @Deprecated("Non use") val supportSignUpFlag: Int = SIGN_UP_ALL,
    @Deprecated("Non use") val defaultSignUpType: Int = SIGN_UP_PHONE_VERIFY,
    val signUpChannelId: String = "",
    val privacyWebUrl: String? = null,
    val childPrivacyWebUrl: String? = null,

    /**是否支持一键登录**/
    val supportOneKeyLogin :Boolean = false,
    /*一键登录密钥**/
    val oneKeyLoginSecretKey: String? = null,
    /*是否支持kakao登录*/
    val supportKakaoLogin :Boolean = false,
    val showChinaRegionCodeTips : Boolean = false,
    val defaultCountryCode :String = "cn",
    val defaultCountryDialCode :String = "86"
) {


    /**
     * Returns the deprecated supportSignUp Boolean as is, with no link to the bits in
     * supportSignUpFlag.
     */
    public val isSupportSignUp: Boolean
        get() = supportSignUp

    public val isSupportResetPwd: Boolean
        get() = supportResetPwd

    public val isSupportTourist: Boolean
        get() = supportTourist

    /**
     * True if either phone bit is set. For example, supportLoginType 6 (2 or 4) makes phone true
     * through verify code and email true through password.
     */
    public val isSupportPhoneLogin: Boolean
        get() = isSupportPhoneVerifyCodeLogin || isSupportPhonePasswordLogin

    public val isSupportEmailLogin: Boolean
        get() = isSupportEmailVerifyCodeLogin || isSupportEmailPasswordLogin

    public val isSupportPasswordLogin: Boolean
        get() = isSupportPhonePasswordLogin || isSupportEmailPasswordLogin

    public val isSupportVerifyCodeLogin: Boolean
        get() = isSupportPhoneVerifyCodeLogin || isSupportEmailVerifyCodeLogin

    /**
     * Each check ANDs the mask with one bit and compares the result to that bit. With the default
     * 255 all four sign-in bits are set and every check is true, while 0 makes them all false.
     */
    public val isSupportPhoneVerifyCodeLogin: Boolean
        get() = (supportLoginType and SIGN_IN_PHONE_VERIFY) == SIGN_IN_PHONE_VERIFY

    public val isSupportPhonePasswordLogin: Boolean
        get() = (supportLoginType and SIGN_IN_PHONE_PWD) == SIGN_IN_PHONE_PWD

    public val isSupportEmailPasswordLogin: Boolean
        get() = (supportLoginType and SIGN_IN_EMAIL_PWD) == SIGN_IN_EMAIL_PWD

    public val isSupportEmailVerifyCodeLogin: Boolean
        get() = (supportLoginType and SIGN_IN_EMAIL_VERIFY) == SIGN_IN_EMAIL_VERIFY

    /**
     * Sign-up checks read supportSignUpFlag against SIGN_UP values 1 and 2, which share numbers
     * with SIGN_IN_PHONE_PWD and SIGN_IN_PHONE_VERIFY, so the two mask families must not be mixed.
     */
    public val isSupportPhoneSignUp: Boolean
        get() = (supportSignUpFlag and SIGN_UP_PHONE_VERIFY) == SIGN_UP_PHONE_VERIFY

    public val isSupportEmailSignUp: Boolean
        get() = (supportSignUpFlag and SIGN_UP_EMAIL_VERIFY) == SIGN_UP_EMAIL_VERIFY

    public val isPhoneDefaultSignUp: Boolean
        get() = (defaultSignUpType and SIGN_UP_PHONE_VERIFY) == SIGN_UP_PHONE_VERIFY

    public val isEmailDefaultSignUp: Boolean
        get() = (defaultSignUpType and SIGN_UP_EMAIL_VERIFY) == SIGN_UP_EMAIL_VERIFY

    /**
     * defaultLoginType is tested bit by bit, so more than one default can be true. The default 1
     * makes only isPhonePasswordSignInDefault true, while 3 would make both phone defaults true.
     */
    public val isEmailPasswordSignInDefault: Boolean
        get() = (defaultLoginType and SIGN_IN_EMAIL_PWD) == SIGN_IN_EMAIL_PWD

    public val isEmailVerifySignInDefault: Boolean
        get() = (defaultLoginType and SIGN_IN_EMAIL_VERIFY) == SIGN_IN_EMAIL_VERIFY

    public val isPhonePasswordSignInDefault: Boolean
        get() = (defaultLoginType and SIGN_IN_PHONE_PWD) == SIGN_IN_PHONE_PWD

    public val isPhoneVerifySignInDefault: Boolean
        get() = (defaultLoginType and SIGN_IN_PHONE_VERIFY) == SIGN_IN_PHONE_VERIFY

    public val isPhoneSignInDefault: Boolean
        get() = isPhoneVerifySignInDefault || isPhonePasswordSignInDefault

    public val isEmailSignInDefault: Boolean
        get() = isEmailVerifySignInDefault || isEmailPasswordSignInDefault

    public val isVerifySignInDefault: Boolean
        get() = isPhoneVerifySignInDefault || isEmailVerifySignInDefault

    public val isPwdSignInDefault: Boolean
        get() = isPhonePasswordSignInDefault || isEmailPasswordSignInDefault

    companion object {
        public const val SIGN_UP_PHONE_VERIFY: Int = 1

        public const val SIGN_UP_EMAIL_VERIFY: Int = 2

        /**
         * 255 sets the low eight bits, covering every sign-up flag defined here.
         */
        public const val SIGN_UP_ALL: Int = 255
        public const val SIGN_IN_PHONE_PWD: Int = 1
        public const val SIGN_IN_PHONE_VERIFY: Int = 2
        public const val SIGN_IN_EMAIL_PWD: Int = 4
        public const val SIGN_IN_EMAIL_VERIFY: Int = 8
        /**
         * 255 sets the low eight bits, so all four sign-in flags (1, 2, 4, 8) test true.
         */
        public const val SIGN_IN_ALL: Int = 255
        internal const val CONFIG_FILE_NAME: String = "LoginCapacityConfig.json"
    }
}
