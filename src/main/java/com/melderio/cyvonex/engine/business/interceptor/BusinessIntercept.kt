/*
 * Adds site and language headers to each OkHttp request it intercepts. It reads the current
 * business site code and the current language's server name, and passes the request through
 * unchanged when the site code is empty. English is narrowed to a site-specific variant for the
 * Korea and UAE sites, and the result is sent as both Accept-Language and vk-language.
 */
package com.melderio.cyvonex.engine.business.interceptor

import com.melderio.cyvonex.engine.base.site.BusinessSiteEnum
import com.melderio.cyvonex.engine.base.site.BusinessSiteManager
import com.melderio.cyvonex.engine.language.Language
import com.melderio.cyvonex.engine.language.LanguageUtil
import com.melderio.cyvonex.engine.utils.AppHelper
import java.io.IOException
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

class BusinessIntercept : Interceptor {

    companion object {
        const val TAG = "BusinessIntercept"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val server = BusinessSiteManager.getCurrentSite(AppHelper.getAppContext())

        var currentLanguageServerName = LanguageUtil.getCurrentLanguageServerName().lowercase(Locale.getDefault())
        // An empty site code means no headers are added at all, not even the language ones; the
        // original request is forwarded as is.
        if (server.isEmpty()) {
            return chain.proceed(request = chain.request())
        }
        val header = chain.request().newBuilder().header("vk-cr-code", server)

        // Example: with en_US active and a site code equal to KOREA's code, both headers carry
        // "en-kr". Any other site, or any other language, keeps the lowercased server name.
        if (Language.en_US.serverName.equals(currentLanguageServerName, ignoreCase = true)) {
            val isKr = server.equals(BusinessSiteEnum.KOREA.code, ignoreCase = true)
            val isAe = server.equals(BusinessSiteEnum.UAE.code, ignoreCase = true)

            if (isKr) {
                currentLanguageServerName = "en-kr"
            } else if (isAe) {
                currentLanguageServerName = "en-ae"
            }
        }

        // header() replaces any value already set under these names, so on this path both headers
        // carry the same string.
        header.header("Accept-Language", currentLanguageServerName)
                .header("vk-language", currentLanguageServerName)

        return chain.proceed(request = header.build())
    }
}
