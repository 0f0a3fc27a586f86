/*
 * Builds small JSON analytics payloads for the mine screen and passes them to SensorHelper, using
 * sensorClick for taps and sensorView for page views. Every method builds a fresh JSONObject with
 * event_id and event_content keys, plus content for the banner click. The methods share no state
 * and can be called in any order. JSON errors are printed and swallowed rather than thrown to the
 * caller.
 */
package com.melderio.cyvonex.engine.mine.trace

import com.melderio.cyvonex.engine.sensor.SensorHelper
import org.json.JSONException
import org.json.JSONObject

object MineTrace {
    private const val CONTENT_KEY = "content"
    private const val EVENT_CLICK_BANNER = "unpaid_mybanner"
    private const val EVENT_CLICK_CALL_PHONE = "unpaid_mycall"
    private const val EVENT_CLICK_INVITE_FRIENDS = "myaccount_invite_friends"
    private const val EVENT_CLICK_OPEN_WECHAT = "unpaid_mywechat"
    private const val EVENT_CLICK_SHARE_POSTERS = "myaccount_share_posters"
    private const val EVENT_CONTENT_KEY = "event_content"
    private const val EVENT_FREE_MINE_VIEW = "app_topay_my"
    private const val EVENT_ID_KEY = "event_id"
    private const val EVENT_MY_ACCOUNT = "my_account"

    fun clickCallPhone() {
        val json = JSONObject()
        try {
            json.put("event_id", EVENT_CLICK_CALL_PHONE)
            json.put("event_content", "未付费_打客服电话点击")
            SensorHelper.sensorClick(json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun clickFreeMineBanner(content: String?) {
        val json = JSONObject()
        try {
            json.put("event_id", EVENT_CLICK_BANNER)
            json.put("event_content", "未付费_我的banner点击")
            // org.json removes the key when the value is null, so a null content sends the event
            // without a content field.
            json.put("content", content)
            SensorHelper.sensorClick(json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun clickOpenWeChat() {
        val json = JSONObject()
        try {
            json.put("event_id", EVENT_CLICK_OPEN_WECHAT)
            json.put("event_content", "未付费_添加微信点击")
            SensorHelper.sensorClick(json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun eventInviteFriends() {
        val json = JSONObject()
        try {
            json.put("event_id", EVENT_CLICK_INVITE_FRIENDS)
            json.put("event_content", "我的_邀请朋友")
            SensorHelper.sensorClick(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The given key serves as both event_id and event_content, so key "abc" produces {event_id:
     * abc, event_content: abc}.
     */
    fun eventPCount(key: String) {
        val json = JSONObject()
        try {
            json.put("event_id", key)
            json.put("event_content", key)
            SensorHelper.sensorClick(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun eventPCountView() {
        val json = JSONObject()
        try {
            json.put("event_id", EVENT_MY_ACCOUNT)
            json.put("event_content", "我的")
            // Reported as a view rather than a click, the same as pageViewFreeMine.
            SensorHelper.sensorView(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun eventSharePosters() {
        val json = JSONObject()
        try {
            json.put("event_id", EVENT_CLICK_SHARE_POSTERS)
            json.put("event_content", "我的_分享海报")
            SensorHelper.sensorClick(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun pageViewFreeMine() {
        val json = JSONObject()
        try {
            json.put("event_id", EVENT_FREE_MINE_VIEW)
            json.put("event_content", "未付费我的")
            SensorHelper.sensorView(json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
