package cn.com.cyvonex.libs.hybooster;

/**
 * Told how long an offline-served page took to load.
 */
public interface SpeedMonitor {
    /**
     * costMillis is the load time; fromLocal is true when the page came from the offline package.
     */
    void onPageLoaded(String url, long costMillis, boolean fromLocal);
}
