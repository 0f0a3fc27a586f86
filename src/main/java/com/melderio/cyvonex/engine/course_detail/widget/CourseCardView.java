/*
 * Renders one course card on a RelativeLayout. The constructors inflate a layout with a balloon
 * and a card and look up its child views. bindData then fills those views from a CourseBean and
 * picks a card height, a background and one top button from the class status and timing. For
 * booked classes, the time left (corrected by a stored server clock offset) leads to a preview
 * button, a live countdown or an enter-classroom button set by classIsStarting. For other
 * statuses, homework, AI homework or replay decides the button. Clicks are traced, then passed to
 * the CourseCardClickListener or to Router routes, and the fields that bindData rewrites are read
 * again when a click happens.
 */
package com.melderio.cyvonex.engine.course_detail.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import eventbus.EventBus;

import com.melderio.cyvonex.engine.commonui.config.CommonBtnUtils;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.commonui.utils.TimeTool;
import com.melderio.cyvonex.engine.course_detail.R;
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.course_detail.enmu.ButtonTagEnum;
import com.melderio.cyvonex.engine.course_detail.fractory.CountDownTimerManager;
import com.melderio.cyvonex.engine.course_detail.interfaces.CourseCardClickListener;
import com.melderio.cyvonex.engine.course_detail.interfaces.OnFastClickListener;
import com.melderio.cyvonex.engine.course_detail.trace.CourseDetailTrace;
import com.melderio.cyvonex.engine.course_detail.trace.CourseTraceBean;
import com.melderio.cyvonex.engine.course_detail.utils.ModifyTipsHelper;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.DateUtil;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.font.ChangeFontUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

import de.hdodenhof.circleimageview.CircleImageView;

import imageloader.ImageLoader;

import router.Router;

/**
 * 自定义课程卡片视图
 */
@Instrumented
public class CourseCardView extends RelativeLayout {

    /**
     * Context kept for inflation, dp-to-pixel conversion, image loading and localized strings;
     * ModifyTipsHelper also receives it when the enter-classroom button is tapped.
     */
    private Context mContext;
    /**
     * Resolved once in each constructor; bindData uses it for the lesson time text colors of
     * booked and other classes.
     */
    private Resources resources;

    private static final String TAG = "CourseCardView";

    //文案配置Tag
    private ButtonTagEnum tagEnum;

    //课程卡片类型,用以区分在首页、我的页面显示时的区别
    private CourseCardType mCourseCardType;

    //课程气泡
    private AppCompatTextView tvCourseBalloon;
    //课程容器
    private RelativeLayout rlLessonContainer;
    //老师头像
    private CircleImageView civTeacherHeader;
    //老师姓名
    private AppCompatTextView tvTeacherName;
    //老师国籍
    private AppCompatImageView ivTeacherCountry;
    //老师国籍
    private AppCompatTextView tvTeacherCountry;
    //课程时间
    private RelativeLayout rlLessonTimeContainer;
    private AppCompatTextView tvLessonTime;
    //课程类型
    private RelativeLayout rlClassTypeContainer;
    private AppCompatImageView ivClassType;
    private AppCompatTextView tvClassType;
    //课程内容
    private LinearLayoutCompat llLessonContainer;
    //课程号
    private AppCompatTextView tvLessonNumber;
    //课程名称
    private AppCompatTextView tvLessonName;
    //按钮
    private AppCompatButton btnLessonTop;
    private AppCompatButton btnLessonBottom;
    //AI小k标识
    private ImageView mNailImage;
    //上课倒计时容器
    private LinearLayoutCompat llLessonCountdownContainer;
    /**
     * Receives the formatted remaining time on each tick of countDownTimer; its container is made
     * visible only in the booked case with 30 minutes to 24 hours left and no usable preview.
     */
    private AppCompatTextView tvLessonCountdown;
    //上课倒计时
    private CountDownTimer countDownTimer;

    /**
     * Declared for a dialog but not assigned anywhere in this class.
     */
    private Dialog dialog;

    /**
     * Gets the enter-classroom, preview and replay requests; while it is null, those handlers
     * trace the click but skip the callback.
     */
    private CourseCardClickListener listener;


    /**
     * HOME cards show the balloon and a 95 dp top margin; MY cards hide the balloon and use the
     * background with a gap.
     */
    public enum CourseCardType {
        COURSE_CARD_HOME, COURSE_CARD_MY
    }

    /**
     * Long-card background chosen in bindData from the card type; every branch that shows the top
     * button, classIsStarting included, applies it, so it must be set before those branches run.
     */
    private int cardLongBgRes;//卡片样式
    /**
     * Card heights in pixels: dimen348 for the short card with no top button and dimen420 for the
     * long card with the top button, both computed once in initView.
     */
    private int dimen348;
    private int dimen420;

    /**
     * Horizontal padding that setBalloonLayout puts on both sides of the balloon text.
     */
    private int dimen3;

    /**
     * This constructor creates the card in code and inflates its views like the XML constructor.
     */
    public CourseCardView(Context context) {
        super(context);
        this.mContext = context;
        resources = mContext.getResources();
        initView();
    }

    /**
     * Constructor used for XML inflation; like the code constructor it caches Resources and
     * inflates at once, so every child view exists before bindData is called.
     */
    public CourseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        resources = mContext.getResources();
        initView();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        // Inflates with this view as the parent, so the layout's children are attached directly to
        // this card; each findViewById below needs an id that exists in that layout.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView;
        if (!(inflater instanceof LayoutInflater)) {
            rootView = inflater.inflate(R.layout.course_detail_card_layout_with_balloon, this);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.course_detail_card_layout_with_balloon, this);
        }
        //课程气泡
        tvCourseBalloon = rootView.findViewById(R.id.tv_course_balloon);
        //课程容器
        rlLessonContainer = rootView.findViewById(R.id.rl_lesson_container);
        //老师头像
        civTeacherHeader = rootView.findViewById(R.id.civ_teacher_header);
        //老师姓名
        tvTeacherName = rootView.findViewById(R.id.tv_teacher_name);
        //老师国籍
        ivTeacherCountry = rootView.findViewById(R.id.iv_teacher_country);
        //老师国籍
        tvTeacherCountry = rootView.findViewById(R.id.tv_teacher_country);
        //课程时间
        rlLessonTimeContainer = rootView.findViewById(R.id.rl_lesson_time_container);
        tvLessonTime = rootView.findViewById(R.id.tv_lesson_time);
        //课程类型
        rlClassTypeContainer = rootView.findViewById(R.id.rl_class_type_container);
        ivClassType = rootView.findViewById(R.id.iv_class_type);
        tvClassType = rootView.findViewById(R.id.tv_class_type);
        //课程内容(注意：课程内容布局背景)
        llLessonContainer = rootView.findViewById(R.id.ll_lesson_container);
        tvLessonNumber = rootView.findViewById(R.id.tv_lesson_number);
        tvLessonName = rootView.findViewById(R.id.tv_lesson_name);
        btnLessonTop = rootView.findViewById(R.id.btn_lesson_top);
        btnLessonBottom = rootView.findViewById(R.id.btn_lesson_bottom);
        mNailImage = rootView.findViewById(R.id.iv_ai_nail);
        //上课倒计时
        llLessonCountdownContainer = rootView.findViewById(R.id.ll_lesson_countdown_container);
        tvLessonCountdown = rootView.findViewById(R.id.tv_start_countdown);

        // Pixel sizes are cached here because bindData and setBalloonLayout reuse them on every
        // bind.
        dimen3 = DisplayUtil.dip2px(mContext, 3);
        dimen348 = DisplayUtil.dip2px(mContext, 348);
        dimen420 = DisplayUtil.dip2px(mContext, 420);
        CommonBtnUtils.setSecondaryStrokeBtn(mContext, btnLessonBottom);
    }

    /**
     * Reset to false at the start of each bindData and set to true only by classIsStarting;
     * setBalloonLayout reads it to choose the balloon image, and the card-body click sends it as a
     * route extra.
     */
    private boolean isShowEnterRoom = false;

    /**
     * 根据课程状态显示气球样式
     */
    private void setBalloonLayout(String status) {
        // My-page cards hide the balloon in bindData, so for them this method returns without
        // changing anything.
        if (tvCourseBalloon.getVisibility() != VISIBLE) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) tvCourseBalloon.getLayoutParams();
        // Only the exact status "BOOKED" gets the large balloon: 86x111 dp, a start margin of -69
        // dp and a top margin of 15 dp; any other status, null included, gets 56x83 dp, -54 dp and
        // 37 dp, with a smaller top padding.
        boolean isBookedCourse = TextUtils.equals(status, "BOOKED");
        //宽高,左边距,上边距改变
        layoutParams.width = isBookedCourse ? DisplayUtil.dip2px(mContext, 86) : DisplayUtil.dip2px(mContext, 56);
        layoutParams.height = isBookedCourse ? DisplayUtil.dip2px(mContext, 111) : DisplayUtil.dip2px(mContext, 83);
        int dimenStart = isBookedCourse ? -DisplayUtil.dip2px(mContext, 69) : -DisplayUtil.dip2px(mContext, 54);
        layoutParams.topMargin = isBookedCourse ? DisplayUtil.dip2px(mContext, 15) : DisplayUtil.dip2px(mContext, 37);
        // bindData resets isShowEnterRoom to false before calling this, so a booked card first
        // gets the yellow balloon, and classIsStarting later swaps it to the orange one.
        layoutParams.setMarginStart(dimenStart);
        //背景
        tvCourseBalloon.setBackgroundResource(isBookedCourse ? (isShowEnterRoom ? R.mipmap.course_detail_card_balloon_orange_icon : R.mipmap.course_detail_card_balloon_yellow_icon) : R.mipmap.course_detail_card_balloon_grey_icon);
        //padding
        tvCourseBalloon.setPadding(dimen3, isBookedCourse ? DisplayUtil.dip2px(mContext, 30) : DisplayUtil.dip2px(mContext, 14), dimen3, 0);
    }

    /**
     * 根据课程状态绑定数据
     *
     * @param courseBean 后台返回的每条课程javaBean
     */
    public void bindData(final CourseBean courseBean, CourseCardType cardType, int index, boolean hasDinoRights) {
        // The same view can be bound again to another course, so the first steps reset tagEnum,
        // isShowEnterRoom and any timer left from the previous binding before anything is drawn.
        mCourseCardType = cardType;
        //默认按钮文字标识
        tagEnum = ButtonTagEnum.SYSTEM;
        isShowEnterRoom = false;
        //课程状态
        final String classStatus = courseBean.getClassStatus();
        // These margin params are edited in place by the branches below and by classIsStarting
        // rather than replaced.
        ViewGroup.MarginLayoutParams lessonContainerLayoutParams = (ViewGroup.MarginLayoutParams) rlLessonContainer.getLayoutParams();

        if (mCourseCardType == CourseCardType.COURSE_CARD_MY) {
            //不显示课程气泡
            cardLongBgRes = R.mipmap.course_detail_card_bg_with_gap;
            lessonContainerLayoutParams.topMargin = 0;
            // On the My page only the first card (index 0) gets a 20 dp leading margin; each later
            // card has none.
            if (index == 0) {
                lessonContainerLayoutParams.setMarginStart(DisplayUtil.dip2px(mContext, 20));
            } else {
                lessonContainerLayoutParams.setMarginStart(0);
            }
            tvCourseBalloon.setVisibility(GONE);
        } else {
            //显示课程气泡
            cardLongBgRes = R.mipmap.course_detail_card_bg_with_balloon;
            // Home cards leave 95 dp above the lesson container for the balloon.
            lessonContainerLayoutParams.topMargin = DisplayUtil.dip2px(mContext, 95);
            tvCourseBalloon.setVisibility(VISIBLE);
            // This must run after the balloon is made visible; otherwise the visibility check in
            // setBalloonLayout would return before any styling.
            setBalloonLayout(classStatus);
        }

        //停止计时
        if (countDownTimer != null) {
            // The old timer is cancelled and dropped so it cannot keep writing into
            // tvLessonCountdown for a course this view no longer shows.
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // The countdown is hidden and this schedule's cached timer entry is removed before any
        // branch, so only the branch that starts a new timer shows the countdown again.
        llLessonCountdownContainer.setVisibility(GONE);
        //清除map内缓存
        CountDownTimerManager.getInstance().removeCountDownTimer(String.valueOf(courseBean.getScheduleId()));
        //课程气泡
        tvCourseBalloon.setText(courseBean.getCourseName());
        //老师头像
        ImageLoader.with(mContext).load(courseBean.getTeacherAvatar()).
                placeholder(R.drawable.common_teacher_default_icon).into(civTeacherHeader);
        //老师姓名
        tvTeacherName.setText(courseBean.getTeacherShowName());
        // The flag image and the country text are filled independently; an empty flag URL does not
        // hide the country name.
        ImageLoader.with(mContext).load(courseBean.getTeacherCountryFlag()).into(ivTeacherCountry);
        tvTeacherCountry.setText(courseBean.getTeacherCountry());
        //课程时间,本地化格式
        long scheduleTime = courseBean.getScheduleTime();
        // The epoch-millisecond schedule time is first formatted for the context by TimeTool, then
        // reshaped by StringUtil.lessonTimeFormat before display.
        String scheduleStringTime = TimeTool.getDateToString(mContext, scheduleTime);
        tvLessonTime.setText(StringUtil.lessonTimeFormat(mContext, scheduleStringTime, 36));
        //课程类型
        final String classTypeImageUrl = courseBean.getClassTypeImageUrl();
        final String classTypeLabel = courseBean.getClassTypeLabel();
        // The class-type row is shown only when both the image URL and the label are present; if
        // either is missing, the whole row is hidden.
        if (StringUtil.isEmpty(classTypeImageUrl) || StringUtil.isEmpty(classTypeLabel)) {
            //服务器返回空时，不显示该区域的内容
            rlClassTypeContainer.setVisibility(GONE);
        } else {
            rlClassTypeContainer.setVisibility(VISIBLE);
            ImageLoader.with(mContext).load(classTypeImageUrl).into(ivClassType);
            tvClassType.setText(classTypeLabel);
            // The label font is set again on each bind, using the shared default font in bold.
            ChangeFontUtil.getInstance().setViewFont(tvClassType, ChangeFontUtil.getInstance().getDefaultFont(), ChangeFontUtil.getInstance().getBoldType());
        }
        //课程号,最后一个字符高亮
        final boolean isChinese = TextUtils.equals(courseBean.getSubjectType(), "CHINESE");
        // For "L12" the span covers index 2 to 3, so only the final "2" gets the highlight color.
        String lessonNumber = courseBean.getLessonNumber();
        if (StringUtil.isNotEmpty(lessonNumber)) {
            SpannableString spannableString = new SpannableString(lessonNumber);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FA7542"));
            spannableString.setSpan(foregroundColorSpan, lessonNumber.length() - 1, lessonNumber.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvLessonNumber.setText(spannableString);
        }
        //课程名称
        tvLessonName.setText(courseBean.getLessonTopic());
        //AI小K标识
        mNailImage.setVisibility(View.GONE);
        //卡片展示埋点的按钮tag
        final StringBuilder traceTagBuilder = new StringBuilder();
        // Every click handler created below shares this trace bean, so each click reports the
        // schedule, course, lesson and time of the bind that attached it. traceTagBuilder collects
        // the tags of the buttons shown, each followed by a comma, and "courseContent" is appended
        // at the end, e.g. "enterClassroom,courseContent" or just "courseContent".
        final CourseTraceBean traceBean = new CourseTraceBean();
        traceBean.setOnlineClassId(courseBean.getScheduleId());
        traceBean.setClassStatus(classStatus);
        traceBean.setCourseId(courseBean.getCourseId());
        traceBean.setLessonId(courseBean.getLessonId());
        traceBean.setLessonSerialNumber(courseBean.getLessonNumber());
        traceBean.setScheduleTime(scheduleTime);

        // Stays 0 for classes that are not booked, and that 0 is still passed to traceCardTrigger.
        long residueInClass = 0;//默认剩余0毫秒

        // Any status other than exactly "BOOKED" falls to the finished-style branch below.
        if (TextUtils.equals(classStatus, "BOOKED")) {
            //根据课程状态控制year_month_day月日年的字体颜色
            tvLessonTime.setTextColor(resources.getColor(R.color.config_color_662));
            //课程时间背景
            rlLessonTimeContainer.setBackgroundResource(isChinese ? R.mipmap.course_detail_card_lesson_time_bg_with_chinese : R.mipmap.course_detail_card_lesson_time_bg_with_english);
            //课程内容背景
            llLessonContainer.setBackgroundResource(isChinese ? R.mipmap.course_detail_card_lesson_info_bg_with_chinese : R.mipmap.course_detail_card_lesson_info_bg_with_english);
            //备课预览
            final int classPreviewStatus = courseBean.getClassPreviewStatus();
            final String classPreviewUrl = courseBean.getClassPreviewUrl();
            // Stored offset between server and device clocks, added to the device time so the
            // countdown follows the server clock; 0 when nothing is stored.
            long diff = SharePreUtil.getLongData(mContext, "server_time_diff", 0L);
            //预计课程开始时间减去当前时间的时间差(预计开始时间小于当前时间,则差值为负)
            residueInClass = Math.subtractExact(scheduleTime, System.currentTimeMillis() + diff);

            //调试开关打开时，差值直接为负，即可进教室
            if (AppHelper.isDebug() && SharePreUtil.getBooleanData(mContext, "class_time_switch", false)) {
                // With the debug build flag and the stored switch both on, the class counts as
                // already started whatever the schedule.
                residueInClass = -1;
            }

            //剩余毫秒数小于0,开始上课
            if (residueInClass < 0) {
                // A negative remainder means the class has started, so the card switches straight
                // to the enter-classroom state.
                classIsStarting(courseBean, traceBean);
                traceTagBuilder.append("enterClassroom").append(",");
            }
            //剩余毫秒数大于0
            else {
                //剩余分钟数
                long milliseconds = Math.abs(residueInClass);
                // The remainder is reduced to whole minutes. For example, 1,859,000 ms gives 1,859
                // s and then 30 minutes, which falls in the ≤30 branch; 0 ms (exact start time)
                // also gives 0 minutes there.
                long seconds = Math.floorDiv(milliseconds, 1000);
                long minutes = Math.floorDiv(seconds, 60);
                int residueMinuteInClass = Math.round(minutes);

                // More than 1,440 minutes (24 h): 90,000,000 ms gives 1,500 minutes and lands
                // here; the preview button appears only when the URL is set and the preview status
                // is 0, otherwise the card is short with no button.
                if (residueMinuteInClass > 60 * 24) {
                    //课前>24小时
                    if (!TextUtils.isEmpty(classPreviewUrl) && classPreviewStatus == 0) {
                        //备课预览地址有效
                        rlLessonContainer.setBackgroundResource(cardLongBgRes);
                        // The long card is needed to make room for the visible top button.
                        lessonContainerLayoutParams.height = dimen420;
                        btnLessonTop.setVisibility(VISIBLE);
                        CommonBtnUtils.setSecondarySolidBtn(mContext, btnLessonTop);
                        tagEnum = ButtonTagEnum.PREVIEW;
                        btnLessonTop.setText(LanguageUtil.getLanguage(mContext, R.string.config_preview_course));

                        // The tag is recorded when the button is shown, separately from the click
                        // trace inside the listener.
                        traceTagBuilder.append("preClassVideo").append(",");
                        btnLessonTop.setOnClickListener(new OnFastClickListener() {
                            @Override
                            public void onNoFastClick(View view) {
                                CourseDetailTrace.getInstance().traceCardButtonClick("preClassVideo", traceBean);
                                clickPreviewVideo(courseBean);
                            }
                        });
                    } else {
                        //备课预览地址无效
                        rlLessonContainer.setBackgroundResource(R.mipmap.course_detail_card_bg_with_short);
                        // A card with more than 24 hours left and no preview shows neither a
                        // button nor a countdown.
                        llLessonCountdownContainer.setVisibility(GONE);
                        lessonContainerLayoutParams.height = dimen348;
                        btnLessonTop.setVisibility(GONE);
                    }

                } else if (residueMinuteInClass > 30) {
                    //课前30min<t≤24小时
                    rlLessonContainer.setBackgroundResource(cardLongBgRes);
                    lessonContainerLayoutParams.height = dimen420;
                    // Between 31 minutes and 24 hours, a missing URL or a non-zero preview status
                    // shows a live countdown instead of the preview button; for example, 2,700,000
                    // ms (45 minutes) with no preview starts a timer.
                    if (TextUtils.isEmpty(classPreviewUrl) || classPreviewStatus != 0) {
                        btnLessonTop.setVisibility(GONE);
                        llLessonCountdownContainer.setVisibility(VISIBLE);
                        // Ticks every 1,000 ms from the remaining milliseconds; onTick formats
                        // each remainder with DateUtil and writes it to tvLessonCountdown.
                        countDownTimer = new CountDownTimer(residueInClass, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                String convertTime = DateUtil.convertMillisSecondsToTime(millisUntilFinished);
                                if (tvLessonCountdown != null) {
                                    tvLessonCountdown.setText(convertTime);
                                }
                            }

                            // At zero the timer only removes its own entry from
                            // CountDownTimerManager.
                            @Override
                            public void onFinish() {
                                //清除tag
                                CountDownTimerManager.getInstance().removeCountDownTimer(String.valueOf(courseBean.getScheduleId()));
                            }

                        };
                        // The timer is started before it is cached under the schedule id, the same
                        // key that bindData removes at the start of each bind.
                        countDownTimer.start();
                        //将实例缓存
                        CountDownTimerManager.getInstance().putCountDownTimer(String.valueOf(courseBean.getScheduleId()), countDownTimer);
                    } else {
                        btnLessonTop.setVisibility(VISIBLE);
                        // The preview button in this window is styled with an extra value of 20,
                        // unlike the plain style used in the more-than-24-hours case.
                        CommonBtnUtils.setSecondarySolidBtn(mContext, btnLessonTop, 20);
                        tagEnum = ButtonTagEnum.PREVIEW;
                        llLessonCountdownContainer.setVisibility(GONE);
                        btnLessonTop.setText(LanguageUtil.getLanguage(mContext, R.string.config_preview_course));

                        traceTagBuilder.append("preClassVideo").append(",");
                        btnLessonTop.setOnClickListener(new OnFastClickListener() {
                            @Override
                            public void onNoFastClick(View view) {
                                CourseDetailTrace.getInstance().traceCardButtonClick("preClassVideo", traceBean);
                                clickPreviewVideo(courseBean);
                            }
                        });
                    }
                } else if (residueMinuteInClass <= 30) {
                    //t≤30min
                    classIsStarting(courseBean, traceBean);
                    // With 30 minutes or less left, the card behaves exactly as if the class had
                    // started.
                    traceTagBuilder.append("enterClassroom").append(",");
                }
            }
        }
        else {
            //非预约课程
            rlLessonTimeContainer.setBackgroundResource(R.mipmap.course_detail_card_lesson_time_bg_with_finished);
            // Every status other than BOOKED shares the finished time background and gray text
            // color.
            tvLessonTime.setTextColor(resources.getColor(R.color.config_color_D4D));

            final boolean isClickHomeWork;//是否点击作业
            final int homeworkStatus = courseBean.getHomeworkStatus();
            final String homeworkUrl = courseBean.getHomeworkUrl();
            final int homeworkAiStatus = courseBean.getHomeworkAiStatus();
            final String aiHomeWorkUrl = courseBean.getHomeworkAiUrl();
            // The checks below run in order: AI homework (status 0, URL set and hasDinoRights)
            // wins over regular homework (status 0, URL set), then replayStatus 0 gives the short
            // card with no button, and any other replay status shows the replay button.
            final int replayStatus = courseBean.getReplayStatus();

            //优先显示AI作业
            if (homeworkAiStatus == 0 && !TextUtils.isEmpty(aiHomeWorkUrl) && hasDinoRights) {//作业地址有效,显示作业(文案配置控制)
                //可点击作业
                isClickHomeWork = true;
                rlLessonContainer.setBackgroundResource(cardLongBgRes);
                lessonContainerLayoutParams.height = dimen420;
                tagEnum = ButtonTagEnum.AI_HOMEWORK;
                btnLessonTop.setVisibility(VISIBLE);
                btnLessonTop.setText(LanguageUtil.getLanguage(mContext, R.string.config_ai_homework));
                //AI小k标识
                mNailImage.setVisibility(View.VISIBLE);
                // The AI badge is shown only in this branch; bindData hides it earlier for every
                // other case.
                traceTagBuilder.append("AICoursePractice").append(",");
            } else if (homeworkStatus == 0 && !TextUtils.isEmpty(homeworkUrl)) {//作业地址有效,显示作业(文案配置控制)
                //可点击作业
                isClickHomeWork = true;
                rlLessonContainer.setBackgroundResource(cardLongBgRes);
                lessonContainerLayoutParams.height = dimen420;
                tagEnum = ButtonTagEnum.HOMEWORK;
                btnLessonTop.setVisibility(VISIBLE);
                btnLessonTop.setText(LanguageUtil.getLanguage(mContext, R.string.config_homework));
                traceTagBuilder.append("homework").append(",");
            } else if (replayStatus == 0) {
                //不显示按钮,改变卡片大小
                isClickHomeWork = false;
                // The short card hides both the button and the countdown; the click listener set
                // below is still attached to the hidden button.
                rlLessonContainer.setBackgroundResource(R.mipmap.course_detail_card_bg_with_short);
                lessonContainerLayoutParams.height = dimen348;
                btnLessonTop.setVisibility(GONE);
                llLessonCountdownContainer.setVisibility(GONE);
            } else {
                //不可点击作业,只显示回放
                isClickHomeWork = false;
                rlLessonContainer.setBackgroundResource(cardLongBgRes);
                lessonContainerLayoutParams.height = dimen420;
                btnLessonTop.setVisibility(VISIBLE);
                btnLessonTop.setText(LanguageUtil.getLanguage(mContext, R.string.config_replay));
                traceTagBuilder.append("classReplay").append(",");
                tagEnum = ButtonTagEnum.REPLAY;
            }

            // Only AI homework gets the major button style; homework and replay use the secondary
            // solid style.
            if (tagEnum == ButtonTagEnum.AI_HOMEWORK) {
                //按钮背景颜色,主按钮和次按钮
                CommonBtnUtils.setMajorBtn(mContext, btnLessonTop, 20);
            } else {
                //按钮背景颜色,主按钮和次按钮
                CommonBtnUtils.setSecondarySolidBtn(mContext, btnLessonTop, 20);
            }

            //作业和回放按钮点击事件
            btnLessonTop.setOnClickListener(new OnFastClickListener() {
                @Override
                public void onNoFastClick(View view) {
                    // isClickHomeWork was fixed at bind time; the URL and the trace tag are then
                    // picked by reading the field tagEnum when the click happens, with HOMEWORK
                    // choosing homeworkUrl and any other value choosing the AI URL.
                    if (isClickHomeWork) {
                        //作业按钮
                        clickDoHomeWork(tagEnum == ButtonTagEnum.HOMEWORK ? homeworkUrl : aiHomeWorkUrl, tagEnum == ButtonTagEnum.HOMEWORK);
                        // The navigation call runs before the click is traced.
                        CourseDetailTrace.getInstance().traceCardButtonClick(tagEnum == ButtonTagEnum.HOMEWORK ? "homework" : "AICoursePractice", traceBean);

                    } else {
                        // clickReplayBack turns a replay status of 2 into an expiry toast instead
                        // of calling the listener.
                        clickReplayBack(replayStatus, courseBean);
                        CourseDetailTrace.getInstance().traceCardButtonClick("classReplay", traceBean);
                    }
                }
            });

        }

        //课程卡片显示按钮, 设置paddingtop 10dp
        btnLessonTop.setGravity(Gravity.CENTER_HORIZONTAL);
        // Puts 10 dp of top padding on the top button, with zero padding on the other three sides.
        btnLessonTop.setPadding(0, DisplayUtil.dip2px(mContext, 10), 0, 0);
        //整体卡片点击事件
        rlLessonContainer.setOnClickListener(new OnFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                // The card-body tap is traced as "courseContent", the same tag that ends every
                // card-display trace.
                CourseDetailTrace.getInstance().traceCardButtonClick("courseContent", traceBean);

                // This event string is posted before navigation so that subscribers can react when
                // the user comes back.
                EventBus.getDefault().post("needBackHomeRefresh");

                // isShowEnterRoom is read when the tap happens, so the detail page is told whether
                // this card is in the enter-classroom state.
                Router.getInstance().build("/course/detail")
                        .withParcelable("courseBean", courseBean)
                        .withBoolean("isShowEnterRoom", isShowEnterRoom)
                        .withBoolean("hasDinoRights", hasDinoRights)
                        .navigation();
            }
        });

        //课程卡片显示
        CourseDetailTrace.getInstance().traceCardTrigger(traceTagBuilder.append("courseContent").toString(), classStatus, scheduleTime, residueInClass,
                courseBean.getLessonId());

    }

    /**
     * 课程卡片开始上课:计时区域不显示,进教室按钮显示,气泡文字动态切换
     *
     * @param courseBean 课程实体
     * @param traceBean  课程埋点实体
     */
    private void classIsStarting(final CourseBean courseBean, final CourseTraceBean traceBean) {
        // My-page cards keep their balloon hidden, so only visible balloons are switched to
        // orange.
        if (tvCourseBalloon.getVisibility() == VISIBLE) {
            //切换为橙色气泡
            tvCourseBalloon.setBackgroundResource(R.mipmap.course_detail_card_balloon_orange_icon);
        }
        //标识显示进教室
        isShowEnterRoom = true;
        // Uses the cardLongBgRes chosen by bindData, which has already been set by the time
        // bindData calls this method.
        rlLessonContainer.setBackgroundResource(cardLongBgRes);
        // Writes the height on the container's current layout params, the same object bindData
        // edits.
        rlLessonContainer.getLayoutParams().height = dimen420;
        llLessonCountdownContainer.setVisibility(GONE);

        btnLessonTop.setVisibility(VISIBLE);
        CommonBtnUtils.setMajorBtn(mContext, btnLessonTop, 20);
        // The tag marks the button as enter-classroom; the listener set below replaces any earlier
        // listener on the button.
        tagEnum = ButtonTagEnum.ENTER_CLASS_ROOM;
        btnLessonTop.setText(LanguageUtil.getLanguage(mContext, R.string.config_enter_classroom));
        btnLessonTop.setOnClickListener(new OnFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                CourseDetailTrace.getInstance().traceCardButtonClick("enterClassroom", traceBean);
                // The click is traced first, then ModifyTipsHelper receives the context and a
                // callback that calls clickEnterClassRoom.
                ModifyTipsHelper.INSTANCE.showModifyStatus(mContext, () -> {
                    //调起进教室
                    clickEnterClassRoom(courseBean);
                    // The callback's function type requires a return value, so null is returned
                    // after the call.
                    return null;
                });
            }
        });
    }

    /**
     * 进教室
     */
    private void clickEnterClassRoom(CourseBean courseBean) {
        // With no listener registered, the enter-classroom request is dropped.
        if (listener != null) {
            listener.onClickEnterClassRoom(courseBean);
        }
    }

    /**
     * 备课预览
     */
    private void clickPreviewVideo(CourseBean courseBean) {
        // Without a listener the preview click has no effect apart from the trace written by the
        // caller.
        if (listener != null) {
            listener.onClickPreview(courseBean);
        }
    }

    /**
     * 回放
     */
    private void clickReplayBack(int replayStatus, CourseBean courseBean) {
        // Status 2 gets the localized expiry toast; any other value is passed on to the listener.
        if (replayStatus == 2) {
            ShowUtils.showToast(mContext, LanguageUtil.getLanguage(mContext, R.string.config_replay_expired));
        } else {
            if (listener != null) {
                listener.onClickReplayBack(courseBean);
            }
        }
    }

    /**
     * 作业
     */
    private void clickDoHomeWork(String url, boolean needBack) {
        // An empty or null URL does nothing, neither the event nor the navigation.
        if (!TextUtils.isEmpty(url)) {
            // The status event is posted before the browser route is opened; needBack is true for
            // regular homework and false for AI homework.
            EventBus.getDefault().post("needChangeHomeResumeStatus");

            Router.getInstance()
                    .build("/app/browser")
                    .withString("url", url)
                    .withBoolean("needBack", needBack)
                    .navigation();
        }
    }


    /**
     * Can be called before or after bindData, because the click handlers read the field only when
     * a click happens.
     */
    public void setOnCardClickListener(CourseCardClickListener listener) {
        this.listener = listener;
    }


}
