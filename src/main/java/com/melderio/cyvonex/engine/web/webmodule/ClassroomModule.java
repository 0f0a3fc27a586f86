/*
 * Lets pages open classroom playback under the name "classroom". The page's schedule code is
 * passed to the playback route as "scheduleId".
 */
package com.melderio.cyvonex.engine.web.webmodule;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import router.Router;

@Keep
@Module(forWebView=true,forWeex=true,name="classroom")
public class ClassroomModule extends HyperModule {

    private static final String TAG="ClassroomModule";
    /**
     * 教室回放
     *
     * @param code
     */
    @JSMethod
    public void playback(@Param("scheduleCode") String code) {
        Router.getInstance().build("/classroom/playback")
                .withString("scheduleId",code)
                .navigation();
    }
}
