package com.melderio.cyvonex.engine.course.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One course type group of the my-course page (for example "Live classes" or "AI classes") with
 * the child's course cards of that type, as the course type list of a subject returns them.
 */
@Keep
public class MyCourseTypeBean {
    private String typeCode;
    private String typeName;
    /**
     * The cards of this type; null when the answer leaves it out. Each card is bound with the
     * subject it was listed under.
     */
    private List<MyCourseTypeCardBean> cardListVOS;

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<MyCourseTypeCardBean> getCardListVOS() {
        return cardListVOS;
    }
}
