/*
 * Builds a JSON property object for an inbox-message click event and hands it to
 * SensorHelper.sensorClick, printing any exception instead of throwing it.
 */
package com.melderio.cyvonex.engine.business.trace

import com.melderio.cyvonex.engine.sensor.SensorHelper

import org.json.JSONObject

object CommonTrace {
    private const val EVENT_ID = "event_id"
    private const val EVENT_CONTENT = "event_content"
    private const val CONTENT = "content"
    // 站内信点击
    private const val CLICK_IN_BOX_MESSAGE = "inboxmessages_ent"

    /**
     * trace message
     */
    fun clickInBoxMessageEnter(content: String?, from: String) {
        try {

            val properties = JSONObject()
            properties.put(EVENT_ID, CLICK_IN_BOX_MESSAGE)
            properties.put(EVENT_CONTENT, "站内信点击")
            // With org.json, putting a null value removes the key, so a null content leaves no
            // "content" field.
            properties.put(CONTENT, content)
            properties.put("from", from)
            SensorHelper.sensorClick(properties)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private const val STUDY_TIME_TIMEOUT_SHOW = "studytime_timeoutshow"
    private const val STUDY_TIME_TIMEOUT_BUTTON = "studytime_timeoutbutton"
}
