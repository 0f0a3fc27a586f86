/*
 * Binds the teacher evaluation section of the course detail list. Views are looked up once in
 * init, and bindData then switches between the comment and no-comment layouts. When an evaluation
 * exists, bindData also wires the class feedback link to open its report URL in the in-app browser
 * route.
 */
package com.melderio.cyvonex.engine.course_detail.viewholder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.commonui.view.ExpandTextView
import com.melderio.cyvonex.engine.course_detail.R
import com.melderio.cyvonex.engine.course_detail.bean.phone.PhoneCourseDetailModel
import com.melderio.cyvonex.engine.utils.StringUtil

import router.Router

class CommentViewHolder(val context: Context, val itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Holds the evaluation text from the most recent bind.
     */
    private var localString: String? = null
    private val translate: Button
    private val expandMore: ImageButton
    private val commentDetail: TextView
    private val commentTitle: TextView
    private val tvCF: TextView
    private val hasComment: LinearLayout
    private val noComment: LinearLayout
    private val textView: ExpandTextView

    //展示评论
    fun bindData(data: PhoneCourseDetailModel) {
        localString = data.teacherEvaluation
        // On the empty path, tvCF keeps whatever click listener an earlier bind of this recycled
        // holder set.
        if (StringUtil.isEmpty(localString)) {
            //无课程评价
            hasComment.visibility = View.GONE
            noComment.visibility = View.VISIBLE
        } else {
            //有课程评价
            hasComment.visibility = View.VISIBLE
            noComment.visibility = View.GONE
            textView.setText(localString)
            //课程反馈
            tvCF.setOnClickListener {
                val url = data.classReportUrl
                if (!url.isNullOrEmpty()) {
                    Router.getInstance().build("/app/browser").withString("url", url)
                        .withBoolean("needBack", true).navigation()
                } else {
                    ShowUtils.showToast(context, R.string.no_class_feedback)
                }
            }
        }
    }

    /**
     * All lookups run once at construction, so the item layout must contain every one of these ids
     * for bindData to work.
     */
    init {
        translate = itemView.findViewById(R.id.translate_button)
        expandMore = itemView.findViewById(R.id.expand_collapse)
        commentDetail = itemView.findViewById(R.id.expandable_text)
        commentTitle = itemView.findViewById(R.id.comment_title)
        tvCF = itemView.findViewById(R.id.tv_cf)
        hasComment = itemView.findViewById(R.id.has_comment)
        noComment = itemView.findViewById(R.id.no_comment)
        textView = itemView.findViewById(R.id.expand_text_view)
    }
}
