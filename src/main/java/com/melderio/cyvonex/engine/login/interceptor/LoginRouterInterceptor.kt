/*
 * Redirects ARouter navigation for /user/login to a one-key or Kakao login screen when
 * LoginModule.capacity allows it, and always lets navigation continue.
 */
package com.melderio.cyvonex.engine.login.interceptor

import android.content.Context
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.melderio.cyvonex.engine.login.theme.LoginModule
import com.melderio.cyvonex.engine.utils.VLog
import router.Router

@Interceptor(name = "User Login module interceptor", priority = 10)
class LoginRouterInterceptor : IInterceptor {

    companion object {
        const val TAG = "LoginRouterInterceptor"
    }
    override fun init(context: Context?) {
        VLog.d(TAG, "init")
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        // One-key login wins when both are supported; with neither, the postcard keeps
        // /user/login.
        if (postcard.path == "/user/login") {
            if (LoginModule.capacity.supportOneKeyLogin) {
                postcard.path = Router.getInstance().build("/user/oneKeyLogin").path
                // completion re-resolves the postcard's route data after the path change, so the
                // new destination is the one opened.
                LogisticsCenter.completion(postcard)
            } else if (LoginModule.capacity.supportKakaoLogin) {
                postcard.path = Router.getInstance().build("/user/kakaoLogin").path
                LogisticsCenter.completion(postcard)
            }
        }
        callback.onContinue(postcard)
    }

}
