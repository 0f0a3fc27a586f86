package com.velmeren.room;

/** Events of a playback room. */
public interface TKPlayBackManagerObserver {
    /**
     * Playback room events: the room JSON with a code, the time range, current position updates,
     * clearing, and the end.
     */
    void onPlayBackRoomJson(int code, String roomJson);

    void onPlayBackDuration(long startTime, long endTime);

    void onPlayBackUpdateTime(long currentTime);

    void onPlayBackClearAll();

    void onPlayBackEnd();
}
