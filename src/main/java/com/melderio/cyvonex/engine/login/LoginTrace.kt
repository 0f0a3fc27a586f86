/*
 * Builds an org.json payload per event and hands it to one of three SensorHelper entry points by
 * kind. The one-key page view goes to sensorView. The three outcome methods (one-key success,
 * one-key error, navigation after sign-in) add event_result and go to sensorTrigger. Every other
 * method sends a click through sensorClick. The object keeps no state besides constants, so its
 * methods may be called in any order.
 */
package com.melderio.cyvonex.engine.login

import com.melderio.cyvonex.engine.sensor.SensorHelper
import org.json.JSONObject

/**
 * Analytics events of the phone sign-in pages: one-key sign-in, the older phone sign-in and sign-up
 * pages (clicks, "...App" events) and the navigation after sign-in. Each call sends one fresh
 * payload with the event id and its description, like [LoginTraceV2].
 */
object LoginTrace {

    /**
     * Keys of every payload; EVENT_RESULT appears only in the three outcome methods, never in
     * views or clicks.
     */
    private const val EVENT_ID = "event_id"
    private const val EVENT_CONTENT = "event_content"
    private const val EVENT_RESULT = "event_result"

    /**
     * Ids of the one-key page and of the navigation after sign-in; the older pages further down
     * pass their ids as literals, so finding where an id is sent means checking both places.
     */
    private const val EVENT_ONE_KEY_PAGE = "event_p_onekey_home"
    private const val EVENT_ONE_KEY_BTN = "event_p_onekey_login"
    private const val EVENT_ONE_KEY_PRIVACY_AGREE = "event_p_onekey_privacy_agree"
    private const val EVENT_ONE_KEY_PRIVACY_URL = "event_p_onekey_privacy_url"
    private const val EVENT_ONE_KEY_TYPE_BTN = "event_p_onekey_other_type"
    private const val EVENT_ONE_KEY_JUST_SEE = "event_p_onekey_just_see"
    private const val EVENT_ONE_KEY_SUCCESS = "event_p_onekey_success"
    private const val EVENT_ONE_KEY_ERROR = "event_p_onekey_error"
    private const val EVENT_LOGIN_NAVIGATION = "event_p_login_navigation"

    /**
     * Returns a new object on each call, so a result put by an outcome method cannot leak into a
     * later event.
     */
    private fun payload(id: String, content: String): JSONObject {
        val data = JSONObject()
        data.put(EVENT_ID, id)
        data.put(EVENT_CONTENT, content)
        return data
    }

    /**
     * The only event here sent through sensorView.
     */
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
        // Outcome events go through sensorTrigger instead of sensorClick and carry event_result
        // beside the id and description.
        val data = payload(EVENT_ONE_KEY_SUCCESS, "one-key sign-in succeeded")
        // org.json removes a key put with a null value, so a null actionType is sent as an empty
        // string and event_result stays in the payload.
        data.put(EVENT_RESULT, actionType ?: "")
        SensorHelper.sensorTrigger(data)
    }

    fun eventOneKeyLoginError(msg: String) {
        val data = payload(EVENT_ONE_KEY_ERROR, "one-key sign-in failed")
        // msg is sent as given; being non-null, it always fills event_result.
        data.put(EVENT_RESULT, msg)
        SensorHelper.sensorTrigger(data)
    }

    /** @param success whether the page after sign-in was reached */
    fun traceLoginNavigation(success: Boolean) {
        val data = payload(EVENT_LOGIN_NAVIGATION, "navigation after sign-in")
        // Stored as a JSON boolean, whereas the one-key results above are strings.
        data.put(EVENT_RESULT, success)
        SensorHelper.sensorTrigger(data)
    }

    // Clicks on the older phone sign-in (LoginAppFragment) and sign-up pages.
    fun eventLoginEcAccessCodeApp() {
        // Ids of the older pages are event_p_ plus page, step and control, and each description is
        // the rest of the id with spaces for underscores after the word phone:
        // event_p_login_ec_access_code gives phone login ec access code.
        SensorHelper.sensorClick(payload("event_p_login_ec_access_code", "phone login ec access code"))
    }

    fun eventLoginEcCodeInputApp() {
        SensorHelper.sensorClick(payload("event_p_login_ec_code_input", "phone login ec code input"))
    }

    fun eventLoginEcEmailInputApp() {
        SensorHelper.sensorClick(payload("event_p_login_ec_email_input", "phone login ec email input"))
    }

    fun eventLoginEcSubmitApp() {
        SensorHelper.sensorClick(payload("event_p_login_ec_submit", "phone login ec submit"))
    }

    fun eventLoginEmailCodeApp() {
        SensorHelper.sensorClick(payload("event_p_login_email_code", "phone login email code"))
    }

    fun eventLoginEmailPasswordApp() {
        SensorHelper.sensorClick(payload("event_p_login_email_password", "phone login email password"))
    }

    fun eventLoginEpEmailApp() {
        SensorHelper.sensorClick(payload("event_p_login_ep_email", "phone login ep email"))
    }

    fun eventLoginEpPasswordApp() {
        SensorHelper.sensorClick(payload("event_p_login_ep_password", "phone login ep password"))
    }

    fun eventLoginEpSubmitApp() {
        SensorHelper.sensorClick(payload("event_p_login_ep_submit", "phone login ep submit"))
    }

    /**
     * The doubled p segment of these ids is kept in the description as p p, e.g.
     * event_p_login_p_p_country gives phone login p p country.
     */
    fun eventLoginPPCountryApp() {
        SensorHelper.sensorClick(payload("event_p_login_p_p_country", "phone login p p country"))
    }

    fun eventLoginPPPasswordApp() {
        SensorHelper.sensorClick(payload("event_p_login_p_p_password", "phone login p p password"))
    }

    fun eventLoginPPPhoneApp() {
        SensorHelper.sensorClick(payload("event_p_login_p_p_phone", "phone login p p phone"))
    }

    fun eventLoginPPSubmitApp() {
        SensorHelper.sensorClick(payload("event_p_login_p_p_submit", "phone login p p submit"))
    }

    /**
     * The pc ids mirror the ec ids above, with a country step and phone input in place of the
     * email input.
     */
    fun eventLoginPcAccessCodeApp() {
        SensorHelper.sensorClick(payload("event_p_login_pc_access_code", "phone login pc access code"))
    }

    fun eventLoginPcCodeInputApp() {
        SensorHelper.sensorClick(payload("event_p_login_pc_code_input", "phone login pc code input"))
    }

    fun eventLoginPcCountryApp() {
        SensorHelper.sensorClick(payload("event_p_login_pc_country", "phone login pc country"))
    }

    fun eventLoginPcPhoneInputApp() {
        SensorHelper.sensorClick(payload("event_p_login_pc_phone_input", "phone login pc phone input"))
    }

    fun eventLoginPcSubmitApp() {
        SensorHelper.sensorClick(payload("event_p_login_pc_submit", "phone login pc submit"))
    }

    fun eventLoginPhoneCodeApp() {
        SensorHelper.sensorClick(payload("event_p_login_phone_code", "phone login phone code"))
    }

    fun eventLoginPhonePasswordApp() {
        SensorHelper.sensorClick(payload("event_p_login_phone_password", "phone login phone password"))
    }

    /**
     * Buttons of the sign-up success step; like the other page controls they go out as clicks, not
     * as triggers.
     */
    fun eventSignupSuccessAddchildApp() {
        SensorHelper.sensorClick(payload("event_p_signup_success_addchild", "phone signup success addchild"))
    }

    fun eventSignupSuccessNextTimeApp() {
        SensorHelper.sensorClick(payload("event_p_signup_success_next_time", "phone signup success next time"))
    }

    /**
     * From here the method names drop the event prefix while their ids keep event_p_signup_, so
     * match server data by id rather than by method name.
     */
    fun signupEmailAccesscodeApp() {
        SensorHelper.sensorClick(payload("event_p_signup_email_accesscode", "phone signup email accesscode"))
    }

    fun signupEmailApp() {
        SensorHelper.sensorClick(payload("event_p_signup_email", "phone signup email"))
    }

    fun signupEmailCodeinputApp() {
        SensorHelper.sensorClick(payload("event_p_signup_email_codeinput", "phone signup email codeinput"))
    }

    fun signupEmailEmailinputApp() {
        SensorHelper.sensorClick(payload("event_p_signup_email_emailinput", "phone signup email emailinput"))
    }

    fun signupEmailReferralApp() {
        SensorHelper.sensorClick(payload("event_p_signup_email_referral", "phone signup email referral"))
    }

    fun signupEmailSubmitApp() {
        SensorHelper.sensorClick(payload("event_p_signup_email_submit", "phone signup email submit"))
    }

    /**
     * Phone sign-up repeats the mail sign-up steps above, with an extra country step and phone
     * input in place of email input.
     */
    fun signupPhoneAccesscodeApp() {
        SensorHelper.sensorClick(payload("event_p_signup_phone_accesscode", "phone signup phone accesscode"))
    }

    fun signupPhoneApp() {
        SensorHelper.sensorClick(payload("event_p_signup_phone", "phone signup phone"))
    }

    fun signupPhoneCodeinputApp() {
        SensorHelper.sensorClick(payload("event_p_signup_phone_codeinput", "phone signup phone codeinput"))
    }

    fun signupPhoneCountryApp() {
        SensorHelper.sensorClick(payload("event_p_signup_phone_country", "phone signup phone country"))
    }

    fun signupPhonePhoneinputApp() {
        SensorHelper.sensorClick(payload("event_p_signup_phone_phoneinput", "phone signup phone phoneinput"))
    }

    fun signupPhoneReferralApp() {
        SensorHelper.sensorClick(payload("event_p_signup_phone_referral", "phone signup phone referral"))
    }

    fun signupPhoneSubmitApp() {
        SensorHelper.sensorClick(payload("event_p_signup_phone_submit", "phone signup phone submit"))
    }
}
