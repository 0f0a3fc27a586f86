/*
 * Fetches CMS page settings from the common host, stores the whole JSON in shared preferences and
 * later reads it back per business site to return path strings with a language filled in. load()
 * enqueues the request and, on a successful response that carries data, saves the data JSON under
 * one key. Each getter then re-reads and re-parses that stored JSON, takes the object for the
 * current site and replaces {lang} with getLanguage(). The getters return null until load() has
 * saved something, and also when the site entry or the field is missing.
 */
package com.melderio.cyvonex.engine.business.cms;

import android.text.TextUtils;

import com.melderio.cyvonex.engine.base.site.BusinessSiteEnum;
import com.melderio.cyvonex.engine.base.site.BusinessSiteManager;
import com.melderio.cyvonex.engine.business.bean.ContentStateBean;
import com.melderio.cyvonex.engine.language.Language;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.network.callback.VKCallBack;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.network.utils.RequestUtil;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class CMSContentHelper {
    /**
     * Created on first use by getGson and then reused for both parsing steps in getDataFromDisk.
     */
    private Gson mGson;
    private static final String TAG = "CMSContentHelper";

    /**
     * Every occurrence of this token in a stored or default path is replaced with the code from
     * getLanguage().
     */
    private static final String LANG_PLACE_HOLDER_KEY = "{lang}";

    private CMSContentHelper() {
    }

    /**
     * Holder-class singleton: the JVM creates INSTANCES when the holder is first touched, which is
     * the first getInstance() call.
     */
    public static class CMSContentHolder {
        public static final CMSContentHelper INSTANCES = new CMSContentHelper();

        private CMSContentHolder() {
        }
    }

    public static CMSContentHelper getInstance() {
        return CMSContentHolder.INSTANCES;
    }

    private Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * Shared-preferences key for the full CMS JSON. saveToDisk overwrites it and getDataFromDisk
     * reads it, so only the latest successful load is kept.
     */
    private static final String CMS_CONTENT_KEY = "CMS_Content";

    private void saveToDisk(String data) {
        SharePreUtil.saveStringData(AppHelper.getAppContext(), CMS_CONTENT_KEY, data);
    }

    /**
     * Returns the ContentStateBean for the current site, or null when nothing is stored, the site
     * is empty or parsing fails. The stored JSON holds one object per site code; for example, with
     * {"siteA":{...},"siteB":{...}} stored and the current site siteA, the bean is built from
     * siteA's inner object.
     */
    private ContentStateBean getDataFromDisk() {
        String currentSite = BusinessSiteManager.INSTANCE.getCurrentSite(AppHelper.getAppContext());
        String cmsContent = SharePreUtil.getStringData(AppHelper.getAppContext(), CMS_CONTENT_KEY, "");

        if (StringUtil.isEmpty(cmsContent) || StringUtil.isEmpty(currentSite)) {
            return null;
        }
        try {
            Gson gson = getGson();
            // The first parse keeps the document as a generic JsonObject so that the site entry
            // can be selected by key before binding to the bean.
            JsonObject cmsObject = !(gson instanceof Gson) ? gson.fromJson(cmsContent, JsonObject.class)
                    : GsonInstrumentation.fromJson(gson, cmsContent, JsonObject.class);
            VLog.i(TAG, "parse data: " + cmsObject.toString());
            // If the current site has no entry, getAsJsonObject returns null and toString throws.
            // The catch below turns that into a null result.
            VLog.i(TAG, "cmsObject parse data: " + cmsObject.getAsJsonObject(currentSite).toString());
            Gson beanGson = getGson();
            JsonElement siteElement = cmsObject.get(currentSite);
            ContentStateBean contentStateBean = !(beanGson instanceof Gson) ? beanGson.fromJson(siteElement, ContentStateBean.class)
                    : GsonInstrumentation.fromJson(beanGson, siteElement, ContentStateBean.class);
            return contentStateBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every getter below follows the same pattern: it reloads from disk, returns null when the
     * bean or its field is empty, and otherwise substitutes the language. For example, a stored
     * "/feedback?lang={lang}" with the language "en-kr" becomes "/feedback?lang=en-kr".
     */
    public String getClassFeedback() {
        ContentStateBean cms = getDataFromDisk();
        if (cms != null && !TextUtils.isEmpty(cms.getClassFeedback())) {
            return cms.getClassFeedback().replace(LANG_PLACE_HOLDER_KEY, getLanguage());
        }
        return null;
    }

    public String getBookMajorClass() {
        ContentStateBean cms = getDataFromDisk();
        if (cms != null && !TextUtils.isEmpty(cms.getBookMajorClass())) {
            return cms.getBookMajorClass().replace(LANG_PLACE_HOLDER_KEY, getLanguage());
        }
        return null;
    }

    public String getAiTrialClass() {
        ContentStateBean cms = getDataFromDisk();
        if (cms != null && !TextUtils.isEmpty(cms.getAiClass())) {
            return cms.getAiClass().replace(LANG_PLACE_HOLDER_KEY, getLanguage());
        }
        return null;
    }

    public String getNormalCourseDetail() {
        ContentStateBean cms = getDataFromDisk();
        if (cms != null && !TextUtils.isEmpty(cms.getNormalCourseDetail())) {
            return cms.getNormalCourseDetail().replace(LANG_PLACE_HOLDER_KEY, getLanguage());
        }
        return null;
    }


    public String getSeriesCourseDetail() {
        ContentStateBean cms = getDataFromDisk();
        if (cms != null && !TextUtils.isEmpty(cms.getSeriesCourseDetail())) {
            return cms.getSeriesCourseDetail().replace(LANG_PLACE_HOLDER_KEY, getLanguage());
        }
        return null;
    }

    public String getReferralPoster() {
        ContentStateBean cms = getDataFromDisk();
        if (cms != null && !TextUtils.isEmpty(cms.getReferralPoster())) {
            return cms.getReferralPoster().replace(LANG_PLACE_HOLDER_KEY, getLanguage());
        }
        return null;
    }

    public String getBookTrialClass() {
        ContentStateBean cms = getDataFromDisk();
        if (cms != null && !TextUtils.isEmpty(cms.getBookTrialClass())) {
            return cms.getBookTrialClass().replace(LANG_PLACE_HOLDER_KEY, getLanguage());
        }
        return null;
    }

    public String getBookUnorderedClass() {
        ContentStateBean cms = getDataFromDisk();
        if (cms != null && !TextUtils.isEmpty(cms.getBookUnorderedClass())) {
            return cms.getBookUnorderedClass().replace(LANG_PLACE_HOLDER_KEY, getLanguage());
        }
        return null;
    }

    public String getPrivacy() {
        ContentStateBean cms = getDataFromDisk();
        if (cms != null && !TextUtils.isEmpty(cms.getProvicy())) {
            return cms.getProvicy().replace(LANG_PLACE_HOLDER_KEY, getLanguage());
        }
        return null;
    }

    /**
     * Uses defaultPath only when the CMS value is empty, applying the same {lang} substitution to
     * it. If both are empty the result is null.
     */
    public String getPrivacy(String defaultPath) {
        String path = getPrivacy();
        if (TextUtils.isEmpty(path) && !TextUtils.isEmpty(defaultPath)) {
            path = defaultPath.replace(LANG_PLACE_HOLDER_KEY, getLanguage());
        }
        return path;
    }

    public String getReferral() {
        ContentStateBean cms = getDataFromDisk();
        if (cms != null && !TextUtils.isEmpty(cms.getReferral())) {
            return cms.getReferral().replace(LANG_PLACE_HOLDER_KEY, getLanguage());
        }
        return null;
    }

    public String getSchedule() {
        ContentStateBean cms = getDataFromDisk();
        if (cms != null && !TextUtils.isEmpty(cms.getSchedule())) {
            return cms.getSchedule().replace(LANG_PLACE_HOLDER_KEY, getLanguage());
        }
        return null;
    }

    public String getBookTrialClassAfterSignUp() {
        ContentStateBean cms = getDataFromDisk();
        if (cms != null && !TextUtils.isEmpty(cms.getBookTrialClassAfterSignUp())) {
            return cms.getBookTrialClassAfterSignUp().replace(LANG_PLACE_HOLDER_KEY, getLanguage());
        }
        return null;
    }

    /**
     * Lower-cases the app's server language name. For English on the Korea or the UAE site it
     * returns the site-specific code "en-kr" or "en-ae" instead, and any other combination returns
     * the lower-cased name unchanged. Site codes are compared case-insensitively.
     */
    public String getLanguage() {
        String currentSite = BusinessSiteManager.INSTANCE.getCurrentSite(AppHelper.getAppContext());
        String currentLanguageCode = LanguageUtil.getCurrentLanguageServerName().toLowerCase();
        if (currentSite.equalsIgnoreCase(BusinessSiteEnum.KOREA.getCode()) && currentLanguageCode.equalsIgnoreCase(Language.en_US.serverName)) {
            currentLanguageCode = "en-kr";
        } else if (currentSite.equalsIgnoreCase(BusinessSiteEnum.UAE.getCode()) && currentLanguageCode.equalsIgnoreCase(Language.en_US.serverName)) {
            currentLanguageCode = "en-ae";
        }
        return currentLanguageCode;
    }

    /**
     * The request is asynchronous. Getters only see new content after the callback has saved it,
     * so calls made before then read the previously stored content or get null.
     */
    public void load() {
        CMSRestService restService = RequestUtil.getInstance(NetworkConfig.getCommonHost()).create(CMSRestService.class);
        // Fixed CMS key, sent as the key query parameter of getContent.
        String siteCode = "CYVONEX_APP_PARENT_HOME-2.5.0";
        Call<CommonResponse<JsonObject>> call = restService.getContent(siteCode);
        VKCallBack callBack = new VKCallBack<CommonResponse<JsonObject>>() {
            @Override
            public void errorMsg(String msg, int code) {

            }

            @Override
            public void onSuccessful(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                // A successful response with a null body or null data is skipped, and nothing is
                // saved.
                if (response != null && response.isSuccessful()) {
                    CommonResponse<JsonObject> commonResponse = response.body();
                    if (commonResponse == null || commonResponse.getData() == null) {
                        return;
                    }
                    JsonObject data = commonResponse.getData();
                    VLog.i(TAG, "data: " + data.toString());
                    // Stores the data object's JSON as a string, replacing the whole previous
                    // value. Its top-level keys are the site codes that getDataFromDisk looks up.
                    saveToDisk(data.toString());
                }
            }
        };
        if (!(call instanceof Call)) {
            call.enqueue(callBack);
        } else {
            Retrofit2Instrumentation.enqueue(call, callBack);
        }
    }
}
