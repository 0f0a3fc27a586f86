package com.melderio.cyvonex.engine.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.mine.R
import com.melderio.cyvonex.engine.mine.dto.PageConfigGroupEntry

/**
 * The Mine page's menu: one card per page-config group, each listing its entries through a
 * MineSubMenuAdapter (which opens the entry's web page or router path). A group without a name
 * shows no heading.
 */
class MineMenuAdapter : ListAdapter<PageConfigGroupEntry, MineMenuAdapter.ViewHolder>(ListItemDiffCallback()) {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_group_title)
        val list: RecyclerView = itemView.findViewById(R.id.sub_menu_list)
        /**
         * Each holder keeps its own sub-adapter, so a recycled card gets new entries through
         * submitList.
         */
        val adapter = MineSubMenuAdapter()

        init {
            list.layoutManager = LinearLayoutManager(itemView.context)
            // Off so the inner list moves with the outer one instead of scrolling on its own.
            list.isNestedScrollingEnabled = false
            list.adapter = adapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.vkg_parent_mine_layout_menu_group, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val group = getItem(position)
        holder.title.text = group.groupName
        // A null or empty name hides the heading.
        holder.title.visibility = if (group.groupName.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A copy, so the sub-list's diffing never sees the page's later edits of the same list.
        holder.adapter.submitList(ArrayList(group.info))
    }
}
