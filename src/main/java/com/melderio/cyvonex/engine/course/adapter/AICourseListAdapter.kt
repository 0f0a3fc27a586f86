/*
 * Feeds a RecyclerView with AI course cards held in a ListAdapter, which diffs each submitted list
 * of AICourseBean with DiffCallBack. Each row inflates one card layout, and binding hands the bean
 * and the shared traceFrom to that card. Two lambdas are built for each bind and forward
 * enter-room and resource taps to the listener given at construction.
 */
package com.melderio.cyvonex.engine.course.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.melderio.cyvonex.engine.course.R
import com.melderio.cyvonex.engine.course_detail.bean.AICourseBean
import com.melderio.cyvonex.engine.course_detail.bean.CourseResourceModel
import com.melderio.cyvonex.engine.course_detail.widget.AICourseCardViewV2

class AICourseListAdapter(private val listener: OnAICardClickListener,
                          private val traceFrom: String)
    : ListAdapter<AICourseBean, AICourseListAdapter.VH>(DiffCallBack()) {

    companion object {
        const val TAG = "AICourseListAdapter"
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = getItem(position)
        // The lambdas capture this bind's bean, so a recycled holder reports the item it now
        // shows. The second lambda receives the CourseResourceModel the card hands it.
        holder.cardView.bindData(data, traceFrom, {
            listener.onAICardEnterRoomClick(data)
        }, {
            listener.onAICardResourceClick(data, it)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.vkg_course_ai_card_item, parent, false)
        return VH(itemView)
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: AICourseCardViewV2 = itemView.findViewById(R.id.course_cardView)
    }

    /**
     * Diff callback
     */
    class DiffCallBack : DiffUtil.ItemCallback<AICourseBean>() {
        override fun areItemsTheSame(
            oldItem: AICourseBean,
            newItem: AICourseBean
        ): Boolean {
            // Rows count as the same item only when the beans are equal under AICourseBean's
            // equals.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: AICourseBean,
            newItem: AICourseBean
        ): Boolean {
            // DiffUtil calls this only for pairs that passed areItemsTheSame, and compares only
            // lessonId.
            return oldItem.lessonId == newItem.lessonId
        }
    }

    /**
     * Implemented by the screen that owns the list. Each call gets the bean of the row that was
     * tapped.
     */
    interface OnAICardClickListener {
        fun onAICardEnterRoomClick(bean: AICourseBean)
        fun onAICardResourceClick(bean: AICourseBean, resourceModel: CourseResourceModel)
    }
}
