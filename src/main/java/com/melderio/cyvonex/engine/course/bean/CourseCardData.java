package com.melderio.cyvonex.engine.course.bean;

import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.course_detail.widget.CourseCardViewV2;

/**
 * One card of a horizontal lesson list. type is the adapter's view type: 1 a lesson card,
 * 3 a locked lesson (no schedule yet) on the course list; the home list also uses 0 and 2 for its
 * leading and trailing cards. data is the lesson; cardType says which list the card is drawn for.
 */
public class CourseCardData {
    /**
     * Left at 0 unless set, which on the home list means the leading card.
     */
    public int type;
    public CourseBean data;
    public CourseCardViewV2.CourseCardType cardType;
}
