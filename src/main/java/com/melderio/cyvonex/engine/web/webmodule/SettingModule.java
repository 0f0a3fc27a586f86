/*
 * Lets page script in a WebView or Weex page change the app language through a module registered
 * as "setting". The page's locale tag is mapped to a Language value, which is saved and applied to
 * both the module's context and the application context. The raw tag is then written to a lang
 * cookie for the current page URL and to the Accept-Language entry of the common network headers.
 * Finally, a Message is posted on the default EventBus.
 */
package com.melderio.cyvonex.engine.web.webmodule;

import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.Keep;

import org.greenrobot.eventbus.EventBus;

import com.melderio.cyvonex.engine.language.Language;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import java.util.Map;

@Module(name = "setting", forWebView = true, forWeex = true)
@Keep
public class SettingModule extends HyperModule {
    private static final String TAG = "SettingModule";

    /**
     * Matching is exact and case-sensitive, so "en-US", an unknown tag or null all fall through to
     * Language.system.
     */
    public Language getLang(String lang) {
        if (TextUtils.equals("en-us", lang)) {
            return Language.en_US;
        } else if (TextUtils.equals("ko-kr", lang)) {
            return Language.ko_KR;
        } else if (TextUtils.equals("vi-vn", lang)) {
            return Language.vi_VN;
        } else if (TextUtils.equals("zh-cn", lang)) {
            return Language.zh_CN;
        } else if (TextUtils.equals("zh-hk", lang)) {
            return Language.zh_HK;
        }
        return Language.system;
    }

    @JSMethod
    public void updateLanguage(@Param("lang") String lang, @Param("appLangCode") int appLangCode) {
        VLog.i(TAG, "updateLanguage lang:" + lang + " appLangCode:" + appLangCode + " " + getLang(lang));

        // getLang is called again on each line, but it always returns the same value for the same
        // tag. The server name is lowercased before it is stored under "web_lang".
        SharePreUtil.saveStringData(getContext(), "web_lang", getLang(lang).serverName.toLowerCase());
        LanguageUtil.saveSettingLanguageType(getContext(), getLang(lang).type);
        LanguageUtil.updateLanguage(getContext(), getLang(lang).type);
        LanguageUtil.updateLanguage(AppHelper.getAppContext(), getLang(lang).type);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie holds the raw tag, not the mapped language. An unrecognized tag still reaches
        // the cookie while the app itself falls back to system.
        cookieManager.setCookie(getWebView().getUrl(), "lang=" + lang + ";Path=/");
        // 同步 cookie
        CookieSyncManager.getInstance().sync();

        Map headers = NetworkConfig.getCommonHeaders();
        // Like the cookie, this header gets the raw tag as the page sent it.
        headers.put("Accept-Language", lang);

        Message message = Message.obtain();
        // Subscribers receive a Message whose what is 0x111 and which carries no payload.
        message.what = 0x111;
        EventBus.getDefault().post(message);
    }
}
