/*
 * This plain bean holds two independent mute flags, audio and video; both are false until set, and
 * setting one never changes the other.
 */
package com.velmeren.room.entity;

/** Mute flags of a stream being played. */
public class PlayingInfo {
    private boolean enableMuteAudio;
    private boolean enableMuteVideo;

    public boolean isEnableMuteAudio() {
        return enableMuteAudio;
    }

    public void setEnableMuteAudio(boolean enableMuteAudio) {
        this.enableMuteAudio = enableMuteAudio;
    }

    public boolean isEnableMuteVideo() {
        return enableMuteVideo;
    }

    public void setEnableMuteVideo(boolean enableMuteVideo) {
        this.enableMuteVideo = enableMuteVideo;
    }
}
