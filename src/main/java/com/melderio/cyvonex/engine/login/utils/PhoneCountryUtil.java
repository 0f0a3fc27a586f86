/*
 * Persists the user's chosen country name and dial code in shared preferences and falls back to
 * the login module's defaults when nothing is stored. Saving or resetting writes all three keys,
 * then calls each registered listener with values read back through the getters. As a result, a
 * reset delivers the defaults rather than empty strings. The listener list is static and shared by
 * every caller in the process.
 */
package com.melderio.cyvonex.engine.login.utils;

import android.text.TextUtils;

import com.melderio.cyvonex.engine.login.theme.LoginModule;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

public class PhoneCountryUtil {

    private static final String COUNTRY_NAME = "COUNTRY_NAME";
    private static final String COUNTRY_CODE = "COUNTRY_CODE";
    private static final String COUNTRY_FLAG = "COUNTRY_FLAG";

    /**
     * Listeners stay here, strongly referenced, until unregisterObserver removes them.
     */
    private static List<OnCountryCodeChangedListener> mObserver = new ArrayList<>();

    /**
     * An empty stored value counts as unset, so after resetCountry this returns the default
     * country code again.
     */
    public static String getName() {
        String name = SharePreUtil.getStringData(AppHelper.getAppContext(), COUNTRY_NAME, null);
        if (TextUtils.isEmpty(name)) {
            name = LoginModule.capacity.getDefaultCountryCode();
        }
        return name;
    }

    public static String getDialCode() {
        String code = SharePreUtil.getStringData(AppHelper.getAppContext(), COUNTRY_CODE, null);
        if (TextUtils.isEmpty(code)) {
            code = LoginModule.capacity.getDefaultCountryDialCode();
        }
        return code;
    }

    /**
     * True only after saveCountryCodeToSp; resetCountry sets it back to false.
     */
    public static boolean isUserChoose() {
        return SharePreUtil.getBooleanData(AppHelper.getAppContext(), COUNTRY_FLAG, false);
    }

    public static void saveCountryCodeToSp(String name, String code ) {
        SharePreUtil.saveStringData(AppHelper.getAppContext(), COUNTRY_CODE, code);
        SharePreUtil.saveStringData(AppHelper.getAppContext(), COUNTRY_NAME, name);
        SharePreUtil.saveBooleanData(AppHelper.getAppContext(), COUNTRY_FLAG, true);
        notifyObserver();
    }

    public static void resetCountry() {
        SharePreUtil.saveStringData(AppHelper.getAppContext(), COUNTRY_CODE, "");
        SharePreUtil.saveStringData(AppHelper.getAppContext(), COUNTRY_NAME, "");
        SharePreUtil.saveBooleanData(AppHelper.getAppContext(), COUNTRY_FLAG, false);
        notifyObserver();
    }

    /**
     * Duplicates are detected by equals, so registering the same listener twice still yields one
     * callback per change.
     */
    public static void registerObserver(OnCountryCodeChangedListener listener) {
        if (!mObserver.contains(listener)) {
            mObserver.add(listener);
        }
    }

    /**
     * Returns false when the listener was not registered.
     */
    public static boolean unregisterObserver(OnCountryCodeChangedListener listener) {
        return mObserver.remove(listener);
    }

    private static void notifyObserver() {
        for (OnCountryCodeChangedListener listener : mObserver) {
            listener.onCountryCodeChanged(getName(), getDialCode());
        }
    }

    public interface OnCountryCodeChangedListener {

        /**
         * 国家码刷新回调
         *
         * @param name 国家名
         * @param code 国家代号
         */
        void onCountryCodeChanged(String name, String code);
    }
}
