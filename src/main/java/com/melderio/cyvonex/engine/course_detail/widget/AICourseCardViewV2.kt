/*
 * Shows an AI course card with a cover, label, title and subtitle. Below them, a vertical list
 * shows the lesson's resources, and a separate button opens the detail page. The init block
 * inflates the layout, caches the views and attaches one CourseCardResourceAdapter that lives as
 * long as the card. bindData passes the bean's resource list and a row-click handler to that
 * adapter and wires both buttons: the action button traces and calls back, while the detail button
 * posts an EventBus message and then routes. The status controls the button text, enabled state
 * and which sections show, and onAttachedToWindow sizes the card from the screen height.
 */
package com.melderio.cyvonex.engine.course_detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus

import com.melderio.cyvonex.engine.course_detail.R
import com.melderio.cyvonex.engine.course_detail.adapter.CourseCardResourceAdapter
import com.melderio.cyvonex.engine.course_detail.bean.AICourseBean
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean
import com.melderio.cyvonex.engine.course_detail.bean.CourseResourceModel
import com.melderio.cyvonex.engine.course_detail.trace.CourseDetailTrace
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.melderio.cyvonex.engine.utils.font.ChangeFontUtil
import com.melderio.cyvonex.engine.utils.font.FontType

import com.bumptech.glide.Glide
import router.Router

class AICourseCardViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        const val TAG = "AICourseCardViewV2"
    }

    private val coverImageView: ImageView
    private val labelTextView: TextView
    private val titleTextView: TextView
    private val subTitleTextView: TextView
    private val lockTipsContainer: ViewGroup
    private val taskListView: RecyclerView
    private val actionButton: Button
    private val detailButton: Button

    /**
     * The adapter is created once in init and reused on every bind; bindData only swaps its
     * listener and list.
     */
    private val resourceAdapter: CourseCardResourceAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.course_detail_ai_card_layout_v2, this)

        coverImageView = findViewById(R.id.iv_cover)
        labelTextView = findViewById(R.id.tv_label)
        titleTextView = findViewById(R.id.tv_title)
        subTitleTextView = findViewById(R.id.tv_sub_title)
        lockTipsContainer = findViewById(R.id.lock_tips_container)
        taskListView = findViewById(R.id.rv_lesson_resource)
        actionButton = findViewById(R.id.btn_action)
        detailButton = findViewById(R.id.btn_detail)

        resourceAdapter = CourseCardResourceAdapter()
        taskListView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        taskListView.adapter = resourceAdapter
    }

    fun bindData(
        courseBean: AICourseBean,
        traceFrom: String,
        actionClick: () -> Unit,
        resourceItemClickListener: (CourseResourceModel) -> Unit
    ) {
        Glide.with(coverImageView)
            .load(courseBean.coverImageUrl)
            .into(coverImageView)
        labelTextView.text = courseBean.packageShowName
        titleTextView.text = courseBean.lessonSubject
        // The title font is set on every bind, using the ROBOTO type name and the medium weight
        // from ChangeFontUtil.
        ChangeFontUtil.getInstance()
            .setViewFont(titleTextView, FontType.ROBOTO.typeName, ChangeFontUtil.getInstance().getMediumType())
        subTitleTextView.text =
            context.getString(R.string.config_class_sub_title_format, courseBean.level, courseBean.lesson)

        // The row listener is set before the list is submitted, and both are replaced on each
        // bind, so row clicks reach the latest caller's handler.
        resourceAdapter.setItemClickListener(resourceItemClickListener)
        resourceAdapter.submitList(courseBean.resourceList)

        actionButton.setOnClickListener {
            VLog.d(TAG, "AICourseCard actionButton click")
            // The trace label is one fixed literal for COMPLETE and another for every other
            // status.
            val status = if (courseBean.status == AICourseBean.StatusEnum.COMPLETE.value) {
                "再学一次"
            } else {
                "去学习"
            }
            CourseDetailTrace.getInstance().traceAICardEnterClassroomClick(status, traceFrom)
            actionClick.invoke()
        }

        // The card itself has no click handler in this version. Only this button opens the detail
        // page, and the status branches make it visible only for UNLOCK and COMPLETE.
        detailButton.setOnClickListener {
            VLog.d(TAG, "AICourseCard detail click")
            // Besides the fields the card copies, classId and studentId are also copied, each
            // converted with toLong, as lessonId is.
            val course = CourseBean(
                classId = courseBean.classId.toLong(),
                lessonId = courseBean.lessonId.toLong(),
                studentId = courseBean.studentId.toLong(),
                lessonNumber = courseBean.lessonNumber,
                lessonTopic = courseBean.lessonTopic,
                teacherAvatar = courseBean.teacherAvatar,
                teacherName = courseBean.teacherName,
                homeworkUrl = courseBean.homeworkUrl,
                lessonSN = courseBean.lessonSN,
                resourceList = courseBean.resourceList
            )
            // The plain string event goes to the default EventBus before routing starts.
            EventBus.getDefault().post("needBackHomeRefresh")
            Router.getInstance()
                .build("/course/detail")
                .withParcelable("courseBean", course)
                .withBoolean("isAICourse", true)
                .withInt("aiCourseStatus", courseBean.status)
                .navigation()
        }

        // Each known status sets all of these: the action button's enabled state, the detail
        // button's visibility, the lock tips and the resource list's visibility. A value matching
        // no branch leaves them as an earlier bind or the layout set them.
        when (courseBean.status) {
            // INVALID disables the action button without setting its text, so the button keeps its
            // previous label.
            AICourseBean.StatusEnum.INVALID.value -> {
                actionButton.isEnabled = false
                detailButton.isVisible = false
                lockTipsContainer.isVisible = false
                taskListView.isVisible = false
            }

            AICourseBean.StatusEnum.LOCK.value -> {
                actionButton.setText(R.string.config_class_locked)
                actionButton.isEnabled = false
                detailButton.isVisible = false
                lockTipsContainer.isVisible = true
                taskListView.isVisible = false
            }

            AICourseBean.StatusEnum.UNLOCK.value -> {
                actionButton.setText(R.string.config_go_to_class)
                actionButton.isEnabled = true
                detailButton.isVisible = true
                lockTipsContainer.isVisible = false
                taskListView.isVisible = true
            }

            AICourseBean.StatusEnum.COMPLETE.value -> {
                actionButton.setText(R.string.config_class_learn_again)
                actionButton.isEnabled = true
                detailButton.isVisible = true
                lockTipsContainer.isVisible = false
                taskListView.isVisible = true
            }
        }
    }

    /**
     * layoutParams is read here, once the card is attached, and the ?. call skips resizing when
     * none are set.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Card is 60% of the screen height tall and 70% of that wide
        val height = DisplayUtil.getScreenHeight(context) * 0.6
        // For example, a screen height of 2000 pixels gives a height of 1200.0 and a width of
        // 840.0, which toInt turns into 1200 by 840.
        val width = 0.7 * height
        layoutParams?.apply {
            this.width = width.toInt()
            this.height = height.toInt()
        }
    }
}
