package cn.com.cyvonex.libs.hybooster;

/**
 * Hit monitor: told for each request of a module whether the offline package served it.
 */
public interface HitMonitor {
    /**
     * Called once per resource request; hit is true when the module's offline package served the
     * url.
     */
    void onResourceRequest(String moduleName, String url, boolean hit);
}
