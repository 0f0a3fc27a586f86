/*
 * Shows course resources as a list of text buttons, each labelled with the item's name in Roboto
 * medium and disabled when its status is "LOCK". A caller sets an OnItemClickListener, which
 * receives the item behind the tapped button; with no listener set, taps do nothing.
 */
package com.melderio.cyvonex.engine.course_detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.course_detail.R
import com.melderio.cyvonex.engine.course_detail.bean.CourseResourceModel
import com.melderio.cyvonex.engine.utils.font.ChangeFontUtil
import com.melderio.cyvonex.engine.utils.font.FontType

class CourseDetailButtonAdapter : ListAdapter<CourseResourceModel, CourseDetailButtonAdapter.ButtonViewHolder>(DiffCallback()) {
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    class DiffCallback : DiffUtil.ItemCallback<CourseResourceModel>() {
        override fun areItemsTheSame(oldItem: CourseResourceModel, newItem: CourseResourceModel): Boolean {
            return oldItem == newItem
        }

        /**
         * Content is judged by name alone, which is the text each button shows.
         */
        override fun areContentsTheSame(oldItem: CourseResourceModel, newItem: CourseResourceModel): Boolean {
            return oldItem.name == newItem.name
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        return ButtonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.course_detail_button_layout, parent, false))
    }

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        val model = getItem(position)
        // Both the row and its text view follow the lock state, so a recycled row that was locked
        // is enabled again when it is bound to an item with another status.
        holder.itemView.isEnabled = model.status != "LOCK"
        holder.textView.apply {
            text = model.name
            // Disabling the text view keeps its click listener from firing for locked items, since
            // Android does not deliver clicks to a disabled view.
            isEnabled = model.status != "LOCK"
            setOnClickListener {
                listener?.onItemClick(model)
            }
            ChangeFontUtil.getInstance().setViewFont(this,FontType.ROBOTO.typeName,ChangeFontUtil.getInstance().mediumType)
        }
    }

    class ButtonViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val textView: TextView = itemView.findViewById<TextView>(R.id.tv_title)
    }

    interface OnItemClickListener {
        fun onItemClick(model: CourseResourceModel)
    }

}
