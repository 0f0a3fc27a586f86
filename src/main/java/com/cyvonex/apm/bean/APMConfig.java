package com.cyvonex.apm.bean;

/**
 * What ApmEngine reports under: the product, the signed-in user ("00000000" when nobody is) and
 * the host the events are posted to.
 */
public class APMConfig {

    private String productId;
    private String userId;
    private String reportHost;

    public APMConfig(String productId, String userId, String reportHost) {
        this.productId = productId;
        this.userId = userId;
        this.reportHost = reportHost;
    }

    public String getProductId() {
        return productId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * userId is the only field that can change, so one config follows sign-in and sign-out.
     * Product and host are fixed at construction.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReportHost() {
        return reportHost;
    }
}
