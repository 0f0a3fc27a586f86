/*
 * Shows students in a RecyclerView, each row with avatar, English name, level and lexile, and
 * outlines the row whose id equals currentStuId. ListAdapter diffs submitted lists using
 * ChildDiffCallback. onCreateViewHolder captures the parent's context, and onBindViewHolder then
 * uses it for sizes, colours, strings and image loading, so binding relies on a holder having been
 * created first. Row taps go to mOnChildrenClickListener and are then reported to the analytics
 * tracker.
 */
package com.melderio.cyvonex.engine.book.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.book.R
import com.melderio.cyvonex.engine.book.data.bean.ChildListBean
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.openrum.sdk.agent.engine.external.Instrumented
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.bumptech.glide.Glide

@Instrumented
class BookChildListAdapter(private val currentStuId: Long): ListAdapter<ChildListBean.Student,BookChildListAdapter.VH>(ChildDiffCallback()){

    /**
     * Assigned in onCreateViewHolder from the parent; read throughout onBindViewHolder.
     */
    private lateinit var context: Context
    /**
     * Must be assigned before any row is tapped, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOnChildrenClickListener: OnChildrenClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        //上下文
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        if (inflater !is LayoutInflater) {
            val view: View = inflater.inflate(R.layout.book_children_item, parent, false)
            return VH(view)
        }
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        val view: View =
            XMLParseInstrumentation.inflate(inflater, R.layout.book_children_item, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        val itemView = holder.itemView
        // A fresh GradientDrawable is built on every bind, so rows never share one mutable
        // background.
        val drawable: GradientDrawable
        // 选中
        if(item.id == currentStuId){
            val appPrimaryColor = CommonUIConfig.getAppPrimaryColor()
            holder.mSelectView.visibility = View.VISIBLE
            drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setStroke(DisplayUtil.dip2px(context, 1f), appPrimaryColor)
            drawable.cornerRadius = DisplayUtil.dip2px(context, 8f).toFloat()
        }else{
            holder.mSelectView.visibility = View.GONE
            drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setStroke(
                DisplayUtil.dip2px(context, 1f),
                ContextCompat.getColor(
                    context,
                    R.color.book_child_item_bg_passive_stock_color
                )
            )
            drawable.cornerRadius = DisplayUtil.dip2px(context, 8f).toFloat()
        }
        // Replacing the background on each bind clears any selection styling left on a recycled
        // row.
        itemView.background = drawable

        Glide.with(context).load(item.avatar).into(holder.mIconView)
        holder.mChildName.text = item.englishName
        // A level score starting with "-1" (for example "-1" or "-1.0") is shown as "-". Other
        // values, including null, are passed to the format string unchanged.
        holder.mChildLevel.text = context.resources.getString(
            R.string.vkg_major_level,
            if (item.levelScore?.startsWith("-1") == true) "-" else item.levelScore
        )
        // Same "-1" to "-" rule as the level, applied to the lexile score.
        holder.mChildLexile.text = context.resources.getString(
            R.string.vkg_lexile_value,
            if (item.lexileScore?.startsWith("-1") == true) "-" else item.lexileScore
        )
        // Set on every bind so a recycled holder reports the student it currently shows, not an
        // earlier one.
        holder.itemView.setOnClickListener(View.OnClickListener {
            mOnChildrenClickListener.onClickedChildren(item)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
    }


    /**
     * Receives the student whose row was tapped.
     */
    interface OnChildrenClickListener {
        fun onClickedChildren(student: ChildListBean.Student)
    }

    /**
     * Finds the row's views once at creation so each bind reuses them.
     */
    class VH(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val mIconView: ImageView
        val mChildName: TextView
        val mChildLevel: TextView
        val mChildLexile: TextView
        val mSelectView:View

        init {
            mIconView = rootView.findViewById(R.id.iv_child_icon)
            mChildName = rootView.findViewById(R.id.tv_child_name)
            mChildLevel = rootView.findViewById(R.id.tv_child_level)
            mChildLexile = rootView.findViewById(R.id.tv_child_lexile)
            mSelectView = rootView.findViewById(R.id.iv_select_view)
        }
    }

}
