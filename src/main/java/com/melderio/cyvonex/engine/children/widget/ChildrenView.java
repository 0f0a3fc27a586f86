/*
 * A card view that shows one student's avatar, English name, subject and next lesson time, and
 * switches to a larger highlighted style when that student's id matches the selected id. Each
 * constructor inflates the layout and caches the child views through init. bindData then fills
 * those views, applies the selected or unselected sizes, starts an entrance animation and installs
 * a click listener. A click stores the student in AccountManager. It then either hands requestCode
 * to the hosting Activity as its result or routes to /app/home with a cleared task, and finishes
 * that Activity, so the Context must be an Activity.
 */
package com.melderio.cyvonex.engine.children.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.business.bean.StudentList;
import com.melderio.cyvonex.engine.children.R;
import com.melderio.cyvonex.engine.commonui.utils.TimeTool;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import router.Router;

@Instrumented
public class ChildrenView extends RelativeLayout {

    /**
     * Used for resources, Glide, AccountManager, dip conversion and the Activity cast in the click
     * handler.
     */
    private Context mContext;
    /**
     * Stays 0 unless setRequestCode is called; 0 means route home on click, and any other value is
     * passed to setResult.
     */
    private int requestCode;
    private View rootView;
    private ImageView header;
    private TextView studentName, lessonTime;
    private TextView tvSubjectView;
    private RelativeLayout childBj;

    /**
     * Every constructor stores the context before init, so the child fields exist before bindData
     * can touch them.
     */
    public ChildrenView(Context context) {
        super(context);
        this.mContext = context;
        init(context);
    }

    public ChildrenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context);
    }

    public ChildrenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context);
    }

    /**
     * Values are copied into final locals because the click listener captures them, and each call
     * replaces the previous listener. The match is a string comparison of String.valueOf(getId())
     * with selectStuId, so id 1024 matches "1024".
     */
    public void bindData(final StudentList.Student student, final String selectStuId){
        final String avatar =student.getAvatar();
        final String englishName = student.getEnglishName();
        final String subName =student.getSubName();
        final String courseType=student.getLatestCourseType();
        final String studentId =String.valueOf(student.getId());
        final long latestUnitId = student.getLatestUnitId();
        // 0 means no scheduled lesson; lessonTimeNext then stays empty and lessonTime keeps
        // whatever text it already had.
        long latestScheduleTimeBj = student.getLatestScheduleTimeBj();
        Resources mResources = mContext.getResources();
        Animation actionTran = AnimationUtils.loadAnimation(mContext,R.anim.child_tran_animlist);
        Animation actionTran2 = AnimationUtils.loadAnimation(mContext,R.anim.child_tran2_animlist);
        // Fresh LinearLayout params replace this view's own. The selected topMargin of -50 is raw
        // pixels, not dip, and pulls the card upward.
        LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // These are the subject view's existing params, mutated in place; the changes apply at the
        // next layout pass.
        RelativeLayout.LayoutParams marginP= (RelativeLayout.LayoutParams) tvSubjectView.getLayoutParams();
        // A null or empty subject hides the tag entirely, so it takes no space.
        tvSubjectView.setVisibility(TextUtils.isEmpty(subName)?GONE:VISIBLE);
        String lessonTimeNext="";
        if(latestScheduleTimeBj!=0){
             lessonTimeNext = TimeTool.getDateToString(mContext,latestScheduleTimeBj);
        }
        // TextUtils.equals tolerates a null selectStuId, which simply matches nothing.
        boolean isSelect = TextUtils.equals(studentId,selectStuId);
        vparams.topMargin=isSelect?-50:0;
        childBj.setBackgroundResource(isSelect ?R.mipmap.sc_pick_child_bj:R.mipmap.unselect_child_bj);
        tvSubjectView.setTextColor(mResources.getColor(isSelect?R.color.colorRed:R.color.colorOrange));
        tvSubjectView.setBackgroundResource(isSelect ?R.mipmap.subject_select_bj:R.mipmap.subject_unselect_bj);
        // Each dimension below has a selected and an unselected value, converted from dip to
        // pixels; for example, the name max width is 160 dip when selected and 140 otherwise.
        studentName.setMaxWidth(DisplayUtil.dip2px(mContext,isSelect?160:140));
        ((ViewGroup.MarginLayoutParams)header.getLayoutParams()).topMargin=DisplayUtil.dip2px(mContext,isSelect?45:15);
        ((ViewGroup.MarginLayoutParams)lessonTime.getLayoutParams()).topMargin=DisplayUtil.dip2px(mContext,isSelect?30:20);
        // Size in sp so it follows the user's font scale: 14 when selected, 13 otherwise.
        lessonTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,isSelect?14:13);
        marginP.setMarginStart(DisplayUtil.dip2px(mContext,isSelect?5:2));
        marginP.topMargin=DisplayUtil.dip2px(mContext,isSelect?15:8);
        // The animation is chosen by selection state and starts on this whole card.
        startAnimation(isSelect? actionTran:actionTran2);
        // setLayoutParams requests a layout, which also applies the child margins changed above.
        setLayoutParams(vparams);
        // The time text is only set when a lesson time exists; the formatter's last argument
        // differs with selection.
        if(StringUtil.isNotEmpty(lessonTimeNext)){
            lessonTime.setText(StringUtil.lessonTimeFormat(mContext,lessonTimeNext,isSelect?39:36));
        }
        ((RequestBuilder) Glide.with(mContext).load(student.getAvatar()).placeholder(R.drawable.common_student_default_icon)).into(header);
        // Avatar loading above is asynchronous and shows the default student icon until Glide
        // delivers.
        studentName.setText(student.getEnglishName());
        tvSubjectView.setText(subName);
        setOnClickListener(new OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ChildrenView.class);
                try {
                    // All five saves share one try; if any throws, the trace is printed and the
                    // later saves are skipped, but the result and finish steps below still run.
                    AccountManager.getInstance(mContext).saveDefaultChild(studentId);
                    AccountManager.getInstance(mContext).saveLastCourseType(courseType);
                    AccountManager.getInstance(mContext).setLatestStudentId(studentId);
                    AccountManager.getInstance(mContext).saveSName(englishName);
                    AccountManager.getInstance(mContext).saveHeaderUrl(avatar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // requestCode goes to setResult as the result code; the Activity is finished in
                // both branches.
                if (requestCode != 0) {
                    ((Activity)mContext).setResult(requestCode);
                } else {

                    // NEW_TASK with CLEAR_TASK replaces the whole back stack with home; unitId
                    // travels as text, e.g. 0 becomes "0".
                    Router.getInstance()
                            .build("/app/home")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .withString("unitId",String.valueOf(latestUnitId))
                            .navigation();
                }
                ((Activity)mContext).finish();
                // Tracking runs after finish() is requested, which is fine because finish does not
                // end the method.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Attaching to this view makes rootView this same view, so the findViewById lookups search its
     * own inflated children.
     */
    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            rootView = inflater.inflate(R.layout.vkg_children_view_layout, this, true);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.vkg_children_view_layout, this, true);
        }
        // The casts require the layout to declare these ids with exactly these view types.
        header = (ImageView) rootView.findViewById(R.id.header);
        studentName = (TextView) rootView.findViewById(R.id.name);
        lessonTime = (TextView) rootView.findViewById(R.id.time);
        tvSubjectView = (TextView) rootView.findViewById(R.id.tv_child_subject);
        childBj = (RelativeLayout) rootView.findViewById(R.id.child_bj);
    }

    /**
     * Read only when the card is clicked, so it may be set before or after bindData.
     */
    public void setRequestCode(int requestCode){
        this.requestCode=requestCode;
    }
}
