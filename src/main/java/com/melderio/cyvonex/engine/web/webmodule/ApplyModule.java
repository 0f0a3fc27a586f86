/*
 * Page-facing helpers under the name "apply". openWeb opens a URL either in the in-app PDF preview
 * or in the in-app browser, optionally with study-time tracking. Other calls hand a URL to an
 * external browser, open the dialer with a number, or finish the hosting activity. Tracking extras
 * carry the latest student id, the lesson SN and the ocId, which is parsed from the string the
 * page sends.
 */
package com.melderio.cyvonex.engine.web.webmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.facade.Postcard;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.business.study.time.StudyResourceType;
import com.melderio.cyvonex.engine.sensor.SensorHelper;
import com.melderio.cyvonex.engine.utils.FileUtil;
import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import router.Router;

@Keep
@Module(forWebView=true,forWeex=true,name="apply")
public class ApplyModule extends HyperModule {
    private static final String TAG = "ApplyModule";

    /**
     * 打开网页
     * @param jumpUrl
     * @param needBack
     * @param landscape
     * @param resourceType
     * @param sn
     */
    @JSMethod
    public void openWeb(@Param("jumpUrl") String jumpUrl, @Param("needBack") boolean needBack,
                        @Param("landscape") boolean landscape, @Param("resourceType") String resourceType,
                        @Param("lessonSN") String sn, @Param("ocId") String ocId) { //  H5传递的ocId为字符串
        String sid = AccountManager.getInstance().getLatestStudentId();
        // Splitting on "?" lets PDFs with a query string be detected. For example,
        // "notes.pdf?page=2" gives ["notes.pdf","page=2"], and the first part ends with "pdf".
        String[] splitWeb = jumpUrl.split("\\?");
            //如果网址以pdf结尾，则按照pdf打开

        long odId = 0;
        // The page sends ocId as a string. "12" becomes 12, while a null, empty or non-numeric
        // value is logged and leaves it at 0.
        try {
            odId = Long.parseLong(ocId);

        } catch (Exception e) {
            Log.e(TAG, "customPlayer odId exception:" + e.getLocalizedMessage());
        }
        // PDF links are always tracked as review material. This branch ignores resourceType,
        // needBack and landscape.
        if ((jumpUrl.endsWith("pdf") || (splitWeb.length > 1 && splitWeb[0].endsWith("pdf")))) {
            String name = FileUtil.getFileName(jumpUrl);
            Router.getInstance().build("/app/materialspreview").withString("materialUrl", jumpUrl)
                    .withString("pdf_file_title", name)
                    .withBoolean("_isTrackTime",true)
                    .withString("_trackTimeType", StudyResourceType.REVIEW_MATERIAL.getType())
                    .withString("_trackTimeSid", sid)
                    .withString("_trackTimeSN", sn)
                    .withLong("_trackTimeOCID", odId)
                    .navigation();
        } else  {
            Postcard postcard = Router.getInstance()
                    .build("/app/browser")
                    .withString("url",jumpUrl)
                    .withBoolean("needBack",needBack)
                    .withBoolean("landscape",landscape);


            // Browser pages are tracked only when both resourceType and the lesson SN are present.
            // Otherwise the route carries just url, needBack and landscape.
            if (!TextUtils.isEmpty(resourceType) && !TextUtils.isEmpty(sn)) {
                postcard
                        .withBoolean("_isTrackTime", true)
                        .withString("_trackTimeType", resourceType)
                        .withString("_trackTimeSN", sn)
                        .withString("_trackTimeSid", sid)
                        .withLong("_trackTimeOCID", odId);
            }
            // Navigates from this module's context, whereas the PDF branch navigates without one.
            postcard.navigation(getContext());
        }
    }

    /**
     * 打开外部浏览器
     *
     * @param url
     */
    @JSMethod
    public void openExternalBrowser(@Param("url") String url) {
        if (TextUtils.isEmpty(url)) {
            SensorHelper.sensorTrigger("js_event", "openExternalBrowser " + "url is empty");
            return;
        }
        // Starting the activity needs a WebView that has a context. Without one, the call does
        // nothing.
        if (webView != null && webView.getContext() != null) {
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            webView.getContext().startActivity(intent);
        }
    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    @JSMethod
    public void call(@Param("phone") String phone) {
        if (TextUtils.isEmpty(phone)) {
            SensorHelper.sensorTrigger("js_event", "call phone is empty");
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        //有可处理拨号的应用时才跳转
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * H5内容关闭
     */
    @JSMethod
    public void closeWeb() {
        // Finishes the activity only when the WebView's context is an Activity.
        if (webView.getContext() instanceof Activity) {
            ((Activity) webView.getContext()).finish();
        }
    }
}
