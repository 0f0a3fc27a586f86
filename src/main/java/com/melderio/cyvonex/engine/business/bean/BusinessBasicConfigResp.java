package com.melderio.cyvonex.engine.business.bean;

import androidx.annotation.Keep;

/**
 * Basic business settings of a site (GET /api/platform/businessBasic/config/{code}).
 */
@Keep
public class BusinessBasicConfigResp {
    /** How many children one parent account may add on this site. */
    private int maxChild;

    /**
     * 0 when absent; ChildrenCapacityConfig ignores values below 1.
     */
    public int getMaxChild() {
        return maxChild;
    }
}
