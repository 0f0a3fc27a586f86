/*
 * Turns a share link opened by a web page into a SchemeShareData. check accepts only the expected
 * scheme and host, ignoring case, and parse reuses it before copying each query parameter into a
 * fresh ShareDataBean; a missing parameter becomes an empty string. The URI fragment becomes the
 * response id.
 */
package com.melderio.cyvonex.engine.share.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.melderio.cyvonex.engine.share.model.SchemeShareData;
import com.melderio.cyvonex.engine.share.model.ShareChannel;
import com.melderio.cyvonex.engine.share.model.ShareDataBean;
import com.melderio.cyvonex.engine.share.model.ShareType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the old-style share command pages still send in the old bridge's form (bridge.AppBridge:
 * vkappbridge://host/method?args#callbackId): vkappbridge://share/share?title=&description=&link=
 * &thumbnail=&type=&channel=&id=&path=#responseId. A single known channel shares directly; no or
 * several channels open the channel picker. The answer goes back to the page's responseId.
 */
public final class ShareSchemeParser {

    public static final String SCHEME = "vkappbridge";
    public static final String HOST = "share";

    private ShareSchemeParser() {
    }

    /**
     * Null or empty text is rejected here; for other text that lacks a scheme or host, Uri gives
     * null, and equalsIgnoreCase(null) is false.
     */
    public static boolean check(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return SCHEME.equalsIgnoreCase(uri.getScheme()) && HOST.equalsIgnoreCase(uri.getHost());
    }

    /** The parsed request with the page's analytics properties added, or null for another link. */
    public static SchemeShareData parse(String url, Map<String, String> defaultProperties) {
        if (!check(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        ShareDataBean bean = new ShareDataBean();
        bean.setTitle(nonNull(uri.getQueryParameter("title")));
        bean.setDescription(nonNull(uri.getQueryParameter("description")));
        bean.setLink(nonNull(uri.getQueryParameter("link")));
        bean.setThumbnail(nonNull(uri.getQueryParameter("thumbnail")));
        bean.setId(nonNull(uri.getQueryParameter("id")));
        bean.setPath(nonNull(uri.getQueryParameter("path")));
        // parseType turns a missing or unknown type into Link.
        bean.setType(ShareType.Companion.parseType(uri.getQueryParameter("type")));

        List<ShareChannel> channels = new ArrayList<>();
        String channelText = uri.getQueryParameter("channel");
        if (!TextUtils.isEmpty(channelText)) {
            // Each comma-separated name is trimmed and compared with the enum names, ignoring
            // case. For example, "wechat, Moments,foo" gives WeChat and Moments and drops foo.
            // "WeChat,wechat" adds WeChat twice, so it counts as two channels.
            for (String name : channelText.split(",")) {
                for (ShareChannel c : ShareChannel.values()) {
                    if (c.name().equalsIgnoreCase(name.trim())) {
                        channels.add(c);
                    }
                }
            }
        }
        // Only exactly one match presets the channel. Zero or several matches leave
        // hasShareChannel false, which sends the user to the picker.
        if (channels.size() == 1) {
            bean.setHasShareChannel(true);
            bean.setShareChanel(channels.get(0));
        }
        // The bean is new, so its map holds only these properties after the copy.
        if (defaultProperties != null) {
            bean.getSensorMap().putAll(defaultProperties);
        }
        return new SchemeShareData(bean, nonNull(uri.getFragment()));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
