/*
 * Common page calls under the name "common": switch to a home tab, open a route with
 * study-tracking data, and set the activity title. Tab and title changes are sent as
 * android.os.Message objects on the default EventBus, and subscribers act on them.
 */
package com.melderio.cyvonex.engine.web.webmodule;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.melderio.cyvonex.engine.base.manager.CustomActivityManager;
import com.melderio.cyvonex.engine.web.activity.CommWebActivity;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.cyvonex.engine.utils.VLog;
import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import router.Router;

@Keep
@Module(forWebView=true,forWeex=true,name="common")
public class CommonModule extends HyperModule {

    private final static String TAG = "CommonModule";

    @JSMethod
    public void select(@Param("tabIndex") int index) {
        Activity activity = CustomActivityManager.getInstance().getCurrentActivity();
        VLog.d(TAG, "select params:" + index + " currentActivity:" + activity);
        //跳转到主页，到达后关闭其余页面
        Router.getInstance().build("/app/home").navigation(activity, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                Log.d(TAG, "onArrival destination:" + postcard.getDestination());
                CustomActivityManager.getInstance().finishActivityExceptClass(postcard.getDestination());
            }
        });
        // This message is posted right after navigation() returns, not from onArrival. The what
        // value 258 marks a tab switch, and arg1 carries the tab index.
        Message msg = Message.obtain();
        msg.what = 258;
        msg.arg1 = index;
        org.greenrobot.eventbus.EventBus.getDefault().post(msg);
    }

    /**
     * 通用路由跳转
     *
     * @param routerUrl
     * @param resourceType
     * @param sn
     * @param sid
     * @param lessonId
     * @param ocId
     */
    @JSMethod
    public void openRouter(@Param("routerUrl") String routerUrl, @Param("resourceType") String resourceType,
                           @Param("lessonSN") String sn, @Param("studentId") String sid,
                           @Param("lessonId") String lessonId, @Param("ocId") String ocId) {
        VLog.d(TAG, "openRouter params:" + routerUrl + " resourceType:" + resourceType + " lessonSN:"
                + sn + " studentId:" + sid + " ocId:" + ocId);

        // ocId arrives as a string. A null or unparsable value leaves it at 0 before everything is
        // handed to RouterProxy.
        long odId = 0;
        try {
            odId = Long.parseLong(ocId);
        } catch (Exception e) {
            Log.e(TAG, "customPlayer odId exception:" + e.getLocalizedMessage());
        }
        RouterProxy.disPatcherRouteNavigation(routerUrl, resourceType, sn, sid, lessonId, odId);
    }

    /**
     * 设置化Title
     *
     * @param title
     */
    @JSMethod
    public void setActionBarTitle(@Param("title") String title) {
        VLog.d(TAG, "setActionBarTitle: " + title);
        Message msg = Message.obtain();
        // The message kind goes in arg1 rather than in what. Subscribers that tell this apart from
        // the tab message must therefore check arg1.
        msg.arg1 = CommWebActivity.MSG_SET_TITLE;
        msg.obj = title;
        org.greenrobot.eventbus.EventBus.getDefault().post(msg);
    }
}
