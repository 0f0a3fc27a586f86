package com.melderio.cyvonex.engine.course.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder;
import com.melderio.cyvonex.engine.course.R;
import com.melderio.cyvonex.engine.course.bean.CourseCardData;
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.utils.DisplayUtil;

/**
 * A lesson of the course list that has no class scheduled yet: shown locked, with its number and
 * topic, and nothing to tap.
 */
public class MyCourseLockViewHolder extends BaseViewHolder<CourseCardData> {
    private final String subjectCode;
    private final TextView tvLessonNumber;
    private final TextView tvLessonTopic;

    public MyCourseLockViewHolder(View itemView, String subjectCode) {
        super(itemView);
        this.subjectCode = subjectCode;
        tvLessonNumber = itemView.findViewById(R.id.tv_lesson_number);
        tvLessonTopic = itemView.findViewById(R.id.tv_lesson_topic);
    }

    @Override
    public void updateData(CourseCardData data, int position) {
        super.updateData(data, position);
        // The same start margins as the live cards of the list, so locked and live cards line up.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Set on every bind because a recycled holder can move between the first and a later
        // position: 44dp before the first card, 20dp after that, as AIItemDecoration spaces AI
        // cards. The cast holds in a RecyclerView, whose item LayoutParams extend
        // MarginLayoutParams.
        lp.setMarginStart(DisplayUtil.dip2px(mContext, position == 0 ? 44F : 20F));
        CourseBean lesson = data.data;
        // A null lesson clears both texts, so a recycled holder shows nothing left over from its
        // previous item.
        tvLessonNumber.setText(lesson == null ? null : lesson.getLessonNumber());
        tvLessonTopic.setText(lesson == null ? null : lesson.getLessonTopic());
    }

    public String getSubjectCode() {
        return subjectCode;
    }
}
