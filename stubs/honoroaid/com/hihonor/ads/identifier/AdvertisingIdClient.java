// Stand-in for Honor's ads identifier SDK com.hihonor.ads.identifier.AdvertisingIdClient
// (com.hihonor.mcs:ads-identifier is not on Maven Central). Without Honor's system service there is
// no OAID to read, so getAdvertisingIdInfo throws IOException, as the real client does when the
// service is unavailable; callers fall back to their other OAID lookup.
package com.hihonor.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Honor advertising id service is not available on this device");
    }

    /**
     * Always false; Honor's client checks for its service.
     */
    public static boolean isAdvertisingIdAvailable(Context context) {
        return false;
    }

    public static final class Info {
        public String id;
        public boolean isLimit;

        public Info(String id, boolean isLimit) {
            this.id = id;
            this.isLimit = isLimit;
        }
    }
}
