/*
 * Holds string constants for the login code: three error-code keys, one of them deprecated, and
 * two intent action names that mark sign-up and sign-in success.
 */
package com.melderio.cyvonex.engine.login.utils

object Constants {

    const val IMAGE_CODE_INVALID = "IMAGE_CODE_INVALID" //图形验证码无效

    const val EXCEED_LOGIN_MAX_NUM = "EXCEED_LOGIN_MAX_NUM" //登录次数已达上限

    @Deprecated("Tigerschool no longer supports direct registration with a mobile number and password")
    const val USER_NOT_EXIST_IF_SIGNUP = "USER_NOT_EXIST_IF_SIGNUP" //User does not exist, if you register

    const val ACTION_SIGN_UP_SUCCESS = "cyvonex.intent.action.SIGN_UP_SUCCESS"

    const val ACTION_SIGN_IN_SUCCESS = "cyvonex.intent.action.SIGN_IN_SUCCESS"
}
