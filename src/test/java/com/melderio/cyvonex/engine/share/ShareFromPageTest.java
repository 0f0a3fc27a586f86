/*
 * Drives a page's share request from end to end. A vkappbridge share URL is fed to the browser's
 * WebViewClient, and the ShareEntryActivity selector it starts is built. Then the
 * Share2WeChatActivity that the selector starts is built. Finally, a response intent shaped like
 * WeChat's is delivered to WXEntryActivity. The page's answer is read back with
 * WebPages.lastAnswer from the last JavaScript evaluated in the web view. installWeChat runs
 * before each share, because it registers the WeChat package with the signing certificate the
 * OpenSDK checks.
 */
package com.melderio.cyvonex.engine.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.melderio.cyvonex.engine.share.controller.Share2WeChatActivity;
import com.melderio.cyvonex.engine.share.controller.ShareEntryActivity;
import com.melderio.cyvonex.engine.web.WebPages;
import com.melderio.cyvonex.engine.web.activity.CommWebActivity;
import com.melderio.tigerschool.testing.AppTestCase;
import com.melderio.tigerschool.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * JS share.share on a page -> /share/selector -> /share/wechat -> WeChat OpenSDK request; WeChat's
 * answer comes back through WXEntryActivity and reaches the page's callback. A share to several
 * channels opens the selector with them.
 */
public class ShareFromPageTest extends AppTestCase {

    /** The signing certificate of the WeChat app (the one the OpenSDK compares against). */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";


    /** Installs WeChat, with the certificate the OpenSDK checks before sending it a request. */
    public static void installWeChat() {
        // Adds a PackageInfo to Robolectric's package manager shadow. Its one signature is built
        // from the hex certificate string.
        Application app = ApplicationProvider.getApplicationContext();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(WECHAT_CERT)};
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** WeChat's provider the OpenSDK asks to open a mini program: keeps the last request it got. */
    public static class WeChatProvider extends android.content.ContentProvider {
        /**
         * Starts empty. Each query replaces it with the URI path followed by the selection
         * arguments.
         */
        public String lastRequest = "";

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                                             String[] selectionArgs, String sortOrder) {
            // Only records the request and returns a null cursor.
            lastRequest = uri.getPath() + " " + java.util.Arrays.toString(selectionArgs);
            return null;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded; the other overrides do nothing.
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pageSharesALinkToWeChatAndLearnsTheResult() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        installWeChat();

        CommWebActivity browser = WebPages.openBrowser(baseUrl + "/web/page/bridge.html");
        HyperWebView webView = browser.getHyperView();
        String link = baseUrl + "/web/page/bridge.html";
        // Calls shouldOverrideUrlLoading directly, as the page's bridge call would. The thumbnail
        // and link are URL-encoded so their own query characters do not split the bridge query.
        // The "#cb_share" fragment comes back as the answer's responseId.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "vkappbridge://share/share?title=Share%20me&description=A%20page&type=link&channel=wechat"
                        + "&thumbnail=" + java.net.URLEncoder.encode(baseUrl + "/web/img/thumb.png", "UTF-8")
                        + "&link=" + java.net.URLEncoder.encode(link, "UTF-8") + "#cb_share");

        // The share call's first started activity must be the channel selector.
        Intent selector = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareEntryActivity.class.getName(), selector.getComponent().getClassName());
        // With a single channel, the selector goes on to start /share/wechat, which is read next.
        Robolectric.buildActivity(ShareEntryActivity.class, selector).setup();

        weChatSharesAndAnswers(shadowOf(app).getNextStartedActivity());

        JSONObject answer = WebPages.lastAnswer(webView);
        assertTrue("the page got no answer", answer != null);
        assertEquals("cb_share", answer.getString("responseId"));
        JSONObject data = answer.getJSONObject("responseData").getJSONObject("data");
        // A result of 0 matches the errCode 0 that weChatSharesAndAnswers sends back.
        assertEquals(0, data.getInt("result"));
        assertEquals("wechat", data.getString("channel"));
    }

    @Test
    public void pageSharingToSeveralChannelsSharesToTheChosenOneWithoutAThumbnail() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        installWeChat();

        HyperWebView webView = WebPages.openBrowser(baseUrl + "/web/page/bridge.html").getHyperView();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "vkappbridge://share/share?title=Share%20me&type=link&channel=wechat%2Cmoments&link="
                        + java.net.URLEncoder.encode(baseUrl + "/web/page/bridge.html", "UTF-8") + "#cb_share");

        Intent selector = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareEntryActivity.class.getName(), selector.getComponent().getClassName());
        ShareEntryActivity activity = Robolectric.buildActivity(ShareEntryActivity.class, selector).setup().get();
        RecyclerView channels = activity.findViewById(R.id.channel_recycleview);
        // Each requested channel gets one row in the selector.
        assertEquals(2, channels.getAdapter().getItemCount());

        // Moments: the page gave no thumbnail, so the share carries the app's default icon to WeChat
        channels.measure(0, 0);
        // Layout makes the rows' view holders exist; position 1 is the Moments row, as the channel
        // asserted below confirms.
        channels.layout(0, 0, 1000, 400);
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        weChatSharesAndAnswers(shadowOf(app).getNextStartedActivity());
        assertEquals("moments", WebPages.lastAnswer(webView).getJSONObject("responseData").getJSONObject("data")
                .getString("channel"));
    }

    /** /share/wechat sends its request to WeChat and closes; WeChat answers it: success. */
    private static void weChatSharesAndAnswers(Intent toWeChat) {
        assertEquals(Share2WeChatActivity.class.getName(), toWeChat.getComponent().getClassName());
        Share2WeChatActivity sharing = Robolectric.buildActivity(Share2WeChatActivity.class, toWeChat).setup().get();
        // The share activity sends its request and finishes on its own; the test waits for that
        // before answering.
        idleUntil(sharing::isFinishing);
        // Only create() is needed, because WXEntryActivity handles the answer intent while it is
        // created.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(0)).create();
        // Idling the main looper delivers the result to the page's callback before the caller
        // reads the answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent WeChat sends back to the app's WXEntryActivity after a share request. */
    private static Intent weChatAnswer(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // The current time makes each transaction id unique.
        resp.transaction = "webPage" + System.currentTimeMillis();
        Bundle extras = new Bundle();
        // toBundle writes the response fields into the extras that the intent carries.
        resp.toBundle(extras);
        String content = "";
        int sdkVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WXEntryActivity.class);
        intent.putExtras(extras);
        // These extras describe the message as sent by the WeChat package with the current SDK
        // version and empty content.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"));
        intent.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
        return intent;
    }
}
