/*
 * Attaches the stored account token as an Authorization header to each request, then checks the
 * reply for a lost session or a forbidden temporary password. The body is peeked rather than read
 * and parsed as an ErrorEntity, and its code and message are tested together with the HTTP status.
 * On a match, navigation to a logout or password-reset screen starts and VKNetworkException is
 * thrown; otherwise the response passes through untouched.
 */
package com.melderio.cyvonex.engine.login.interceptor

import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.network.exception.VKNetworkException
import com.melderio.cyvonex.engine.network.response.ErrorEntity
import com.melderio.cyvonex.engine.network.utils.Utils
import com.melderio.cyvonex.engine.router.RouterFactory
import com.melderio.cyvonex.engine.router.RouterProxy
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.DeviceUtil
import com.melderio.cyvonex.engine.utils.VLog
import router.Router
import okhttp3.Interceptor
import okhttp3.Response
import java.util.HashMap

class AuthorizationIntercept : Interceptor {

    companion object {
        const val TAG = "AuthorizationIntercept"
        const val HTTP_UN_AUTH_CODE = 401
        const val HTTP_UN_AUTH_MSG = "NOT_LOGIN_IN"
        const val TEMP_PASSWORD_FORBIDDEN_CODE = 400003
        const val TEMP_PASSWORD_FORBIDDEN_MSG = "TEMP_PASSWORD_FORBIDDEN"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val tokenVal = AccountManager.getInstance(AppHelper.getAppContext()).tokenPreference
        // With no stored token the request is sent unchanged, so calls made before login still go
        // through.
        val response = if (tokenVal.isNullOrEmpty()) {
            chain.proceed(chain.request())
        } else {
            val newRequest = chain.request().newBuilder()
                .addHeader("Authorization", tokenVal)
                .build()
            chain.proceed(newRequest)
        }
        // Stays 200 when the body is empty or fails to parse, so then only the HTTP status is
        // tested below, since msg stays null.
        var code = 200
        // peekBody copies the body into a separate buffer and leaves the original unread for the
        // caller; Long.MAX_VALUE sets no size limit.
        val peekBody = response.peekBody(Long.MAX_VALUE)
        var msg: String? = null
        var localMsg: String? = null
        val string = peekBody.string()
        if (string.isNullOrEmpty().not()) {
            try {
                val gson = Utils.GSON
                val error = gson.fromJson(string, ErrorEntity::class.java)
                code = error.code
                msg = error.msg
                localMsg = error.localMsg
            } catch (e: Exception) {
                VLog.e(TAG, "parseJsonError: ${e.localizedMessage}")
            }
        }
        // Any one signal is enough, for example a parsed code of 401 even when the HTTP status is
        // 200.
        if (response.code == HTTP_UN_AUTH_CODE || code == HTTP_UN_AUTH_CODE || msg == HTTP_UN_AUTH_MSG) {
            VLog.w(TAG, "User Unauthorized.")
            val map = HashMap<String, String>()
            map["needRequestLogout"] = "false"
            val logoutRouter = RouterFactory.createRouter("/user/logout", map)
            RouterProxy.navigation(logoutRouter)
            throw VKNetworkException(code, msg, localMsg)
        }
        // Same three-way test for the temporary-password case; phones open the reset screen, other
        // devices the login screen without a close button, both given the current token and the
        // reset flag.
        if (response.code == TEMP_PASSWORD_FORBIDDEN_CODE || code == TEMP_PASSWORD_FORBIDDEN_CODE || msg == TEMP_PASSWORD_FORBIDDEN_MSG) {
            VLog.e(TAG, "temp password forbidden.")
            if (DeviceUtil.isPhone(AppHelper.getAppContext())) {
                Router.getInstance().build("/user/resetpw")
                    .withString("token", AccountManager.getInstance().tokenPreference)
                    .withBoolean("isResetTempPassword", true)
                    .navigation()
            } else {
                Router.getInstance().build("/user/login")
                    .withString("token", AccountManager.getInstance().tokenPreference)
                    .withBoolean("isResetTempPassword", true)
                    .withBoolean("showClose", false)
                    .navigation()
            }
            throw VKNetworkException(code, msg, localMsg)
        }

        return response
    }
}
