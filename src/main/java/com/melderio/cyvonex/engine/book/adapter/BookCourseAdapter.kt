/*
 * Renders a flat list with two row kinds: group headers, and course packages that carry a book
 * button. getItemViewType maps each CourseListItem subtype to a view type, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder casts the item back to the subtype that holder
 * expects, so all three must stay aligned. List diffs come from CourseListItemDiffCallback.
 * Tapping a course's book button passes that course to the constructor's OnBookClickListener, then
 * reports the click to the analytics tracker.
 */
package com.melderio.cyvonex.engine.book.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.book.R
import com.melderio.cyvonex.engine.book.data.bean.CourseCardDetailBean
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.openrum.sdk.agent.engine.external.Instrumented
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class BookCourseAdapter(private val bookClickListener: OnBookClickListener) :
    ListAdapter<CourseListItem, RecyclerView.ViewHolder>(CourseListItemDiffCallback()) {

    /**
     * View type ids; onCreateViewHolder throws IllegalArgumentException for any other value.
     */
    companion object {

        const val ITEM_VIEW_TYPE_HEADER = 0
        const val ITEM_VIEW_TYPE_COURSE = 1
    }

    /**
     * This when expression has no else, so it compiles only while CourseListItem is sealed with
     * these two direct subtypes; adding a subtype requires a new branch here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CourseListItem.TypeHeader -> ITEM_VIEW_TYPE_HEADER
            is CourseListItem.TypeCourse -> ITEM_VIEW_TYPE_COURSE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> HeaderViewHolder.from(parent)
            ITEM_VIEW_TYPE_COURSE -> CourseViewHolder.from(parent, bookClickListener)
            else -> throw IllegalArgumentException("Unknown viewType $viewType")
        }
    }

    /**
     * Each cast assumes the holder was created for the view type getItemViewType reported at this
     * position; a mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                val headerItem = getItem(position) as CourseListItem.TypeHeader
                holder.bind(headerItem.headerData)
            }
            is CourseViewHolder -> {
                val courseListItem = getItem(position) as CourseListItem.TypeCourse
                holder.bind(courseListItem.course)
            }
        }
    }

    /**
     * Header row: a divider line plus the group name.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val lineView: View = view.findViewById(R.id.line)
        private val titleView: TextView = view.findViewById(R.id.tv_header)


        fun bind(headerData: CourseCardDetailBean.Data.CoursePackageGroupListDTO) {
            // The colour is read from CommonUIConfig on every bind, so the current primary colour
            // applies.
            lineView.setBackgroundColor(CommonUIConfig.getAppPrimaryColor())
            titleView.text = headerData.courseGroupName
        }

        @Instrumented
        companion object {

            /**
             * Inflates the header layout without attaching it, via XMLParseInstrumentation when
             * the inflater is a LayoutInflater.
             */
            fun from(parent: ViewGroup): HeaderViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                return HeaderViewHolder(
                    if (inflater !is LayoutInflater) {
                        inflater.inflate(R.layout.book_course_header_item, parent, false)
                    } else {
                        XMLParseInstrumentation.inflate(inflater, R.layout.book_course_header_item, parent, false)
                    }
                )
            }
        }
    }

    /**
     * Course row; keeps the adapter's listener so each bind can wire the book button.
     */
    class CourseViewHolder(view: View, private val listener: OnBookClickListener) :
        RecyclerView.ViewHolder(view) {

        private val titleView: TextView = view.findViewById(R.id.tv_title)
        private val bookBtn: AppCompatTextView = view.findViewById(R.id.btn_book)

        fun bind(course: CourseCardDetailBean.Data.CoursePackageMobileListDTO) {
            titleView.text = course.packageShowName

            // Resources come from the application context, not the view's context.
            val appContext = AppHelper.getAppContext()
            val appPrimaryColor = CommonUIConfig.getAppPrimaryColor()
            bookBtn.setTextColor(appPrimaryColor)
            val strokeDrawable =
                ContextCompat.getDrawable(appContext, R.drawable.shape_stroke_solid_trans_radius_8)
            // The cast requires shape_stroke_solid_trans_radius_8 to be a GradientDrawable; any
            // other drawable type throws ClassCastException. Its stroke is then set to 1dp in the
            // primary colour.
            val drawable: GradientDrawable = strokeDrawable as GradientDrawable
            drawable.setStroke(DisplayUtil.dip2px(appContext, 1f), appPrimaryColor)
            bookBtn.setBackground(drawable)

            // Replaced on each bind so the click always carries the course currently bound.
            bookBtn.setOnClickListener {
                listener.onBookClicked(course)
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        }

        @Instrumented
        companion object {

            /**
             * Builds a course holder wired to the adapter's listener, inflating the course layout
             * without attaching it.
             */
            fun from(parent: ViewGroup, listener: OnBookClickListener): CourseViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                return CourseViewHolder(
                    if (inflater !is LayoutInflater) {
                        inflater.inflate(R.layout.book_course_item, parent, false)
                    } else {
                        XMLParseInstrumentation.inflate(inflater, R.layout.book_course_item, parent, false)
                    },
                    listener
                )
            }
        }
    }

    /**
     * Receives the course whose book button was tapped.
     */
    interface OnBookClickListener {
        fun onBookClicked(course: CourseCardDetailBean.Data.CoursePackageMobileListDTO)
    }
}
