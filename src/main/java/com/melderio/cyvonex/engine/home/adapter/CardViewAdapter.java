/*
 * Shows lesson cards in a RecyclerView, each bound from a LessonModel whose type picks one of two
 * looks. Type 0 is a compact white card with a study button, and type 1 is a taller card with a
 * time-of-day background and a formatted schedule time. onBindViewHolder sets colours, height,
 * texts and the avatar, then installs click listeners that either post events on the default
 * EventBus or navigate through Router to the in-app browser. Every click handler pairs
 * MethodInfo.onClickEventEnter with onClickEventEnd and records the click with
 * SensorsDataAutoTrackHelper.
 */
package com.melderio.cyvonex.engine.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.melderio.cyvonex.engine.business.cms.CMSContentHelper;
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig;
import com.melderio.cyvonex.engine.commonui.utils.TimeTool;
import com.melderio.cyvonex.engine.home.PhoneHomeTrace;
import com.melderio.cyvonex.engine.home.R;
import com.melderio.cyvonex.engine.home.model.ParentHomeModel;
import com.melderio.cyvonex.engine.home.util.TextStyler;
import com.melderio.cyvonex.engine.utils.DateUtil;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import router.Router;
import com.bumptech.glide.Glide;

/**
 * 课程卡片适配器
 */

@Instrumented
public class CardViewAdapter extends RecyclerView.Adapter<CardViewAdapter.ViewHolder> {

    /**
     * Backing list read by getItemCount and onBindViewHolder. The constructor stores the caller's
     * list reference, so changes the owner makes to it show up on the next bind.
     */
    private List<ParentHomeModel.LessonModel> lesson;
    private Context context;
    /**
     * Shared by all cards: each type-0 click overwrites it with a freshly fetched CMS URL and then
     * fills in its placeholders.
     */
    private String mAiTrialClassUrl;

    public CardViewAdapter(Context context, List<ParentHomeModel.LessonModel> lessonModel) {
        this.context = context;
        this.lesson = lessonModel;
    }

    @Override
    public int getItemCount() {
        return lesson.size();
    }

    /**
     * Applies the dark colour #060607 to both the date badge fill and the date text, so the two
     * always match.
     */
    public void setTextBgColor(ViewHolder holder, GradientDrawable drawable) {
        int setRadiusEndBg = Color.parseColor("#060607");
        drawable.setColor(setRadiusEndBg);
        holder.mTvDate.setTextColor(setRadiusEndBg);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ParentHomeModel.LessonModel lessonModel = lesson.get(position);
        String avatarImage = lessonModel.getAvatar();
        String lessionName = lessonModel.getEnglishName();
        String lessionTitle = lessonModel.getLessonName();
        String orderText = lessonModel.getCourseName();
        long scheduleTime = lessonModel.getScheduleTime();

        // Fetched on every bind and cast to GradientDrawable so its fill colour can be set below.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.shape_solid_radius_2);

        // When DateUtil.isData is true for the schedule time, badge and text get the app primary
        // colour; otherwise both get the dark colour.
        if (DateUtil.isData(scheduleTime)) {
            int primaryColor = CommonUIConfig.getAppPrimaryColor();
            drawable.setColor(primaryColor);
            holder.mTvDate.setTextColor(primaryColor);
        } else {
            setTextBgColor(holder, drawable);
        }

        ViewGroup.LayoutParams mLayoutParams = holder.mConstraintLayout.getLayoutParams();
        // Type 0 puts the lesson title in the date slot at 14sp, sets a 97dp height, hides the
        // side text and jump arrow, and shows the study button. setTextBgColor runs again here, so
        // type 0 ends up dark whatever isData returned.
        if (lessonModel.getType() == 0) {
            holder.mConstraintLayout.setBackgroundResource(R.drawable.shape_solid_white_radius_16);
            holder.mTvDate.setTextSize(14);
            holder.mTvDate.setText(lessionTitle);
            // The height is written into the existing LayoutParams object in place.
            mLayoutParams.height = DisplayUtil.dip2px(context, 97);
            holder.mTvText.setVisibility(View.GONE);
            holder.mTextStudy.setVisibility(View.VISIBLE);
            holder.imgJump.setVisibility(View.GONE);
            setTextBgColor(holder, drawable);
            holder.mTextStudy.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, CardViewAdapter.class);
                    // 通过事件总线通知学习按钮点击
                    Message message = new Message();
                    message.what = 259;
                    message.obj = lessonModel;
                    EventBus.getDefault().post(message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else if (lessonModel.getType() == 1) {
            // The background is picked by period code 1, 2 or 3 from DateUtil.getTimePeriodOld.
            // Any other value leaves whatever background the recycled view already had.
            if (DateUtil.getTimePeriodOld(scheduleTime) == 1) {
                holder.mConstraintLayout.setBackgroundResource(R.drawable.vkg_phone_home_card_morning_bg);
            } else if (DateUtil.getTimePeriodOld(scheduleTime) == 2) {
                holder.mConstraintLayout.setBackgroundResource(R.drawable.vkg_phone_home_card_afternoon_bg);
            } else if (DateUtil.getTimePeriodOld(scheduleTime) == 3) {
                holder.mConstraintLayout.setBackgroundResource(R.drawable.vkg_phone_home_card_night_bg);
            }
            holder.mTvDate.setTextSize(12);
            // TimeTool formats the schedule time and TextStyler styles it with factor 1.66f before
            // it is shown at 12sp.
            holder.mTvDate.setText(TextStyler.INSTANCE.generateStyledTimeText(context, TimeTool.getDateToString2(context, scheduleTime), 1.66f));
            mLayoutParams.height = DisplayUtil.dip2px(context, 124);
            holder.mTvText.setVisibility(View.VISIBLE);
            holder.imgJump.setVisibility(View.VISIBLE);
            holder.mTextStudy.setVisibility(View.GONE);
        }

        // Glide's RoundedCorners takes its radius in pixels, so the avatar corner is 20px at any
        // density; a failed load shows the default student icon.
        RequestOptions requestConfig = RequestOptions.bitmapTransform(new RoundedCorners(20));
        Glide.with(context).load(avatarImage).apply(requestConfig).error(R.drawable.vkg_phone_home_student_default_icon).into(holder.mImageHead);
        holder.mTvName.setText(lessionName);
        holder.mTvText.setText(lessionTitle);

        // INVISIBLE rather than GONE keeps the course-name space, so the layout does not shift
        // when the course name is empty.
        if (StringUtil.isEmpty(orderText)) {
            holder.mCourseName.setVisibility(View.INVISIBLE);
        } else {
            holder.mCourseName.setVisibility(View.VISIBLE);
            holder.mCourseName.setText(orderText);
        }

        holder.mConstraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, CardViewAdapter.class);
                // Type 0 opens the AI trial class page, whose URL template is fetched from CMS on
                // every click. With no template configured, the click is only tracked.
                if (lessonModel.getType() == 0) {
                    mAiTrialClassUrl = CMSContentHelper.getInstance().getAiTrialClass();
                    if (StringUtil.isEmpty(mAiTrialClassUrl)) {
                        // Both the tracking call and the end call run before the early return, so
                        // enter and end stay paired.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        MethodInfo.onClickEventEnd();
                        return;
                    } else {
                        // Each placeholder is replaced wherever it appears. For example, a
                        // template ending in "?c={courseid}&s={studentid}" with course 42 and
                        // student 7 becomes "?c=42&s=7".
                        if (mAiTrialClassUrl.contains("{courseid}")) {
                            mAiTrialClassUrl = mAiTrialClassUrl.replace("{courseid}", String.valueOf(lessonModel.getCourseId()));
                        }
                        if (mAiTrialClassUrl.contains("{cardCode}")) {
                            mAiTrialClassUrl = mAiTrialClassUrl.replace("{cardCode}", lessonModel.getCardCode());
                        }
                        if (mAiTrialClassUrl.contains("{studentid}")) {
                            mAiTrialClassUrl = mAiTrialClassUrl.replace("{studentid}", String.valueOf(lessonModel.getStudentId()));
                        }
                        PhoneHomeTrace.getInstance().eventPhoneHomeAiDistributeJump();
                        Router.getInstance().build("/app/browser").withString("url", mAiTrialClassUrl).withBoolean("needBack", true).navigation(context);
                    }
                } else if (lessonModel.getType() == 1) {
                    // Only a null link falls back to posting the string "toClassList" on the
                    // EventBus. Any non-null link, including an empty one, is routed to the
                    // browser.
                    String url =lessonModel.getLessonLink();
                    if (url!=null){
                        Router.getInstance().build("/app/browser").withString("url", url).withBoolean("needBack", true).navigation();
                    }else {
                        EventBus.getDefault().post("toClassList");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Same inflation path as elsewhere: the instanceof test routes through
        // XMLParseInstrumentation, and the view is returned unattached to parent.
        View view = !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.card_viewpager_view_itme, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.card_viewpager_view_itme, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the card's child views, looked up once per created holder so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout mConstraintLayout;
        private final TextView mTvDate;
        private final TextView mTvText;
        private final TextView mTvName;
        private final TextView mCourseName;
        private final ImageView mImageHead;
        private final TextView mTextStudy;
        private final ImageView imgJump;

        public ViewHolder(View itemView) {
            super(itemView);
            mConstraintLayout = (RelativeLayout) itemView.findViewById(R.id.constraint_layout);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
            mTvText = (TextView) itemView.findViewById(R.id.tv_text);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mCourseName = (TextView) itemView.findViewById(R.id.tv_course_name);
            mImageHead = (ImageView) itemView.findViewById(R.id.image_head);
            mTextStudy = (TextView) itemView.findViewById(R.id.tv_study);
            imgJump = itemView.findViewById(R.id.img_jump);
        }
    }
}
