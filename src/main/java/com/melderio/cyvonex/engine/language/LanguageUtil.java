/*
 * Decides which app language is active and applies it to Android resources. initLanguage records
 * the supported languages, then resolves the active type from the saved choice or, when that
 * choice is the system setting, from the device locale, falling back to English. The result is
 * kept in the static sLastLanguageType. updateLanguage turns a type into a Locale, pushes it into
 * the resources and process defaults, and returns a context built from it. Support checks read the
 * shared supported list, so the varargs initLanguage must run first.
 */
package com.melderio.cyvonex.engine.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import androidx.annotation.StringRes;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.melderio.cyvonex.engine.utils.VLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class LanguageUtil {

    public static final String TAG = "LanguageUtils";
    public static final String LANGUAGE= "Language";
    /**
     * Starts at -1, the system type, until initLanguage or updateLanguage sets it.
     */
    public static int sLastLanguageType = -1;//上次设置的语言。

    private static final ArrayList<Language> mSupportLanguages = new ArrayList<>();

    /**
     * Replaces the supported list, rather than adding to it, before resolving the active language
     * from it.
     */
    public static void initLanguage(Context context, Language... languages) {
        mSupportLanguages.clear();
        mSupportLanguages.addAll(Arrays.asList(languages));
        for (Language language : mSupportLanguages) {
            VLog.d(TAG,"support language:" + language);
        }
        initLanguage(context);
    }

    /**
     * Lowercases the server tag: the system type, or a type with no enum constant, gives "en-us",
     * and ja_JP gives "ja-jp".
     */
    public static String getCurrentLanguageServerName() {
        if (sLastLanguageType == Language.system.type) {
            return getDefault().serverName.toLowerCase();
        } else {
            Language language = Language.getByType(sLastLanguageType);
            if (language == null) {
                return getDefault().serverName.toLowerCase();
            }else {
                return language.serverName.toLowerCase();
            }
        }
    }

    /**
     * Returns the live list itself, so a caller's changes affect every later support check.
     */
    public static ArrayList<Language> getSupportLanguages() {
        return mSupportLanguages;
    }

    public static Language getDefault(){
        return Language.en_US;
    }

    public static String getLanguage(Context mContext,@StringRes int resId) {
        return mContext.getResources().getString(resId);
    }

    public static String getLanguage(Context mContext, Locale locale,@StringRes int resId) {
        Configuration conf = mContext.getResources().getConfiguration(); // 获取设置对象
        // Working on a copy leaves the app's configuration unchanged; the string is resolved
        // through a throwaway context for that locale only.
        Configuration conf2 = new Configuration(conf); // 复制设置，改变语言后的
        conf2.setLocale(locale); // 设置语言
        Context context = mContext.createConfigurationContext( conf2);
        return getLanguage(context, resId);
    }

    public static Locale getSystemCurrentLocal(){
        // Resources.getSystem() reports the device settings rather than a locale this app applied,
        // and index 0 is the user's first preferred locale.
        Configuration systemConfiguration = Resources.getSystem().getConfiguration();
        Locale locale;

        LocaleListCompat locales = ConfigurationCompat.getLocales(systemConfiguration);
        locale = locales.get(0);

        return locale;
    }

    public static boolean isZhCn(Locale locale){
        String country = locale.getCountry();
        String tag = locale.toLanguageTag();
        // The script subtag decides first, then the country: "zh-Hans-HK" counts as simplified,
        // "zh-Hant-CN" does not, and plain "zh-CN" counts as simplified because its country is CN.
        if (tag.contains("zh-Hans")) {
            return true;
        } else if (tag.contains("zh-Hant")) {
            return false;
        } else {
            return country.equals("CN");
        }
    }

    //获取系统国家设置
    public static int getCurrentLanguageTypeFormSystem() {
        Locale systemLocalLanguage = getSystemCurrentLocal();
        String language = systemLocalLanguage.getLanguage();
        VLog.d(TAG,"getSystemLanguageLocal language:" + systemLocalLanguage.getLanguage()
                + " locale:" + systemLocalLanguage.getCountry());

        // Only the language code is compared. For Chinese, the variant matching the script is
        // chosen, then the other supported variant, and otherwise the system type. For example, a
        // zh-TW device with only zh_CN and en_US supported yields zh_CN, type 4. The other listed
        // languages map without a support check, and any unlisted language gives en_US.
        if (Locale.KOREA.getLanguage().equalsIgnoreCase(language)) {
            return Language.ko_KR.type;
        }else if (Locale.ENGLISH.getLanguage().equalsIgnoreCase(language)) {
            return Language.en_US.type;
        }else if (Locale.CHINESE.getLanguage().equalsIgnoreCase(language)){
            if (isZhCn(systemLocalLanguage)) {
                if (mSupportLanguages.contains(Language.zh_CN)) {
                    return Language.zh_CN.type;
                } else  if(mSupportLanguages.contains(Language.zh_HK)){
                    return Language.zh_HK.type;
                } else {
                    return Language.system.type;
                }
            } else {
                if (mSupportLanguages.contains(Language.zh_HK)) {
                    return Language.zh_HK.type;
                } else if (mSupportLanguages.contains(Language.zh_CN)) {
                    return Language.zh_CN.type;
                } else {
                    return Language.system.type;
                }
            }
        } else if("vi".equals(language)){
            return Language.vi_VN.type;
        }else if (Locale.JAPAN.getLanguage().equalsIgnoreCase(language)){
            return Language.ja_JP.type;
        }else if("ar".equalsIgnoreCase(language)){
            return  Language.ar_AE.type;
        }else {
            return getDefault().type;
        }
    }

    public static void initLanguage(Context mContext) {
        //初始化语言
        int settingLanguage = getSettingLanguageType(mContext);
        VLog.d(TAG,"initLanguage settingLanguage:" + settingLanguage);
        if (settingLanguage == Language.system.type) {
            // With a single supported language the device locale is ignored.
            if (mSupportLanguages.size() == 1) {
                VLog.i(TAG,"initLanguage only single language.");
                sLastLanguageType = mSupportLanguages.get(0).type;
                return;
            }
            int languageTypeFromSystem = getCurrentLanguageTypeFormSystem();
            Language language = Language.getByType(languageTypeFromSystem);
            VLog.d(TAG,"initLanguage language:" + language);
            // A mapped type outside the supported list, such as Vietnamese when only English and
            // Korean are supported, falls back to en_US.
            if (mSupportLanguages.contains(language)) {
                sLastLanguageType = languageTypeFromSystem;
            } else {
                sLastLanguageType = getDefault().type;
            }
            VLog.d(TAG,"initLanguage sLastLanguageType:" + sLastLanguageType);
        } else {
            // An explicit saved choice is applied at once, which also sets sLastLanguageType.
            updateLanguage(mContext, settingLanguage);
        }
    }

    /**
     * 保存用户的语言信息
     */
    public static void saveSettingLanguageType(Context mContext, int choseType){
        // Only stores the choice; it takes effect when initLanguage or updateLanguage next runs.
        LanguageSp.saveIntData(mContext,LANGUAGE,choseType);
    }

    public static int getSettingLanguageType(Context mContext){
        return LanguageSp.getIntData(mContext,LANGUAGE, Language.system.type);
    }

    public static Locale getLocaleFromLanguageId(int languageId) {
        Language language = Language.getByType(languageId);
        // An unsupported or unknown id maps to Locale.ENGLISH, as does en_US, which has no branch
        // of its own.
        if (!mSupportLanguages.contains(language)) {
            return Locale.ENGLISH;
        }
        if (languageId == Language.ko_KR.type) {
            return Locale.KOREA;
        } else if (languageId == Language.zh_HK.type) {
            return new Locale("zh", "HK");
        } else if (languageId == Language.zh_TW.type) {
            return Locale.TRADITIONAL_CHINESE;
        } else if (languageId == Language.zh_CN.type) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (languageId == Language.vi_VN.type) {
            return new Locale("vi", "VN");
        } else if (languageId == Language.ja_JP.type) {
            return Locale.JAPAN;
        } else if (languageId == Language.ar_AE.type) {
            return new Locale.Builder().setLanguage("ar").setRegion("AE").build();
        } else {
            return Locale.ENGLISH;
        }
    }

    public static Context updateLanguage(Context context, int language) {

        //更新语言
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();

        DisplayMetrics dm = resources.getDisplayMetrics();

        Locale locale = getLocaleFromLanguageId(language);
        // This mutates the configuration object held by the resources, so it changes along with
        // the process-wide defaults set below.
        config.setLocale(locale);
        VLog.d(TAG,"updateLanguage:" + language + "  context:" + context);
        LocaleList list = new LocaleList(locale);
        LocaleList.setDefault(list);
        config.setLocales(list);
        // The new locale shows through the returned context; updateConfiguration below also
        // refreshes the original resources.
        context = context.createConfigurationContext(config);
        Locale.setDefault(locale);
        VLog.d(TAG,"setDefault:" + language + " locale:" + locale + " configuration:" + config);
        resources.updateConfiguration(config, dm);
        // The requested type is stored even when the locale fell back to English, so
        // getCurrentLanguageServerName still reports that type's tag.
        sLastLanguageType = language;
        return context;
    }
}
