/*
 * Binds one course-type card in a list: it shows the card name, an optional class-type badge and
 * the card picture, and makes the whole card open the course list screen. updateData takes the
 * MyCourseTypeCardBean from the row data and fills the views that the constructor looks up once.
 * It then installs a click listener that sends the subject, card code, name, format and class type
 * to the router, and records the click for analytics.
 */
package com.melderio.cyvonex.engine.course.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder;
import com.melderio.cyvonex.engine.course.MyCourseTrace;
import com.melderio.cyvonex.engine.course.R;
import com.melderio.cyvonex.engine.course.bean.MyCourseTypeCardBean;
import com.melderio.cyvonex.engine.course.bean.MyCourseTypeData;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.font.ChangeFontUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.Router;

import com.bumptech.glide.Glide;

/**
 * 卡片 holder
 */
public class CourseTypeCardViewHolder extends BaseViewHolder<MyCourseTypeData> {
    /**
     * Container that receives the click listener; the other fields are the views filled on each
     * bind.
     */
    private View rootView;
    private AppCompatTextView tvCourseType;
    private AppCompatImageView ivClassType;
    private AppCompatTextView tvClassType;
    private RelativeLayout rlClassTypeContainer;
    private AppCompatImageView ivCourseTypeMark;

    public CourseTypeCardViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.course_type_rootView);
        ivCourseTypeMark = (AppCompatImageView) itemView.findViewById(R.id.iv_course_type_mark);
        rlClassTypeContainer = (RelativeLayout) itemView.findViewById(R.id.rl_class_type_container);
        ivClassType = (AppCompatImageView) itemView.findViewById(R.id.iv_class_type);
        tvClassType = (AppCompatTextView) itemView.findViewById(R.id.tv_class_type);
        tvCourseType = (AppCompatTextView) itemView.findViewById(R.id.tv_course_type);
    }

    @Override
    public void updateData(MyCourseTypeData data, int pos) {
        super.updateData(data, pos);
        MyCourseTypeCardBean mBannerCardBean = data.myCourseTypeCardBean;
        // With no card bean the method returns before touching any view or listener, so they keep
        // whatever an earlier updateData call set.
        if (mBannerCardBean == null) {
            return;
        }
        // The name must be non-null here; trim only changes what is displayed, while the router
        // extra and the trace below still get the untrimmed name.
        tvCourseType.setText(mBannerCardBean.getCardShowName().trim());
        String classTypeImageUrl = mBannerCardBean.getClassTypeImageUrl();
        String classTypeLabel = mBannerCardBean.getClassTypeLabel();
        // The badge needs both an image URL and a label; if either is empty the container goes
        // GONE and takes no space, so a label without a URL is hidden too.
        if (StringUtil.isEmpty(classTypeImageUrl) || StringUtil.isEmpty(classTypeLabel)) {
            rlClassTypeContainer.setVisibility(View.GONE);
        } else {
            rlClassTypeContainer.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(classTypeImageUrl).into(ivClassType);
            tvClassType.setText(classTypeLabel);
            ChangeFontUtil.getInstance().setViewFont(tvClassType, ChangeFontUtil.getInstance().getDefaultFont(), ChangeFontUtil.getInstance().getBoldType());
        }

        // The default course-type icon is shown while the card picture loads.
        Glide.with(mContext).load(mBannerCardBean.getCardPic()).placeholder(R.mipmap.vkg_course_type_default_icon).into(ivCourseTypeMark);
        // Each bind replaces the listener, and the lambda captures this bind's data and bean, so a
        // click always uses the card last bound to this holder.
        rootView.setOnClickListener(v -> {
            Router.getInstance().build("/course/courselist")
                    .withString("currentSubject", data.currentSubject)
                    .withString("cardCode", mBannerCardBean.getCardCode())
                    .withString("lessonTitle", mBannerCardBean.getCardShowName())
                    .withInt("cardFormat", mBannerCardBean.getCardFormat())
                    .withInt("classType", mBannerCardBean.getClassType())
                    .navigation();
            // The click trace is recorded after navigation is requested, keyed by the card's
            // display name.
            MyCourseTrace.getInstance().traceMyCourseCardClick(mBannerCardBean.getCardShowName());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
