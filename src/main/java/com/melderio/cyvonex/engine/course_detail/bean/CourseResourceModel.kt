/*
 * Parcelable record of one course resource, where status defaults to "UNDONE" and sequence to 0
 * when not given.
 */
package com.melderio.cyvonex.engine.course_detail.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.annotation.Keep
import com.melderio.cyvonex.engine.course_detail.trace.CourseTraceType
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Keep
@Parcelize
data class CourseResourceModel(
    val type: String,
    val status: String = "UNDONE",
    val icon: String?,
    val name: String?,
    val resourceUrl: String?,
    val sequence: Int = 0,
    val info: String?
) : Parcelable{
    /**
     * Maps the resource type through CourseTraceType to a tracking button type.
     */
    fun getTrackButtonType(): String{
        return CourseTraceType.getTrackButtonType(type)
    }
}
