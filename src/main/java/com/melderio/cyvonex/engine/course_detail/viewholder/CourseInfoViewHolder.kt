/*
 * Binds the course info header of the course detail list: teacher avatar and name, status badge,
 * lesson level and schedule time. Views are cached in init. bindData loads the avatar through
 * Glide into a custom target that replaces the loaded bitmap with a circular drawable. It then
 * styles the status badge depending on whether the class is completed.
 */
package com.melderio.cyvonex.engine.course_detail.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.melderio.cyvonex.engine.course_detail.R
import com.melderio.cyvonex.engine.course_detail.bean.phone.PhoneCourseDetailModel
import com.melderio.cyvonex.engine.language.LanguageUtil
import com.melderio.cyvonex.engine.utils.DateUtil

import com.bumptech.glide.Glide

class CourseInfoViewHolder(val context: Context, val itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    private val mTeacherLogo: ImageView
    private val mTeacherName: TextView
    private val mCourseStatus: TextView
    private val mCourseLevel: TextView
    private val mCourseTime: TextView

    //展示课程信息
    fun bindData(data: PhoneCourseDetailModel) {
        // The load is tied to the holder's context and uses centerCrop. The default teacher icon
        // shows until the bitmap arrives.
        val imageLoader = Glide.with(context).asBitmap().load(data.teacherAvatar).centerCrop()
            .placeholder(R.drawable.common_teacher_default_icon)
        imageLoader.into(object : BitmapImageViewTarget(mTeacherLogo) {
            override fun setResource(resource: Bitmap?) {
                super.setResource(resource)
                // The default setResource runs first; the square bitmap is then replaced by a
                // circular RoundedBitmapDrawable built from the same bitmap.
                val drawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
                drawable.isCircular = true
                mTeacherLogo.setImageDrawable(drawable)
            }
        })
        mTeacherName.text = data.teacherShowName
        // Only the exact string "COMPLETED" selects the completed style. Any other value,
        // including null, gets the in-progress background and color.
        val isCompleted = data.classStatus == "COMPLETED"
        if (isCompleted) {
            mCourseStatus.setBackgroundResource(R.drawable.com_bg)
            mCourseStatus.setTextColor(ContextCompat.getColor(context, R.color.com_text_color))
            // A server-provided description wins. A localized default is used only when it is null
            // or empty.
            mCourseStatus.text =
                if (data.classStatusDesc.isNullOrEmpty()) LanguageUtil.getLanguage(
                    context,
                    R.string.class_completed_status
                ) else data.classStatusDesc
        } else {
            mCourseStatus.setBackgroundResource(R.drawable.uncom_bj)
            mCourseStatus.setTextColor(ContextCompat.getColor(context, R.color.incom_bg_color))
            // This mirrors the completed branch, but falls back to the in-progress string.
            mCourseStatus.text = if (data.classStatusDesc.isNullOrEmpty()) LanguageUtil.getLanguage(
                context,
                R.string.class_in_completed_status
            ) else data.classStatusDesc
        }
        // The lesson level is shown from snLong as-is, without formatting.
        mCourseLevel.text = data.snLong
        // classScheduleTime is passed to millsToDate as milliseconds and rendered in the
        // "yyyy.MM.dd HH:mm" pattern.
        mCourseTime.text = DateUtil.millsToDate(data.classScheduleTime, "yyyy.MM.dd HH:mm")
    }

    /**
     * The views are cached once per holder, so repeated binds during recycling reuse them without
     * new lookups.
     */
    init {
        mTeacherLogo = itemView.findViewById(R.id.teacher_logo)
        mTeacherName = itemView.findViewById(R.id.teacher_name)
        mCourseStatus = itemView.findViewById(R.id.course_status)
        mCourseLevel = itemView.findViewById(R.id.lesson_level)
        mCourseTime = itemView.findViewById(R.id.course_time)
    }
}
