/*
 * Shows a short native toast with the text the page passes as "message".
 */
package com.cyvonex.libs.hyper.module;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;
import com.taobao.weex.annotation.JSMethod;

/**
 * JS module "notice": toast(message) shows a short native toast; an empty message is ignored.
 */
@com.cyvonex.libs.hyper.Module(name = "notice", forWebView = true, forWeex = true)
@Keep
public class Notice extends HyperModule {

    @JSMethod
    public void toast(@Param("message") String message) {
        Context context = getContext();
        // With no context or with a null or empty message, it returns without a toast and sends
        // nothing back to the page.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
