/*
 * Shows a mixed list of category header rows and media resource cards in a RecyclerView, with
 * ListAdapter diffing each submitted list through MediaListItemDiffCallback. Each row's view type
 * comes from its MediaListItem case, and for resource rows also from the adapter-wide mediaType
 * flag, which picks the video or audio card layout. onCreateViewHolder turns that view type into
 * one of three holder classes, and onBindViewHolder casts the item back to the matching case. Each
 * resource holder sizes its card after layout from a fixed aspect ratio, loads a rounded cover
 * with Glide, and reports clicks to the OnItemClickListener passed to the adapter.
 */
package com.melderio.cyvonex.engine.study_home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melderio.cyvonex.engine.study_home.R
import com.melderio.cyvonex.engine.study_home.model.CategoryGroup
import com.melderio.cyvonex.engine.study_home.model.MediaResource
import com.bumptech.glide.Glide
import java.util.Locale

class VideoRoomMediaListAdapter(private val onItemClickListener: OnItemClickListener) :
    ListAdapter<MediaListItem, RecyclerView.ViewHolder>(MediaListItemDiffCallback()) {

    companion object {
        const val ITEM_VIEW_TYPE_CATEGORY = 0
        const val ITEM_VIEW_TYPE_VIDEO_RESOURCE = 1
        const val ITEM_VIEW_TYPE_AUDIO_RESOURCE = 2

        /**
         * Drops everything after the first "." and then pads two or three colon-separated parts to
         * HH:MM:SS, so "5:7.3" gives "00:05:07" and "1:2:3" gives "01:02:03". Any other part count
         * is returned unpadded, so "" stays "" and "42" stays "42". A part that is not a number
         * makes toInt throw NumberFormatException.
         */
        fun formatTime(time: String): String {
            val newTime = time.split(".")[0]
            val sp = newTime.split(":")
            return when (sp.size) {
                2 -> {
                    String.format(Locale.ROOT, "00:%02d:%02d", sp[0].toInt(), sp[1].toInt())
                }
                3 -> {
                    String.format(Locale.ROOT, "%02d:%02d:%02d", sp[0].toInt(), sp[1].toInt(), sp[2].toInt())
                }
                else -> newTime
            }
        }
    }

    /**
     * 0 selects the video card for every resource row, and any other value selects the audio card.
     * The value is read only in getItemViewType, so a change reaches only rows whose view type is
     * looked up again.
     */
    var mediaType: Int = 0

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is MediaListItem.TypeCategory -> ITEM_VIEW_TYPE_CATEGORY
            is MediaListItem.TypeMediaResource -> {
                if (mediaType == 0) {
                    ITEM_VIEW_TYPE_VIDEO_RESOURCE
                } else {
                    ITEM_VIEW_TYPE_AUDIO_RESOURCE
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold only because getItemViewType gave each holder type to the matching
        // MediaListItem case.
        when (holder) {
            is CategoryViewHolder -> {
                val category = getItem(position) as MediaListItem.TypeCategory
                holder.bind(category.category)
            }
            is VideoResourceViewHolder -> {
                val item = getItem(position) as MediaListItem.TypeMediaResource
                holder.bind(item.mediaResource, item.seriesCategoryId)
            }
            is AudioResourceViewHolder -> {
                val item = getItem(position) as MediaListItem.TypeMediaResource
                holder.bind(item.mediaResource, item.seriesCategoryId)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_CATEGORY -> CategoryViewHolder.from(parent)
            ITEM_VIEW_TYPE_VIDEO_RESOURCE -> VideoResourceViewHolder.from(parent, onItemClickListener)
            ITEM_VIEW_TYPE_AUDIO_RESOURCE -> AudioResourceViewHolder.from(parent, onItemClickListener)
            else -> throw IllegalArgumentException("Unknown viewType $viewType")
        }
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(R.id.tv_category_name)

        fun bind(category: CategoryGroup) {
            // Renders the name with its count in parentheses, for example "Basics (12)".
            nameView.text = String.format(Locale.ROOT, "%s (%d)", category.categoryName, category.count)
        }

        companion object {
            fun from(parent: ViewGroup): CategoryViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.vkg_study_home_item_media_section_category, parent, false)
                return CategoryViewHolder(view)
            }
        }
    }

    class VideoResourceViewHolder(
        itemView: View,
        private val onItemClickListener: OnItemClickListener
    ) : RecyclerView.ViewHolder(itemView) {

        private val cardView: View = itemView.findViewById(R.id.video_card)
        private val coverView: ImageView = itemView.findViewById(R.id.iv_video_cover)
        private val nameView: TextView = itemView.findViewById(R.id.tv_video_name)
        private val durationView: TextView = itemView.findViewById(R.id.tv_video_duration)

        /**
         * Corner radius in pixels for the Glide RoundedCorners transform on the cover.
         */
        private val roundedRadius: Int =
            itemView.resources.getDimensionPixelSize(R.dimen.config_dp28)

        /**
         * Extra row height added below the card in bind.
         */
        private val shadowHeight: Int =
            itemView.resources.getDimensionPixelSize(R.dimen.config_dp12)

        // 274:186
        private val cardAspectRatio = 274f / 186f

        // 363:186
        private val coverAspectRatio = 363f / 186f

        fun bind(mediaResource: MediaResource, seriesCategoryId: Int) {
            // Posting defers the sizing until after layout, when the card's width is known. A
            // width of 0 means it has not been laid out yet, so the height is left alone. For
            // example, a width of 548 gives 548 / (274 / 186) = 372 px for the card, and the row
            // becomes 372 + shadowHeight.
            cardView.post {
                val width = cardView.width
                if (width != 0) {
                    cardView.layoutParams.apply {
                        height = (width / cardAspectRatio).toInt()
                        cardView.layoutParams = this
                    }
                    itemView.layoutParams.apply {
                        height = cardView.layoutParams.height + shadowHeight
                        itemView.layoutParams = this
                    }
                }
            }
            // Same deferral for the cover, using its measured width: 726 px wide gives 726 / (363
            // / 186) = 372 px tall.
            coverView.post {
                val width = coverView.measuredWidth
                if (width != 0) {
                    coverView.layoutParams.apply {
                        height = (width / coverAspectRatio).toInt()
                        coverView.layoutParams = this
                    }
                }
            }

            nameView.text = mediaResource.name
            durationView.text = formatTime(mediaResource.duration ?: "")

            // One drawable serves as placeholder while loading, on error, and as fallback when
            // cover is null. This way a recycled row never keeps the previous item's image.
            val mConfig = RequestOptions().transform(RoundedCorners(roundedRadius))
            val bgColor = R.drawable.vkg_study_home_media_video_placeholder
            Glide.with(itemView.context)
                .load(mediaResource.cover)
                .placeholder(bgColor)
                .error(bgColor)
                .fallback(bgColor)
                .apply(mConfig).into(coverView)

            // The listener is set again on every bind so that a recycled holder reports the item
            // it now shows, not the one it showed before.
            itemView.setOnClickListener {
                onItemClickListener.onVideoClick(mediaResource, seriesCategoryId)
            }
        }

        companion object {
            /**
             * Inflates with attachToRoot false because RecyclerView attaches the row itself.
             */
            fun from(parent: ViewGroup, onItemClickListener: OnItemClickListener): VideoResourceViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.vkg_study_home_item_media_video, parent, false)
                return VideoResourceViewHolder(view, onItemClickListener)
            }
        }
    }

    class AudioResourceViewHolder(
        itemView: View,
        private val onItemClickListener: OnItemClickListener
    ) : RecyclerView.ViewHolder(itemView) {

        private val cardView: View = itemView.findViewById(R.id.audio_card)
        private val coverView: ImageView = itemView.findViewById(R.id.iv_audio_cover)
        private val nameView: TextView = itemView.findViewById(R.id.tv_audio_name)
        private val durationView: TextView = itemView.findViewById(R.id.tv_audio_duration)

        private val roundedRadius: Int =
            itemView.resources.getDimensionPixelSize(R.dimen.config_dp28)

        private val shadowHeight: Int =
            itemView.resources.getDimensionPixelSize(R.dimen.config_dp12)

        // 274:128
        private val cardAspectRatio = 274f / 128f

        fun bind(mediaResource: MediaResource, seriesCategoryId: Int) {
            // Same post-layout sizing as the video card, using the audio card's flatter ratio.
            cardView.post {
                val width = cardView.width
                if (width != 0) {
                    cardView.layoutParams.apply {
                        height = (width / cardAspectRatio).toInt()
                        cardView.layoutParams = this
                    }
                    itemView.layoutParams.apply {
                        height = cardView.layoutParams.height + shadowHeight
                        itemView.layoutParams = this
                    }
                }
            }

            nameView.text = mediaResource.name
            durationView.text = formatTime(mediaResource.duration ?: "")

            val mConfig = RequestOptions().transform(RoundedCorners(roundedRadius))
            val bgColor = R.drawable.vkg_study_home_media_audio_placeholder
            // Uses the audio placeholder for loading, error and null covers.
            Glide.with(itemView.context)
                .load(mediaResource.cover)
                .placeholder(bgColor)
                .error(bgColor)
                .fallback(bgColor)
                .apply(mConfig).into(coverView)

            // Rebinding replaces the listener so that clicks carry the current resource and its
            // series category id.
            itemView.setOnClickListener {
                onItemClickListener.onAudioClick(mediaResource, seriesCategoryId)
            }
        }

        companion object {
            fun from(parent: ViewGroup, onItemClickListener: OnItemClickListener): AudioResourceViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.vkg_study_home_item_media_audio, parent, false)
                return AudioResourceViewHolder(view, onItemClickListener)
            }
        }
    }

    /**
     * Receives the clicked resource together with the seriesCategoryId of its list item, passed as
     * seriesId.
     */
    interface OnItemClickListener {
        fun onVideoClick(mediaResource: MediaResource, seriesId: Int)
        fun onAudioClick(mediaResource: MediaResource, seriesId: Int)
    }

    /**
     * Copies the list into a new ArrayList before handing it on. ListAdapter skips a submission
     * that is the same list instance it already holds, so without the copy a caller that changes
     * its list and submits it again would get no diff and no update. A null list is passed through
     * as null, which clears the adapter.
     */
    override fun submitList(list: List<MediaListItem>?) {
        super.submitList(list?.let { ArrayList(it) })
    }
}
