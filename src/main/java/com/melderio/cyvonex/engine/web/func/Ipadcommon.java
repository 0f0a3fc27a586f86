/*
 * Exposes three calls to web pages under the name "ipadcommon", for WebView only and not Weex:
 * navigate to a route through RouterProxy, post a heartbeat on the default EventBus, and show an
 * error-style toast with the application context.
 */
package com.melderio.cyvonex.engine.web.func;

import androidx.annotation.Keep;

import toast.ErrorToast;

import org.greenrobot.eventbus.EventBus;

import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.aiplayback.ui.bean.Heartbeat;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

@Keep
@Module(forWebView=true,forWeex=false,name="ipadcommon")
public class  Ipadcommon extends HyperModule {
    @JSMethod
    public void ipadRouter(@Param("route") String route, JSCallback callback) {
        RouterProxy.navigation(route);
    }

    @JSMethod
    public void postHeartbeat(@Param("reftest") String params) {
        // The page's text gets a prefix so subscribers can tell where the heartbeat came from; for
        // example, "abc" becomes "from h5:abc".
        EventBus.getDefault().post(new Heartbeat("from h5:"+params));
    }

    @JSMethod
    public void toast(@Param("msg") String msg) {
        ErrorToast.show(AppHelper.getAppContext(), msg);
    }

}
