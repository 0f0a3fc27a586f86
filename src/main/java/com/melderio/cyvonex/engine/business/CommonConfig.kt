/*
 * Holds two app-wide boolean flags in a ConcurrentHashMap keyed by fixed strings. Writes and reads
 * can happen from any thread. The getters delegate to ResConfigMapUtil, so a flag read before its
 * put depends on that helper.
 */
package com.melderio.cyvonex.engine.business

import com.melderio.cyvonex.engine.utils.ResConfigMapUtil
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

object CommonConfig {
    private const val HUAWEI_AD_KEY = "huaweiAdvertising"
    private const val PAID_VERIFY = "paidVerify"
    private val configCommonMap = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun getHuaweiAdvertising(): Boolean {
        return ResConfigMapUtil.getBooleanFromMapWithKey(configCommonMap, HUAWEI_AD_KEY)
    }

    @JvmStatic
    fun getPaidVerify(): Boolean {
        return ResConfigMapUtil.getBooleanFromMapWithKey(configCommonMap, PAID_VERIFY)
    }

    @JvmStatic
    fun putHuaweiAdvertising(huaweiAdvertising: Boolean) {
        // Writing again replaces the earlier value for the same key.
        configCommonMap.put(HUAWEI_AD_KEY, huaweiAdvertising)
    }

    @JvmStatic
    fun putPaidVerify(paidVerify: Boolean) {
        configCommonMap.put(PAID_VERIFY, paidVerify)
    }
}
