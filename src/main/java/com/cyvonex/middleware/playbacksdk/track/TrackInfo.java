package com.cyvonex.middleware.playbacksdk.track;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event of the replay player (type 105: loading the courseware) with its properties.
 */
public class TrackInfo {

    /**
     * Package-private, so only the track package reads the event.
     */
    final int type;
    final JSONObject properties = new JSONObject();

    private TrackInfo(int type) {
        this.type = type;
    }

    public static TrackInfo create(int type) {
        return new TrackInfo(type);
    }

    public void put(String key, Object value) {
        // A rejected pair, such as a NaN or infinite number, is skipped.
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
