/*
 * Gives web and Weex pages a "user" module that reads the session from AccountManager, picks the
 * active student and starts logout. getRequestInfo returns the session id, and also the token,
 * parent id and student id when a token is stored. loginRequired and logout both go through
 * setLogout, which posts an event, clears the saved web language, sets the Accept-Language header
 * to the current language and opens the logout route.
 */
package com.melderio.cyvonex.engine.web.webmodule;

import android.text.TextUtils;

import androidx.annotation.Keep;

import org.greenrobot.eventbus.EventBus;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.router.RouterFactory;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.CallbackResult;

import java.util.Map;

import org.json.JSONObject;

@Module(name = "user", forWebView = true, forWeex = true)
@Keep
public class UserModule extends HyperModule {
    private static final String TAG = "UserModule";

    @JSMethod
    public void getRequestInfo(JSCallback callback) {
        JSONObject json = new JSONObject();
        try {
            String token = AccountManager.getInstance(getContext()).getTokenPreference();
            // Added before the token check, so it is sent whether or not the user is logged in.
            json.put("vkSessionId", AccountManager.getInstance(getContext()).getSessionId());
            if (!TextUtils.isEmpty(token)) {
                // 登陆后返回下面所有信息
                json.put("token", token);
                json.put("parentId", AccountManager.getInstance(getContext()).getUserIdPreference());
                String studentId = AccountManager.getInstance(getContext()).getLatestStudentId();
                // With no student saved by selectStudent, the account's default child is used
                // instead.
                json.put("studentId", TextUtils.isEmpty(studentId) ? AccountManager.getInstance().getDefaultChild() : studentId);
            }
        } catch (Exception e) {
            // An exception leaves the fields set so far; the callback still gets code 200 with
            // that partial object.
            e.printStackTrace();
        }
        // 只记录字段名，不记录 token 等会话信息
        VLog.d(TAG, "getRequestInfo response: " + json.names());
        callback.invoke(new CallbackResult(200, "OK", json));
    }

    @JSMethod
    public void loginRequired() {
        VLog.d(TAG, "loginRequired ");
        setLogout();
    }

    @JSMethod
    public void logout() {
        VLog.d(TAG, "logout ");
        setLogout();
    }

    @JSMethod
    public void selectStudent(@Param("studentId") String studentId) {
        VLog.d(TAG, "selectStudent studentId: " + studentId);
        // A null or empty id is ignored, so the previous choice stays in effect.
        if (TextUtils.isEmpty(studentId))
            return;
        AccountManager.getInstance(getContext()).setLatestStudentId(studentId);
    }

    /**
     * 重置 web 语言并跳转到登出路由
     */
    public void setLogout() {
        EventBus.getDefault().post("save_url");
        // Clearing the saved web language means no earlier page language is carried past logout.
        SharePreUtil.saveStringData(getContext(),"web_lang","");
        String loginUrl = RouterFactory.createRouter("/user/logout", null);

        //把以前的 web 语言重置为当前语言
        Map headers = NetworkConfig.getCommonHeaders();
        headers.put("Accept-Language", LanguageUtil.getCurrentLanguageServerName());

        RouterProxy.navigation(loginUrl,getContext());
    }
}
