/*
 * Opens the course detail route from pages under the name "course". An empty schedule code means
 * nothing happens.
 */
package com.melderio.cyvonex.engine.web.webmodule;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.melderio.cyvonex.engine.utils.VLog;
import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import router.Router;

@Keep
@Module(forWebView=true,forWeex=true,name="course")
public class CourseModule extends HyperModule {

    private static final String TAG = "CourseModule";

    @JSMethod
    public void detail(@Param("scheduleCode") String scheduleCode, @Param("isComplete") boolean isComplete) {
        VLog.d(TAG, "courseDetail scheduleCode: " + scheduleCode + " isComplete:" + isComplete);
        if (TextUtils.isEmpty(scheduleCode)) {
            return;
        }
        // The route takes strings, so the flag is sent as "true" or "false" under "isCompleted",
        // and the code is sent as "classId".
        Router.getInstance().build("/course/detail")
                .withString("classId", scheduleCode)
                .withString("isCompleted", String.valueOf(isComplete))
                .navigation();
    }
}
