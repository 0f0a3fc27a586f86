/*
 * Entry activity that receives results from the WeChat SDK. Each intent, whether it launches the
 * activity or arrives through onNewIntent, is passed to WeChatWrapper.handleIntent with a new
 * WXEventHandler, and the activity then finishes at once without showing any UI. The other
 * lifecycle overrides only place ActivityInfo tracing markers around the superclass calls.
 */
package com.melderio.tigerschool.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.melderio.cyvonex.engine.share.wechat.WXEventHandler
import com.melderio.cyvonex.engine.share.wechat.WeChatWrapper
import com.melderio.cyvonex.engine.utils.VLog
import com.openrum.sdk.agent.engine.external.ActivityInfo
import com.openrum.sdk.agent.engine.external.Instrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

@Instrumented
class WXEntryActivity : Activity() {
    override fun finish() {
        super.finish()
        ActivityInfo.finishActivity(WXEntryActivity::class.java.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(WXEntryActivity::class.java.name)
        super.onCreate(savedInstanceState)
        VLog.d(LOG_TAG, "onCreate")
        // The intent is handled before finish, so the result reaches the handler while the
        // activity is alive. endTraceActivity still runs because finish only schedules
        // destruction.
        WeChatWrapper.handleIntent(intent, WXEventHandler())
        finish()
        ActivityInfo.endTraceActivity(WXEntryActivity::class.java.name)
    }

    override fun onNewIntent(intent: Intent?) {
        PushAutoTrackHelper.onNewIntent(this, intent)
        super.onNewIntent(intent)
        // A reused instance handles the new intent the same way, with a fresh handler, and
        // finishes again.
        WeChatWrapper.handleIntent(intent, WXEventHandler())
        finish()
    }

    override fun onPause() {
        ActivityInfo.pauseActivity(WXEntryActivity::class.java.name)
        super.onPause()
        ActivityInfo.endPauseActivity(WXEntryActivity::class.java.name)
    }

    override fun onRestart() {
        ActivityInfo.onReStartTrace(WXEntryActivity::class.java.name)
        super.onRestart()
        ActivityInfo.endReStartTrace(WXEntryActivity::class.java.name)
    }

    override fun onResume() {
        ActivityInfo.resumeActivity(WXEntryActivity::class.java.name)
        super.onResume()
        ActivityInfo.endResumeTrace(WXEntryActivity::class.java.name)
    }

    override fun onStart() {
        ActivityInfo.onStartTrace(WXEntryActivity::class.java.name)
        super.onStart()
        ActivityInfo.endStartTrace(WXEntryActivity::class.java.name)
    }

    override fun onStop() {
        super.onStop()
        ActivityInfo.stopActivity()
    }

    companion object {
        private const val LOG_TAG = "WXEntryActivity"
    }
}
