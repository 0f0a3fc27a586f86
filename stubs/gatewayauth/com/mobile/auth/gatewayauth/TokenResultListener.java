// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, "one-key login"; not on
// Maven Central): only the members the app calls.
package com.mobile.auth.gatewayauth;

/** Results of getLoginToken as JSON text {code, msg, token}. */
public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
