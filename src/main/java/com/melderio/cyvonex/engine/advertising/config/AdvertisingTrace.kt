package com.melderio.cyvonex.engine.advertising.config

import android.content.Context
import com.melderio.cyvonex.engine.sensor.SensorHelper

/**
 * Tracking of the home advert popup: shown, picture tapped, closed. Each event carries the
 * advert's key and link.
 */
object AdvertisingTrace {

    private const val AD_KEY = "ad_key"

    @JvmStatic
    fun upPop(context: Context?, url: String?, key: String?) = trigger("event_ad_popup_show", url, key)

    @JvmStatic
    fun clickPop(context: Context?, url: String?, key: String?) = trigger("event_ad_popup_click", url, key)

    @JvmStatic
    fun clickFinish(context: Context?, url: String?, key: String?) = trigger("event_ad_popup_close", url, key)

    private fun trigger(eventId: String, url: String?, key: String?) {
        // A null link or key is sent as an empty string; the link is the event's value and the key
        // goes under ad_key.
        SensorHelper.sensorTrigger(eventId, url ?: "", mapOf(AD_KEY to (key ?: "")))
    }
}
