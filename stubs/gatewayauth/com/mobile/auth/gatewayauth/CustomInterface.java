// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, "one-key login"; not on
// Maven Central): only the members the app calls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Tap on a view the app registered on the authorisation page. */
public interface CustomInterface {
    void onClick(Context context);
}
