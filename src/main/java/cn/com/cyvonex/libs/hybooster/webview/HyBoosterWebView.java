package cn.com.cyvonex.libs.hybooster.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.com.cyvonex.libs.hybooster.HyBooster;

/**
 * A WebView whose pages may be served from installed offline packages.
 */
public class HyBoosterWebView extends WebView {

    public HyBoosterWebView(Context context) {
        super(context);
    }

    public HyBoosterWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HyBoosterWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True when an offline package holds the requested URL, so the booster client answers it from
     * disk instead of the network.
     */
    public boolean resourceInterceptAdjust(WebView view, String url) {
        if (HyBooster.INSTANCE == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // This is the same test fromLocal makes before its file check. A true result can therefore
        // still end in a network load when the file is absent.
        return !TextUtils.isEmpty(HyBooster.convertToLocal(url));
    }
}
