package hybrid;

import android.webkit.WebView;

/**
 * Settings of the old JS bridge (AppBridge) and what it does with a link that is no bridge call.
 */
public class HybridManager {

    /**
     * Created when the class loads; getInstance needs no lock.
     */
    private static final HybridManager instance = new HybridManager();

    private final Config config = new Config();

    public static HybridManager getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    /** A link the bridge does not handle opens in the page's own view. */
    public void handleH5Url(WebView webView, String url) {
        // The link replaces the current page in the same WebView.
        webView.loadUrl(url);
    }

    public static class Config {
        /** The app calls only the JS methods a page has registered (__bridge_regist_event__). */
        public boolean requireEventRegistration = true;
    }
}
