package com.velmeren.room.entity;

/** Base of one stream's statistics. */
public class TKBaseStatsReport {
    /**
     * Public, mutable fields. The audio and video subclasses add their own figures.
     */
    public String streamId;
    public String peerId;
    public long timestamp;
}
