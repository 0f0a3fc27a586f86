package com.zalnotra.utils;

import com.talmeno.utils.TKLog;

/**
 * Click tracking points of the classroom. The vendor's analytics service is not part of this
 * app; each point is written to the classroom log that is uploaded with the room logs.
 */
public class AliYunBuryingPoint {

    public static void BuryingPointEvent(String eventId) {
        // Every point becomes one log line "buryingPoint <eventId>".
        TKLog.uploadLog("buryingPoint " + eventId);
    }
}
