// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, "one-key login"; not on
// Maven Central): only the members the app calls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Taps on the authorisation page's own controls (code 700002 sign-in button, 700003 privacy box, 700004 privacy link). */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
