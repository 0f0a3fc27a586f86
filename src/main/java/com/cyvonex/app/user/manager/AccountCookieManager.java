/*
 * Writes the app's marker cookies into the WebView cookie store for the configured base URL. On
 * first creation, the single shared instance picks the cookie Domain from the base URL's host, and
 * buildCookie uses that static domain for every cookie string. syncCookies clears session and
 * expired cookies, then writes isFromApp and an encoded appEnv cookie and flushes once.
 */
package com.cyvonex.app.user.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.cyvonex.app.identy.IdentityManager;

import j6.EnvConfig;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import p5.Logger;

@Instrumented
public class AccountCookieManager {
    public static AccountCookieManager instance = null;
    /**
     * 364 days in seconds, 31449600, kept as a string for the Max-Age attribute.
     */
    public static final String maxAge = String.valueOf(364 * 24 * 60 * 60L);
    private final static String lineFeed = ";";
    public static String domain = ".app.example";

    public final Context context;
    public final CookieManager cookieManager;
    public final CookieSyncManager syncManager;

    public AccountCookieManager (Context context) {
        this.context = context.getApplicationContext();

        cookieManager = CookieManager.getInstance();

        // CookieSyncManager.getInstance requires createInstance to have been called first, so
        // these two calls must stay in this order.
        CookieSyncManager.createInstance(this.context);
        syncManager = CookieSyncManager.getInstance();

        if (TextUtils.isEmpty(EnvConfig.baseUrl)) {
            return;
        }

        final Uri uri = Uri.parse(EnvConfig.baseUrl);
        if (uri == null) {
            return;
        }

        String host = uri.getHost();
        // The primary suffix is tested first; a host matching neither suffix, or an empty base
        // URL, leaves the default domain.
        if (!TextUtils.isEmpty(host) && host.endsWith(EnvConfig.domainSuffix)) {
            domain = EnvConfig.domainSuffix;
        } else if (!TextUtils.isEmpty(host) && host.endsWith(EnvConfig.altDomainSuffix)) {
            domain = EnvConfig.altDomainSuffix;
        }
    }

    public static AccountCookieManager getInstance(Context context) {
        // Only the first caller's context is used; later calls return the existing instance and
        // ignore their argument.
        if(instance == null) {
            synchronized (AccountCookieManager.class) {
                if(instance == null) {
                    instance = new AccountCookieManager(context);
                }
            }
        }
        return instance;
    }

    public static String buildCookie(String name, String value) {
        // Example: buildCookie("isFromApp", "1") gives
        // "isFromApp=1;Domain=<domain>;Max-Age=31449600;Path=/;" with the domain chosen in the
        // constructor.
        return name + "=" + value + lineFeed + "Domain=" + domain + lineFeed + "Max-Age="
                        + maxAge + lineFeed + "Path=/" + lineFeed;
    }

    public final String buildAppEnvParam() {
        JSONArray platforms = new JSONArray();
        platforms.put("wechat");
        platforms.put("moments");
        platforms.put("sina");
        platforms.put("qqzone");
        try {
            // The identity JSON gains a share array of four platform names and is then URL-encoded
            // as UTF-8; any exception yields an empty string, so the appEnv cookie is still
            // written, only with an empty value.
            JSONObject appEnv = IdentityManager.getInstance().getIdentityInfo();
            appEnv.putOpt("share", platforms);
            return URLEncoder.encode(JSONObjectInstrumentation.toString(appEnv), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public void syncCookies() {
        cookieManager.removeSessionCookie();
        cookieManager.removeExpiredCookie();

        setCookies(buildCookie("isFromApp", "1"), buildCookie("appEnv", buildAppEnvParam()));
    }

    public final void setCookies(String... cookies) {
        if (cookies == null) {
            return;
        }
        for (String cookie : cookies) {
            setCookieValue(cookie);
        }
        // Sync runs once after the whole batch rather than once per cookie.
        syncManager.sync();
    }

    public final void setCookieValue(String cookie) {
        setCookieForUrl(EnvConfig.baseUrl, cookie);
    }

    public final void setCookieForUrl(String cookieUrl, String cookieValue) {
        Logger.debug("AccountCookieManager", "setCookie: url=" + cookieUrl);
        Logger.debug("AccountCookieManager", "setCookie: cookie=" + cookieValue);
        cookieManager.setCookie(cookieUrl, cookieValue);
    }
}
