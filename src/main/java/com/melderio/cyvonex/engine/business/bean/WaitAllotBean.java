package com.melderio.cyvonex.engine.business.bean;

import androidx.annotation.Keep;

/**
 * An entitlement waiting to be allotted to a student. studentId is the student picked locally.
 */
@Keep
public class WaitAllotBean {
    private long id;
    private String productName;
    private String cardPic;
    /**
     * Not sent by the server; 0 until a student is picked with setStudentId.
     */
    private long studentId;

    public long getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getCardPic() {
        return cardPic;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }
}
