/*
 * Binds one course-detail model into a list row of secondary study actions. bindData colours three
 * status labels as done or undone from boolean flags, and shows or hides the optional report,
 * handout and review-manual layers depending on whether their URLs are null or empty. It then
 * installs click listeners that, except on the report layer, first record a trace event with one
 * shared CourseTraceBean and then navigate through Router to a path with extras. Most routes also
 * pass "_isTrackTime" with a StudyResourceType plus the student id, sn and schedule id. The only
 * state kept between binds is the view references looked up at construction.
 */
package com.melderio.cyvonex.engine.course_detail.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.melderio.cyvonex.engine.business.study.time.StudyResourceType
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.course_detail.R
import com.melderio.cyvonex.engine.course_detail.bean.phone.PhoneCourseDetailModel
import com.melderio.cyvonex.engine.course_detail.interfaces.OnFastClickListener
import com.melderio.cyvonex.engine.course_detail.trace.CourseDetailTrace
import com.melderio.cyvonex.engine.course_detail.trace.CourseTraceBean

import router.Router

/**
 * Holds one row's views; the context supplies colours, strings and toasts, while the
 * fragmentManager is stored but not read in this class.
 */
class SecondaryViewHolder(
    val context: Context,
    val itemView: View,
    val fragmentManager: FragmentManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each view is looked up once when the holder is created and reused on every later bind of a
     * recycled row.
     */
    private val evaLayer: RelativeLayout = itemView.findViewById(R.id.eva_layer)
    private val playbackLayer: RelativeLayout = itemView.findViewById(R.id.replay_layer)
    private val courseLayer: RelativeLayout = itemView.findViewById(R.id.course_detail_layer)
    private val preLayer: RelativeLayout = itemView.findViewById(R.id.pre_layer)
    private val commentLayer: RelativeLayout = itemView.findViewById(R.id.comment_layer)
    private val handoutLayer: RelativeLayout = itemView.findViewById(R.id.handout_layer)
    private val reviewManualLayer: ViewGroup = itemView.findViewById(R.id.reviewManual_layer)
    private val preStatus: TextView = itemView.findViewById(R.id.pre_status)
    private val homeworkStatus: TextView = itemView.findViewById(R.id.homework_status)
    private val commentStatus: TextView = itemView.findViewById(R.id.comment_status)
    private val line: View = itemView.findViewById(R.id.eva_line)
    private val lineHandout: View = itemView.findViewById(R.id.handout_line)

    /**
     * Runs on every bind, so it sets each label, visibility and listener again rather than relying
     * on what a previous model left on these reused views.
     */
    fun bindData(data: PhoneCourseDetailModel) {

        // 神策数据埋点
        val bean = CourseTraceBean().apply {
            onlineClassId = data.classScheduleId
            classStatus = data.classStatus
            courseId = data.courseId
            lessonId = data.lessonId
            lessonSerialNumber = data.sn
            scheduleTime = data.classScheduleTime
        }

        // Each status follows the same rule: true gives the done colour with the first string of
        // its pair, false gives the undo colour with the second.
        if (data.classPreviewViewStatus) {
            preStatus.setTextColor(context.resources.getColor(R.color.status_color_done))
            preStatus.text = context.getString(R.string.coursedetails_18)
        } else {
            preStatus.setTextColor(context.resources.getColor(R.color.status_color_undo))
            preStatus.text = context.getString(R.string.coursedetails_19)

        }
        if (data.homeworkStatus) {
            homeworkStatus.setTextColor(context.resources.getColor(R.color.status_color_done))
            homeworkStatus.text = context.getString(R.string.coursedetails_20)
        } else {
            homeworkStatus.setTextColor(context.resources.getColor(R.color.status_color_undo))
            homeworkStatus.text = context.getString(R.string.coursedetails_21)
        }

        if (data.classFeedbackStatus) {
            commentStatus.setTextColor(context.resources.getColor(R.color.status_color_done))
            commentStatus.text = context.getString(R.string.coursedetails_22)
        } else {
            commentStatus.setTextColor(context.resources.getColor(R.color.status_color_undo))
            commentStatus.text = context.getString(R.string.coursedetails_23)
        }
        val uaReportUrl = data.uaReportUrl
        // A null or empty URL hides both the layer and its divider line; for example, "" hides
        // them just as null does.
        if (uaReportUrl.isNullOrEmpty()) {
            evaLayer.visibility = View.GONE
            line.visibility = View.GONE

        } else {
            line.visibility = View.VISIBLE
            evaLayer.visibility = View.VISIBLE
            // This listener navigates straight to the browser with "needBack" and records no trace
            // event, unlike the other layers.
            evaLayer.setOnClickListener {
                Router.getInstance().build("/app/browser")
                    .withString("url", uaReportUrl)
                    .withBoolean("needBack", true)
                    .navigation()
            }


        }

        val handoutCoursewareUrl = data.handoutCoursewareUrl
        // Visibility and the click listener are decided separately here: visibility uses
        // isNullOrEmpty, while the listener below only needs a non-null value.
        if (handoutCoursewareUrl.isNullOrEmpty()) {
            handoutLayer.visibility = View.GONE
            lineHandout.visibility = View.GONE
        } else {
            handoutLayer.visibility = View.VISIBLE
            lineHandout.visibility = View.VISIBLE
        }

        // An empty non-null URL still gets a listener, but the layer is GONE at that point, so it
        // cannot be tapped.
        handoutCoursewareUrl?.let {
            handoutLayer.setOnClickListener {
                CourseDetailTrace.getInstance().traceDetailButtonClick(
                    "handoutCourseware",
                    bean
                )
                // Opens the handout in landscape and tags time tracking as courseware, converting
                // studentId to a string while classScheduleId goes as a long.
                Router.getInstance().build("/app/browser")
                    .withString("url", handoutCoursewareUrl)
                    .withBoolean("landscape", true)
                    .withBoolean("_isTrackTime", true)
                    .withString("_trackTimeType",StudyResourceType.COURSE_WARE.type)
                    .withString("_trackTimeSid",data.studentId.toString())
                    .withString("_trackTimeSN",data.sn)
                    .withLong("_trackTimeOCID",data.classScheduleId)
                    .navigation()
            }
        }

        val reviewManualUrl = data.reviewManualUrl;
        // Unlike the report and handout layers, this one has no divider, so only the layer itself
        // is shown or hidden.
        if (reviewManualUrl.isNullOrEmpty()) {
            reviewManualLayer.visibility = View.GONE;
        } else {
            reviewManualLayer.visibility = View.VISIBLE;
            reviewManualLayer.setOnClickListener {
                CourseDetailTrace.getInstance().traceDetailButtonClick("reviewBook", bean)
                // The PDF title comes from the row's own resources rather than from the model.
                Router.getInstance().build("/app/materialspreview")
                    .withString("materialUrl", reviewManualUrl)
                    .withString(
                        "pdf_file_title",
                        this.itemView.resources.getString(R.string.config_review_manual_title)
                    )
                    .withBoolean("_isTrackTime", true)
                    .withString("_trackTimeType",StudyResourceType.REVIEW_MATERIAL.type)
                    .withString("_trackTimeSid",data.studentId.toString())
                    .withString("_trackTimeSN",data.sn)
                    .withLong("_trackTimeOCID",data.classScheduleId)
                    .navigation()
            }
        }
        // Unlike the plain lambdas used on the other layers, the action here sits in onNoFastClick
        // of an OnFastClickListener. This layer is always clickable, and it passes the model's
        // code as "scheduleId".
        playbackLayer.setOnClickListener(object : OnFastClickListener() {

            override fun onNoFastClick(view: View?) {
                CourseDetailTrace.getInstance().traceDetailButtonClick("classReplay", bean)
                Router.getInstance().build("/classroom/playback").withString("scheduleId", data.code)
                    .navigation()
            }
        })

        // The courseware route receives lessonId as a string and the model's code as
        // "scheduleCode", and tracks time as interactive courseware.
        courseLayer.setOnClickListener {
            CourseDetailTrace.getInstance().traceDetailButtonClick("teachingMaterial", bean)
            Router.getInstance().build("/course/courseware")
                .withString("lessonId", data.lessonId.toString())
                .withString("scheduleCode", data.code)
                .withBoolean("_isTrackTime", true)
                .withString("_trackTimeType", StudyResourceType.INTERACT_COURSE_WARE.type)
                .withString("_trackTimeSid", data.studentId.toString())
                .withString("_trackTimeSN", data.sn)
                .withLong("_trackTimeOCID", data.classScheduleId)
                .navigation()
        }

        preLayer.setOnClickListener {
            // The trace is recorded before the URL check, so a tap logs "preClassVideo" even when
            // only the toast appears.
            CourseDetailTrace.getInstance().traceDetailButtonClick("preClassVideo", bean)
            // A null or empty preview URL shows a toast instead of opening the video player.
            if (data.classPreviewUrl.isNullOrEmpty()) {
                ShowUtils.showToast(context, R.string.coursedetails_24)
            } else {
                Router.getInstance().build("/media/playvideo").withString("videoUrl", data.classPreviewUrl)
                    .withBoolean("_isTrackTime", true)
                    .withString("_trackTimeType",StudyResourceType.PREVIEW_VIDEO.type)
                    .withString("_trackTimeSid",data.studentId.toString())
                    .withString("_trackTimeSN",data.sn)
                    .withLong("_trackTimeOCID",data.classScheduleId)
                    .navigation()
            }
        }
        // The feedback route passes the class code and both ids as strings, and sends no
        // time-tracking extras.
        commentLayer.setOnClickListener {
            CourseDetailTrace.getInstance().traceDetailButtonClick("feedBack", bean)
            Router.getInstance().build("/course/comment")
                .withString("classId", data.code)
                .withString("studentId", data.studentId.toString())
                .withString("teacherId", data.teacherId.toString())
                .navigation()
        }
    }
}
