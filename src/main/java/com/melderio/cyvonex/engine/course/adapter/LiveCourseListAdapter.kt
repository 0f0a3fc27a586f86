/*
 * Shows live course cards in a RecyclerView through a ListAdapter that diffs CourseCardData lists
 * with DiffCallBack. Each bind passes the wrapped course data, the row position, the card type and
 * the cover resource to the card view. It also attaches the single CourseCardClickListener from
 * the constructor, so the card reports clicks straight to it. A dino-rights flag can be set on the
 * adapter at any time through setHasDinoRights.
 */
package com.melderio.cyvonex.engine.course.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.melderio.cyvonex.engine.course.CourseResConfig
import com.melderio.cyvonex.engine.course.R
import com.melderio.cyvonex.engine.course.bean.CourseCardData
import com.melderio.cyvonex.engine.course_detail.interfaces.CourseCardClickListener
import com.melderio.cyvonex.engine.course_detail.widget.CourseCardViewV2

class LiveCourseListAdapter(private val listener: CourseCardClickListener)
    : ListAdapter<CourseCardData, LiveCourseListAdapter.VH>(DiffCallBack()) {

    companion object {
        const val TAG = "LiveCourseListAdapter"
    }

    /**
     * Starts false until setHasDinoRights is called.
     */
    private var hasDinoRights = false

    fun setHasDinoRights(hasDinoRights: Boolean) {
        this.hasDinoRights = hasDinoRights
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = getItem(position)
        // The cover resource is read from CourseResConfig on every bind rather than cached, so
        // each row gets the value current at bind time.
        holder.cardView.bindData(data.data, position, data.cardType, CourseResConfig.getCourseCardCoverRes())
        // The same listener goes to every row, so the card itself must tell the listener which
        // course was clicked.
        holder.cardView.setOnCardClickListener(listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.vkg_course_ai_card_item, parent, false)
        return VH(itemView)
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CourseCardViewV2 = itemView.findViewById(R.id.course_cardViewV2)
    }

    /**
     * Diff callback
     */
    class DiffCallBack : DiffUtil.ItemCallback<CourseCardData>() {
        override fun areItemsTheSame(
            oldItem: CourseCardData,
            newItem: CourseCardData
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: CourseCardData,
            newItem: CourseCardData
        ): Boolean {
            // Only reached for pairs that areItemsTheSame accepted, and compares only the lessonId
            // inside the wrapped data.
            return oldItem.data.lessonId == newItem.data.lessonId
        }
    }
}
