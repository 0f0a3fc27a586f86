package com.melderio.cyvonex.engine.course.viewholder;

import android.view.View;

import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder;
import com.melderio.cyvonex.engine.course.CourseResConfig;
import com.melderio.cyvonex.engine.course.bean.CourseCardData;
import com.melderio.cyvonex.engine.course_detail.interfaces.CourseCardClickListener;
import com.melderio.cyvonex.engine.course_detail.widget.CourseCardViewV2;

/**
 * Holder of a live lesson card (CourseCardViewV2, the item's root view) in a horizontal lesson list.
 */
public class CourseCardViewHolderV2 extends BaseViewHolder<CourseCardData> {
    private final CourseCardViewV2 cardView;
    private final CourseCardViewV2.CourseCardType cardType;

    public CourseCardViewHolderV2(View itemView, CourseCardClickListener listener, CourseCardViewV2.CourseCardType cardType) {
        super(itemView);
        // The cast holds only while the item's root view is a CourseCardViewV2; any other layout
        // fails here with a ClassCastException.
        this.cardView = (CourseCardViewV2) itemView;
        this.cardType = cardType;
        // Set once per holder, so a recycled holder keeps its listener and only the lesson changes
        // on rebinding.
        cardView.setOnCardClickListener(listener);
    }

    /**
     * Binds the lesson; hasDinoRights goes to the card before binding, so its detail button passes
     * the current rights on.
     */
    public void updateData(CourseCardData data, int position, boolean hasDinoRights) {
        super.updateData(data, position);
        cardView.setHasDinoRights(hasDinoRights);
        cardView.bindData(data.data, position, cardType, CourseResConfig.getCourseCardCoverRes());
    }

    @Override
    public void updateData(CourseCardData data, int position) {
        // Without a rights value, the card's current flag is passed again, so a plain rebind keeps
        // whatever rights were last set.
        updateData(data, position, cardView.hasDinoRights);
    }
}
