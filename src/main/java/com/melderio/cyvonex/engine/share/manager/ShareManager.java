/*
 * Coordinates share requests coming from web pages and passes each request's result back to the
 * page. Three entry points lead into the same pair of private steps: handleOldShareIfNeeded reads
 * a share URL scheme, the public share overload takes a ready bean plus a responseId, and
 * handleShare builds a bean from individual H5 fields. Each private step stores the bean and a
 * result callback in this singleton and then routes to "/share/selector". The getters expose that
 * stored bean, and notifyShareResult fires the stored callback. Results reach JavaScript either
 * through a JSCallback or by loading a javascript: URL that calls
 * window.VKAppBridge.receiveFromNative.
 */
package com.melderio.cyvonex.engine.share.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.melderio.cyvonex.engine.base.manager.CustomActivityManager;
import com.melderio.cyvonex.engine.share.callback.ShareResultCallback;
import com.melderio.cyvonex.engine.share.model.SchemeShareData;
import com.melderio.cyvonex.engine.share.model.ShareChannel;
import com.melderio.cyvonex.engine.share.model.ShareDataBean;
import com.melderio.cyvonex.engine.share.model.ShareResult;
import com.melderio.cyvonex.engine.share.model.ShareType;
import com.melderio.cyvonex.engine.share.utils.ImageUtils;
import com.melderio.cyvonex.engine.share.webmodule.ShareModule;
import com.melderio.cyvonex.engine.share.wechat.WeChatWrapper;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.JsResponse;

import router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 分享管理类<br>
 */
@SuppressWarnings("ALL")
@Instrumented
public class ShareManager {
    /**
     * Log tag used by the VLog warnings in handleShare.
     */
    private static final String TAG = "ShareManager";
    /**
     * 本类实例
     */
    private static ShareManager instance;

    /**
     * 分享结果回调
     */
    private ShareResultCallback resultCallback;

    /**
     * studentId,页面参数 check有效性时需要
     */
    @Deprecated
    private String studentId;

    /**
     * parentId,页面参数 check有效性时需要
     */
    @Deprecated
    private String parentId;

    /**
     * 当前页面的url,页面参数 check有效性时需要
     */
    @Deprecated
    private String currentPageUrl;

    /**
     * 分享参数
     */
    private ShareDataBean shareDataBean;

    public String resultMessage;

    //回调分享结果到H5
    private ShareResultCallback getCallback(JSCallback jsCallBack) {
        // Turns a native share result into the H5 payload, for example SUCCESS becomes
        // {"result":0,"channel":...}, and answers it through jsCallBack wrapped in a JsResponse
        // with code 200 and an empty message.
        return new ShareResultCallback() {
            @Override
            public void onResult(ShareChannel shareChannel, ShareResult shareResult) {
                JSONObject data = new JSONObject();
                // The mapping is SUCCESS to 0, FAILED to 1 and CANCEL to 2; a value outside these
                // cases leaves "result" absent.
                switch (shareResult) {
                    case SUCCESS:
                        try {
                            data.put("result", 0);
                        } catch (JSONException e) {
                        }
                        break;
                    case FAILED:
                        try {
                            data.put("result", 1);
                        } catch (JSONException e) {
                        }
                        break;
                    case CANCEL:
                        try {
                            data.put("result", 2);
                        } catch (JSONException e) {
                        }
                        break;
                }
                // "channel" is added only when parseChannel gives a non-empty string, so the page
                // must cope with its absence.
                String channel = ShareChannel.Companion.parseChannel(shareChannel);
                if (!TextUtils.isEmpty(channel))
                    try {
                        data.put("channel", channel);
                    } catch (JSONException e) {
                    }
                // With no jsCallBack the payload is built and then dropped.
                if (jsCallBack != null) {
                    jsCallBack.invoke(new JsResponse(200, "", data));
                }
            }
        };
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance; every caller then shares the same bean and callback fields.
     */
    public static ShareManager getInstance() {
        if (null == instance) {
            synchronized (ShareManager.class) {
                if (null == instance) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * These values are read at share time, when they are copied into the bean's sensor map, so
     * they must be set before a share call to take effect.
     */
    @Deprecated
    public void setCurrentPageUrl(String currentPageUrl) {
        this.currentPageUrl = currentPageUrl;
    }

    @Deprecated
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Replaces the bean that the getters read, without changing the stored result callback.
     */
    @Deprecated
    public void setShareDataBean(ShareDataBean shareDataBean) {
        this.shareDataBean = shareDataBean;
    }

    @Deprecated
    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    //解析旧有分享
    public boolean handleOldShareIfNeeded(final WebView webView, String url) {
        // Returning false tells the caller the URL was not consumed; true is returned only once a
        // share screen has been launched.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        if (!ShareSchemeParser.check(url)) {
            return false;
        }
        //获取页面相关信息
        JSONObject pageData = new JSONObject();
        try {
            pageData.put("pageTitle", webView.getTitle());
            pageData.put("pageUrl", webView.getUrl());
        } catch (JSONException e) {

        }
        //向分享数据中填充神策必要数据
        Map<String, String> defaultProperties = new HashMap<>();
        // Fields that were never set put null values here, which HashMap accepts.
        defaultProperties.put("$url", currentPageUrl);
        defaultProperties.put("app_kid_id", studentId);
        defaultProperties.put("parent_id", parentId);

        // A null result from the parser means the scheme could not be turned into share data, so
        // the URL is reported as not handled.
        SchemeShareData schemeShareData = ShareSchemeParser.parse(url, defaultProperties);

        if (schemeShareData == null) {
            return false;
        }

        //分享回调封装
        ShareResultCallback callback = null;
        // Without a responseId the callback stays null and the share result is not sent anywhere;
        // with one, the result goes back to this same WebView.
        if (!TextUtils.isEmpty(schemeShareData.responseId)) {
            final String responseId = schemeShareData.responseId;
            callback = new ShareResultCallback() {
                @Override
                public void onResult(ShareChannel shareChannel, ShareResult shareResult) {
                    processShareResponse(webView, responseId, shareChannel, shareResult);
                }
            };
        }

        // The current activity is the navigation context, so with none the URL is reported as
        // unhandled even though it passed the scheme check.
        Activity activity = CustomActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return false;
        }
        //如果指定了分享渠道,则直接打开第三方分享界面
        if (schemeShareData.dataBean.hasShareChannel()) {
            share(activity, false, schemeShareData.dataBean, callback);
        } else {
            //没有指定分享渠道,则拉起分享界面选择渠道分享
            List<ShareChannel> shareChannels =
                new ArrayList<>(ShareChannel.Companion.getShareAllChannels());
            shareWithMultipleChannel(activity, false,
                schemeShareData.dataBean, shareChannels, callback);
        }
        return true;
    }

    /**
     * 分享结果回调结果
     *
     * @param webView      webView
     * @param responseId   响应id
     * @param shareChannel 分享渠道
     * @param shareResult  分享结果
     */
    private void processShareResponse(final WebView webView, final String responseId, final ShareChannel shareChannel, final ShareResult shareResult) {
        // Any missing input makes the method return quietly, so the page gets no reply.
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(responseId)) {
            return;
        }
        if (shareResult == null) {
            return;
        }
        JSONObject data = new JSONObject();

        // Uses the same 0/1/2 result codes and the same optional "channel" key as getCallback.
        switch (shareResult) {
            case SUCCESS:
                try {
                    data.put("result", 0);
                } catch (JSONException e) {
                }
                break;
            case FAILED:
                try {
                    data.put("result", 1);
                } catch (JSONException e) {
                }
                break;
            case CANCEL:
                try {
                    data.put("result", 2);
                } catch (JSONException e) {
                }
                break;
        }
        String channel = ShareChannel.Companion.parseChannel(shareChannel);
        if (!TextUtils.isEmpty(channel))
            try {
                data.put("channel", channel);
            } catch (JSONException e) {
            }

        //拼接json数据
        JSONObject json = new JSONObject();
        try {
            json.put("responseId", responseId);

            JSONObject responseData = new JSONObject();
            responseData.put("code", 200);
            responseData.put("message", "");
            responseData.put("data", data);

            json.put("responseData", responseData);
        } catch (JSONException e) {

        }
        // The JSON text is placed inside single quotes and handed to receiveFromNative as a string
        // argument.
        final String url =
            "javascript:window.VKAppBridge.receiveFromNative('" + JSONObjectInstrumentation.toString(json) + "')";
        // The analytics SDK's JSHookAop receives the URL first, and then the WebView's own loadUrl
        // runs it.
        JSHookAop.loadUrl(webView, url);
        webView.loadUrl(url);
    }

    /**
     * 提供bab_id字段
     *
     * @return babId
     */
    public String getBabyId() {
        // Reads the "app_kid_id" entry that the share methods copy into the sensor map, or returns
        // "" when there is no bean or the entry is empty.
        if (shareDataBean != null) {
            String babyId = shareDataBean.getSensorMap().get("app_kid_id");
            if (!TextUtils.isEmpty(babyId)) {
                return babyId;
            }
        }
        return "";
    }

    /**
     * Returns "" rather than null, so callers can use the result without a null check.
     */
    public String getLink() {
        if (shareDataBean == null || TextUtils.isEmpty(shareDataBean.getLink())) {
            return "";
        } else {
            return shareDataBean.getLink();
        }
    }

    /**
     * Same lookup as getBabyId, but for the "parent_id" sensor entry.
     */
    public String getParentId() {
        if (shareDataBean != null) {
            String parentId = shareDataBean.getSensorMap().get("parent_id");
            if (!TextUtils.isEmpty(parentId)) {
                return parentId;
            }
        }
        return "";
    }

    public ShareDataBean getShareDataBean() {
        return shareDataBean;
    }

    /**
     * Same lookup, for the "$url" entry filled from currentPageUrl.
     */
    public String getShareUrl() {
        if (shareDataBean != null) {
            String shareUrl = shareDataBean.getSensorMap().get("$url");
            if (!TextUtils.isEmpty(shareUrl)) {
                return shareUrl;
            }
        }
        return "";
    }

    public ArrayList<String> getSourceLinks() {
        // A missing bean, a null list or an empty list all produce a new empty list, never null.
        if (shareDataBean == null || shareDataBean.getSourcelinks() == null || shareDataBean.getSourcelinks().size() <= 0) {
            return new ArrayList<>();
        } else {
            return shareDataBean.getSourcelinks();
        }
    }

    public String getTrackContent() {
        // Falls back to the link, which itself falls back to "", so the result is never null.
        if (shareDataBean == null || TextUtils.isEmpty(shareDataBean.getTrackContent())) {
            return getLink();
        } else {
            return shareDataBean.getTrackContent();
        }
    }

    public ShareType getType() {
        // Falls back to ShareType.Link when no share has stored a bean yet.
        if (shareDataBean != null) {
            return shareDataBean.getType();
        }
        return ShareType.Link;
    }

    public void init(@NotNull Context context, @Nullable String wechatAppId) {
        // Registers ShareModule with HyperEngine; the WeChat setup is skipped for a null id, and
        // then handleShare stops at its isInit check.
        HyperEngine.registerModule(ShareModule.class);
        if (wechatAppId != null) {
            WeChatWrapper.INSTANCE.configWeChat(context, wechatAppId);
        }
    }

    public boolean needTrack() {
        // Without a stored bean, tracking is reported as not needed.
        if (shareDataBean != null) {
            return shareDataBean.needTrack();
        }
        return false;
    }

    public void notifyShareResult(ShareChannel shareChannel, ShareResult shareResult) {
        // Delivers to whichever callback the most recent share call stored; if that call had none,
        // the result is dropped.
        if (resultCallback != null) {
            resultCallback.onResult(shareChannel, shareResult);
        }
    }

    public void share(Context context, boolean isLandscape, ShareDataBean bean, String responseId, final WebView webView) {
        // Writes the three default properties straight into the caller's bean, overwriting any
        // existing values for those keys.
        if (bean != null) {

            Map<String, String> defaultProperties = bean.getSensorMap();

            defaultProperties.put("$url", currentPageUrl);
            defaultProperties.put("app_kid_id", studentId);
            defaultProperties.put("parent_id", parentId);
        }
        // Without a WebView the responseId is ignored and the share runs with no result callback.
        if (webView == null) {
            share(context, isLandscape, bean, null);
        } else {
            share(context, isLandscape, bean, new ShareResultCallback() {
                @Override
                public void onResult(ShareChannel shareChannel, ShareResult shareResult) {
                    processShareResponse(webView, responseId, shareChannel, shareResult);
                }
            });
        }
    }

    private void share(Context context, boolean isLandscape, ShareDataBean bean, ShareResultCallback callback) {
        // A null bean fails at once, with a null channel, and neither the stored bean nor the
        // stored callback is changed.
        if (bean == null) {
            if (callback != null) {
                callback.onResult(null, ShareResult.FAILED);
            }
            return;
        }
        // State is stored before navigating, so the screen that opens can read the bean and later
        // report through notifyShareResult; a second share before the first finishes replaces both
        // values.
        this.shareDataBean = bean;
        this.resultCallback = callback;
        // Only the orientation is passed, so the destination works from the bean's own channel
        // setting.
        Router.getInstance()
            .build("/share/selector")
            .withBoolean("isLandscape",
                isLandscape)
            .navigation(context);

    }

    public void share(Context context, boolean isLandscape, ShareDataBean bean) {
        share(context, isLandscape, bean, null);
    }

    public void shareWithMultipleChannel(Context context, boolean isLandscape, ShareDataBean bean,
                                         ArrayList<ShareChannel> shareChannels) {
        // Overload with no result callback, so results reported through notifyShareResult are
        // dropped.
        shareWithMultipleChannel(context, isLandscape, bean, shareChannels, null);
    }

    /**
     * 多个渠道分享，弹出分享控制ui
     *
     * @param context
     * @param isLandscape      分享控制ui显示横屏
     * @param bean
     * @param shareChannels
     * @param responseCallback 分享结果回调
     */
    public void shareWithMultipleChannel(Context context, boolean isLandscape, ShareDataBean bean,
                                         List<ShareChannel> shareChannels, ShareResultCallback responseCallback) {
        // Null bean handling matches the private share: FAILED with a null channel and no state
        // change.
        if (bean == null) {
            if (responseCallback != null) {
                responseCallback.onResult(null, ShareResult.FAILED);
            }
            return;
        }
        this.shareDataBean = bean;
        this.resultCallback = responseCallback;
        // Channels are copied into an ArrayList so they can be passed as a Serializable extra.
        Router.getInstance()
            .build("/share/selector")
            .withBoolean("isLandscape",
                isLandscape)
            .withSerializable("shareChannels",
                new ArrayList<>(shareChannels))
            .navigation(context);
    }

    /**
     * 拉起分享界面，由开发者从页面指定分享渠道进行分享
     *
     * @param context
     * @param jsCallBack 分享结果回调到H5
     */
    public void handleShare(final Context context, final String title,
                            final String description, final String thumbnail, final String link,
                            final String id, final String path, final String hdImage,
                            final boolean withShareTicket, final int miniprogramType,
                            final String channel, final String type, final int needTrack,final String trackContent,
                            final List<String> sourcelinks,final String imgData,JSCallback jsCallBack) {
        // Returns silently before doing anything, so jsCallBack is never invoked in this case.
        if (!WeChatWrapper.INSTANCE.isInit()) {
            VLog.w(TAG, "wechat API not init.");
            return;
        }
        // An empty type returns here, so the Link fallback applied to type further down is not
        // reached from this method.
        if (TextUtils.isEmpty(type)) {
            VLog.e(TAG, "type is empty.");
            return;
        }
        //向分享数据中填充神策必要数据
        final Map<String, String> defaultProperties = new HashMap<>();
        defaultProperties.put("$url", currentPageUrl);
        defaultProperties.put("app_kid_id", studentId);
        defaultProperties.put("parent_id", parentId);

        //解析数据
        ShareDataBean uiDataBean = new ShareDataBean();
        // Empty or null text fields become "" so the bean never holds null for them.
        uiDataBean.setTitle(TextUtils.isEmpty(title) ? "" : title);
        uiDataBean.setDescription(TextUtils.isEmpty(description) ? "" : description);
        uiDataBean.setLink(TextUtils.isEmpty(link) ? "" : link);
        // Decoded image data takes priority over the thumbnail; for input like
        // "data:image/png;base64,AAAA" only the text after the first comma, "AAAA", is decoded.
        if(!TextUtils.isEmpty(imgData)){
            Bitmap bitmap;
            if(imgData.contains(",")){
                bitmap=ImageUtils.base64ToBitmap(imgData.split(",")[1]);
            }else{
                bitmap=ImageUtils.base64ToBitmap(imgData);
            }
            // When decoding yields no bitmap, the thumbnail is used as if no image data had been
            // sent.
            if(bitmap==null){
                uiDataBean.setHasImgData(false);
                uiDataBean.setThumbnail(TextUtils.isEmpty(thumbnail) ? "" : thumbnail);
            }else{
                uiDataBean.setHasImgData(true);
                uiDataBean.setImgBitmap(bitmap);
            }
        }else{
            uiDataBean.setHasImgData(false);
            uiDataBean.setThumbnail(TextUtils.isEmpty(thumbnail) ? "" : thumbnail);
        }

        uiDataBean.setId(TextUtils.isEmpty(id) ? "" : id);
        uiDataBean.setPath(TextUtils.isEmpty(path) ? "" : path);
        uiDataBean.setHdImage(TextUtils.isEmpty(hdImage) ? "" : hdImage);
        uiDataBean.setWithShareTicket(withShareTicket);
        uiDataBean.setMiniprogramType(miniprogramType);
        uiDataBean.setType(TextUtils.isEmpty(type) ? ShareType.Link : ShareType.Companion.parseType(type));
        // Source links are copied only when at least one is given, so an empty list leaves the
        // bean's default.
        if(sourcelinks!=null && sourcelinks.size()>0)uiDataBean.setSourcelinks(new ArrayList<>(sourcelinks));

        final List<ShareChannel> channels = ShareChannel.Companion.handleChannel(channel);
        // Only the value 1 turns tracking on; any other number turns it off.
        uiDataBean.setNeedTrack(needTrack == 1 ? true : false);
        uiDataBean.setTrackContent(trackContent);

        // The defaults are merged into the bean's own sensor map, replacing any entries with the
        // same key.
        Map<String, String> itemSensorMap = uiDataBean.getSensorMap();
        Set<Map.Entry<String, String>> defaultEntrys = defaultProperties.entrySet();
        for (Map.Entry<String, String> entry : defaultEntrys) {
            itemSensorMap.put(entry.getKey(), entry.getValue());
        }

        //处理分享
        if (channels.size() == 1) {
            uiDataBean.setHasShareChannel(true);
            uiDataBean.setShareChanel(channels.get(0));
            share(context, false, uiDataBean, getCallback(jsCallBack));
        } else {
            shareWithMultipleChannel(context, false, uiDataBean, channels, getCallback(jsCallBack));
        }
    }
}
