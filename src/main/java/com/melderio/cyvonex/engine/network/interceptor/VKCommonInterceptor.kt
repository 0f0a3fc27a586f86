/*
 * Adds device, version, app-code and time-zone headers to each outgoing OkHttp request. It then
 * reads the response body and, if the body is non-empty and its parsed code is not 200, closes the
 * response and throws a VKNetworkException. Device fields are fixed at construction, while the
 * time zone is read again on every request.
 */
package com.melderio.cyvonex.engine.network.interceptor

import android.icu.util.TimeZone
import com.melderio.cyvonex.engine.network.NetworkConfig
import com.melderio.cyvonex.engine.network.exception.VKNetworkException
import com.melderio.cyvonex.engine.network.response.ErrorEntity
import com.melderio.cyvonex.engine.network.utils.Utils
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.AppInfoUtil
import com.melderio.cyvonex.engine.utils.DeviceUtil
import com.melderio.cyvonex.engine.utils.VLog
import java.io.IOException
import java.util.Date
import java.util.Locale
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

class VKCommonInterceptor : Interceptor {

    private val deviceId = DeviceUtil.getDeviceBrand()+"&"+DeviceUtil.getSystemModel()+"&"+DeviceUtil.getSystemVersion()

    private val device: String
    private var versionKey = "app-version"
    private val appVersion: String

    /**
     * Phones send their version under app-version and tablets under pad-version, so the header
     * name and the vk-device value are chosen together.
     */
    init {
        device = if (DeviceUtil.isPhone(AppHelper.getAppContext())) {
            versionKey = "app-version"
            "Android App"
        } else {
            versionKey = "pad-version"
            "Android Pad"
        }

        appVersion = AppInfoUtil.getVersionName()
    }

    private fun getTimeZone(): String {
        val id = TimeZone.getDefault()
        val longStr = id.getDisplayName(true, TimeZone.LONG, Locale.ROOT)
        // Returns a GMT offset such as GMT+08:00, and passing inDaylightTime for the current date
        // makes that offset include daylight saving while it is in effect. longStr is only logged.
        val longGMTStr = id.getDisplayName(id.inDaylightTime(Date()), TimeZone.LONG_GMT, Locale.ROOT)
        VLog.d(TAG, "timezone longStr: $longStr longGMTStr:$longGMTStr")
        return longGMTStr
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = Headers.Builder()
            .addAll(chain.request().headers)

        // add appends, so any existing app, version or vk-device header stays alongside the new
        // one, while set replaces any existing device id and time zone.
        val headers = builder.add("app", NetworkConfig.getNetworkAppCode())
            .add(versionKey, appVersion)
            .add("vk-device", device)
            .set("vk-device-id", deviceId)
            .set("vk-timezone", getTimeZone())
            .build()

        val original = chain.request()
        val response = chain.proceed(original.newBuilder().headers(headers).build())
        // peekBody buffers a copy of the whole body, which leaves the original readable by the
        // caller when the response is returned.
        val content = response.peekBody(Long.MAX_VALUE).string()
        if (content.isNotEmpty()) {
            val entity: ErrorEntity = try {
                Utils.GSON.fromJson(content, ErrorEntity::class.java)
            } catch (e: Exception) {
                VLog.e(TAG, "parseJsonError: " + e.localizedMessage)
                // A body that is not valid JSON falls back to a default ErrorEntity, and that
                // entity's code then decides whether the call fails.
                ErrorEntity()
            }

            if (entity.code != 200) {
                response.close()
                throw VKNetworkException(entity.code, entity.msg, entity.localMsg)
            }
        }
        return response
    }

    companion object {
        const val TAG = "VKCommonInterceptor"
    }
}
