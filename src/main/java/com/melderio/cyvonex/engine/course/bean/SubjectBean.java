package com.melderio.cyvonex.engine.course.bean;

import androidx.annotation.Keep;
import androidx.annotation.StringRes;

/**
 * One subject tab (e.g. "ENGLISH", "CHINESE", the app's own "AI"), from
 * `/pad/api/course/package/getCourseSubjectList`. subName is the server's name; subNameLocal, when
 * above 0, is a string resource the app shows instead. weight orders the tabs.
 */
@Keep
public class SubjectBean {
    private String subCode;
    private String subName;
    /**
     * 0 by default, so a subject from the server keeps showing subName unless a resource id is set
     * here.
     */
    @StringRes
    private int subNameLocal;
    private int weight;

    public SubjectBean() {
    }

    /**
     * Builds a subject without a server answer; subNameLocal stays 0, so subName is shown unless
     * setSubNameLocal follows.
     */
    public SubjectBean(String subCode, String subName, int weight) {
        this.subCode = subCode;
        this.subName = subName;
        this.weight = weight;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public int getSubNameLocal() {
        return subNameLocal;
    }

    public void setSubNameLocal(@StringRes int subNameLocal) {
        this.subNameLocal = subNameLocal;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // subNameLocal is left out of the text.
        return "SubjectBean{subCode='" + subCode + "', subName='" + subName + "', weight=" + weight + '}';
    }
}
