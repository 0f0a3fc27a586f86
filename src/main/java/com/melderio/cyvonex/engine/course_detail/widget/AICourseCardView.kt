/*
 * Shows one AI course as a card. The init block inflates the layout and caches its child views.
 * bindData then fills those views from an AICourseBean and sets up two click paths. The action
 * button logs a trace event and runs the caller's callback. A tap anywhere else on the card builds
 * a CourseBean and routes to the course detail page. The course status decides the button's text
 * and enabled state, the mask image and the lock tips. The card's click handler reads the button's
 * enabled state at tap time, so it follows whatever the status branch set.
 */
package com.melderio.cyvonex.engine.course_detail.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melderio.cyvonex.engine.course_detail.R
import com.melderio.cyvonex.engine.course_detail.bean.AICourseBean
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean
import com.melderio.cyvonex.engine.course_detail.trace.CourseDetailTrace
import com.melderio.cyvonex.engine.utils.VLog

import router.Router

class AICourseCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        const val TAG = "AICourseCardView"
    }

    private val maskView: ImageView
    private val coverImageView: ImageView
    private val labelTextView: TextView
    private val titleTextView: TextView
    private val subTitleTextView: TextView
    private val lockTipsContainer: ViewGroup
    private val actionButton: Button

    init {
        // Inflating with this card as root attaches the layout's views to the card itself, so the
        // findViewById calls below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.course_detail_ai_card_layout, this)

        maskView = findViewById(R.id.iv_mask)
        coverImageView = findViewById(R.id.iv_cover)
        labelTextView = findViewById(R.id.tv_label)
        titleTextView = findViewById(R.id.tv_title)
        subTitleTextView = findViewById(R.id.tv_sub_title)
        lockTipsContainer = findViewById(R.id.lock_tips_container)
        actionButton = findViewById(R.id.btn_action)
    }

    fun bindData(courseBean: AICourseBean, traceFrom: String, btnClick: () -> Unit) {
        // The default mask is set first on every bind, so a reused card that last showed a locked
        // course does not keep the lock mask. Only the LOCK branch below replaces it.
        maskView.setImageResource(R.drawable.course_detail_ai_card_mask)
        Glide.with(coverImageView)
            .load(courseBean.coverImageUrl)
            .transform(CenterCrop(), RoundedCorners((16 * Resources.getSystem().displayMetrics.density).toInt()))
            .into(coverImageView)
        labelTextView.text = courseBean.packageShowName
        titleTextView.text = courseBean.lessonSubject
        subTitleTextView.text =
            context.getString(R.string.config_class_sub_title_format, courseBean.level, courseBean.lesson)

        // Listeners are replaced on each bind, so these closures capture the bean from the most
        // recent call.
        actionButton.setOnClickListener {
            VLog.d(TAG, "AICourseCard actionButton click")
            // The trace label is one fixed literal for COMPLETE and another for every other
            // status, including statuses whose button is disabled.
            val status = if (courseBean.status == AICourseBean.StatusEnum.COMPLETE.value) {
                "再学一次"
            } else {
                "去学习"
            }
            CourseDetailTrace.getInstance().traceAICardEnterClassroomClick(status, traceFrom)
            btnClick.invoke()
        }

        setOnClickListener {
            VLog.d(TAG, "AICourse card click")
            // Navigation happens only if the status branch below left the button enabled, which
            // the four branches do for UNLOCK and COMPLETE. The check runs at tap time, after
            // bindData has finished.
            if (actionButton.isEnabled) {
                // Only the named fields are copied into the CourseBean, and lessonId is converted
                // with toLong. Fields not named keep the CourseBean's defaults.
                val bean = CourseBean(
                    lessonId = courseBean.lessonId.toLong(),
                    lessonNumber = courseBean.lessonNumber,
                    lessonTopic = courseBean.lessonTopic,
                    teacherAvatar = courseBean.teacherAvatar,
                    teacherName = courseBean.teacherName,
                    homeworkUrl = courseBean.homeworkUrl,
                    lessonSN = courseBean.lessonSN,
                    resourceList = courseBean.resourceList
                )
                // The detail page receives the bean, an AI-course flag and the raw status integer.
                Router.getInstance()
                    .build("/course/detail")
                    .withParcelable("courseBean", bean)
                    .withBoolean("isAICourse", true)
                    .withInt("aiCourseStatus", courseBean.status)
                    .navigation()
            }
        }

        // A status that matches none of the four values changes nothing here, so the text, enabled
        // state and lock tips stay as the layout or an earlier bind left them.
        when (courseBean.status) {
            // INVALID disables the button but does not set its text, so the button keeps whatever
            // text it already had.
            AICourseBean.StatusEnum.INVALID.value -> {
                actionButton.isEnabled = false
                lockTipsContainer.isVisible = false
            }

            AICourseBean.StatusEnum.LOCK.value -> {
                actionButton.isEnabled = false
                actionButton.setText(R.string.config_class_locked)
                maskView.setImageResource(R.drawable.course_detail_ai_card_lock_mask)
                lockTipsContainer.isVisible = true
            }

            AICourseBean.StatusEnum.UNLOCK.value -> {
                actionButton.isEnabled = true
                actionButton.setText(R.string.config_go_to_class)
                lockTipsContainer.isVisible = false
            }

            AICourseBean.StatusEnum.COMPLETE.value -> {
                actionButton.isEnabled = true
                actionButton.setText(R.string.config_class_learn_again)
                lockTipsContainer.isVisible = false
            }
        }
    }
}
