package com.melderio.cyvonex.engine.business.bean;

import androidx.annotation.Keep;

/**
 * Answer of an entitlement allotment; result 1 means the entitlement was given to the student.
 */
@Keep
public class AllotResultBean {
    /**
     * Stays 0 when the answer lacks the key, which reads as not given.
     */
    private int result;

    public int getResult() {
        return result;
    }
}
