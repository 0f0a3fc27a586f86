/*
 * Shows ad cards in a RecyclerView, sizing each card from the screen width and opening the card's
 * link in the in-app browser on tap. Widths are fixed in init. getItemCount also recomputes
 * minWidth from the item count as a side effect, and onBindViewHolder applies that value to each
 * card. Clicks send a trace event for known keys and navigate only for a valid URL.
 */
package com.melderio.cyvonex.engine.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.melderio.cyvonex.engine.mine.R
import com.melderio.cyvonex.engine.mine.dto.AdInfo
import com.melderio.cyvonex.engine.mine.trace.MineTrace
import com.melderio.cyvonex.engine.utils.DisplayUtil

import router.Router

import com.bumptech.glide.Glide

class AdAdapter(context: Context) : ListAdapter<AdInfo, AdAdapter.VH>(AdDiff()) {
    companion object {
        private const val SHORT_ASPECT_RATIO = 0.5421686746987951
        private const val LONG_ASPECT_RATIO = 0.26239067055393583
    }

    private val screenWidth: Int
    private val availableWidth: Int
    private val divisionWidth: Int
    private var minWidth: Int = 0
    private var minHeight: Int = 0

    init {
        screenWidth = DisplayUtil.getScreenWidth(context)
        // Screen width less 16dp on each side, e.g. a 1080px screen where 16dp is 48px gives
        // 984px.
        availableWidth = screenWidth - 2 * DisplayUtil.dip2px(context, 16f)
        divisionWidth = DisplayUtil.dip2px(context, 12f)
    }

    override fun getItemCount(): Int {
        return super.getItemCount().also {
            // One item fills availableWidth; otherwise each card takes half less half the 12dp
            // gap, so with 984px and a 36px gap a card is 474px and two cards plus the gap fill
            // 984px.
            minWidth = if (it == 1) availableWidth else availableWidth / 2 - divisionWidth / 2
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        holder.itemView.layoutParams.width = minWidth
        holder.titleView.text = item.title
        holder.subTitleView.text = item.subTitle
        // Clearing the drawable keeps a recycled holder from showing the previous card's image.
        if (item.image.isNotEmpty()) {
            Glide.with(holder.backgroundView.context).load(item.image)
                .override(Int.MIN_VALUE).into(holder.backgroundView)
        } else {
            holder.backgroundView.setImageDrawable(null)
        }
        holder.itemView.setOnClickListener {
            // Keys other than these two send no trace but still follow the link.
            when (item.key) {
                "inviteFriends" -> MineTrace.eventInviteFriends()
                "sharePosters" -> MineTrace.eventSharePosters()
            }
            // An empty or invalid link makes the tap do nothing beyond the trace.
            if (item.link.isNotEmpty() && URLUtil.isValidUrl(item.link)) {
                //打开网页
                Router.getInstance().build("/app/browser")
                    .withString("url", item.link)
                    .withBoolean("needBack", true)
                    .navigation(it.context)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.vkg_parent_mine_ad_card_item_layout, parent, false)
        )
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val subTitleView: TextView = itemView.findViewById(R.id.tv_sub_title)
        val backgroundView: ImageView = itemView.findViewById(R.id.image_bg)
    }
}
