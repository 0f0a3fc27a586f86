/*
 * Lists media categories as selectable names, with one highlighted at a time. selectedPosition
 * starts at 0, so the first category shows as selected before any tap. A tap moves the selection,
 * rebinds the old and new rows, and passes the tapped category to the listener given at
 * construction.
 */
package com.melderio.cyvonex.engine.study_home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.study_home.R
import com.melderio.cyvonex.engine.study_home.model.VideoListCategory

class MediaRoomCategoryAdapter(
    private val onCategoryChangedListener: OnCategoryChangedListener
) : ListAdapter<VideoListCategory, MediaRoomCategoryAdapter.CategoryViewHolder>(
    DiffItemCallback()
) {
    private var selectedPosition = 0

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = getItem(position)
        item.run {
            holder.nameView.text = categoryName
            // The bound position is compared with the stored selection, so only the row at that
            // index is drawn selected.
            holder.nameView.isSelected = selectedPosition == position
        }

        holder.nameView.setOnClickListener {
            val lastPosition = selectedPosition
            // Reads the holder's current position rather than the position captured at bind, so
            // the value stays right if rows have moved since binding. For example, with the
            // selection at 0, tapping row 3 rebinds rows 0 and 3, which removes the highlight from
            // 0 and adds it to 3.
            selectedPosition = holder.absoluteAdapterPosition
            notifyItemChanged(lastPosition)
            notifyItemChanged(selectedPosition)

            // Passes the item captured at bind time. Tapping the row that is already selected
            // still notifies the listener.
            onCategoryChangedListener.onCategoryChanged(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.vkg_study_home_item_media_series_category, parent, false)
        )
    }

    /**
     * Two categories are matched as the same item by full equality, and their contents are treated
     * as unchanged when their ids match.
     */
    class DiffItemCallback : DiffUtil.ItemCallback<VideoListCategory>() {

        override fun areContentsTheSame(
            oldItem: VideoListCategory,
            newItem: VideoListCategory
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areItemsTheSame(
            oldItem: VideoListCategory,
            newItem: VideoListCategory
        ): Boolean {
            return oldItem == newItem
        }
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_category_name)
    }

    interface OnCategoryChangedListener {
        fun onCategoryChanged(videoListCategory: VideoListCategory)
    }
}
