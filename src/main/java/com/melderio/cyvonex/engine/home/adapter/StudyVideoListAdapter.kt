/*
 * Shows study video items in a staggered two-column grid, sizes each cover by its orientation and
 * turns a tap into a trace event plus navigation to either the login screen or the video player.
 * Lists pass through submitList, which copies them before ListAdapter diffs them with
 * DiffCallback. At click time the handler finds the item in currentList by equality. It then sends
 * the player that item and everything after it, together with the section type from setSectionType
 * and a page number derived from the position.
 */
package com.melderio.cyvonex.engine.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.business.bean.StudyVideoItem
import com.melderio.cyvonex.engine.home.PhoneHomeTrace
import com.melderio.cyvonex.engine.home.R
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.StringUtil
import com.openrum.sdk.agent.engine.external.Instrumented
import router.Router
import kotlin.math.roundToInt
import com.bumptech.glide.Glide as ImageLoader

@Instrumented
class StudyVideoListAdapter(val context: Context, private val isPaid: Boolean) : ListAdapter<StudyVideoItem, StudyVideoListAdapter.VLogVH>(DiffCallback()) {

    companion object {
        const val TAG = "VLogAdapter"

        // picUrlDirection: 1: 横屏, 其他: 竖屏

        /**
         * 横向比例 （高/宽）
         */
        const val LANDSCAPE_IMAGE_RATIO = 0.53614455F

        /**
         * 竖向比例 （高/宽）
         */
        const val PORTRAIT_IMAGE_RATIO = 3F / 2

    }

    /**
     * Pixel width of one grid column: the screen width minus 36dp, halved and computed once at
     * construction; for example, a 1080px screen at density 3 gives (1080 - 108) / 2 = 486.
     */
    private val spanWidth = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 36f)) / 2
    /**
     * Passed only to the player route as "sectionType", and stays empty until setSectionType is
     * called.
     */
    private var sectionType: String? = ""

    fun setSectionType(sectionType: String? = "") {
        this.sectionType = sectionType
    }

    /**
     * Wraps the caller's list in a new ArrayList, so each call hands ListAdapter a different
     * instance, which it diffs instead of skipping as an identical reference, and later changes to
     * the caller's list don't touch currentList.
     */
    override fun submitList(list: MutableList<StudyVideoItem>?) {
        super.submitList(if (list != null) ArrayList(list) else null)
    }

    override fun onBindViewHolder(vh: VLogVH, i: Int) {
        val item = getItem(i)
        if (StringUtil.isEmpty(item.englishName)) {
            vh.titleView.visibility = View.GONE
        } else {
            vh.titleView.visibility = View.VISIBLE
            vh.titleView.text = item.englishName
        }
        if(StringUtil.isEmpty(item.defaultName)) {
            vh.subTitleView.visibility = View.GONE
        } else {
            vh.subTitleView.visibility = View.VISIBLE
            vh.subTitleView.text = item.defaultName
        }

        val context = vh.coverView.context
        val lp = vh.coverView.layoutParams
        // A direction of 1 selects the landscape ratio; every other value, including 0, selects
        // portrait. With a 486px column, landscape gives 486 * 0.536 ≈ 261px and portrait gives
        // 729px.
        val dir = item.picUrlDirection
        if(dir == 1) {
            lp.height = (spanWidth * LANDSCAPE_IMAGE_RATIO).roundToInt()
        } else {
            lp.height = (spanWidth * PORTRAIT_IMAGE_RATIO).roundToInt()
        }

        // CenterCrop runs before RoundedCorners, so the 12dp corners are cut on the cropped bitmap
        // that fills the cover.
        ImageLoader.with(context)
                .load(item.picUrl)
                .placeholder(R.drawable.vkg_phone_home_vlog_image_icon_place_bg)
                .transform(CenterCrop(), RoundedCorners(DisplayUtil.dip2px(context, 12f)))
                .into(vh.coverView)

        vh.itemView.setOnClickListener {
            // The position is looked up when the tap happens rather than taken from i, because the
            // list may have changed since binding; -1 means the item is gone, and the tap is
            // ignored.
            val pos = currentList.indexOf(item)
            if (pos == -1) return@setOnClickListener
            PhoneHomeTrace.getInstance().eventVideoPlayClick(isPaid, item.sectionId.toString(),item.englishName)
            val token = AccountManager.getInstance().token
            // The click trace is sent before this check, so it fires for signed-out users too, who
            // are taken to login without opening the player.
            if(token.isNullOrEmpty()){
                Router.getInstance().build("/user/login").navigation(context)
                return@setOnClickListener
            }
            // The player receives the tapped item and everything after it, and the page is pos /
            // 20 + 1: position 0–19 gives 1 and position 45 gives 3.
            val list = currentList.subList(pos, currentList.size)
            val page = (pos / 20) + 1
            val route = Router
                    .getInstance()
                    .build("/media/vlog")
                    .withObject("extra_vlog_data", list)
                    .withString("sectionType",sectionType)
                    .withInt("currentPageNo", page)
            route.navigation()
        }

        val levelStr1 = item.tagName
        val levelStr2 = item.tagDefaultName

        if (levelStr1.isNullOrEmpty() && levelStr2.isNullOrEmpty()) {
            vh.levelView.visibility = View.GONE
        } else {
            vh.levelView.visibility = View.VISIBLE
            // Chooses the text that is present, or both as "default(tag)", e.g. tagName "B1" with
            // tagDefaultName "Intermediate" gives "Intermediate(B1)".
            val levelStr = when {
                levelStr1.isNullOrEmpty() -> String.format("%s", levelStr2 ?: "")
                levelStr2.isNullOrEmpty() -> String.format("%s", levelStr1)
                else -> String.format("%s(%s)", levelStr2, levelStr1)
            }
            vh.levelView.text = levelStr
            // The color depends on tagName alone: "C1" is checked before "B1"/"B2", and an empty
            // tagName or any other value falls back to blue.
            when {
                levelStr1.isNullOrEmpty() -> vh.levelView.setBackgroundResource(R.drawable.vkg_phone_home_vlog_level_blue_bg)
                levelStr1.contains("C1") -> vh.levelView.setBackgroundResource(R.drawable.vkg_phone_home_vlog_level_orange_bg)
                levelStr1.contains("B1") || levelStr1.contains("B2") ->
                    vh.levelView.setBackgroundResource(R.drawable.vkg_phone_home_vlog_level_green_bg)
                else -> vh.levelView.setBackgroundResource(R.drawable.vkg_phone_home_vlog_level_blue_bg)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): VLogVH {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.vkg_phone_home_viewholder_video_list_item, viewGroup, false)
        return VLogVH(view)
    }

    /**
     * Clears full-span whenever a row is attached under a staggered grid, so each card takes
     * exactly one column.
     */
    override fun onViewAttachedToWindow(holder: VLogVH) {
        super.onViewAttachedToWindow(holder)
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = false
        }
    }

    class VLogVH(view: View) : RecyclerView.ViewHolder(view) {
        val rootView: RelativeLayout = view.findViewById(R.id.vlog_item_root)
        val coverView: ImageView = view.findViewById(R.id.vlog_image_cover)
        val levelView: TextView = view.findViewById(R.id.vlog_text_level)
        val titleView: TextView = view.findViewById(R.id.vlog_text_title)
        val subTitleView: TextView = view.findViewById(R.id.vlog_text_sub_title)
    }

    /**
     * Item identity uses the item's equals, while content sameness compares only sectionId.
     */
    class DiffCallback : DiffUtil.ItemCallback<StudyVideoItem>() {
        override fun areItemsTheSame(oldItem: StudyVideoItem, newItem: StudyVideoItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: StudyVideoItem, newItem: StudyVideoItem): Boolean {
            return oldItem.sectionId == newItem.sectionId
        }
    }
}
