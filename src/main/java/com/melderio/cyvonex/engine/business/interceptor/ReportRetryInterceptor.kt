package com.melderio.cyvonex.engine.business.interceptor

import com.melderio.cyvonex.engine.network.exception.CaptchaCancelException
import com.melderio.cyvonex.engine.network.exception.VKNetworkException
import com.melderio.cyvonex.engine.utils.VLog
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Retries report uploads (the web-log endpoint that study-time and other reports post to), which
 * are fire-and-forget for their callers: a report that fails with a network error or a 5xx reply
 * is sent again, up to [MAX_RETRY] more times, [RETRY_DELAY_MS] apart. Any other request passes
 * through untouched, so a user action is never sent twice.
 */
class ReportRetryInterceptor : Interceptor {

    companion object {
        const val TAG = "ReportRetryInterceptor"
        const val MAX_RETRY = 2
        const val RETRY_DELAY_MS = 1000L

        /** Path prefixes of the report endpoints. */
        val REPORT_PATHS = listOf("/rest/fc/weblog")
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Anything but a report is sent exactly once, with no retry.
        if (!isReport(request)) {
            return chain.proceed(request)
        }

        // Counts retries: with MAX_RETRY 2 a report is sent at most 3 times, with about 2 seconds
        // of waiting in all.
        var attempt = 0
        while (true) {
            val response = try {
                chain.proceed(request)
            } catch (e: IOException) {
                // Business answers and cancelled calls are final; only transport failures are
                // retried.
                if (e is VKNetworkException || e is CaptchaCancelException || chain.call().isCanceled()
                    || attempt >= MAX_RETRY) {
                    throw e
                }
                attempt++
                VLog.w(TAG, "report failed (${e.localizedMessage}), retry $attempt: ${request.url.encodedPath}")
                pause()
                continue
            }
            // Replies below 500 are final; the last 5xx reply goes back to the caller as is.
            if (response.code < 500 || attempt >= MAX_RETRY || chain.call().isCanceled()) {
                return response
            }
            attempt++
            VLog.w(TAG, "report answered ${response.code}, retry $attempt: ${request.url.encodedPath}")
            // The failed reply must be closed before proceeding again, or its connection is not
            // released.
            response.close()
            pause()
        }
    }

    private fun isReport(request: Request): Boolean {
        val path = request.url.encodedPath
        return REPORT_PATHS.any { path.startsWith(it) }
    }

    private fun pause() {
        try {
            // Blocks the thread running this call for the whole delay.
            Thread.sleep(RETRY_DELAY_MS)
        } catch (e: InterruptedException) {
            // Restores the interrupt flag and fails the call, as an interceptor may only throw
            // IOException here.
            Thread.currentThread().interrupt()
            throw IOException("interrupted while waiting to retry", e)
        }
    }
}
