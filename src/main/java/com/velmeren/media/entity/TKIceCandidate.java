package com.velmeren.media.entity;

/** An ICE candidate as the signalling messages carry it. */
public class TKIceCandidate {
    public String sdpMid;
    public int sdpLineIndex;
    public String sdp;

    /**
     * The arguments come in the order sdp, sdpMid, index, not in field order.
     */
    public TKIceCandidate(String sdp, String sdpMid, int sdpLineIndex) {
        this.sdpMid = sdpMid;
        this.sdpLineIndex = sdpLineIndex;
        this.sdp = sdp;
    }
}
