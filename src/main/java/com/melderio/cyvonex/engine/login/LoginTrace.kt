package com.melderio.cyvonex.engine.login

import com.melderio.cyvonex.engine.sensor.SensorHelper
import org.json.JSONObject

/**
 * Analytics events of the phone one-key sign-in page and of the phone sign-in navigation. Each
 * call sends one fresh payload with the event id and its description, like [LoginTraceV2].
 */
object LoginTrace {

    private const val EVENT_ID = "event_id"
    private const val EVENT_CONTENT = "event_content"
    private const val EVENT_RESULT = "event_result"

    private const val EVENT_ONE_KEY_PAGE = "event_p_onekey_home"
    private const val EVENT_ONE_KEY_BTN = "event_p_onekey_login"
    private const val EVENT_ONE_KEY_PRIVACY_AGREE = "event_p_onekey_privacy_agree"
    private const val EVENT_ONE_KEY_PRIVACY_URL = "event_p_onekey_privacy_url"
    private const val EVENT_ONE_KEY_TYPE_BTN = "event_p_onekey_other_type"
    private const val EVENT_ONE_KEY_JUST_SEE = "event_p_onekey_just_see"
    private const val EVENT_ONE_KEY_SUCCESS = "event_p_onekey_success"
    private const val EVENT_ONE_KEY_ERROR = "event_p_onekey_error"
    private const val EVENT_LOGIN_NAVIGATION = "event_p_login_navigation"

    private fun payload(id: String, content: String): JSONObject {
        val data = JSONObject()
        data.put(EVENT_ID, id)
        data.put(EVENT_CONTENT, content)
        return data
    }

    fun eventOneKeyLoginPageView() {
        SensorHelper.sensorView(payload(EVENT_ONE_KEY_PAGE, "one-key sign-in page shown"))
    }

    fun eventOneKeyLoginBtnClick() {
        SensorHelper.sensorClick(payload(EVENT_ONE_KEY_BTN, "one-key sign-in button"))
    }

    fun eventOneKeyLoginPrivacyAgreeClick() {
        SensorHelper.sensorClick(payload(EVENT_ONE_KEY_PRIVACY_AGREE, "one-key privacy box checked"))
    }

    fun eventOneKeyLoginPrivacyUrlClick() {
        SensorHelper.sensorClick(payload(EVENT_ONE_KEY_PRIVACY_URL, "one-key privacy link"))
    }

    fun eventOneKeyLoginTypeBtnClick() {
        SensorHelper.sensorClick(payload(EVENT_ONE_KEY_TYPE_BTN, "one-key: other sign-in methods"))
    }

    fun eventOneKeyLoginJustSesSeeClick() {
        SensorHelper.sensorClick(payload(EVENT_ONE_KEY_JUST_SEE, "one-key: just look around"))
    }

    /** @param actionType what the server did (LoginBean.actionType), may be null */
    fun eventOneKeyLoginSuccess(actionType: String?) {
        val data = payload(EVENT_ONE_KEY_SUCCESS, "one-key sign-in succeeded")
        data.put(EVENT_RESULT, actionType ?: "")
        SensorHelper.sensorTrigger(data)
    }

    fun eventOneKeyLoginError(msg: String) {
        val data = payload(EVENT_ONE_KEY_ERROR, "one-key sign-in failed")
        data.put(EVENT_RESULT, msg)
        SensorHelper.sensorTrigger(data)
    }

    /** @param success whether the page after sign-in was reached */
    fun traceLoginNavigation(success: Boolean) {
        val data = payload(EVENT_LOGIN_NAVIGATION, "navigation after sign-in")
        data.put(EVENT_RESULT, success)
        SensorHelper.sensorTrigger(data)
    }
}
