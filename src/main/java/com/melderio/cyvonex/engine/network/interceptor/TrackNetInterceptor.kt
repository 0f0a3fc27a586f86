package com.melderio.cyvonex.engine.network.interceptor

import com.melderio.cyvonex.engine.network.exception.CaptchaCancelException
import com.melderio.cyvonex.engine.network.exception.VKNetworkException
import com.melderio.cyvonex.engine.sensor.SensorHelper
import com.melderio.cyvonex.engine.utils.VLog
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Times every request and reports the failed ones (no reply, or an HTTP status of 400 and above)
 * as a "network_request_fail" trigger event, with the url without its query, method, status,
 * duration and error text. The request and reply themselves are passed on unchanged; a failure of
 * the reporting never affects the request.
 */
class TrackNetInterceptor : Interceptor {

    companion object {
        const val TAG = "TrackNetInterceptor"
        const val EVENT_ID = "network_request_fail"
        const val CONTENT = "network request failed"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Wall-clock time, so a clock change during the call also changes the reported duration.
        val start = System.currentTimeMillis()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            // Error envelopes raised by the interceptors below are business answers, not network
            // failures, so they are passed on without a report.
            if (e !is VKNetworkException && e !is CaptchaCancelException) {
                // -1 marks a failure with no HTTP reply; the error text is the exception's
                // toString, e.g. its class name and message.
                report(request, -1, System.currentTimeMillis() - start, e.toString())
            }
            // Rethrown unchanged, so callers see the same failure whether or not it was reported.
            throw e
        }
        val duration = System.currentTimeMillis() - start
        // Only 400 and above count as failures; a 3xx reply that reaches here is logged, not
        // reported.
        if (response.code >= 400) {
            report(request, response.code, duration, response.message)
        } else {
            VLog.d(TAG, "${request.method} ${request.url.encodedPath} ${response.code} ${duration}ms")
        }
        return response
    }

    private fun report(request: Request, code: Int, duration: Long, error: String) {
        VLog.w(TAG, "${request.method} ${request.url} failed: $code $error (${duration}ms)")
        try {
            val url = request.url
            val params = HashMap<String, String>()
            params["url"] = url.scheme + "://" + url.host + ":" + url.port + url.encodedPath
            params["method"] = request.method
            params["code"] = code.toString()
            params["duration"] = duration.toString()
            params["error"] = error
            SensorHelper.sensorTrigger(EVENT_ID, CONTENT, params)
        } catch (e: Throwable) {
            VLog.e(TAG, "report failed: ${e.localizedMessage}")
        }
    }
}
