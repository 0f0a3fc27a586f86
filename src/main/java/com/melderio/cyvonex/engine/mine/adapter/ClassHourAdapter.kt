/*
 * Feeds a RecyclerView with class-hour cards of three kinds (empty, family and student), chosen by
 * the ClassHourListItem subtype of each entry. getItemViewType maps each item to a view type
 * constant, onCreateViewHolder inflates the matching holder, and onBindViewHolder sets the card
 * width and passes the item's data and the shared click listener to that holder's bind. The width
 * is shared state: getItemCount recomputes requireWidth from the list size, and onBindViewHolder
 * reads it. Clicks report a URL to ClassHourClickListener and are also passed to
 * SensorsDataAutoTrackHelper.
 */
package com.melderio.cyvonex.engine.mine.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.melderio.cyvonex.engine.mine.R
import com.melderio.cyvonex.engine.mine.dto.InventoryInfo
import com.melderio.cyvonex.engine.mine.widget.ClassHourPieceView
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ClassHourAdapter(
    val context: Context,
    private val itemClickListener: ClassHourClickListener
) : ListAdapter<ClassHourListItem, ViewHolder>(ClassHourDiff()) {

    /**
     * Both widths are computed once, when the adapter is constructed from the given context.
     */
    private val screenWidth = DisplayUtil.getScreenWidth(context)
    /**
     * Screen width minus twice the pixel value DisplayUtil.dip2px returns for 16f, and the base
     * for the 80% card width.
     */
    private val availableWidth = screenWidth - DisplayUtil.dip2px(context, 16f) * 2

    override fun getItemCount(): Int {
        val itemCount = super.getItemCount()
        // getItemCount is called by RecyclerView during layout before items are bound, so the
        // width follows the current list size. For example, with availableWidth 1001 and three
        // items, 1001 * 0.8 = 800.8 truncates to 800, while one or zero items give 0, meaning full
        // width.
        requireWidth = if (itemCount > 1) (availableWidth * 0.8).toInt() else 0
        return itemCount
    }

    /**
     * 宽度规则：
     * 1、有且只有一个课时卡，一直是100%
     * 2、有两个及以上课时卡，每个都是可用宽度的80%
     */
    private var requireWidth: Int = 0

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ClassHourListItem.TypeEmpty -> ITEM_VIEW_TYPE_EMPTY
            is ClassHourListItem.TypeFamily -> ITEM_VIEW_TYPE_FAMILY
            is ClassHourListItem.TypeStudent -> ITEM_VIEW_TYPE_STUDENT
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The width is written on every bind because a recycled holder may carry a width from a
        // list of a different size.
        if (requireWidth == 0) {
            holder.itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            holder.itemView.layoutParams.width = requireWidth
        }

        // Each cast below matches the subtype that getItemViewType mapped to this holder's view
        // type, so the two mappings must stay in step.
        when (holder) {
            is EmptyCardViewHolder -> {
                val item = getItem(position) as ClassHourListItem.TypeEmpty
                holder.bind(item.inventoryUrl, itemClickListener)
            }
            is FamilyCardViewHolder -> {
                val item = getItem(position) as ClassHourListItem.TypeFamily
                holder.bind(item.data, itemClickListener)
            }
            is StudentCardViewHolder -> {
                val item = getItem(position) as ClassHourListItem.TypeStudent
                holder.bind(item.data, itemClickListener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            // Each view type builds its holder through that holder's own from factory, which
            // inflates without attaching to parent.
            ITEM_VIEW_TYPE_EMPTY -> EmptyCardViewHolder.from(parent)
            ITEM_VIEW_TYPE_FAMILY -> FamilyCardViewHolder.from(parent)
            ITEM_VIEW_TYPE_STUDENT -> StudentCardViewHolder.from(parent)
            else -> throw IllegalArgumentException("Unknown viewType $viewType")
        }
    }

    /**
     * Receives the URL of the tapped card. The adapter shares one instance across all holders.
     */
    interface ClassHourClickListener {
        fun onClassHourClick(url: String)
    }

    companion object {
        /**
         * Returned by getItemViewType and switched on in onCreateViewHolder, so the values must
         * stay distinct.
         */
        const val ITEM_VIEW_TYPE_EMPTY = 0
        const val ITEM_VIEW_TYPE_FAMILY = 1
        const val ITEM_VIEW_TYPE_STUDENT = 2
    }

    /**
     * Shows a student's card: a title formatted with the student's name and up to two inventory
     * entries, each with a title and an available count.
     */
    class StudentCardViewHolder(itemView: View) :
        ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_class_hour_title)
        private val onePiece: ClassHourPieceView = itemView.findViewById(R.id.class_hour_one)
        private val twoPiece: ClassHourPieceView = itemView.findViewById(R.id.class_hour_two)
        private val groupSplitView: View = itemView.findViewById(R.id.split_line)

        init {
            // The background is set once per holder, because holders are reused only within the
            // same view type. Family cards use the blue variant.
            itemView.setBackgroundResource(R.drawable.mine_class_card_bg)
        }

        @SuppressLint("SetTextI18n")
        fun bind(
            data: InventoryInfo,
            classHourClickListener: ClassHourClickListener
        ) {
            // If there is no URL, the click listener is cleared so a recycled view does not keep
            // the listener from an earlier bind.
            val mineUrl = data.inventoryUrl
            if (mineUrl != null) {
                itemView.setOnClickListener {
                    classHourClickListener.onClassHourClick(mineUrl)
                    SensorsDataAutoTrackHelper.trackViewOnClick(itemView)
                }
            } else {
                itemView.setOnClickListener(null)
            }
            titleView.run {
                // data.name fills the placeholder in the student title string.
                text = resources.getString(R.string.vkg_class_hour_student, data.name)
            }
            // If inventory is null, the pieces and split line are hidden.
            val typeInfo = data.inventory
            if (typeInfo == null) {
                // INVISIBLE keeps the first piece's space in the layout, while GONE collapses the
                // second piece and the split line.
                onePiece.visibility = View.INVISIBLE
                twoPiece.visibility = View.GONE
                groupSplitView.visibility = View.GONE
                return
            }
            onePiece.visibility = View.VISIBLE
            // getOrNull skips missing positions instead of throwing, and entries after index 1 are
            // never shown.
            typeInfo.getOrNull(0)?.let {
                onePiece.setTitle(it.typeShowName)
                onePiece.setCount(it.priAvailableQuantity)
            }
            typeInfo.getOrNull(1)?.let {
                twoPiece.setTitle(it.typeShowName)
                twoPiece.setCount(it.priAvailableQuantity)
            }

            // For example, one entry hides the second piece and the line, while three entries show
            // both pieces and drop the third entry.
            if (typeInfo.size >= 2) {
                twoPiece.visibility = View.VISIBLE
                groupSplitView.visibility = View.VISIBLE
            } else {
                twoPiece.visibility = View.GONE
                groupSplitView.visibility = View.GONE
            }
        }

        companion object {
            fun from(parent: ViewGroup): StudentCardViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(
                    R.layout.vkg_parent_mine_layout_item_class_hour_card,
                    parent,
                    false
                )
                return StudentCardViewHolder(view)
            }
        }
    }

    /**
     * Same layout and binding steps as the student card, but with the blue background and a fixed
     * title that does not use data.name.
     */
    class FamilyCardViewHolder(itemView: View) :
        ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_class_hour_title)
        private val onePiece: ClassHourPieceView = itemView.findViewById(R.id.class_hour_one)
        private val twoPiece: ClassHourPieceView = itemView.findViewById(R.id.class_hour_two)
        private val groupSplitView: View = itemView.findViewById(R.id.split_line)

        init {
            itemView.setBackgroundResource(R.drawable.mine_class_card_blue_bg)
        }

        @SuppressLint("SetTextI18n")
        fun bind(
            data: InventoryInfo,
            classHourClickListener: ClassHourClickListener
        ) {
            // If there is no URL, the click listener is cleared so a recycled view does not keep
            // the listener from an earlier bind.
            val mineUrl = data.inventoryUrl
            if (mineUrl != null) {
                itemView.setOnClickListener {
                    classHourClickListener.onClassHourClick(mineUrl)
                    SensorsDataAutoTrackHelper.trackViewOnClick(itemView)
                }
            } else {
                itemView.setOnClickListener(null)
            }
            titleView.run {
                // The title is a plain string resource, so it is the same for every family card.
                setText(R.string.vkg_class_hour_family)
            }
            // If inventory is null, the pieces and split line are hidden.
            val inventory = data.inventory
            if (inventory == null) {
                onePiece.visibility = View.INVISIBLE
                twoPiece.visibility = View.GONE
                groupSplitView.visibility = View.GONE
                return
            }
            onePiece.visibility = View.VISIBLE
            inventory.getOrNull(0)?.let {
                onePiece.setTitle(it.typeShowName)
                onePiece.setCount(it.priAvailableQuantity)
            }
            inventory.getOrNull(1)?.let {
                twoPiece.setTitle(it.typeShowName)
                twoPiece.setCount(it.priAvailableQuantity)
            }

            // For example, two or more entries show the second piece and the split line, and one
            // entry hides both.
            if (inventory.size >= 2) {
                twoPiece.visibility = View.VISIBLE
                groupSplitView.visibility = View.VISIBLE
            } else {
                twoPiece.visibility = View.GONE
                groupSplitView.visibility = View.GONE
            }
        }

        companion object {
            fun from(parent: ViewGroup): FamilyCardViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(
                    R.layout.vkg_parent_mine_layout_item_class_hour_card,
                    parent,
                    false
                )
                return FamilyCardViewHolder(view)
            }
        }
    }

    /**
     * A card with no inventory data. Its only behaviour is the click that opens the given URL.
     */
    class EmptyCardViewHolder(itemView: View) :
        ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(
            mineUrl: String?,
            itemClickListener: ClassHourClickListener
        ) {
            // With a null URL the method returns before attaching any click listener.
            mineUrl ?: return
            itemView.setOnClickListener {
                itemClickListener.onClassHourClick(mineUrl)
                SensorsDataAutoTrackHelper.trackViewOnClick(itemView)
            }
        }

        companion object {
            /**
             * Inflates the empty-card layout rather than the class-hour card layout used by the
             * other two holders.
             */
            fun from(parent: ViewGroup): EmptyCardViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(
                    R.layout.vkg_parent_mine_layout_item_class_hour_empty_card,
                    parent,
                    false
                )
                return EmptyCardViewHolder(view)
            }
        }
    }
}
