package com.melderio.cyvonex.engine.business.study.time

import android.app.Activity

/**
 * Study-time parameters of the live classroom and its replay. Those screens belong to the
 * classroom SDK and are started without the "_isTrackTime" extras, so the course screens put the
 * lesson here before entering and StudyTimeLifecycleCallback reads them for the SDK's activities.
 */
object TalkRoomParams {
    /** Activities whose class name starts with one of these belong to the classroom SDK. */
    private val TALK_ROOM_PACKAGES = arrayOf("com.obnovex.customized.", "com.zalnotra.")

    /** True when the room being entered is a replay rather than a live class. */
    var isReplay: Boolean = false
    /**
     * Set by the course screens before entering the room. All of them are reset by clear().
     */
    var studentId: String? = null
    var lessonSN: String? = null
    var ocId: Long? = null

    /**
     * Follows isReplay. false, which is also the value after clear, gives ENTER_CLASS_ROOM.
     */
    val resourceType: StudyResourceType
        get() = if (isReplay) StudyResourceType.REPLAY else StudyResourceType.ENTER_CLASS_ROOM

    /**
     * Whether the activity is a classroom-SDK screen and a lesson has been put here.
     */
    fun needTrackTime(activity: Activity): Boolean {
        val name = activity.javaClass.name
        // Prefix match on the full class name: e.g. "com.zalnotra.X" matches. A null or empty
        // lessonSN means no lesson was put, so there is no tracking.
        return TALK_ROOM_PACKAGES.any { name.startsWith(it) } && !lessonSN.isNullOrEmpty()
    }

    /** Forgets the lesson once the classroom screen is gone. */
    fun clear() {
        isReplay = false
        studentId = null
        lessonSN = null
        ocId = null
    }
}
