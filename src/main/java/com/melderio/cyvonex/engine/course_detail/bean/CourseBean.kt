package com.melderio.cyvonex.engine.course_detail.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * One scheduled lesson of a child, as the home, my-course and AI card lists deliver it. It is
 * passed to the course detail page as the "courseBean" extra, hence Parcelable.
 *
 * Every property has a default, so Gson can build it from partial JSON and cards can create one
 * with only the fields they know. Ids are 0 and texts null when absent. The status codes are the
 * server's: classStatus is a word such as "BOOKED" or "COMPLETED"; classPreviewStatus,
 * homeworkStatus and homeworkAiStatus are numbers; replayStatus 2 means the replay has expired.
 */
@SuppressLint("ParcelCreator")
@Keep
@Parcelize
data class CourseBean(
    val scheduleId: Long = 0,
    val scheduleCode: String? = null,
    val scheduleTime: Long = 0,
    val classId: Long = 0,
    val courseId: Long = 0,
    val courseName: String? = null,
    val lessonId: Long = 0,
    val lessonNumber: String? = null,
    val lessonTopic: String? = null,
    val lessonSN: String? = null,
    val studentId: Long = 0,
    val subjectType: String? = null,
    val teacherName: String? = null,
    val teacherShowName: String? = null,
    val teacherAvatar: String? = null,
    val teacherCountry: String? = null,
    val teacherCountryFlag: String? = null,
    val classStatus: String? = null,
    val classTypeLabel: String? = null,
    val classTypeImageUrl: String? = null,
    val classPreviewStatus: Int = 0,
    val classPreviewUrl: String? = null,
    val homeworkStatus: Int = 0,
    val homeworkUrl: String? = null,
    val homeworkAiStatus: Int = 0,
    val homeworkAiUrl: String? = null,
    val replayStatus: Int = 0,
    val replayTips: String? = null,
    /**
     * 1 marks the card a random (unordered) course list scrolls to first.
     */
    val fix: Int = 0,
    val resourceList: List<CourseResourceModel>? = null
) : Parcelable {

    /**
     * The lesson serial number under the spelling the study-time extras and the room code use;
     * the same value as lessonSN. It has no backing field, so it is not written to the parcel.
     */
    val lessonSn: String?
        get() = lessonSN
}
