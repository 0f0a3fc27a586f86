// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, "one-key login"; not on
// Maven Central): only the members the app calls.
package com.mobile.auth.gatewayauth;

/** Result of accelerateLoginPage. */
public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
