/*
 * Sends the media room's analytics events through SensorHelper. Each public method builds a JSON
 * object with event_id and its own fields via event. Entering a tab goes to sensorView, and play
 * and close go to sensorClick. A JSONException from building or sending is printed and not passed
 * on to the caller.
 */
package com.melderio.cyvonex.engine.study_home

import com.melderio.cyvonex.engine.sensor.SensorHelper
import org.json.JSONException
import org.json.JSONObject

/**
 * Sensors analytics events of the media room: entering a tab, playing and closing a video or an
 * audio (with its series, section and, on close, duration and position in ms). Failures are only
 * printed.
 */
object MediaRoomTrace {
    private const val MEDIA_ROOM_ENTER = "media_room_enter"
    private const val MEDIA_ROOM_VIDEO_PLAY = "media_room_video_play"
    private const val MEDIA_ROOM_VIDEO_CLOSE = "media_room_video_close"
    private const val MEDIA_ROOM_AUDIO_PLAY = "media_room_audio_play"
    private const val MEDIA_ROOM_AUDIO_CLOSE = "media_room_audio_close"

    /**
     * Puts event_id first, then each pair in order, and a later pair with the same key overwrites
     * an earlier one. With org.json, putting a null value removes the key, so a null tab or null
     * section id leaves that field out of the event rather than sending null.
     */
    private fun event(eventId: String, vararg pairs: Pair<String, Any?>): JSONObject {
        val obj = JSONObject()
        obj.put("event_id", eventId)
        pairs.forEach { obj.put(it.first, it.second) }
        return obj
    }

    fun traceMediaRoomEnter(tab: String?) {
        try {
            SensorHelper.sensorView(event(MEDIA_ROOM_ENTER, "event_content" to tab))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun traceClickVideoPlay(videoId: Int, seriesCategoryId: Int, sectionCategoryId: Int?) {
        try {
            SensorHelper.sensorClick(event(MEDIA_ROOM_VIDEO_PLAY, "video_id" to videoId,
                "series_id" to seriesCategoryId, "section_id" to sectionCategoryId))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the play events, the section id here is a non-null Int, so the close event always
     * carries section_id.
     */
    fun traceClickVideoClose(videoId: Int, seriesCategoryId: Int, sectionCategoryId: Int, duration: Long, position: Long) {
        try {
            SensorHelper.sensorClick(event(MEDIA_ROOM_VIDEO_CLOSE, "video_id" to videoId,
                "series_id" to seriesCategoryId, "section_id" to sectionCategoryId, "duration" to duration, "position" to position))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun traceClickAudioPlay(audioId: Int, seriesCategoryId: Int, sectionCategoryId: Int?) {
        try {
            SensorHelper.sensorClick(event(MEDIA_ROOM_AUDIO_PLAY, "audio_id" to audioId,
                "series_id" to seriesCategoryId, "section_id" to sectionCategoryId))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun traceClickAudioClose(audioId: Int, seriesCategoryId: Int, sectionCategoryId: Int, duration: Long, position: Long) {
        try {
            SensorHelper.sensorClick(event(MEDIA_ROOM_AUDIO_CLOSE, "audio_id" to audioId,
                "series_id" to seriesCategoryId, "section_id" to sectionCategoryId, "duration" to duration, "position" to position))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
