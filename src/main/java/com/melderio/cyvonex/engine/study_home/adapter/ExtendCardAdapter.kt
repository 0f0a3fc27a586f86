/*
 * Displays extend cards from a list of TabItemData. Each card shows an icon loaded with Glide and
 * a name. The list arrives through ListAdapter's diffing. The click listener is required at
 * construction, and each card tap passes the bound item and its position to it.
 */
package com.melderio.cyvonex.engine.study_home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.study_home.R
import com.melderio.cyvonex.engine.study_home.model.TabItemData
import com.bumptech.glide.Glide

class ExtendCardAdapter(
    private val itemClickListener: OnItemClickListener
) : ListAdapter<TabItemData, ExtendCardAdapter.ExtendCardViewHolder>(DiffItemCallback()) {

    override fun onBindViewHolder(holder: ExtendCardViewHolder, position: Int) {
        // The item is read from the list most recently submitted. It is captured in the click
        // lambda, so a tap reports the object this view was bound with.
        getItem(position).let { item ->
            // same drawable as placeholder and on load error
            Glide.with(holder.iconView).load(item.icon).placeholder(R.drawable.vkg_study_home_extend_card_icon_placeholder)
                .error(R.drawable.vkg_study_home_extend_card_icon_placeholder).into(holder.iconView)
            holder.titleView.text = item.name
            // The listener is reassigned on every bind, so a recycled view reports only its
            // current item.
            holder.itemView.setOnClickListener {
                itemClickListener.onItemClicked(item, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtendCardViewHolder {
        return ExtendCardViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.vkg_study_home_extend_card_item, parent, false)
        )
    }

    /**
     * Identity is decided from the code fields of the old and new items, and content from equals
     * on TabItemData.
     */
    class DiffItemCallback : DiffUtil.ItemCallback<TabItemData>() {

        override fun areItemsTheSame(oldItem: TabItemData, newItem: TabItemData): Boolean {
            return oldItem.itemCode == newItem.tabCode
        }

        override fun areContentsTheSame(oldItem: TabItemData, newItem: TabItemData): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Both views are looked up once per inflated row, so binds avoid repeated findViewById calls.
     */
    class ExtendCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
    }

    interface OnItemClickListener {
        fun onItemClicked(data: TabItemData, position: Int)
    }
}
