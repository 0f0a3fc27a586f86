/*
 * Builds the phone course detail list, with one row per section, each inflated and bound by its
 * own view holder from a single PhoneCourseDetailModel. getItemCount fills a sorted SparseIntArray
 * with the section types, and getItemViewType reads rows back from it by index, so section order
 * follows the numeric type constants. The completion flag adds the comment and secondary sections,
 * and setData stores the model and redraws every row.
 */
package com.melderio.cyvonex.engine.course_detail.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.course_detail.R
import com.melderio.cyvonex.engine.course_detail.bean.phone.PhoneCourseDetailModel
import com.melderio.cyvonex.engine.course_detail.viewholder.CommentViewHolder
import com.melderio.cyvonex.engine.course_detail.viewholder.CourseInfoViewHolder
import com.melderio.cyvonex.engine.course_detail.viewholder.CourseIntroViewHolder
import com.melderio.cyvonex.engine.course_detail.viewholder.SecondaryViewHolder

class PhoneDetailAdapter(val mContext: Context, private val isCompleted: Boolean = false, private val fragmentManager: FragmentManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keys and values are both section type constants; SparseIntArray keeps keys sorted, so index
     * i holds the i-th section in ascending type order.
     */
    private val mTypeMap = SparseIntArray(20)


    override fun getItemCount(): Int {
        if (data == null) return LOADING
        // Course info and intro are always added; with isCompleted true the map holds 1, 2, 3, 4
        // and the count is 4, otherwise it holds 1 and 4 and the count is 2.
        var baseCount = 1
        mTypeMap.put(COURSEINFO, COURSEINFO)
        if (isCompleted) {
            mTypeMap.put(COMMENT, COMMENT)
            baseCount += 1
            mTypeMap.put(SECONDARY, SECONDARY)
            baseCount += 1
        }
        mTypeMap.put(COURSEINTRO, COURSEINTRO)
        baseCount += 1
        return baseCount
    }

    /**
     * Relies on getItemCount having filled mTypeMap first; e.g. when not completed, position 1
     * gives valueAt(1) = COURSEINTRO.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < mTypeMap.size()) {
            return mTypeMap.valueAt(position)
        }
        return LOADING
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = this.data ?: return
        // Each cast holds because onCreateViewHolder builds the matching holder for the same type.
        when (holder.itemViewType) {
            COURSEINFO -> (holder as CourseInfoViewHolder).bindData(model)
            COMMENT -> (holder as CommentViewHolder).bindData(model)
            SECONDARY -> (holder as SecondaryViewHolder).bindData(model)
            COURSEINTRO -> (holder as CourseIntroViewHolder).bindData(model)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            COURSEINFO -> return CourseInfoViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.course_detail_subitems, parent, false))
            COMMENT -> return CommentViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.comment_layer_subitems, parent, false))
            SECONDARY -> return SecondaryViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.secondary_subitems, parent, false), fragmentManager)
            COURSEINTRO -> return CourseIntroViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.course_introduction_layer, parent, false))
        }
        // Any other type, such as LOADING, gets an empty placeholder view.
        return object : RecyclerView.ViewHolder(View(mContext)) {}
    }

    private var data: PhoneCourseDetailModel? = null
    /**
     * Replaces the model and rebinds all rows at once.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: PhoneCourseDetailModel) {
        this.data = data
        notifyDataSetChanged()
    }

    companion object{
        /**
         * loading
         */
        private const val LOADING = -1

        /**
         * 按照viewtype
         * 1. 基本信息 & 关卡信息
         * 2. 评论
         * 3. 二级页面
         * 4. 课程介绍
         */
        private const val COURSEINFO = 1
        private const val COMMENT = 2
        private const val SECONDARY = 3
        private const val COURSEINTRO = 4
    }
}
