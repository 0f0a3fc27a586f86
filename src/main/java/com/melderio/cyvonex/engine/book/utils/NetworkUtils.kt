/*
 * Wraps a Retrofit call and returns its body or an exception object rather than throwing. A 401
 * also broadcasts token expiry.
 */
package com.melderio.cyvonex.engine.book.utils

import org.greenrobot.eventbus.EventBus
import retrofit2.Response

/**
 * 执行请求
 */
suspend fun processCall(method: suspend () -> Response<*>): Any? {
    // Callers must check the result type, since a successful response with no body also yields
    // null.
    var response: Response<*>? = null
    try {
        response = method.invoke()
    } catch (e: Exception) {
        return e
    }
    try {
        val res = response as Response<*>
        val code = res.code()
        return if (res.isSuccessful) {
            res.body()
        } else if (code == 401) {
            tokenExpired()
            TokenExpiredException("Token expired")
        } else {
            Exception("Http error code is $code")
        }
    } catch (e: Exception) {
        return e
    }
}

/**
 * Token过期，发送 tokenExpired 事件
 */
fun tokenExpired() {
    // Subscribers match on the plain string "tokenExpired".
    EventBus.getDefault().post("tokenExpired")
}
