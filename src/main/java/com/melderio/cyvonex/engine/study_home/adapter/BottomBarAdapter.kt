/*
 * Renders a row of bottom-bar tabs from a list of TabData and highlights one selected index.
 * setCurrentItem stores the index and rebinds every item, so each tab's selected state, text and
 * icon are refreshed together. A tap only reports its position to the registered listener. The
 * selection changes only when someone calls setCurrentItem.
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
import com.melderio.cyvonex.engine.study_home.model.TabData
import com.bumptech.glide.Glide

class BottomBarAdapter : ListAdapter<TabData, BottomBarAdapter.BottomBarViewHolder>(
    DiffItemCallback()
) {

    private var currentItem = 0
    private var itemClickListener: OnItemClickListener? = null

    /**
     * The full range is rebound because both the old and the new selected tab change appearance.
     * An index outside 0 until itemCount leaves no tab drawn as selected.
     */
    fun setCurrentItem(currentItem: Int) {
        this.currentItem = currentItem
        notifyItemRangeChanged(0, itemCount)
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    override fun onBindViewHolder(holder: BottomBarViewHolder, position: Int) {
        val selected = (position == currentItem)
        getItem(position).run {
            // The selected state is set on both the row and its text, so selectors in the layout
            // can react to either one.
            holder.itemView.isSelected = selected
            holder.textView.text = tabName
            holder.textView.isSelected = selected
            // Loads iconChecked when the tab is selected and iconUnChecked otherwise, so a rebind
            // after setCurrentItem swaps the image.
            Glide.with(holder.iconView)
                .load(if (selected) iconChecked else iconUnChecked)
                .into(holder.iconView)
        }
        holder.itemView.setOnClickListener {
            // Reports the position as it was at bind time. If no listener has been set, the tap is
            // ignored.
            itemClickListener?.onTabItemClicked(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomBarViewHolder {
        return BottomBarViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.vkg_study_home_bottom_bar_tab,
                parent,
                false
            )
        )
    }

    class DiffItemCallback : DiffUtil.ItemCallback<TabData>() {

        override fun areContentsTheSame(oldItem: TabData, newItem: TabData): Boolean {
            return oldItem.tabCode == newItem.tabCode
        }

        override fun areItemsTheSame(oldItem: TabData, newItem: TabData): Boolean {
            return oldItem == newItem
        }
    }

    class BottomBarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.tab_icon)
        val textView: TextView = itemView.findViewById(R.id.tab_text)
    }

    interface OnItemClickListener {
        fun onTabItemClicked(index: Int)
    }
}
