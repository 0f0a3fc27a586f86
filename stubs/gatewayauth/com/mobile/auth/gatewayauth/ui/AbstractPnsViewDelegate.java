// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, "one-key login"; not on
// Maven Central): only the members the app calls.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/** Binds a layout the app registered on the authorisation page. */
public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
