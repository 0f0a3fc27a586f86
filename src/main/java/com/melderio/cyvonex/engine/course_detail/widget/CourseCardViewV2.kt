/*
 * Renders one course card: init inflates the layout and sizes the card from the screen height, and
 * bindData fills it from a CourseBean each time the view is bound or rebound. bindData picks the
 * left button's role from classStatus and the lesson time: enter the classroom now, enter after a
 * CountDownTimer, disabled, replay, or hidden. The right button and the cover open the detail
 * route through a MyDetailClickListener. Each bind cancels this view's previous timer and clears
 * the manager's entry for the schedule before it may register a new one. hasDinoRights is shared
 * by the card, its current detail listener and resource-item clicks, and setHasDinoRights keeps
 * the first two in step.
 */
package com.melderio.cyvonex.engine.course_detail.widget

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melderio.cyvonex.engine.business.study.time.StudyResourceType
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.commonui.utils.TimeTool
import com.melderio.cyvonex.engine.course_detail.R
import com.melderio.cyvonex.engine.course_detail.adapter.CourseCardResourceAdapter
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean
import com.melderio.cyvonex.engine.course_detail.fractory.CountDownTimerManager
import com.melderio.cyvonex.engine.course_detail.interfaces.CourseCardClickListener
import com.melderio.cyvonex.engine.course_detail.trace.CourseDetailTrace
import com.melderio.cyvonex.engine.course_detail.trace.CourseTraceBean
import com.melderio.cyvonex.engine.course_detail.utils.ModifyTipsHelper
import com.melderio.cyvonex.engine.language.LanguageUtil
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.SharePreUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.melderio.cyvonex.engine.utils.font.ChangeFontUtil
import com.melderio.cyvonex.engine.utils.font.FontType
import com.openrum.sdk.agent.engine.external.Instrumented
import org.greenrobot.eventbus.EventBus
import router.Router
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

/**
 * The card keeps no reference to its bound CourseBean outside the click listeners, so every
 * visible value and every listener must be set again by bindData on each bind.
 */
@Instrumented
class CourseCardViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        /**
         * Log tag used for the date strings written while binding.
         */
        const val TAG = "CourseCardV2"
    }

    /**
     * 封面图片
     */
    private val mCoverImage: AppCompatImageView

    /**
     * 老师头像
     */
    private val mCivAvatar: CircleImageView

    /**
     * 老师国旗
     */
    private val mTeacherCountry: AppCompatImageView

    /**
     * 老师名称
     */
    private val mTeacherName: AppCompatTextView

    /**
     * 上课时间容器
     */
    private val mLessonTimeContainer: LinearLayoutCompat

    /**
     * 上课时间(时间)
     */
    private val mLessonTime: AppCompatTextView

    /**
     * 上课时间(星期)
     */
    private val mLessonWeek: AppCompatTextView

    /**
     * tv标签
     */
    private val mTvLessonType: AppCompatTextView

    /**
     * tv标签
     */
    private val mTvLessonNumber: AppCompatTextView

    /**
     * 课程名称
     */
    private val mCourseName: AppCompatTextView

    /**
     * 课程Topic
     */
    private val mLessonTopic: AppCompatTextView

    /**
     * 左侧按钮
     */
    internal val mLeftButton: Button

    /**
     * 右侧按钮
     */
    private val mRightButton: Button

    /**
     * 课程资源列表
     */
    private val mResourceRecycler: RecyclerView

    /**
     * Receives enter-classroom, replay and resource-item callbacks; while it is null those clicks
     * still trace but do nothing further.
     */
    private var mCardListener: CourseCardClickListener? = null

    /**
     * Timer for the current bind only; bindData cancels it first so a timer left from a previous
     * CourseBean cannot enable the button for the new one.
     */
    private var mCountDownTimer: CountDownTimer? = null

    /**
     * Listener created by the latest bindData, kept so setHasDinoRights can update it after
     * binding.
     */
    private var mDetailListener: MyDetailClickListener? = null

    // true 有  false 没有
    @JvmField
    var hasDinoRights = false

    /**
     * 设置监听
     */
    fun setOnCardClickListener(listener: CourseCardClickListener) {
        // Read at click time rather than bind time, so a listener set after bindData still
        // receives clicks from the lambdas already attached.
        mCardListener = listener
    }

    /**
     * 主页课程卡片 or 我的课程卡片
     */
    enum class CourseCardType {
        /**
         * Picks the margin scheme in bindData: 12dp start for the first card and 40dp for the
         * rest, plus a 15dp top margin.
         */
        COURSE_CARD_HOME,
        /**
         * Uses a 44dp start margin for the first card and 20dp for the rest, with no top margin
         * set.
         */
        COURSE_CARD_MY
    }

    init {
        val view: View = View.inflate(context, R.layout.course_detail_live_card_view, this)
        // The status bar is removed so the card is sized against the usable height; for example, a
        // 2400px screen with a 100px bar gives 2300.
        val statusBarHeight = DisplayUtil.getStatusBarSize(context)
        val screenHeight = DisplayUtil.getScreenHeight(context) - statusBarHeight
        val cardHeight = (screenHeight * 0.67).roundToInt()
        // Width follows height at a fixed ratio: 2300 × 0.67 rounds to 1541px high, then 1541 ×
        // 0.62 rounds to 955px wide.
        val cardWidth = (cardHeight * 0.62).roundToInt()
        // 设置卡片大小
        view.findViewById<CardView>(R.id.cv_course_card).layoutParams =
            LayoutParams(cardWidth, cardHeight)

        mCoverImage = view.findViewById(R.id.iv_card_cover)
        mCivAvatar = view.findViewById(R.id.civ_teacher_header)
        mTeacherCountry = view.findViewById(R.id.iv_teacher_country)
        mTeacherName = view.findViewById(R.id.tv_teacher_name)

        mLessonTimeContainer = view.findViewById(R.id.ll_time_container)
        mLessonTime = view.findViewById(R.id.tv_lesson_time)
        mLessonWeek = view.findViewById(R.id.tv_lesson_week)

        mTvLessonType = view.findViewById(R.id.tv_lesson_type)
        mTvLessonNumber = view.findViewById(R.id.tv_lesson_number)
        mCourseName = view.findViewById(R.id.tv_course_name)
        mLessonTopic = view.findViewById(R.id.tv_lesson_topic)

        mLeftButton = view.findViewById(R.id.btn_card_left)
        mRightButton = view.findViewById(R.id.btn_card_right)

        mResourceRecycler = view.findViewById(R.id.rv_lesson_resource)
    }

    /**
     * coverRes is used only for BOOKED lessons, and every other status gets the gray background;
     * position only changes the start margin.
     */
    fun bindData(
        data: CourseBean,
        position: Int,
        courseCardType: CourseCardType,
        @DrawableRes coverRes: Int
    ) {
        // Precondition: the view must already have layout params from its parent, and they must be
        // MarginLayoutParams, or this cast throws.
        val layoutParams = layoutParams as MarginLayoutParams
        if (courseCardType == CourseCardType.COURSE_CARD_MY) {
            val margin = if (position == 0) 44F else 20F
            layoutParams.marginStart = DisplayUtil.dip2px(context, margin)
        } else {
            val margin = if (position == 0) 12F else 40F
            layoutParams.marginStart = DisplayUtil.dip2px(context, margin)
            layoutParams.topMargin = DisplayUtil.dip2px(context, 15F)
        }

        // Stops a countdown started by an earlier bind of this recycled view before its onFinish
        // can change the new card's button.
        mCountDownTimer?.let {
            it.cancel()
            mCountDownTimer = null
        }

        // Clears the manager's entry under this schedule id, the same key used to register a new
        // timer further down.
        CountDownTimerManager.getInstance().removeCountDownTimer(data.scheduleId.toString())

        // 设值逻辑
        ChangeFontUtil.getInstance().setViewFont(
            this,
            FontType.ROBOTO.typeName,
            ChangeFontUtil.getInstance().regularType
        )

        Glide.with(context)
            .load(data.teacherAvatar)
            .placeholder(R.drawable.common_teacher_default_icon)
            .into(mCivAvatar)

        Glide.with(context)
            .load(data.teacherCountryFlag)
            .into(mTeacherCountry)

        mTeacherName.text = data.teacherShowName

        val lessonTimeLong = data.scheduleTime
        // Logged only; the shown text comes from the V2 format below.
        VLog.i(TAG, "dateToString=" + TimeTool.getDateToString(context, lessonTimeLong))

        val dateToStringForV2 = TimeTool.getDateToStringForV2(context, lessonTimeLong)
        // The V2 string is split on single spaces, the first token becomes the time, and the rest
        // are joined with no separator, so "A B C" shows "A" and "BC".
        val date = dateToStringForV2.split(" ")

        VLog.i(TAG, "date=$date")

        var customResourceType = ""
        val builderOpenCourses = StringBuilder("")
        date.forEachIndexed { index, s ->
            if (index == 0) {
                mLessonTime.text = s
            } else {
                builderOpenCourses.append(s)
            }
        }

        mLessonWeek.text = builderOpenCourses.toString()

        // A null or empty label hides the type tag; otherwise it is shown with the Roboto regular
        // font.
        val classTypeLabel = data.classTypeLabel
        if (classTypeLabel.isNullOrEmpty()) {
            mTvLessonType.visibility = GONE
        } else {
            mTvLessonType.text = classTypeLabel

            ChangeFontUtil.getInstance().setViewFont(
                mTvLessonType,
                FontType.ROBOTO.typeName,
                ChangeFontUtil.getInstance().regularType
            )

            mTvLessonType.visibility = VISIBLE
        }

        mTvLessonNumber.text = data.lessonNumber
        mCourseName.text = data.courseName
        mLessonTopic.text = data.lessonTopic

        // Builds a comma-separated list of the actions this card offers, ending with
        // "courseContent", for example "enterClassroom,courseContent".
        var mTraceTrigger = StringBuilder()

        val classStatus = data.classStatus
        // 埋点属性
        val traceBean = CourseTraceBean().apply {
            this.onlineClassId = data.scheduleId
            this.classStatus = classStatus
            this.courseId = data.courseId
            this.lessonId = data.lessonId
            this.lessonSerialNumber = data.lessonNumber
            this.scheduleTime = lessonTimeLong
        }

        // Stays 0 unless the lesson is BOOKED; it is passed to traceCardTrigger as milliseconds
        // until class start.
        var diff = 0L
        if ("BOOKED" == classStatus) {
            mTvLessonType.isEnabled = true
            mTvLessonNumber.isEnabled = true
            mCoverImage.setBackgroundResource(coverRes)
            mLeftButton.text = resources.getString(R.string.config_enter_classroom)
            mLeftButton.visibility = VISIBLE
            // 与服务器做时间差减少误差
            diff = SharePreUtil.getLongData(context, "server_time_diff", 0L)
            diff = Math.subtractExact(lessonTimeLong, System.currentTimeMillis() + diff)
            // 调试包打开开关后可直接进入教室
            if (AppHelper.isDebug() && SharePreUtil.getBooleanData(context,
                    "class_time_switch",
                    false
                )
            ) {
                // A negative value forces the enter-classroom path below whatever the real start
                // time is.
                diff = -1L
            }
            mLeftButton.layoutParams.height = DisplayUtil.dip2px(context, 44F)
            mLeftButton.setBackgroundResource(R.drawable.common_btn_card_major_selector)
            mLeftButton.setTextColor(resources.getColorStateList(R.color.common_btn_common_special_light_text_color))

            // Negative means the scheduled start has passed, so the classroom can be entered at
            // once.
            if (diff < 0L) {
                customResourceType = StudyResourceType.ENTER_CLASS_ROOM.type
                // 可进入教室
                mLeftButton.isEnabled = true
                mLeftButton.setOnClickListener {
                    CourseDetailTrace.getInstance().traceCardButtonClick(
                        "enterClassroom",
                        traceBean
                    )
                    // The enter callback runs only through ModifyTipsHelper.showModifyStatus,
                    // which gets the click as a block to invoke.
                    ModifyTipsHelper.showModifyStatus(context) {
                        //进入教室
                        mCardListener?.onClickEnterClassRoom(data)
                    }
                }
                mTraceTrigger.append("enterClassroom")
                mTraceTrigger.append(",")
            } else {
                // Milliseconds are floored to seconds and then to minutes: 2,700,000 ms gives 2700
                // s and 45 minutes, and 1,830,000 ms gives 30 minutes, which still counts as open.
                val totalMinute =
                    Math.floorDiv(diff.absoluteValue.floorDiv(DateUtils.SECOND_IN_MILLIS), 60)
                        .toFloat().roundToInt()
                when {
                    // Within the last 30 whole minutes before start, entry is allowed now with the
                    // same flow as a started class.
                    totalMinute in 0..30 -> {
                        customResourceType = StudyResourceType.ENTER_CLASS_ROOM.type
                        // 可进入教室
                        mLeftButton.isEnabled = true
                        mLeftButton.setOnClickListener {
                            CourseDetailTrace.getInstance().traceCardButtonClick(
                                "enterClassroom",
                                traceBean
                            )
                            ModifyTipsHelper.showModifyStatus(context) {
                                //进入教室
                                mCardListener?.onClickEnterClassRoom(data)
                            }
                        }
                        mTraceTrigger.append("enterClassroom")
                        mTraceTrigger.append(",")
                    }
                    // From 31 minutes up to one day ahead, the button waits on a timer that fires
                    // when 30 minutes remain; 45 minutes ahead gives a 15-minute countdown.
                    totalMinute in 31..1440 -> {
                        mLeftButton.isEnabled = false
                        mCountDownTimer = object : CountDownTimer(
                            diff - 30 * DateUtils.MINUTE_IN_MILLIS,
                            DateUtils.SECOND_IN_MILLIS
                        ) {
                            override fun onTick(millisUntilFinished: Long) {
                                // Holds the remaining time until start, adding back the 30 minutes
                                // the timer was shortened by.
                                diff = millisUntilFinished + 30 * DateUtils.MINUTE_IN_MILLIS
                            }

                            // When the countdown ends the button becomes usable. This listener
                            // traces the click and goes through the ModifyTipsHelper step, like
                            // the other enter-classroom paths.
                            override fun onFinish() {
                                // 倒计时结束后可进入教室
                                mLeftButton.isEnabled = true
                                mLeftButton.setOnClickListener {
                                    CourseDetailTrace.getInstance().traceCardButtonClick(
                                        "enterClassroom",
                                        traceBean
                                    )
                                    ModifyTipsHelper.showModifyStatus(context) {
                                        //进入教室
                                        mCardListener?.onClickEnterClassRoom(data)
                                    }
                                }
                            }
                        }
                        // The timer is also handed to CountDownTimerManager under the schedule id,
                        // so the entry cleared at the next bind is the one stored here.
                        mCountDownTimer?.start()
                        CountDownTimerManager.getInstance().putCountDownTimer(
                            data.scheduleId.toString(),
                            mCountDownTimer
                        )
                    }
                    else -> {
                        // More than 1440 minutes ahead, the button stays disabled and no timer is
                        // started for this bind.
                        mLeftButton.isEnabled = false
                    }
                }
            }
        } else {
            // Disabling the type and number tags lets their state drawables or colors show the
            // lesson as not upcoming.
            mTvLessonType.isEnabled = false
            mTvLessonNumber.isEnabled = false
            mCoverImage.setBackgroundResource(R.drawable.course_detail_live_card_gray_bg)
            val replayStatus = data.replayStatus
            // Any nonzero replayStatus shows the replay button; 2 is handled on click as expired,
            // and 0 hides the button.
            if (replayStatus != 0) {
                customResourceType = StudyResourceType.REPLAY.type
                // 可回放| 回放过期也可以进行查看
                mLeftButton.setBackgroundResource(R.drawable.common_btn_card_secondary_shape)
                mLeftButton.layoutParams.height = DisplayUtil.dip2px(context, 40F)
                mLeftButton.setTextColor(resources.getColor(R.color.common_primary_color))
                mLeftButton.visibility = VISIBLE
                mLeftButton.isEnabled = true
                mLeftButton.text = resources.getString(R.string.config_replay)

                mLeftButton.setOnClickListener {
                    // 可回放
                    if (replayStatus == 2) {
                        // 过期的
                        ShowUtils.showToast(
                            context,
                            LanguageUtil.getLanguage(context, R.string.config_replay_expired)
                        )
                    } else {
                        // The replay callback runs only for nonzero statuses other than 2.
                        mCardListener?.onClickReplayBack(data)
                    }
                    // The replay click is traced after either the toast or the callback, so
                    // expired clicks are counted too.
                    CourseDetailTrace.getInstance().traceCardButtonClick(
                        "classReplay",
                        traceBean
                    )
                }

                mTraceTrigger.append("classReplay")
                mTraceTrigger.append(",")
            } else {
                mLeftButton.visibility = View.GONE
            }
        }

        // customResourceType stays empty unless a branch above set ENTER_CLASS_ROOM or REPLAY, and
        // that value is forwarded to the detail page.
        val detailClickListener = MyDetailClickListener(traceBean, data, customResourceType)
        // The rights flag is copied now; later changes reach this listener only through
        // setHasDinoRights.
        detailClickListener.setHasDinoRights(hasDinoRights)
        mRightButton.setOnClickListener(detailClickListener)
        // Cover and right button share one listener, so both open the same detail page with the
        // same extras.
        mCoverImage.setOnClickListener(detailClickListener)
        mDetailListener = detailClickListener

        mTraceTrigger.append("courseContent")
        // One exposure trace per bind, carrying the action list, status, lesson time and the
        // computed diff.
        CourseDetailTrace.getInstance().traceCardTrigger(
            mTraceTrigger.toString(),
            classStatus,
            lessonTimeLong,
            diff,
            data.lessonId
        )

        mResourceRecycler.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val resourceAdapter = CourseCardResourceAdapter()
        resourceAdapter.setItemClickListener {
            CourseDetailTrace.getInstance().traceCardResourceListClick(
                it.type,
                data.scheduleId,
                data.classStatus,
                data.courseId,
                data.lessonId,
                data.lessonNumber,
                data.scheduleTime
            )
            // Reads the card's current hasDinoRights at click time, so a later setHasDinoRights
            // call is reflected here without rebinding.
            mCardListener?.onResourceItemClick(data, it, hasDinoRights)
        }

        // The list is handed to submitList before the adapter is attached to the RecyclerView.
        resourceAdapter.submitList(data.resourceList)
        mResourceRecycler.adapter = resourceAdapter
    }

    /**
     * Updates the card field used by resource clicks and the listener from the latest bind; before
     * any bind, mDetailListener is null and only the field changes.
     */
    fun setHasDinoRights(hasDinoRights: Boolean) {
        this.hasDinoRights = hasDinoRights
        mDetailListener?.setHasDinoRights(hasDinoRights)
    }

    /**
     * A nested, non-inner class, so it holds no reference to the card; its only changeable state
     * is the rights flag set through its setter.
     */
    class MyDetailClickListener(
        val traceBean: CourseTraceBean,
        val data: CourseBean,
        val customResourceType: String
    ) :
        View.OnClickListener {

        // true 有  false 没有
        private var mListenerHasDinoRights = false

        /**
         * Traces first, then posts two string events on the default EventBus, then navigates, so
         * subscribers receive the events before the detail page opens.
         */
        override fun onClick(v: View) {
            CourseDetailTrace.getInstance().traceCardButtonClick(
                "courseContent",
                traceBean
            )
            EventBus.getDefault().post("needChangeHomeResumeStatus")
            EventBus.getDefault().post("needBackHomeRefresh")
            VLog.i("elank", "cardViewV2 hasDino=$mListenerHasDinoRights")
            // Opens "/course/detail" with an empty bundle, the CourseBean as a parcelable, the
            // resource type string and the rights flag as extras.
            Router.getInstance()
                .build("/course/detail")
                .withBundle(
                    "course_detail_bundle",
                    Bundle()
                )
                .withParcelable(
                    "courseBean",
                    data
                )
                .withString(
                    "customResourceType",
                    customResourceType
                )
                .withBoolean(
                    "hasDinoRights",
                    mListenerHasDinoRights
                )
                .navigation()
        }

        fun setHasDinoRights(hasDinoRights: Boolean) {
            // Affects only clicks made after the call, since onClick reads the flag when it runs.
            this.mListenerHasDinoRights = hasDinoRights
        }
    }
}
