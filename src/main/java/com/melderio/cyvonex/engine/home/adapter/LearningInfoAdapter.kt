/*
 * Binds a list of weekly learning summaries to RecyclerView rows. Each row shows days studied,
 * minutes studied split into hours and minutes, and the current level, all passed through
 * TextStyler with a factor of 1.4. Tapping a row routes to its statPageUrl. updateInfoList
 * replaces the whole list and forces a full rebind. onBindViewHolder also sets each row's width
 * and margins, and these depend on the item count and the row's position.
 */
package com.melderio.cyvonex.engine.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.business.bean.LearningInfo
import com.melderio.cyvonex.engine.home.PhoneHomeTrace
import com.melderio.cyvonex.engine.home.R
import com.melderio.cyvonex.engine.home.util.TextStyler
import com.melderio.cyvonex.engine.router.RouterProxy
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.math.roundToInt

class LearningInfoAdapter : RecyclerView.Adapter<LearningInfoVH>() {

    /**
     * Null until updateInfoList is first called; until then getItemCount reports 0, so no rows
     * bind.
     */
    private var learningInfoList: MutableList<LearningInfo?>? = null

    // type 0 shows a day count; any other type shows minutes split into hours and minutes
    private fun setLearningInfoText(type: Int, number: Int, tv: AppCompatTextView) {
        val resources = tv.context.resources
        val infoManager =
            if (type == 0) TextStyler.generateStyledText(
                tv.context, "$number${resources.getString(R.string.vkg_study_time_day)}", 1.4f
            ) else {
                // Example: 135 minutes gives hour "2" and minute "15", so the text is 2, the hour
                // label, 15, the minute label; 45 minutes gives hour "0", so only 45 and the
                // minute label are shown.
                val hour = (number / 60).toString()
                val minute = (number % 60).toString()
                val mStudyTimeM =
                    resources.getString(R.string.vkg_study_time_minute)
                if (hour == "0") TextStyler.generateStyledText(
                    tv.context,
                    "$minute$mStudyTimeM",
                    1.4f
                ) else {
                    val mStudyTimeH =
                        resources.getString(R.string.vkg_study_time_hour)
                    TextStyler.generateStyledText(
                        tv.context, "$hour$mStudyTimeH$minute$mStudyTimeM", 1.4f
                    )
                }
            }
        tv.text = infoManager
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LearningInfoVH =
        LearningInfoVH(
            LayoutInflater.from(parent.context).inflate(
                R.layout.vkg_phone_home_viewholder_learning_info_item, parent, false
            )
        )

    override fun getItemCount(): Int = learningInfoList?.size ?: 0

    /**
     * The given list is stored by reference, and notifyDataSetChanged rebinds every row, which
     * also recomputes the widths that depend on the item count.
     */
    fun updateInfoList(newData: MutableList<LearningInfo?>) {
        this.learningInfoList = newData
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LearningInfoVH, position: Int) {
        // A null entry skips the whole block below, so the holder's views keep whatever text,
        // listener and layout they had from an earlier binding.
        val info = this.learningInfoList?.get(position)

        info?.let { infInfo ->
            holder.rootView.setOnClickListener { view ->
                infInfo.statPageUrl?.let { url ->
                    PhoneHomeTrace.getInstance().eventPhoneStudyTimeClick()
                    RouterProxy.disPatcherRouteNavigation(url)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            val learningTime = infInfo.learningTime
            // When learningTime is null, neither the days text nor the time text is set.
            learningTime?.let {
                setLearningInfoText(0, learningTime.daysThisWeek, holder.studyDays)
                setLearningInfoText(1, learningTime.minsThisWeek, holder.studyTime)
            }
            // A null currentLevel sets the text to null, which clears the field.
            holder.studyLevel.text = infInfo.currentLevel?.run {
                TextStyler.generateStyledText(holder.studyLevel.context, this, 1.4f)
            }
            // A single item fills the screen width minus side margins; several items take 77% of it
            holder.rootView.layoutParams.apply {
                // The cast throws if the row's layout params are not MarginLayoutParams.
                this as ViewGroup.MarginLayoutParams
                val ctx = holder.rootView.context
                // Example: on a 1080 px screen at density 3, 24dp is 72 px, so a single row is
                // 1080 - 144 = 936 px wide; with several rows each is round(1080 × 0.77) = 832 px.
                if (getItemCount() == 1) {
                    width =
                        holder.screenWidth - DisplayUtil.dip2px(
                            holder.rootView.context, 24f
                        ) * 2
                    marginStart = DisplayUtil.dip2px(ctx, 7f)
                } else {
                    width = (holder.screenWidth * 0.77f).roundToInt()
                    // The first row gets a 7dp start margin and every later row gets 8dp, which
                    // gives the gap between rows.
                    marginStart = when (position) {
                        0 -> DisplayUtil.dip2px(ctx, 7f)
                        else -> DisplayUtil.dip2px(ctx, 8f)
                    }
                }
                // Only the last row gets a 7dp end margin, so a single row has 7dp on both sides.
                marginEnd = when (getItemCount() - 1 == position) {
                    true -> DisplayUtil.dip2px(holder.rootView.context, 7f)
                    else -> 0
                }
            }
        }
    }

    companion object {
        const val TAG = "LearningInfoAdapter"
    }
}
