package com.zalnotra.tools;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * The classroom's language as a language tag such as "zh-CN" or "en-US": the locale set through
 * FunctionSetManage when there is one, else the system locale.
 */
public class GetSystenLanguageUtil {

    public static String getSysytemLanguage(Context context) {
        Locale locale = FunctionSetManage.getInstance().getAppLocale();
        if (locale == null) {
            // getLocales exists only from API 24 (N); older versions have just the single locale
            // field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
        }
        if (locale == null) {
            return "";
        }
        String country = locale.getCountry();
        // A locale zh_CN gives "zh-CN"; a language-only locale such as en gives "en".
        return country == null || country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
