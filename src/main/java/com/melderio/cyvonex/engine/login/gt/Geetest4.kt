/*
 * Wraps the GT3GeetestUtils captcha SDK so that all of its work runs on the activity's main
 * thread. The init block queues creation and then a lifecycle hook, and each later public call
 * only posts a message, which HandlerImpl handles in the order sent. ListenerImpl receives SDK
 * events and passes failures, cancels and the three validation values to the CaptchaCheckCallback.
 * Teardown can be requested, caused by closing the dialog, or caused by the host's ON_DESTROY. It
 * clears every reference, the handler included, so public calls made afterwards do nothing.
 */
package com.melderio.cyvonex.engine.login.gt

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.melderio.cyvonex.engine.utils.VLog
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Wrapper around the Geetest captcha sdk
 */

class Geetest4(activity: Activity) {
    companion object {
        const val TAG = "Geetest4"

        /**
         * Message codes handled by HandlerImpl. Every public method except setCheckCallback sends
         * one of them.
         */
        const val MESSAGE_WHAT_CREATE_GT = 1
        const val MESSAGE_WHAT_SET_API1_JSON = 2
        const val MESSAGE_WHAT_START_CUSTOM_FLOW = 3
        const val MESSAGE_WHAT_SHOW_SUCCESS_DIALOG = 4
        const val MESSAGE_WHAT_SHOW_FAILED_DIALOG = 5
        const val MESSAGE_WHAT_DISMISS = 6
        const val MESSAGE_WHAT_DESTROY = 7

        /**
         * Keys of the map passed to onCaptchaOperateSuccess. They match the field names read from
         * the dialog result JSON.
         */
        const val KEY_GEETEST_SECCODE = "geetest_seccode"
        const val KEY_GEETEST_VALIDATE = "geetest_validate"
        const val KEY_GEETEST_CHALLENGE = "geetest_challenge"
    }

    private var mainHandler: Handler? = null
    /**
     * Held weakly so the wrapper does not keep the activity alive. doCreate and doStart check
     * get() before using it.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * gt setting
     */
    private var geetestUtils: GT3GeetestUtils? = null
    private var geetestConfig: GT3ConfigBean? = null
    private var geetestListener: GT3Listener? = null

    /**
     * receives the captcha result
     */
    private var callback: CaptchaCheckCallback? = null

    init {
        activityRef = WeakReference(activity)
        val mainLooper = activity.mainLooper

        mainHandler = HandlerImpl(mainLooper)
        // Queued before the lifecycle registration below, so the SDK is created first and every
        // message sent by callers later is handled after creation.
        mainHandler!!.obtainMessage(MESSAGE_WHAT_CREATE_GT).sendToTarget()

        // If the host is not a LifecycleOwner, no observer is added and the caller has to call
        // destroy itself.
        mainHandler!!.post {
            val act = activityRef?.get()
            val isLifeOwner = act is LifecycleOwner
            VLog.d(TAG, "act is LifecycleOwner = $isLifeOwner")
            if (isLifeOwner) {
                // release the captcha together with the host
                (act as LifecycleOwner).lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            destroy()
                        }
                    }
                })
            }

        }
    }

    inner class HandlerImpl(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MESSAGE_WHAT_CREATE_GT -> doCreate()

                MESSAGE_WHAT_SET_API1_JSON -> setApi1Json(msg.obj as JSONObject)

                MESSAGE_WHAT_START_CUSTOM_FLOW -> doStart()

                MESSAGE_WHAT_SHOW_SUCCESS_DIALOG -> geetestUtils?.showSuccessDialog()

                MESSAGE_WHAT_SHOW_FAILED_DIALOG -> geetestUtils?.showFailedDialog()

                MESSAGE_WHAT_DISMISS -> geetestUtils?.dismissGeetestDialog()

                MESSAGE_WHAT_DESTROY -> doDestroy()

                else -> {}
            }
        }

        private fun doCreate() {
            // If the activity is gone or finishing, nothing is created. Later start and dialog
            // messages then find geetestUtils null and do nothing.
            if (activityRef?.get() == null || activityRef?.get()!!.isFinishing) {
                return
            }
            geetestUtils = GT3GeetestUtils(activityRef?.get())
            geetestListener = ListenerImpl()

            geetestConfig = GT3ConfigBean()
            geetestConfig?.let {
                it.setPattern(1)
                it.setCanceledOnTouchOutside(false)
                it.setLang(null)
                it.setTimeout( 10000)
                it.setWebviewTimeout( 1000)
                it.setListener(geetestListener)
            }

            geetestUtils!!.init(geetestConfig)
        }

        /**
         * A second destroy, for example from onClosed followed by ON_DESTROY, sends nothing
         * because destroy() finds mainHandler null. Messages already queued still reach this
         * handler, but they find the cleared fields and skip through their null checks.
         */
        private fun doDestroy() {
            VLog.d(TAG, "doDestroy")
            geetestUtils?.destory()

            // help GC
            geetestUtils = null
            geetestConfig = null
            geetestListener = null

            callback = null
            activityRef = null
            mainHandler = null
        }

        private fun doStart() {
            if (activityRef?.get() == null || geetestUtils == null) {
                return
            }

            geetestUtils?.startCustomFlow()
        }

        private fun setApi1Json(json: JSONObject) {
            geetestConfig?.setApi1Json(json)
        }
    }

    /**
     * Only failure, close and dialog result reach the callback. The other events are just logged.
     */
    inner class ListenerImpl : GT3Listener() {
        override fun onFailed(c: GT3ErrorBean?) {
            VLog.d(TAG, "onFailed $c")
            callback?.onCaptchaCheckError()
        }

        override fun onButtonClick() {
            VLog.d(TAG, "onButtonClick")
            geetestUtils?.getGeetest()
        }

        override fun onReceiveCaptchaCode(i: Int) {
            VLog.d(TAG, "onReceiveCaptchaCode $i")
        }

        override fun onStatistics(s: String?) {
            VLog.d(TAG, "onStatistics $s")
        }

        /**
         * Reports a cancel and then tears the whole wrapper down, so another attempt needs a new
         * Geetest4.
         */
        override fun onClosed(i: Int) {
            VLog.d(TAG, "onClosed $i")
            callback?.onCaptchaCheckCancel()
            destroy()
        }

        override fun onSuccess(s: String?) {
            VLog.d(TAG, "onSuccess $s")
        }

        override fun onDialogReady(s: String?) {
            VLog.d(TAG, "onDialogReady duration: $s")
        }

        override fun onDialogResult(s: String?) {
            VLog.d(TAG, "onDialogResult result: $s")
            // Without a registered callback, the result is dropped without being parsed.
            if (s.isNullOrEmpty() || callback == null) {
                return
            }

            // The JSONObject constructor and getString throw JSONException when the text is not
            // JSON or one of the three fields is missing.
            val json = JSONObject(s)
            val params: MutableMap<String, String> = mutableMapOf()
            params[KEY_GEETEST_CHALLENGE] = json.getString("geetest_challenge")
            params[KEY_GEETEST_VALIDATE] = json.getString("geetest_validate")
            params[KEY_GEETEST_SECCODE] = json.getString("geetest_seccode")
            callback?.onCaptchaOperateSuccess(params)
        }
    }

    /**
     * The handler applies messages in call order, so calling this before startCustomFlow puts the
     * JSON into the config before the flow starts.
     */
    fun setRegisterResultJson(json: JSONObject) {
        mainHandler?.obtainMessage(MESSAGE_WHAT_SET_API1_JSON, json)?.sendToTarget()
    }

    fun startCustomFlow() {
        mainHandler?.obtainMessage(MESSAGE_WHAT_START_CUSTOM_FLOW)?.sendToTarget()
    }

    /**
     * Set directly rather than through the handler, so it applies to every SDK event delivered
     * after this call.
     */
    fun setCheckCallback(callback: CaptchaCheckCallback) {
        this.callback = callback
    }

    fun showSuccessDialog() {
        mainHandler?.obtainMessage(MESSAGE_WHAT_SHOW_SUCCESS_DIALOG)?.sendToTarget()
    }

    fun showFailedDialog() {
        mainHandler?.obtainMessage(MESSAGE_WHAT_SHOW_FAILED_DIALOG)?.sendToTarget()
    }

    fun dismiss() {
        mainHandler?.obtainMessage(MESSAGE_WHAT_DISMISS)?.sendToTarget()
    }

    fun destroy() {
        mainHandler?.obtainMessage(MESSAGE_WHAT_DESTROY)?.sendToTarget()
    }
}
