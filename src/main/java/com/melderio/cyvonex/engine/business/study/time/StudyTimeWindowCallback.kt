/*
 * Wraps an Activity as its Window.Callback: every callback is logged through StudyTimeTrace and
 * forwarded to the activity, while touch and focus events drive an idle watchdog. Each touch,
 * window attach or focus gain reposts one delayed runnable on the main looper, and focus loss or
 * detach cancels it. When the delay elapses, the runnable stops StudyTimer and shows a
 * non-cancelable reminder dialog whose only button restarts timing through reStartTimer.
 * reStartTimer reads the tracking parameters from the activity's intent extras and falls back to
 * TalkRoomParams when they are incomplete.
 */
package com.melderio.cyvonex.engine.business.study.time

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.ActionMode
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import com.melderio.cyvonex.engine.business.R
import com.melderio.cyvonex.engine.commonui.config.CommonBtnUtils
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.DeviceUtil
import com.openrum.sdk.agent.engine.external.Instrumented
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@Instrumented
class StudyTimeWindowCallback(private val delegate: Activity): Window.Callback {

    companion object{
        private const val TAG = "StudyTimeWindowCallback"
        private const val DEBUG = false
        /**
         * Idle limit in release builds: 15 × 60 × 1000 = 900000 ms.
         */
        const val MAX_IDLE_TIME = 15 * 60 * 1000L // 15分钟
        /**
         * Idle limit used when AppHelper.isDebug() is true: 3 × 60 × 1000 = 180000 ms.
         */
        const val TEST_MAX_IDLE_TIME = 3*60*1000L // 3分钟
    }
    /**
     * Simple class name of the wrapped activity; it labels every trace line and dialog event from
     * this instance.
     */
    private val screenName = delegate.javaClass.simpleName
    /**
     * Bound to the main looper so that the idle runnable, which creates and shows a Dialog, always
     * runs on the UI thread.
     */
    private val _handler = Handler(Looper.getMainLooper())
    /**
     * Stops timing before showing the dialog, so the idle period is not counted; tapping Continue
     * starts timing again.
     */
    private val _idleCheckRunnable = Runnable {
        logD("showIdleDialog")
        StudyTimer.stopTimer()
        showIdleDialog {
            reStartTimer()
        }
    }
    /**
     * Restarts only when the intent has _isTrackTime true and non-empty type, student id and
     * lesson number; a missing ocId extra becomes 0L.
     */
    internal fun reStartTimer(){
        val intent = delegate.intent ?: return
        val trackTime = intent.getBooleanExtra("_isTrackTime", false)
        val resourceType = intent.getStringExtra("_trackTimeType")
        val studentId = intent.getStringExtra("_trackTimeSid")
        val lessonSN = intent.getStringExtra("_trackTimeSN")
        val ocId = intent.getLongExtra("_trackTimeOCID", 0L)


        logD("reStartTimer trackTime: $trackTime resourceType: $resourceType studentId: $studentId lessonSN: $lessonSN ocId: $ocId")
        // If any intent parameter is missing, TalkRoomParams decides instead. Nothing starts when
        // it reports no tracking for this activity, and an error is traced when its ids are empty.
        if(!trackTime || resourceType.isNullOrEmpty() || studentId.isNullOrEmpty() || lessonSN.isNullOrEmpty()){
            // 判断是否使用 TalkRoomParams
            TalkRoomParams.let {
                if(it.needTrackTime(delegate)){
                    val _studentId = it.studentId
                    val _lessonSN = it.lessonSN
                    if (_studentId.isNullOrEmpty() || _lessonSN.isNullOrEmpty()) {
                        StudyTimeTrace.traceErrorLog("Track params error[reStartTimer]", screenName, it.resourceType.type, _studentId, _lessonSN, it.ocId)
                        return
                    }
                    StudyTimer.startTimer(delegate, it.resourceType, _studentId, _lessonSN, it.ocId)
                }
            }
            // Returns here so the incomplete intent values are never used after the fallback.
            return
        }
        // valueOf matches the constant's name, so "HOMEWORK" gives HOMEWORK, and an unknown string
        // throws IllegalArgumentException.
        val type = StudyResourceType.valueOf(resourceType)
        StudyTimer.startTimer(delegate, type, studentId, lessonSN, ocId)
    }

    /**
     * Removing before posting keeps at most one pending check. In release builds, touches at 0 s
     * and 60 s mean the dialog fires at 960 s.
     */
    private fun resetTimer(){
        val _idleTime = if (AppHelper.isDebug()) TEST_MAX_IDLE_TIME else MAX_IDLE_TIME
        logD("resetIdleTimer delayMillis:${_idleTime}")
        _handler.removeCallbacks(_idleCheckRunnable)
        _handler.postDelayed(_idleCheckRunnable, _idleTime)
    }
    /**
     * The most recently created dialog, kept so that a second idle timeout does not stack another
     * one on top.
     */
    private var _idleDialog: Dialog? = null

    private fun showIdleDialog(onAction:()->Unit){
        if (_idleDialog?.isShowing == true) {
            return
        }
        _idleDialog = Dialog(delegate, R.style.CommonDialogTheme)
        val resources = delegate.resources
        // Phones use the common base layout and other devices the balloon layout; both hide every
        // button except Continue.
        val inflate = if(DeviceUtil.isPhone(delegate)){
            XMLParseInstrumentation.inflate(delegate, R.layout.common_base_dialog, null).apply {
                val dialogLeft = findViewById<TextView>(R.id.dialog_left_btn)
                val dialogRight = findViewById<View>(R.id.dialog_right_btn)
                dialogRight.visibility= View.GONE
                findViewById<View>(R.id.dialog_close).visibility = View.GONE
                findViewById<TextView>(R.id.dialog_title).apply {
                    text = resources.getString(R.string.dialog_warm_reminder)
                }
                findViewById<TextView>(R.id.dialog_common_desc).apply {
                    text = resources.getString(R.string.vkg_idle_dialog_text)
                }
                dialogLeft.apply {
                    text = resources.getString(R.string.vkg_idle_dialog_containue)?:""
                    CommonBtnUtils.setDialogMajorBtn(delegate, this, Gravity.CENTER)
                    // Records the click, dismisses the dialog, restarts timing, and then reports
                    // the click to Sensors auto-tracking.
                    setOnClickListener {
                        StudyTimeTrace.pageClickStudyTimeoutButton(screenName, "Continue")
                        _idleDialog?.dismiss()
                        onAction()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
            }
        }else{
            XMLParseInstrumentation.inflate(delegate, R.layout.common_dialog_balloon_layout, null).apply {

                findViewById<TextView>(R.id.tv_title).apply {
                    text = resources.getString(R.string.dialog_warm_reminder)
                }
                findViewById<TextView>(R.id.tv_content).apply {
                    text = resources.getString(R.string.vkg_idle_dialog_text)
                }
                (findViewById<TextView>(R.id.btn_confirm)).apply {
                    text = resources.getString(R.string.vkg_idle_dialog_containue)?:""
                    CommonBtnUtils.setDialogMajorBtn(delegate, this, Gravity.CENTER)
                    setOnClickListener {
                        StudyTimeTrace.pageClickStudyTimeoutButton(screenName, "Continue")
                        _idleDialog?.dismiss()
                        onAction()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }

                // Hiding cancel leaves Continue as the only action in the balloon layout.
                val cancelTV = findViewById<TextView>(R.id.btn_cancel)
                cancelTV.visibility = View.GONE
            }
        }

        // With cancel and outside-touch dismissal off, back presses and outside taps cannot close
        // the dialog; only Continue does.
        if (_idleDialog != null) {
            _idleDialog?.apply {
                setCancelable(false)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setContentView(inflate)
            }?.let {
                // Without a window the dialog cannot be shown, so it is skipped silently.
                if(it.window == null){
                    return
                }
                // show() can throw, for example WindowManager.BadTokenException when the activity
                // is finishing. The error is traced with the intent's tracking extras instead of
                // propagating.
                try {
                    it.show()
                    StudyTimeTrace.pageShowStudyTimeout(screenName)
                }catch (e:Exception){
                    val intent = delegate.intent
                    val resourceType = intent?.getStringExtra("_trackTimeType")
                    val lessonSN = intent?.getStringExtra("_trackTimeSN")
                    val studentId = intent?.getStringExtra("_trackTimeSid")
                    val ocId = intent?.getLongExtra("_trackTimeOCID", 0L)
                    StudyTimeTrace.traceErrorLog(e.localizedMessage, screenName, resourceType, studentId, lessonSN, ocId)
                }
            }
        }
    }

    /**
     * Every debug line goes to StudyTimeTrace, tagged with screenName.
     */
    private fun logD(msg:String){
        StudyTimeTrace.tracePageWindow(screenName, msg)
    }

    /**
     * This and the other overrides only log and forward to the activity; only touch, attach,
     * detach and focus changes touch the idle timer.
     */
    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {

        logD("dispatchGenericMotionEvent event: $event")
        return delegate.dispatchGenericMotionEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        logD("dispatchKeyEvent event: $event")
        return delegate.dispatchKeyEvent(event)
    }

    override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
        logD("dispatchKeyShortcutEvent event: $event")
        return delegate.dispatchKeyShortcutEvent(event)
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
        logD("dispatchPopulateAccessibilityEvent event: $event")
        return delegate.dispatchPopulateAccessibilityEvent(event)
    }

    /**
     * Only touch input counts as activity: key, trackball and generic motion events forward
     * without postponing the idle check.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        logD("dispatchTouchEvent event: $event")
        resetTimer()
        return delegate.dispatchTouchEvent(event)
    }

    override fun dispatchTrackballEvent(event: MotionEvent?): Boolean {
        logD("dispatchTrackballEvent event: $event")
        return delegate.dispatchTrackballEvent(event)
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        logD("onActionModeFinished")
        return delegate.onActionModeFinished(mode)
    }

    override fun onActionModeStarted(mode: ActionMode?) {
        logD("onActionModeStarted")
        return delegate.onActionModeStarted(mode)
    }

    /**
     * Attaching to the window starts the first idle countdown.
     */
    override fun onAttachedToWindow() {
        logD("onAttachedToWindow")
        resetTimer()
        return delegate.onAttachedToWindow()
    }

    override fun onContentChanged() {
        logD("onContentChanged")
        return delegate.onContentChanged()
    }

    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        logD("onCreatePanelMenu featureId: $featureId menu: $menu")
        return delegate.onCreatePanelMenu(featureId, menu)
    }

    override fun onCreatePanelView(featureId: Int): View? {
        logD("onCreatePanelView featureId: $featureId")
        return delegate.onCreatePanelView(featureId)
    }

    /**
     * Cancels the pending check so that it cannot fire and build a dialog after the window is
     * gone.
     */
    override fun onDetachedFromWindow() {
        logD("onDetachedFromWindow")
        _handler.removeCallbacks(_idleCheckRunnable)
        return delegate.onDetachedFromWindow()
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        logD("onMenuItemSelected featureId: $featureId menu: $item")
        return delegate.onMenuItemSelected(featureId, item)
    }

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        logD("onMenuOpened featureId: $featureId menu: $menu")
        return delegate.onMenuOpened(featureId, menu)
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        logD("onPanelClosed featureId: $featureId menu: $menu")
        return delegate.onPanelClosed(featureId, menu)
    }

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        logD("onPreparePanel featureId: $featureId view: $view menu: $menu")
        return delegate.onPreparePanel(featureId, view, menu)
    }

    override fun onSearchRequested(): Boolean {
        logD("onSearchRequested")
        return delegate.onSearchRequested()
    }

    override fun onSearchRequested(searchEvent: SearchEvent?): Boolean {
        logD("onSearchRequested searchEvent: $searchEvent")
        return delegate.onSearchRequested(searchEvent)
    }

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams?) {
        logD("onWindowAttributesChanged")
        return delegate.onWindowAttributesChanged(attrs)
    }

    /**
     * Focus loss pauses the watchdog, for example while the idle dialog itself holds focus;
     * regaining focus after Continue starts a fresh countdown.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        logD("onWindowFocusChanged $hasFocus")
        if(hasFocus){
            resetTimer()
        }else{
            _handler.removeCallbacks(_idleCheckRunnable)
        }

        return delegate.onWindowFocusChanged(hasFocus)
    }

    override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? {
        logD("onWindowStartingActionMode callback: $callback")
        return delegate.onWindowStartingActionMode(callback)
    }

    override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
        logD("onWindowStartingActionMode callback: $callback type: $type")
        return delegate.onWindowStartingActionMode(callback)
    }

}
