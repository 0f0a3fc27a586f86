package com.melderio.cyvonex.engine.business.bean;

import androidx.annotation.Keep;

/**
 * Server clock (GET /pad/api/course/package/getCurrentDateTime), epoch milliseconds.
 */
@Keep
public class ServerTimeBean {
    /**
     * 0 when the answer lacks the value, which is the epoch rather than now.
     */
    private long currentDateTime;

    public long getCurrentDateTime() {
        return currentDateTime;
    }
}
