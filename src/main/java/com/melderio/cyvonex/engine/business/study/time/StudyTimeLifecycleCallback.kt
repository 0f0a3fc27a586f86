package com.melderio.cyvonex.engine.business.study.time

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.melderio.cyvonex.engine.business.study.time.StudyTimeWindowCallback
import com.melderio.cyvonex.engine.business.study.time.StudyTimer
import com.melderio.cyvonex.engine.utils.VLog

/**
 * Registered once for the application (CommonBusinessProxy.onCreate). For every activity that
 * tracks study time - started with the "_isTrackTime" extras, or a classroom-SDK screen named by
 * TalkRoomParams - it installs a StudyTimeWindowCallback on the window (idle detection) and runs
 * StudyTimer while the activity is in the foreground.
 */
class StudyTimeLifecycleCallback : Application.ActivityLifecycleCallbacks {

    companion object {
        private const val TAG = "StudyTimeLifecycle"
    }

    /**
     * Holds entries only for tracked activities. Each entry is removed on destroy, so no activity
     * is held past its life.
     */
    private val windowCallbacks = HashMap<Activity, StudyTimeWindowCallback>()

    private fun needTrackTime(activity: Activity): Boolean {
        val intent = activity.intent
        // The extras flag is checked first. Classroom-SDK screens lack it and fall back to
        // TalkRoomParams.
        if (intent != null && intent.getBooleanExtra(StudyTimer.KEY_TRACK_TIME, false)) {
            return true
        }
        return TalkRoomParams.needTrackTime(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!needTrackTime(activity)) {
            return
        }
        // Without a window nothing is registered, so the resume and pause handlers skip this
        // activity.
        val window = activity.window ?: return
        VLog.d(TAG, "track study time in ${activity.javaClass.simpleName}")
        val callback = StudyTimeWindowCallback(activity)
        window.callback = callback
        windowCallbacks[activity] = callback
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * Timing runs only while a tracked activity is in the foreground.
     */
    override fun onActivityResumed(activity: Activity) {
        windowCallbacks[activity]?.reStartTimer()
    }

    /**
     * Only tracked activities stop the shared StudyTimer. Pausing an untracked one leaves it
     * running.
     */
    override fun onActivityPaused(activity: Activity) {
        if (windowCallbacks.containsKey(activity)) {
            StudyTimer.stopTimer()
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // remove always runs. The lesson is cleared only if the destroyed activity was tracked and
        // is still a classroom screen with a lesson.
        if (windowCallbacks.remove(activity) != null && TalkRoomParams.needTrackTime(activity)) {
            TalkRoomParams.clear()
        }
    }
}
