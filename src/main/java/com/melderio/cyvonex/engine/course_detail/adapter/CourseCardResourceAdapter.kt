/*
 * Binds course resource items into a vertical timeline of cards, each with an icon loaded by
 * Glide, a title, a status image and connector lines above and below. Items arrive through
 * ListAdapter's submitted list, and DiffUtil decides which rows change. A caller can register a
 * click callback that receives the tapped item. The status text drives both look and behaviour:
 * "LOCK" disables the title and ignores clicks, while "UNDONE" and "DONE" each choose their own
 * status image.
 */
package com.melderio.cyvonex.engine.course_detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.course_detail.R
import com.melderio.cyvonex.engine.course_detail.bean.CourseResourceModel
import com.bumptech.glide.Glide

class CourseCardResourceAdapter : ListAdapter<CourseResourceModel, CourseCardResourceAdapter.VH>(TaskDiff()) {
    private var itemClickListener: ((CourseResourceModel) -> Unit)? = null

    fun setItemClickListener(itemClickListener: ((CourseResourceModel) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LayoutInflater.from(parent.context).inflate(R.layout.course_detail_card_task_item, parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        // The teacher-materials drawable is shown while the icon loads and whenever loading fails.
        Glide
            .with(holder.iconView)
            .load(item.icon)
            .placeholder(R.drawable.course_detail_icon_teacher_materials)
            .error(R.drawable.course_detail_icon_teacher_materials)
            .into(holder.iconView)
        holder.titleView.text = item.name
        holder.titleView.isEnabled = item.status != "LOCK"
        when(item.status) {
            "LOCK" -> holder.statusView.setImageResource(R.drawable.course_detail_ic_task_lock)
            "UNDONE" -> holder.statusView.setImageResource(R.drawable.course_detail_ic_task_uncompleted)
            "DONE" -> holder.statusView.setImageResource(R.drawable.course_detail_ic_task_completed)
        }
        // Connector lines join neighbouring cards. With three items, row 0 hides its up line, row
        // 1 shows both and row 2 hides its down line. With one item, row 0 matches the first
        // branch before the last-row branch is checked, so both lines are hidden.
        when(position) {
            0 -> {
                holder.upLineView.visibility = View.GONE
                if (itemCount == 1) {
                    holder.downLineView.visibility = View.GONE
                } else {
                    holder.downLineView.visibility = View.VISIBLE
                }
            }
            itemCount - 1 -> {
                holder.upLineView.visibility = View.VISIBLE
                holder.downLineView.visibility = View.GONE
            }
            else -> {
                holder.upLineView.visibility = View.VISIBLE
                holder.downLineView.visibility = View.VISIBLE
            }
        }
        // The item is captured at bind time, so a click reports the item this row showed when it
        // was last bound.
        holder.itemView.setOnClickListener {
            if (item.status == "LOCK") {
                return@setOnClickListener
            }
            itemClickListener?.invoke(item)
        }
    }

    class VH(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val iconView: ImageView = itemView.findViewById<ImageView>(R.id.iv_item_icon)
        val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_item_title)
        val statusView: ImageView = itemView.findViewById<ImageView>(R.id.iv_item_select)
        val upLineView: View = itemView.findViewById<View>(R.id.iv_item_right_up_line)
        val downLineView: View = itemView.findViewById<View>(R.id.iv_item_right_down_line)
    }

    class TaskDiff : DiffUtil.ItemCallback<CourseResourceModel>() {
        /**
         * Both checks use ==, so a row that is not equal as a whole counts as a different item,
         * and DiffUtil removes and inserts it instead of rebinding it in place.
         */
        override fun areItemsTheSame(oldItem: CourseResourceModel, newItem: CourseResourceModel): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: CourseResourceModel, newItem: CourseResourceModel): Boolean {
            return oldItem == newItem
        }

    }
}
