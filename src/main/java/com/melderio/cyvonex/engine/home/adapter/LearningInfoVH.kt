/*
 * Looks up a learning summary row's container and its three text views once per holder, and stores
 * the screen width that the adapter uses to size the row.
 */
package com.melderio.cyvonex.engine.home.adapter

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.home.R
import com.melderio.cyvonex.engine.utils.DisplayUtil

class LearningInfoVH(view: View) : RecyclerView.ViewHolder(view) {
    val rootView: LinearLayout = view.findViewById(R.id.learning_info_linear)
    val studyDays: AppCompatTextView = view.findViewById(R.id.tv_study_day)
    val studyTime: AppCompatTextView = view.findViewById(R.id.tv_study_time)
    val studyLevel: AppCompatTextView = view.findViewById(R.id.tv_study_level)

    /**
     * The width is read once when the holder is created, so existing holders keep the old value if
     * the screen width later changes.
     */
    val screenWidth: Int = DisplayUtil.getScreenWidth(rootView.context)
}
