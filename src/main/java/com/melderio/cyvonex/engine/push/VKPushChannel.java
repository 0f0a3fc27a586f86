package com.melderio.cyvonex.engine.push;

/**
 * Push channel a token came from; value is what the bind request sends as "channel".
 */
public enum VKPushChannel {
    /** Firebase Cloud Messaging. */
    GCM("gcm"),
    /** Aliyun cloud push (also carries the Huawei channel). */
    ACM("acm");

    /**
     * Sent as-is as "channel"; changing this text changes what the server receives.
     */
    public final String value;

    VKPushChannel(String value) {
        this.value = value;
    }
}
