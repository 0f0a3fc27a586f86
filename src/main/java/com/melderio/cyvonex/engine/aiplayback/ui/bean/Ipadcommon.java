/*
 * Exposes three methods to web-view JavaScript, but not to Weex, under the module name
 * "ipadcommon". One hands a route string to RouterProxy navigation. One wraps a string in a
 * Heartbeat and passes it on. One forwards a message together with the application context.
 */
package com.melderio.cyvonex.engine.aiplayback.ui.bean;

import androidx.annotation.Keep;

import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;

import ec.c_2;

import f7.e_2;

@com.cyvonex.libs.hyper.Module(name = "ipadcommon", forWeex = false, forWebView = true)
@Keep
public class Ipadcommon extends HyperModule {

    @JSMethod
    public void ipadRouter(@Param("route") String route, JSCallback callback) {
        RouterProxy.navigation(route);
    }

    @JSMethod
    public void postHeartbeat(@Param("reftest") String heartbeat) {
        // The "reftest" value gets a prefix, so "ping" becomes the description "from h5:ping".
        c_2.c().l(new Heartbeat("from h5:" + heartbeat));
    }

    @JSMethod
    public void toast(@Param("msg") String msg){
        e_2.d(AppHelper.getAppContext(),msg);
    }

}
