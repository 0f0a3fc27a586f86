/*
 * Reports study-time tracking events. Timer actions, server reports and errors go through trigger
 * to SensorHelper.sensorTrigger. The timeout dialog's show and button events go to sensorShow and
 * sensorClick. Window events are only written to the debug log. Every sent event is a JSONObject
 * with event_id and event_content plus event-specific keys. A failure while building or sending an
 * event is caught and logged or printed, and is not passed to the caller.
 */
package com.melderio.cyvonex.engine.business.study.time

import com.melderio.cyvonex.engine.sensor.SensorHelper
import com.melderio.cyvonex.engine.utils.VLog
import org.json.JSONObject

/**
 * Analytics and diagnostic events of study-time tracking (timer, idle window, reports).
 */
object StudyTimeTrace {
    private const val TAG = "StudyTimeTrace"
    private const val EVENT_ID = "event_id"
    private const val EVENT_CONTENT = "event_content"

    private const val STUDY_TIME_TIMEOUT_SHOW = "studytime_timeoutshow"
    private const val STUDY_TIME_TIMEOUT_BUTTON = "studytime_timeoutbutton"
    private const val STUDY_TIME_TIMER = "studytime_timer"
    private const val STUDY_TIME_REPORT = "studytime_report"
    private const val STUDY_TIME_ERROR = "studytime_error"

    /**
     * All lesson fields are optional. On Android, JSONObject.put with a null value removes the
     * key, so absent fields are left out of the event rather than sent as null.
     */
    fun traceTimer(
        action: String,
        resourceType: String? = null,
        studentId: String? = null,
        lessonSN: String? = null,
        ocId: Long? = null
    ) {
        trigger(STUDY_TIME_TIMER, action) {
            put("resource_type", resourceType)
            put("student_id", studentId)
            put("lesson_sn", lessonSN)
            put("oc_id", ocId)
        }
    }

    fun traceErrorLog(
        message: String?,
        screenName: String,
        resourceType: String?,
        studentId: String?,
        lessonSN: String?,
        ocId: Long?
    ) {
        // A null message is sent as an empty event_content, so the error event still carries that
        // key.
        trigger(STUDY_TIME_ERROR, message ?: "") {
            put("page", screenName)
            put("resource_type", resourceType)
            put("student_id", studentId)
            put("lesson_sn", lessonSN)
            put("oc_id", ocId)
        }
    }

    /** Window events of a tracked page; logged only, they are too frequent to send. */
    fun tracePageWindow(screenName: String, message: String) {
        VLog.d(TAG, "$screenName: $message")
    }

    fun pageShowStudyTimeout(screenName: String) {
        try {
            val properties = JSONObject()
            properties.put(EVENT_ID, STUDY_TIME_TIMEOUT_SHOW)
            properties.put(EVENT_CONTENT, "学习超时弹窗曝光")
            properties.put("page", screenName)
            SensorHelper.sensorShow(properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun pageClickStudyTimeoutButton(screenName: String, button: String) {
        try {
            val properties = JSONObject()
            properties.put(EVENT_ID, STUDY_TIME_TIMEOUT_BUTTON)
            properties.put(EVENT_CONTENT, button)
            properties.put("page", screenName)
            SensorHelper.sensorClick(properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** One study-time report; error is null when the server answered. */
    fun traceStudyTimeReport(
        tag: String,
        resourceType: String,
        lessonSN: String?,
        data: Map<String, Any?>,
        error: String? = null
    ) {
        // event_content is "success" when no error is given, otherwise the error text. The request
        // data is flattened into one JSON string: for example, mapOf("duration" to 30) goes out as
        // data = {"duration":30}.
        trigger(STUDY_TIME_REPORT, error ?: "success") {
            put("from", tag)
            put("resource_type", resourceType)
            put("lesson_sn", lessonSN)
            put("data", JSONObject(data).toString())
        }
    }

    /**
     * The fill block runs after event_id and event_content are set, so its keys are added to those
     * two, and a block that reused either name would replace it.
     */
    private fun trigger(eventId: String, content: String, fill: JSONObject.() -> Unit) {
        try {
            val properties = JSONObject()
            properties.put(EVENT_ID, eventId)
            properties.put(EVENT_CONTENT, content)
            properties.fill()
            SensorHelper.sensorTrigger(properties)
        } catch (e: Exception) {
            VLog.e(TAG, "trace $eventId failed: ${e.message}")
        }
    }
}
