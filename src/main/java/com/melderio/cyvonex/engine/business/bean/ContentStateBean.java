package com.melderio.cyvonex.engine.business.bean;

import androidx.annotation.Keep;

/**
 * CMS link templates of one site, as returned (per site code) by getCmsContent. Each value may
 * contain a {lang} placeholder that CMSContentHelper fills in.
 */
@Keep
public class ContentStateBean {
    /**
     * Any of these links is null when the site's answer lacks its key, and {lang} is still
     * unfilled here.
     */
    private String classFeedback;
    private String bookMajorClass;
    private String aiClass;
    private String normalCourseDetail;
    private String seriesCourseDetail;
    private String referralPoster;
    private String bookTrialClass;
    private String bookUnorderedClass;
    /** Privacy policy page; the server's key is spelt "provicy". */
    private String provicy;
    private String referral;
    private String schedule;
    private String bookTrialClassAfterSignUp;

    public String getClassFeedback() {
        return classFeedback;
    }

    public String getBookMajorClass() {
        return bookMajorClass;
    }

    public String getAiClass() {
        return aiClass;
    }

    public String getNormalCourseDetail() {
        return normalCourseDetail;
    }

    public String getSeriesCourseDetail() {
        return seriesCourseDetail;
    }

    public String getReferralPoster() {
        return referralPoster;
    }

    public String getBookTrialClass() {
        return bookTrialClass;
    }

    public String getBookUnorderedClass() {
        return bookUnorderedClass;
    }

    public String getProvicy() {
        return provicy;
    }

    public String getReferral() {
        return referral;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getBookTrialClassAfterSignUp() {
        return bookTrialClassAfterSignUp;
    }
}
