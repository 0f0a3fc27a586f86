/*
 * Holds process-wide networking settings in one object: interceptor classes, common headers and
 * parameters, the app and cr codes, and per-environment host tables. Setup code fills them through
 * the put and add methods, and request code reads them back through the getters, which hand out
 * the live collections rather than copies. Host lookup needs putAppHost to have run first and, in
 * debug builds, takes the environment from a stored preference.
 */
package com.melderio.cyvonex.engine.network

import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.SharePreUtil
import com.melderio.cyvonex.engine.utils.VLog
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic
import okhttp3.Interceptor

object NetworkConfig {
    /**
     * Maps an environment name (stage, pre, online, prod) to that environment's host-type map, and
     * is written only by putAppHost.
     */
    private val mHostHashMap = ConcurrentHashMap<String, Any>()
    private val configHashMap = ConcurrentHashMap<String, Any>()


    const val COMMON_HOST_TYPE = "common"
    const val UPGRADE_HOST_TYPE = "upgrade"
    const val LOG_REPORT_HOST_TYPE = "log_report"
    const val ROOM_HOST_TYPE = "room"
    const val NETWORK_CR_CODE = "vk_cr_code"
    private const val NETWORK_APP_CODE = "app"

    /**
     * common params
     */
    private val sCommonParams: MutableMap<String, String> = ConcurrentHashMap()

    /**
     * common headers
     */
    private val sHeaders: MutableMap<String, String> = ConcurrentHashMap()
    /**
     * Holds classes, not instances, and getInterceptors returns this same list, so later adds are
     * visible to anyone already holding it.
     */
    var sInterceptors: MutableList<Class<out Interceptor?>> = ArrayList()


    @JvmStatic
    fun getInterceptors(): List<Class<out Interceptor?>> {
        return sInterceptors
    }

    @JvmStatic
    fun addInterceptor(clazz: Class<out Interceptor?>) {
        sInterceptors.add(clazz)
    }

    fun removeInterceptor(clazz: Class<out Interceptor?>) {
        sInterceptors.remove(clazz)
    }

    @JvmStatic
    fun putCommonHeaders(headers: Map<String, String>) {
        sHeaders.putAll(headers)
    }

    /**
     * The live map, so callers can update a header (e.g. Accept-Language) in place.
     */
    @JvmStatic
    fun getCommonHeaders(): MutableMap<String, String> {
        return sHeaders
    }

    fun putCommonParams(params: Map<String, String>) {
        sCommonParams.putAll(params)
    }

    @JvmStatic
    fun getCommonParams(): Map<String, String> {
        return sCommonParams
    }

    @JvmStatic
    fun putNetworkCrCode(crCode: String) {
        configHashMap[NETWORK_CR_CODE] = crCode
    }

    @JvmStatic
    fun getNetworkCrCode(): String {
        // A missing key makes the cast throw, so an unset code is logged and returned as an empty
        // string instead of null.
        return try {
            configHashMap[NETWORK_CR_CODE] as String
        } catch (e: Exception) {
            VLog.e("NetworkConfig", "crCode is not configure!")
            ""
        }
    }

    @JvmStatic
    fun putNetworkAppCode(appCode: String) {
        configHashMap[NETWORK_APP_CODE] = appCode
    }

    @JvmStatic
    fun getNetworkAppCode(): String {
        return try {
            configHashMap[NETWORK_APP_CODE] as String
        } catch (e: Exception) {
            VLog.e("NetworkConfig", "crCode is not configure!")
            ""
        }
    }

    @JvmStatic
    fun putAppHost(
        stageHost: Map<String, Any>, preHost: Map<String, Any>,
        onlineHost: Map<String, Any>
    ): Boolean {

        //the three host configs must have the same size.
        if (stageHost.size != preHost.size || stageHost.size != onlineHost.size) return false
        mHostHashMap["stage"] = stageHost
        mHostHashMap["pre"] = preHost
        mHostHashMap["online"] = onlineHost
        // prod and online share one map, so the release path in getCurrentHost, which always reads
        // prod, resolves to the online hosts.
        mHostHashMap["prod"] = onlineHost
        return true
    }

    //return String when return type is "common"
    @JvmStatic
    fun getCurrentHost(hostType: String): Any? {
        // Debug builds use the debug_env preference, defaulting to prod, and an unknown name or
        // any call before putAppHost makes the Map cast throw. A host type missing from the table
        // returns null.
        return if (AppHelper.isDebug()) {
            val debugEnv =
                SharePreUtil.getStringData(
                    AppHelper.getAppContext(),
                    "debug_env",
                    "prod"
                )
            (mHostHashMap[debugEnv] as Map<*, *>)[hostType]
        } else {
            (mHostHashMap["prod"] as Map<*, *>)[hostType]
        }
    }

    
    @JvmStatic
    fun getCommonHost(): String{
        // Throws if the common entry is absent or not a String, because the cast does not accept
        // null.
        return getCurrentHost(COMMON_HOST_TYPE) as String
    }

}
