/*
 * Runs one repeating study-time timer at a time and reports study time for the given student,
 * lesson and resource type on each tick. startTimer replaces any running subscription held in
 * _disposable, and stopTimer disposes it. Every start, tick and stop is also sent to
 * StudyTimeTrace.
 */
package com.melderio.cyvonex.engine.business.study.time

import android.content.Context

import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.VLog
import com.melderio.cyvonex.engine.business.study.time.StudyTimeReport
import com.melderio.cyvonex.engine.business.study.time.StudyTimeTrace

import io.reactivex.Observable as Ticker

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

object StudyTimer {
    private val TAG = "StudyTimer"

    const val KEY_TRACK_TIME = "_isTrackTime"
    const val KEY_TRACK_TIME_TYPE = "_trackTimeType"
    const val KEY_TRACK_TIME_SN = "_trackTimeSN"
    const val KEY_TRACK_TIME_OC_ID = "_trackTimeOCID"
    const val KEY_TRACK_TIME_SID = "_trackTimeSid"

    private val INTERVAL_TIME = 60L
    private val INTERVAL_TIME_DEBUG = 10L

    /**
     * Holds the only live ticker subscription; it is null until the first startTimer call.
     */
    private var _disposable: Disposable? = null

    fun startTimer(
            context: Context,
            resourceType: StudyResourceType,
            studentId: String,
            lessonSN: String,
            ocId: Long?
    ) {
        // Disposing the previous ticker first keeps a second start from doubling the reports.
        if (_disposable != null && !_disposable!!.isDisposed) {
            _disposable!!.dispose()
        }
        VLog.d(TAG, "startTimer $resourceType")
        StudyTimeTrace.traceTimer("start", resourceType.type, studentId, lessonSN, ocId)
        // The value is in seconds: 10 in debug builds, otherwise 60. The initial delay equals the
        // period, so the first report comes after one full interval, not at start.
        val duration = if (AppHelper.isDebug()) INTERVAL_TIME_DEBUG else INTERVAL_TIME
        _disposable = Ticker.interval(duration, duration, TimeUnit.SECONDS).subscribe(
                {
                    VLog.d(TAG, "interval time up")
                    StudyTimeTrace.traceTimer("tick", resourceType.type, studentId, lessonSN, ocId)
                    StudyTimeReport.report(context, resourceType, studentId, lessonSN, ocId)
                },
                {
                    // An error ends the interval stream, and nothing restarts it here.
                    VLog.e(TAG, "interval error ${it.stackTraceToString()}")
                }
        )
    }
    
    fun stopTimer() {
        VLog.d(TAG, "stopTimer")
        StudyTimeTrace.traceTimer("stop")
        // The reference is kept after disposal; startTimer's isDisposed check handles that case.
        _disposable?.dispose()
    }
}
