package com.zalnotra.interfaces;

/** Result code of a join request: 0 accepted, other values are room/check errors. */
public interface JoinmeetingCallBack {

    /**
     * Only 0 means the join goes ahead; treat any other code as a failure.
     */
    void callBack(int code);
}
