package com.melderio.cyvonex.engine.course.bean;

/**
 * A course card as the my-course list binds it: the card and the subject it was listed under.
 */
public class MyCourseTypeData {
    public MyCourseTypeCardBean myCourseTypeCardBean;
    /**
     * The subject the card was listed under, kept beside it because the card itself carries no
     * subject field.
     */
    public String currentSubject;

    public MyCourseTypeData(MyCourseTypeCardBean myCourseTypeCardBean, String currentSubject) {
        this.myCourseTypeCardBean = myCourseTypeCardBean;
        this.currentSubject = currentSubject;
    }
}
