package com.velmeren.room;

/** Playback progress of an audio file played by the room. */
public interface Progress {
    /**
     * audioId tells which playing file the position and duration belong to.
     */
    void onProgress(int audioId, int currentPosition, int duration);
}
