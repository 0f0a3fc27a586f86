/*
 * Builds analytics events for the site choice dialog and hands them to SensorHelper: one page-view
 * event, and two click events that carry the chosen site code under the content key. Every event
 * is a JSONObject with event_id and event_content. Any Exception thrown while building or sending
 * an event is printed and not rethrown, so the caller never sees it.
 */
package com.melderio.cyvonex.engine.business.site

import com.melderio.cyvonex.engine.sensor.SensorHelper
import org.json.JSONObject

/**
 * Analytics of the site choice dialog.
 */
object BusinessTrace {
    private const val EVENT_ID = "event_id"
    private const val EVENT_CONTENT = "event_content"
    private const val CONTENT = "content"

    private const val SITE_HOME_VIEW = "site_home_view"
    private const val SITE_SELECT_CLICK = "site_select_click"
    private const val SITE_NEXT_CLICK = "site_next_click"

    fun pageViewSiteHome() {
        try {
            val properties = JSONObject()
            properties.put(EVENT_ID, SITE_HOME_VIEW)
            properties.put(EVENT_CONTENT, "站点选择页浏览")
            SensorHelper.sensorView(properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun pageClickSiteSelect(siteCode: String) {
        click(SITE_SELECT_CLICK, "选择站点", siteCode)
    }

    fun pageClickSiteNext(siteCode: String) {
        click(SITE_NEXT_CLICK, "站点选择确认", siteCode)
    }

    /**
     * Both click events share this method. The content key is set only here, so the page-view
     * event carries no site code.
     */
    private fun click(eventId: String, eventContent: String, siteCode: String) {
        try {
            val properties = JSONObject()
            properties.put(EVENT_ID, eventId)
            properties.put(EVENT_CONTENT, eventContent)
            properties.put(CONTENT, siteCode)
            SensorHelper.sensorClick(properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
