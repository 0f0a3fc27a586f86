package com.melderio.cyvonex.engine.network.interceptor

import com.melderio.cyvonex.engine.network.NetworkConfig
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * First interceptor of every client: puts the common headers and common params kept in
 * [NetworkConfig] on each request.
 *
 * Headers replace a value of the same name already on the request (the map holds the current
 * "Accept-Language", which the language switch updates in place). Params are added to the query
 * string only when the request does not carry that name already, so an explicit value wins.
 * Both maps are read on every request, so a change applies to the next request at once.
 */
class ComInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder()

        for ((name, value) in NetworkConfig.getCommonHeaders()) {
            // header() replaces a value of the same name instead of adding a second one.
            builder.header(name, value)
        }

        val commonParams = NetworkConfig.getCommonParams()
        // With no common params the URL is left untouched.
        if (commonParams.isNotEmpty()) {
            val urlBuilder = original.url.newBuilder()
            for ((name, value) in commonParams) {
                // Checked against the original URL, so a param the caller set explicitly is never
                // doubled.
                if (original.url.queryParameter(name) == null) {
                    urlBuilder.addQueryParameter(name, value)
                }
            }
            builder.url(urlBuilder.build())
        }
        return chain.proceed(builder.build())
    }
}
