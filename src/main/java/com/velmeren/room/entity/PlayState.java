/*
 * This mutable bean is set field by field, and nothing ties its flags together, so any mix of play
 * and publish flags can be stored. The renderer is held as Object, so whatever view was set comes
 * back untyped from getRenderer.
 */
package com.velmeren.room.entity;

import org.tkwebrtc.RendererCommon;

/** What is played or published for one peer, and the view it renders into. */
public class PlayState {
    /**
     * This is null until setType is called.
     */
    private PlayType type;
    private Object renderer;
    private boolean playVideo;
    private boolean playAudio;
    private boolean publishVideo;
    private boolean publishAudio;
    private boolean publishScreen;
    /**
     * The camera id is null until set; it pairs with publishVideo and the renderer.
     */
    private String cameraId;
    /**
     * This is the renderer scaling type from RendererCommon, null until set.
     */
    private RendererCommon.ScalingType mode;

    public PlayType getType() {
        return type;
    }

    public void setType(PlayType type) {
        this.type = type;
    }

    public Object getRenderer() {
        return renderer;
    }

    public void setRenderer(Object renderer) {
        this.renderer = renderer;
    }

    public boolean isPlayVideo() {
        return playVideo;
    }

    public void setPlayVideo(boolean playVideo) {
        this.playVideo = playVideo;
    }

    public boolean isPlayAudio() {
        return playAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        this.playAudio = playAudio;
    }

    public boolean isPublishVideo() {
        return publishVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public boolean isPublishAudio() {
        return publishAudio;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public void setPublishScreen(boolean publishScreen) {
        this.publishScreen = publishScreen;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public RendererCommon.ScalingType getMode() {
        return mode;
    }

    public void setMode(RendererCommon.ScalingType mode) {
        this.mode = mode;
    }
}
