package com.velmeren.room.entity;

/** Latest audio and video statistics of one stream. */
public class TKWBStatsReport {
    public String streamId;
    public TkAudioStatsReport audioStatsReport;
    public TkVideoStatsReport videoStatsReport;
    /**
     * These timestamps are doubles, unlike the long timestamp of TKBaseStatsReport.
     */
    public double audiotimestamp;
    public double videotimestamp;
}
