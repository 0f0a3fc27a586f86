/*
 * Retries a request once after the user passes a Geetest captcha, when the server replies with the
 * message MSG_CAPTCHA_FAILED. intercept sends the request, peeks the reply for that message,
 * fetches captcha settings and opens the captcha on the current activity. It then blocks on a
 * CountDownLatch until CaptchaCheckCallbackImpl reports the outcome through the shared fields
 * lock, captchaSuccess and captchaSuccessParams. On success the validation values join a form body
 * and the request is resent; on cancel or error CaptchaCancelException is thrown.
 */
package com.melderio.cyvonex.engine.login.interceptor

import com.melderio.cyvonex.engine.base.manager.CustomActivityManager
import com.melderio.cyvonex.engine.login.gt.CaptchaCheckCallback
import com.melderio.cyvonex.engine.login.gt.Geetest4
import com.melderio.cyvonex.engine.login.register.model.CaptchaBean
import com.melderio.cyvonex.engine.login.source.AccountRemoteSource
import com.melderio.cyvonex.engine.network.exception.CaptchaCancelException
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.network.response.ErrorEntity
import com.melderio.cyvonex.engine.network.utils.Utils
import com.melderio.cyvonex.engine.utils.VLog
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject
import java.util.concurrent.CountDownLatch

class CaptchaNetInterceptor : Interceptor {

    companion object {
        const val TAG = "CaptchaNetInterceptor"

        const val ERROR_CODE = 400
        const val ERROR_MSG = "MSG_CAPTCHA_FAILED"

        val CAPTCHA_PATHS = listOf("/app/api/intern/verifyCode/sendSms")

    }


    /**
     * Shared with the callback: intercept creates it and waits on it, and each callback counts it
     * down once.
     */
    private var lock: CountDownLatch? = null
    private var captchaSuccess = false
    /**
     * Set by onCaptchaOperateSuccess, possibly to null, which the lookups in intercept turn into
     * empty strings.
     */
    private var captchaSuccessParams: Map<String, String>? = mutableMapOf()

    /**
     * Builds the register-result JSON for Geetest4, turning the boolean init_success into 1 or 0
     * and copying challenge, gt and new_captcha as they are.
     */
    private fun createApi1Result(captchaBean: CaptchaBean): JSONObject {
        val json = JSONObject()
        json.put("success", if (captchaBean.init_success) 1 else 0)
        json.put("challenge", captchaBean.challenge)
        json.put("gt", captchaBean.gt)
        json.put("new_captcha", captchaBean.new_captcha)
        return json
    }


    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val response = chain.proceed(request)
        val peekBody = response.peekBody(Long.MAX_VALUE)
        var msg: String? = null
        val string = peekBody.string()
        if (string.isNullOrEmpty().not()) {
            try {
                val gson = Utils.GSON
                val error = gson.fromJson(string, ErrorEntity::class.java)
                msg = error.msg
            } catch (e: Exception) {
                VLog.e(TAG, "parseJsonError: ${e.localizedMessage}")
            }
        }
        // Any other message, including null from an empty or unparsable body, returns the first
        // response as is.
        if (msg != ERROR_MSG) {
            return response
        } else {
            val captchaCall = AccountRemoteSource.verifyCodeCaptcha()
            val captchaBean = captchaCall.execute()
            val captchaResponse = captchaBean.body()
            // A failed settings call or a body that is not a CommonResponse returns the first
            // response.
            if (captchaBean.isSuccessful && captchaResponse is CommonResponse<*>) {
                val data = (captchaResponse as CommonResponse<CaptchaBean>).data
                // Missing data or verifySwitch set to false means no captcha is required, so the
                // original failing response is returned.
                if (data == null || !data.verifySwitch) {
                    return response
                }
                val api1Result = createApi1Result(data)
                val currentActivity = CustomActivityManager.getInstance().currentActivity
                val geetest4 = Geetest4(currentActivity)
                geetest4.setRegisterResultJson(api1Result)
                val checkCallback = CaptchaCheckCallbackImpl(geetest4)
                geetest4.setCheckCallback(checkCallback)
                // The latch is made before the flow starts, so no callback can find it missing.
                this.lock = CountDownLatch(1)
                geetest4.startCustomFlow()
                // await has no timeout, so the thread stays blocked until one of the three
                // callbacks counts down.
                this.lock?.await()

                VLog.d(TAG, "wait captcha complete $captchaSuccess")
                if (captchaSuccess) {
                    val geetestChallenge = captchaSuccessParams?.get("geetest_challenge") ?: ""
                    val gedgetValidate = captchaSuccessParams?.get("geetest_validate") ?: ""
                    val body = request.body
                    // Only form bodies are rebuilt, with challenge and validate first and every
                    // original field after, so a form a=1 is resent as challenge, validate, a=1;
                    // any other body is resent unchanged.
                    if (body is FormBody) {
                        val formBodyBuilder = FormBody.Builder()
                        formBodyBuilder.add("challenge", geetestChallenge)
                        formBodyBuilder.add("validate", gedgetValidate)
                        for (index in 0 until body.size) {
                            formBodyBuilder.add(body.name(index), body.value(index))
                        }
                        request = request.newBuilder().post(formBodyBuilder.build()).build()
                    }
                    // The first response is closed because only the retried one is returned to the
                    // caller.
                    response.close()
                    return chain.proceed(request).apply {
                        if (isSuccessful) {
                            geetest4.showSuccessDialog()
                        } else {
                            geetest4.showFailedDialog()
                        }

                    }
                } else {
                    throw CaptchaCancelException("Captcha Cancel")
                }
            } else {
                return response
            }
        }
    }

    /**
     * Each callback records the outcome before counting the latch down, so intercept reads
     * captchaSuccess only after it is set.
     */
    inner class CaptchaCheckCallbackImpl(private val geetest: Geetest4) : CaptchaCheckCallback {

        override fun onCaptchaCheckCancel() {
            VLog.d(TAG, "onCaptchaCheckCancel")
            captchaSuccess = false
            lock?.countDown()
        }

        override fun onCaptchaCheckError() {
            VLog.d(TAG, "onCaptchaCheckError")
            captchaSuccess = false
            lock?.countDown()
        }

        override fun onCaptchaOperateSuccess(params: Map<String, String>?) {
            VLog.d(TAG, "onCaptchaOperateSuccess $params")
            captchaSuccess = true
            captchaSuccessParams = params
            lock?.countDown()
        }
    }
}
