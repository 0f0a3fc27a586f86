package com.cyvonex.middleware.playbacksdk.track;

import app.analytics.Analytics;

import com.cyvonex.middleware.playbacksdk.outer.PlaybackSdk;

/**
 * Sends the replay player's events to the app's analytics as "playback_<type>".
 */
public class TrackManager {

    /**
     * Event names get the "playback_" prefix, so type "pause" is sent as "playback_pause".
     */
    public static void track(TrackInfo info) {
        Analytics.trackEvent(PlaybackSdk.getContext(), "playback_" + info.type, info.properties);
    }
}
