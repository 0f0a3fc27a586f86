/*
 * Reports ad outcomes to SensorHelper as JSON events. Each event carries its event id under one
 * key, and only error events also carry the error text under a second key.
 */
package com.melderio.cyvonex.engine.advertising.trace

import com.melderio.cyvonex.engine.sensor.SensorHelper
import org.json.JSONObject

object AdSensor {

    private const val EVENT_ID_KEY = "event_id"
    private const val EVENT_CONTENT_KEY = "event_content"
    private const val EVENT_ID_AD_REPORT_ERROR = "event_ad_report_error"
    private const val EVENT_ID_AD_REPORT_SUCCESS = "event_ad_report_success"


    /**
     * Builds a new object on every call, and sends the error string as it is given.
     */
    fun triggerAdError(error: String) {
        val o = JSONObject()
        o.put(EVENT_ID_KEY, EVENT_ID_AD_REPORT_ERROR)
        o.put(EVENT_CONTENT_KEY, error)
        SensorHelper.sensorTrigger(o)
    }

    fun triggerAdSuccess() {
        val o = JSONObject()
        o.put(EVENT_ID_KEY, EVENT_ID_AD_REPORT_SUCCESS)
        SensorHelper.sensorTrigger(o)
    }

}
