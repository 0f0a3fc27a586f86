/*
 * Records login and registration analytics events. Each public method builds a new JSONObject that
 * holds a fixed event id under "event_id" and, for all but one event, a Chinese label under
 * "event_content". It then passes that object to SensorHelper, and the method chosen sets the kind
 * of event: sensorClick for clicks, sensorView for page views and sensorTrigger for outcomes. The
 * only mutable data is the payload each call creates for itself, so calls share no state here and
 * need no particular order. Two outcome methods also add a numeric "content" field taken from
 * their argument.
 */
package com.melderio.cyvonex.engine.login

import com.melderio.cyvonex.engine.sensor.SensorHelper
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds only string constants and stateless methods, so calling any method twice simply sends two
 * identical events.
 */
object LoginTraceV2 {

    /**
     * Key under which every payload stores its event id; all methods put it first.
     */
    private const val EVENT_ID = "event_id"

    /**
     * Key for the human-readable label; it is a different key from the literal "content" used by
     * the two methods that take an argument.
     */
    private const val EVENT_CONTENT = "event_content"

    /**
     * The PAD password-login ids share the prefix "event_pad_phonepass_". The sink receives the
     * string value, not the constant name, so EVENT_PAD_PHONE_PASS_COUNTRY arrives as the "_code"
     * id.
     */
    private val EVENT_PAD_PHONE_PASS_HOME = "event_pad_phonepass_home"

    private val EVENT_PAD_PHONE_PASS_COUNTRY = "event_pad_phonepass_code"

    private val EVENT_PAD_PHONE_PASS_PHONE = "event_pad_phonepass_phone"

    private val EVENT_PAD_PHONE_PASS_PASSWORD = "event_pad_phonepass_password"

    private val EVENT_PAD_PHONE_PASS_FORGET = "event_pad_phonepass_forget"

    private val EVENT_PAD_PHONE_PASS_SUBMIT = "event_pad_phonepass_submit"

    private val EVENT_PAD_PHONE_PASS_VERIFY = "event_pad_phonepass_verify"

    private val EVENT_PAD_PHONE_PASS_SUCCESS = "event_pad_phonepass_success"

    /**
     * The PAD verification-code ids share the prefix "event_pad_phoneverify_". Here too the
     * COUNTRY constant's value ends in "_code".
     */
    private val EVENT_PAD_PHONE_VERIFY_HOME = "event_pad_phoneverify_home"

    private val EVENT_PAD_PHONE_VERIFY_COUNTRY = "event_pad_phoneverify_code"

    private val EVENT_PAD_PHONE_VERIFY_PHONE = "event_pad_phoneverify_phone"

    private val EVENT_PAD_PHONE_VERIFY_VERIFY_INPUT = "event_pad_phoneverify_verifyinput"

    private val EVENT_PAD_PHONE_VERIFY_PASSWORD = "event_pad_phoneverify_password"

    private val EVENT_PAD_PHONE_VERIFY_NEXT = "event_pad_phoneverify_next"

    private val EVENT_PAD_PHONE_VERIFY_SUBMIT = "event_pad_phoneverify_submit"

    private val EVENT_PAD_PHONE_VERIFY_RESULT = "event_pad_phoneverify_result"

    /**
     * The password-login ids for the other layout use the prefix "event_p_phonepass_", which keeps
     * them apart from the PAD ids even where the suffix is the same.
     */
    private val EVENT_PHONE_PASS_HOME = "event_p_phonepass_home"

    private val EVENT_PHONE_PASS_CODE = "event_p_phonepass_code"

    private val EVENT_PHONE_PASS_PHONE = "event_p_phonepass_phone"

    private val EVENT_PHONE_PASS_FORGET = "event_p_phonepass_forget"

    private val EVENT_PHONE_PASS_SUBMIT = "event_p_phonepass_submit"

    private val EVENT_PHONE_PASS_VERIFY = "event_p_phonepass_verify"

    private val EVENT_PHONE_PASS_SUCCESS = "event_p_phonepass_success"

    private val EVENT_PHONE_PASS_MAIL = "event_p_phonepass_mail"

    /**
     * The verification-code ids for the other layout use the prefix "event_p_phoneverify_".
     */
    private val EVENT_PHONE_VERIFY_HOME = "event_p_phoneverify_home"

    private val EVENT_PHONE_VERIFY_CODE = "event_p_phoneverify_code"

    private val EVENT_PHONE_VERIFY_INPUT = "event_p_phoneverify_verifyinput"

    private val EVENT_PHONE_VERIFY_NEXT = "event_p_phoneverify_next"

    private val EVENT_PHONE_VERIFY_SUCCESS = "event_p_phoneverify_success"

    private val EVENT_PHONE_VERIFY_PASSWORD = "event_p_phoneverify_password"

    private val EVENT_PHONE_VERIFY_PHONE = "event_p_phoneverify_phone"

    private val EVENT_PHONE_VERIFY_REFUSE = "event_p_phoneverify_refuse"

    private val EVENT_PHONE_VERIFY_JUST_SEE = "event_p_phoneverify_justsee"

    private val EVENT_PHONE_VERIFY_AGREE = "event_p_phoneverify_agree"

    /**
     * Unlike the ids above, this one does not start with "event_", so it will not match any filter
     * on that prefix.
     */
    private val EVENT_KAKAO_SSO_SIGNUP_COMPLETED =
        "app_acquisition_signup_kakao_sso_signup_completed"

    /**
     * Also lacks the "event_" prefix; the constant's name is spelled RESISTER and is used as it
     * stands.
     */
    private val EVENT_PHONE_RESISTER_ROUTER_ONBOARDING =
        "enter_onboarding_flow"

    /**
     * Click methods follow one pattern, ending in SensorHelper.sensorClick. For example, this one
     * sends {"event_id":"event_pad_phonepass_code","event_content":<label>}.
     */
    fun pageClickPadPhonePassCountry() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_PASS_COUNTRY)
        data.put(EVENT_CONTENT, "PAD手机号密码登录 - 区号")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPadPhonePassForget() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_PASS_FORGET)
        data.put(EVENT_CONTENT, "PAD手机号密码登录 - 忘记密码")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPadPhonePassPassword() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_PASS_PASSWORD)
        data.put(EVENT_CONTENT, "PAD手机号密码登录 - 密码")
        SensorHelper.sensorClick(data)
    }

    /**
     * Fires for the phone-number field of the PAD password page, with an id ending in "_phone".
     */
    fun pageClickPadPhonePassPhone() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_PASS_PHONE)
        data.put(EVENT_CONTENT, "PAD手机号密码登录 - 手机号")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPadPhonePassSubmit() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_PASS_SUBMIT)
        data.put(EVENT_CONTENT, "PAD手机号密码登录 - 提交登录")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPadPhonePassVerify() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_PASS_VERIFY)
        data.put(EVENT_CONTENT, "PAD手机号密码登录 - 验证码登录/注册")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPadPhoneVerifyCountry() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_VERIFY_COUNTRY)
        data.put(EVENT_CONTENT, "PAD手机号登录/注册 - 区号")
        SensorHelper.sensorClick(data)
    }

    /**
     * Sends the "_next" id, and its label names the request for a verification code.
     */
    fun pageClickPadPhoneVerifyNext() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_VERIFY_NEXT)
        data.put(EVENT_CONTENT, "PAD手机号登录/注册 - 获取验证码")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPadPhoneVerifyPassword() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_VERIFY_PASSWORD)
        data.put(EVENT_CONTENT, "PAD手机号登录/注册 - 密码登录入口")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPadPhoneVerifyPhone() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_VERIFY_PHONE)
        data.put(EVENT_CONTENT, "PAD手机号登录/注册 - 手机号")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPadPhoneVerifySubmit() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_VERIFY_SUBMIT)
        data.put(EVENT_CONTENT, "PAD手机号登录/注册 - 提交")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPadPhoneVerifyVerifyCodeInput() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_VERIFY_VERIFY_INPUT)
        data.put(EVENT_CONTENT, "PAD手机号登录/注册 - 验证码")
        SensorHelper.sensorClick(data)
    }

    /**
     * The non-PAD methods call the area-code field "Code" where the PAD methods say "Country";
     * both send an id ending in "_code".
     */
    fun pageClickPhonePasswdCode() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_PASS_CODE)
        data.put(EVENT_CONTENT, "手机号密码登录 - 区号")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPhonePasswdEmail() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_PASS_MAIL)
        data.put(EVENT_CONTENT, "手机号密码登录 - 邮箱登录")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPhonePasswdForget() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_PASS_FORGET)
        data.put(EVENT_CONTENT, "手机号密码登录 - 忘记密码")
        SensorHelper.sensorClick(data)
    }

    @Throws(JSONException::class)
    fun pageClickPhonePasswdPhone() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_PASS_PHONE)
        data.put(EVENT_CONTENT, "手机号密码登录 - 手机号")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPhonePasswdSubmit() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_PASS_SUBMIT)
        data.put(EVENT_CONTENT, "手机号密码登录 - 提交登录")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPhonePasswdVerify() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_PASS_VERIFY)
        data.put(EVENT_CONTENT, "手机号密码登录 - 验证码登录/注册")
        SensorHelper.sensorClick(data)
    }

    /**
     * This method and pageClickPhoneVerifyRefuse record the two answers to the agreement prompt
     * under separate ids.
     */
    fun pageClickPhoneVerifyAgree() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_VERIFY_AGREE)
        data.put(EVENT_CONTENT, "手机号登录/注册 - 协议同意")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPhoneVerifyCode() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_VERIFY_CODE)
        data.put(EVENT_CONTENT, "手机号登录/注册 - 区号")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPhoneVerifyJustSee() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_VERIFY_JUST_SEE)
        data.put(EVENT_CONTENT, "手机号登录/注册 - 随便看看")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPhoneVerifyNext() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_VERIFY_NEXT)
        data.put(EVENT_CONTENT, "手机号登录/注册 - 下一步/获取验证码")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPhoneVerifyPassword() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_VERIFY_PASSWORD)
        data.put(EVENT_CONTENT, "手机号登录/注册 - 密码登录")
        SensorHelper.sensorClick(data)
    }

    /**
     * Same as the Java-facing note on pageClickPhonePasswdPhone: Java callers must catch
     * JSONException here.
     */
    @Throws(JSONException::class)
    fun pageClickPhoneVerifyPhone() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_VERIFY_PHONE)
        data.put(EVENT_CONTENT, "手机号登录/注册 - 手机号")
        SensorHelper.sensorClick(data)
    }

    fun pageClickPhoneVerifyRefuse() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_VERIFY_REFUSE)
        data.put(EVENT_CONTENT, "手机号登录/注册 - 协议拒绝")
        SensorHelper.sensorClick(data)
    }

    /**
     * An outcome event, so it goes through sensorTrigger rather than sensorClick.
     */
    fun pageTriggerKakaoSignUpCompleted() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_KAKAO_SSO_SIGNUP_COMPLETED)
        data.put(EVENT_CONTENT, "App Kakao SSO 注册完成")
        SensorHelper.sensorTrigger(data)
    }

    /**
     * Reports a successful non-PAD password login through sensorTrigger.
     */
    fun pageTriggerPhonePasswdSuccess() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_PASS_SUCCESS)
        data.put(EVENT_CONTENT, "手机号密码登录 - 登录成功")
        SensorHelper.sensorTrigger(data)
    }

    /**
     * The flag is turned into an Int before sending. For example, isRegist = true gives "content":
     * 1, alongside the fixed success label.
     */
    fun pageTriggerPhoneVerifySuccess(isRegist: Boolean) {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_VERIFY_SUCCESS)
        data.put(EVENT_CONTENT, "手机号登录/注册 - 验证成功")
        // 0-登录 1-注册
        data.put("content", if (isRegist) 1 else 0)
        SensorHelper.sensorTrigger(data)
    }

    /**
     * View methods send through SensorHelper.sensorView instead of the click or trigger paths.
     */
    fun pageViewPadPhonePassHome() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_PASS_HOME)
        data.put(EVENT_CONTENT, "PAD手机号密码登录 - 首页")
        SensorHelper.sensorView(data)
    }

    fun pageViewPadPhoneVerifyHome() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_VERIFY_HOME)
        data.put(EVENT_CONTENT, "PAD手机号登录/注册 - 首页")
        SensorHelper.sensorView(data)
    }

    /**
     * Always returns true after sending. The result does not depend on what sensorView does, so a
     * caller can use this call where a Boolean is needed without changing behaviour.
     */
    fun pageViewPhonePasswdHome(): Boolean {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_PASS_HOME)
        data.put(EVENT_CONTENT, "手机号密码登录 - 首页")
        SensorHelper.sensorView(data)
        return true
    }

    /**
     * The only method that leaves out the label, so its payload has just the single key
     * "event_id".
     */
    fun pageViewPhoneRegisterRouterOnboarding() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_RESISTER_ROUTER_ONBOARDING)
        SensorHelper.sensorView(data)
    }

    /**
     * Like pageViewPhonePasswdHome, returns true every time.
     */
    fun pageViewPhoneVerifyHome(): Boolean {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_VERIFY_HOME)
        data.put(EVENT_CONTENT, "手机号登录/注册 - 首页")
        SensorHelper.sensorView(data)
        return true
    }

    /**
     * Records the view of the code-entry page, distinct from the click on the code field in the
     * PAD flow.
     */
    fun pageViewPhoneVerifyInput() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PHONE_VERIFY_INPUT)
        data.put(EVENT_CONTENT, "手机号登录/注册 - 输入验证码")
        SensorHelper.sensorView(data)
    }

    /**
     * Does not have the "page" prefix that the other method names carry, but builds and sends its
     * payload the same way through sensorTrigger.
     */
    fun triggerPadPhonePassSuccess() {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_PASS_SUCCESS)
        data.put(EVENT_CONTENT, "PAD手机号密码登录 - 登录成功")
        SensorHelper.sensorTrigger(data)
    }

    /**
     * status is copied into "content" unchanged, with no range check. For example, passing 2 sends
     * "content": 2 while the label still reads as the success text, so the label alone does not
     * give the result.
     */
    fun triggerPadPhoneVerifyResult(status: Int) {
        val data: JSONObject = JSONObject()
        data.put(EVENT_ID, EVENT_PAD_PHONE_VERIFY_RESULT)
        data.put(EVENT_CONTENT, "PAD手机号登录/注册 - 登录/注册成功")
        data.put("content", status)
        SensorHelper.sensorTrigger(data)
    }
}
