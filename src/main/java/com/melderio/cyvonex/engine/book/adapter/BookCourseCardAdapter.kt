/*
 * Shows a RecyclerView list that mixes group headers with course cards, and picks each holder's
 * layout from the CardListItem subtype. onCreateViewHolder gives every card holder the two click
 * listeners and the adapter's index as they stand at that moment. bind then sets the button label,
 * the colors and where taps go, all from the card's classType. A tap either calls back to a
 * listener or, for classType 0, opens a browser route with a trial class URL filled in from the
 * card and the current student.
 */
package com.melderio.cyvonex.engine.book.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.book.R
import com.melderio.cyvonex.engine.book.data.dto.CourseCard
import com.melderio.cyvonex.engine.book.data.dto.CourseCardGroup
import com.melderio.cyvonex.engine.business.cms.CMSContentHelper
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig
import com.melderio.cyvonex.engine.language.LanguageUtil
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.StringUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import router.Router

class BookCourseCardAdapter(
    onBookClickListener: OnBookClickListener,
    onCardItemClickListener: OnCardItemClickListener,
    index: Int
) :
    ListAdapter<CardListItem, RecyclerView.ViewHolder>(ListItemDiffCallback()) {
    private val onBookClickListener: OnBookClickListener
    private val onCardItemClickListener: OnCardItemClickListener
    /**
     * Read only when a card holder is created, so changing it later does not reach holders that
     * already exist and get recycled.
     */
    var index: Int
    /**
     * The when needs no else branch because CardListItem is sealed and both of its subtypes are
     * covered.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CardListItem.TypeHeader -> {
                ITEM_VIEW_TYPE_HEADER
            }
            is CardListItem.TypeCard -> {
                ITEM_VIEW_TYPE_CARD
            }
        }
    }

    /**
     * The cast relies on onCreateViewHolder having built this holder from the same item's view
     * type, so the holder class and the item subtype always match.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                holder.bind((getItem(position) as CardListItem.TypeHeader).headerData)
            }
            is CardViewHolder -> {
                holder.bind((getItem(position) as CardListItem.TypeCard).card)
            }
        }
    }

    /**
     * Any view type other than the two constants throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> {
                HeaderViewHolder.from(parent)
            }
            ITEM_VIEW_TYPE_CARD -> {
                CardViewHolder.from(parent, onBookClickListener, onCardItemClickListener, index)
            }
            else -> throw IllegalArgumentException("Unknown viewType $viewType")
        }
    }

    class HeaderViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.tv_title)
        fun bind(cardGroup: CourseCardGroup) {
            titleView.text = cardGroup.cardTypeName
        }

        companion object {
            fun from(parent: ViewGroup): HeaderViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.book_card_header_item, parent, false)
                return HeaderViewHolder(view)
            }
        }
    }

    /**
     * Keeps the index it was created with. Index 1 shows the arrow and sends title taps straight
     * to itemListener, and any other value hides the arrow.
     */
    class CardViewHolder(
        view: View,
        private val listener: OnBookClickListener,
        private val itemListener: OnCardItemClickListener,
        var index: Int
    ) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView
        private val arrowView: ImageView
        private val bookBtn: AppCompatTextView
        fun bind(courseCard: CourseCard) {
            val context = AppHelper.getAppContext()
            // The rounded button shape is tinted with the app's primary color.
            val shape = ContextCompat.getDrawable(
                context,
                R.drawable.shape_solid_radius_8
            ) as GradientDrawable
            shape.setColor(CommonUIConfig.getAppPrimaryColor())
            val classType = courseCard.classType
            // Every classType other than 0, including null, gets book_label. Only 0 gets
            // ai_lesson_study_go.
            if (classType == null || classType != 0) {
                bookBtn.text =
                    LanguageUtil.getLanguage(AppHelper.getAppContext(), R.string.book_label)
            } else {
                bookBtn.text = LanguageUtil.getLanguage(
                    AppHelper.getAppContext(),
                    R.string.ai_lesson_study_go
                )
            }
            bookBtn.setBackground(shape)
            titleView.text = courseCard.cardShowName
            // Falls back to this fixed color when cardBgColor is empty or Color.parseColor rejects
            // it. A parse failure is logged and not thrown.
            var colorInt = Color.parseColor("#0DF85415")
            try {
                if (!TextUtils.isEmpty(courseCard.cardBgColor)) {
                    colorInt = Color.parseColor(courseCard.cardBgColor)
                }
            } catch (e: Exception) {
                Log.e(
                    TAG,
                    "parseColor ${courseCard.cardBgColor} exception ${e.localizedMessage}"
                )
            }
            // A new background with an 8dp corner radius, converted to pixels, is built on every
            // bind.
            val gradientDrawable = GradientDrawable()
            gradientDrawable.cornerRadius = DisplayUtil.dip2px(context, 8f).toFloat()
            gradientDrawable.setColor(colorInt)
            ViewCompat.setBackground(itemView, gradientDrawable)
            // Used by the item view, the book button and, when index is not 1, the title.
            // classType 2 or more goes to itemListener, while null, 1 or a negative value goes to
            // listener, and 0 opens the trial class page.
            val clickListener = View.OnClickListener { v ->
                val clickedClassType = courseCard.classType
                if (clickedClassType == null || clickedClassType != 0) {
                    if (clickedClassType != null && clickedClassType > 1) {
                        itemListener.onCardItemClick(courseCard)
                    } else {
                        listener.onBookClicked(courseCard)
                    }
                } else {
                    val aiTrialClassUrl = CMSContentHelper.getInstance().aiTrialClass
                    // With no configured URL the tap is only tracked and nothing opens.
                    if (StringUtil.isEmpty(aiTrialClassUrl)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        return@OnClickListener
                    }
                    // Fill the placeholders of the configured trial class URL
                    var url = aiTrialClassUrl
                    // Placeholders are replaced in the order courseid, cardCode, studentid. For
                    // example, a URL ending in ?id={courseid} with courseId 42 becomes ?id=42.
                    if (aiTrialClassUrl.contains("{courseid}")) {
                        url = aiTrialClassUrl.replace("{courseid}", courseCard.courseId.toString())
                    }
                    var courseCode = url
                    if (url.contains("{cardCode}")) {
                        courseCode = url.replace("{cardCode}", courseCard.cardCode.toString())
                    }
                    var fullUrl = courseCode
                    if (courseCode.contains("{studentid}")) {
                        val studentId = AccountManager.getInstance().latestStudentId
                        fullUrl = courseCode.replace("{studentid}", studentId)
                    }
                    // Opens the filled URL through the router's /app/browser route, with needBack
                    // set to true.
                    Router.getInstance().build("/app/browser")
                        .withString("url", fullUrl)
                        .withBoolean(
                            "needBack",
                            true
                        )
                        .navigation(context)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // The arrow shows only when index is 1.
            if (index == 1) {
                arrowView.visibility = View.VISIBLE
            } else {
                arrowView.visibility = View.GONE
            }
            titleView.setOnClickListener { v ->
                if (index == 1) {
                    itemListener.onCardItemClick(courseCard)
                } else {
                    clickListener.onClick(v)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // The arrow goes to itemListener whatever the classType is.
            arrowView.setOnClickListener { v ->
                itemListener.onCardItemClick(courseCard)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            itemView.setOnClickListener(clickListener)
            bookBtn.setOnClickListener(clickListener)
        }

        companion object {
            /**
             * Inflates book_card_item with attachToRoot false, because RecyclerView attaches the
             * holder's view itself.
             */
            fun from(
                parent: ViewGroup, listener: OnBookClickListener,
                itemListener: OnCardItemClickListener, index: Int
            ): CardViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.book_card_item, parent, false)
                return CardViewHolder(
                    view,
                    listener,
                    itemListener,
                    index
                )
            }
        }

        /**
         * Looks the three views up once per holder, so bind only has to update them.
         */
        init {
            titleView = view.findViewById(R.id.tv_course_title)
            arrowView = view.findViewById(R.id.iv_arrow)
            bookBtn = view.findViewById(R.id.btn_book)
        }
    }

    /**
     * Called for card taps whose classType is null, negative or 1.
     */
    interface OnBookClickListener {
        fun onBookClicked(card: CourseCard)
    }

    /**
     * Called for arrow taps, for title taps when index is 1, and for card taps whose classType is
     * 2 or more.
     */
    interface OnCardItemClickListener {
        fun onCardItemClick(card: CourseCard)
    }

    init {
        this.onBookClickListener = onBookClickListener
        this.onCardItemClickListener = onCardItemClickListener
        this.index = index
    }

    companion object {
        const val TAG = "BookCourseCardAdapter"
        /**
         * getItemViewType and onCreateViewHolder must both use these same two values.
         */
        const val ITEM_VIEW_TYPE_HEADER = 0
        const val ITEM_VIEW_TYPE_CARD = 1
    }
}
