/*
 * Shows site choices in a RecyclerView list and keeps one selected site, identified by its code.
 * Each bound row compares its item code with selectedSite to set its text colour and selected
 * state. A click on an unselected row refreshes the previously clicked position and the clicked
 * one, then passes the new code to the listener. New lists are compared through DiffCallback when
 * submitted.
 */
package com.melderio.cyvonex.engine.business.site.ui

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melderio.cyvonex.engine.business.databinding.VkgBusinessSiteChoiceItemBinding
import com.bumptech.glide.Glide as ImageLoader

class BusinessSiteAdapter(private val itemClickListener: SiteItemClickListener) :
    ListAdapter<BusinessSiteItem, BusinessSiteAdapter.VH>(DiffCallback()) {
    interface SiteItemClickListener {
        fun onSiteItemClick(sitCode: String)
    }

    class VH(val binding: VkgBusinessSiteChoiceItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Starts at -1, meaning no row has been clicked yet; only clicks set it, so assigning
     * selectedSite from outside leaves it unchanged.
     */
    private var selectedPosition = -1
    var selectedSite: String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding =
            VkgBusinessSiteChoiceItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        val interceptedColorInt: Int
        val isSelect = selectedSite == item.code
        val context = holder.itemView.context
        if (isSelect) {
            // -0x1 is the colour int 0xFFFFFFFF, opaque white, used for both texts of the selected
            // row; other rows use the item's colour resource.
            interceptedColorInt = -0x1
        } else {
            interceptedColorInt = context.getColor(item.textColor)
        }
        ViewCompat.setBackground(
            holder.binding.ivBackground,
            AppCompatResources.getDrawable(context, item.background)
        )
        holder.binding.root.isSelected = isSelect
        holder.binding.tvSiteName.text = item.name
        // A null description is shown as empty text, and the text is set on every bind, so a
        // recycled row never keeps the previous item's description.
        holder.binding.tvSiteDesc.text = (item.description ?: "")
        holder.binding.tvSiteName.setTextColor(interceptedColorInt)
        holder.binding.tvSiteDesc.setTextColor(interceptedColorInt)
        ImageLoader.with(holder.binding.ivSiteLogo.context)
            .load(item.logo)
            .into(holder.binding.ivSiteLogo)

        holder.binding.root.setOnClickListener {
            // Clicking the row that is already selected does nothing, so the listener is not
            // called again for the same site.
            if (selectedSite == item.code) return@setOnClickListener
            // For example, moving from row 2 to row 5 refreshes both rows, and both rebind with
            // the new selectedSite, so row 2 loses its highlight.
            if (selectedPosition >= 0) notifyItemChanged(selectedPosition)
            selectedSite = item.code
            // This is the position captured when the row was bound, not read again at click time.
            selectedPosition = position
            notifyItemChanged(position)
            itemClickListener.onSiteItemClick(selectedSite.toString())
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<BusinessSiteItem>() {
        override fun areItemsTheSame(oldItem: BusinessSiteItem, newItem: BusinessSiteItem): Boolean {
            // Two rows count as the same item only when the items are equal; their contents count
            // as the same when their ids match.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: BusinessSiteItem,
            newItem: BusinessSiteItem
        ): Boolean {
            return oldItem.id == newItem.id
        }

    }
}
