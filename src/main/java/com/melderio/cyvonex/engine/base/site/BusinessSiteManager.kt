/*
 * Decides, stores and broadcasts the app's current business site code. getCurrentSite reads the
 * code saved under "vk_cr_code" in shared preferences. If nothing is stored, it derives a code and
 * saves it, so the derivation runs only on a first read. The code comes from the device time zone
 * when multi-business is supported, and is GLOBAL otherwise. saveSite compares the requested code
 * with that stored one, writes it, and calls notifyObserver, which rereads the code and passes it
 * to each registered observer in registration order.
 */
package com.melderio.cyvonex.engine.base.site

import android.content.Context
import android.icu.util.TimeZone
import android.text.TextUtils
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.SharePreUtil
import com.melderio.cyvonex.engine.utils.VLog
import kotlin.jvm.JvmName

/**
 * @Description: hk：全球站 jp：日本站 k2: 韩国站
 */
object BusinessSiteManager {

    private const val TAG = "BusinessSiteManager"
    /**
     * Canonical time-zone IDs per region, filled by getDefaultSiteBySystem; since these are sets,
     * repeated calls add no duplicates.
     */
    private val TIME_ZONE_KOREA: MutableSet<String> = LinkedHashSet()
    private val TIME_ZONE_JAPAN: MutableSet<String> = LinkedHashSet()
    private val TIME_ZONE_TAIWAN: MutableSet<String> = LinkedHashSet()
    private val TIME_ZONE_UAE: MutableSet<String> = LinkedHashSet()

    /**
     * Observers notified by saveSite; addObserver keeps entries unique.
     */
    private val observers = mutableListOf<ObserverSiteChange>()

    private const val REGION_KR = "KR"
    private const val REGION_JP = "JP"
    private const val REGION_TW = "TW"
    private const val REGION_AE = "AE"

    /**
     * Gathers every available zone whose region is KR, JP, TW or AE into the matching set. It then
     * picks a site only if the device zone's region matches and its canonical ID is in that
     * region's set; anything else yields GLOBAL. Example: a default zone of Asia/Tokyo has region
     * JP and is in TIME_ZONE_JAPAN, so the result is JAPAN; a zone in region US gives GLOBAL.
     */
    private fun getDefaultSiteBySystem(): BusinessSiteEnum {
        //1.区域 region
        //2.时区 timezone
        //3.没有获取到 为 globilId
        val idArray: Array<String> = TimeZone.getAvailableIDs()
        for (id in idArray) {
            // Storing the canonical form collapses aliases of one zone into a single entry that
            // can match the canonicalised system zone below.
            val canonicalID = TimeZone.getCanonicalID(id)
            when (TimeZone.getRegion(id)) {
                REGION_TW -> TIME_ZONE_TAIWAN.add(canonicalID)
                REGION_KR -> TIME_ZONE_KOREA.add(canonicalID)
                REGION_JP -> TIME_ZONE_JAPAN.add(canonicalID)
                REGION_AE -> TIME_ZONE_UAE.add(canonicalID)
                else -> {
                }
            }
        }
        // Canonicalised so it compares equal to the canonical IDs collected above.
        val sysTimeZone = TimeZone.getCanonicalID(TimeZone.getDefault().id)
        val sysRegion = TimeZone.getRegion(sysTimeZone)
        VLog.d(TAG, "getDefaultSiteBySystem sysTimeZone:$sysTimeZone sysRegion:$sysRegion")

        val defaultSite = if (sysRegion == REGION_KR && TIME_ZONE_KOREA.contains(sysTimeZone)) {
            BusinessSiteEnum.KOREA    // 韩国站
        } else if (sysRegion == REGION_JP && TIME_ZONE_JAPAN.contains(sysTimeZone)) {
            BusinessSiteEnum.JAPAN  // 日本站
        } else if (sysRegion == REGION_TW && TIME_ZONE_TAIWAN.contains(sysTimeZone)) {
            BusinessSiteEnum.TAIWAN  // 台湾站
        } else if (sysRegion == REGION_AE && TIME_ZONE_UAE.contains(sysTimeZone)) {
            BusinessSiteEnum.UAE  // 阿联酋站
        } else {
            BusinessSiteEnum.GLOBAL  // 全球站
        }
        VLog.d(TAG, "getDefaultSiteBySystem defaultSite: $defaultSite")
        return defaultSite
    }

    private fun notifyObserver(context: Context) {
        // Rereads the persisted code instead of taking it as a parameter, so observers receive
        // exactly what is stored.
        getCurrentSite(context).run {
            for (observer in observers) {
                observer.onSiteChanged(this)
            }
        }
    }

    /**
     * Returns false for an observer already registered (by equals), so it is never notified twice
     * per change.
     */
    fun addObserver(observer: ObserverSiteChange): Boolean {
        if (!observers.contains(observer)) {
            return observers.add(observer)
        }
        return false
    }

    /**
     * A stored value always wins. An empty one triggers the fallback, which is written back, so
     * later calls keep returning it even if the time zone changes.
     */
    fun getCurrentSite(context: Context): String {
        var code = SharePreUtil.getStringData(context, "vk_cr_code", "")
        if (TextUtils.isEmpty(code)) {
            VLog.d(TAG,"supportMultiBusiness: ${AppHelper.isSupportMultiBusiness()}")
            if(AppHelper.isSupportMultiBusiness()){
                code = getDefaultSiteBySystem().code
            } else {
                code = BusinessSiteEnum.GLOBAL.code
            }
            SharePreUtil.saveStringData(context, "vk_cr_code", code)
        }
        VLog.d(TAG, "getCurrentSite $code")
        return code
    }


    /**
     * Returns false when the observer was not registered.
     */
    fun removeObserver(observer: ObserverSiteChange): Boolean {
        return observers.remove(observer)
    }


    @JvmName(name = "saveSite")
    fun saveSite(context: Context, site: String): Boolean {
        // This call may itself store a default code before comparing. The comparison is an exact,
        // case-sensitive string match; an equal code returns false with no notification.
        if (getCurrentSite(context) == site) {
            return false
        }
        SharePreUtil.saveStringData(context, "vk_cr_code", site)
        notifyObserver(context)
        return true
    }

    /**
     * Receives the stored site code after a successful saveSite.
     */
    interface ObserverSiteChange {
        fun onSiteChanged(site: String)
    }
}
