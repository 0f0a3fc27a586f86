package com.melderio.cyvonex.engine.business.bean;

import androidx.annotation.Keep;

/**
 * A student that an entitlement can be allotted to. Lists shown to the user also hold placeholder
 * entries built with a non-zero type (e.g. the "add a child" tile); real students have type 0.
 */
@Keep
public class AllotStudentBean {
    /**
     * 0 for placeholder entries, so check type before treating it as a student id.
     */
    private long id;
    /** 1 when the student may receive the entitlement. */
    private int allotStatus;
    /**
     * 0 for real students; placeholders get theirs from the int constructor.
     */
    private int type;
    private String englishName;
    private String avatar;

    public AllotStudentBean() {
    }

    /**
     * Placeholder tile: id, allotStatus, names and avatar stay 0 or null.
     */
    public AllotStudentBean(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public int getAllotStatus() {
        return allotStatus;
    }

    public int getType() {
        return type;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getAvatar() {
        return avatar;
    }
}
