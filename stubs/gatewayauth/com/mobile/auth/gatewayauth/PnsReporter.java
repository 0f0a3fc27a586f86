// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, "one-key login"; not on
// Maven Central): only the members the app calls.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnable;

    /**
     * Only stored here; the real SDK switches its logging with it.
     */
    public void setLoggerEnable(boolean enable) {
        this.loggerEnable = enable;
    }
}
