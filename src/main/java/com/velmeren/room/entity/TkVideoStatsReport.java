/*
 * Video statistics added on top of the base report: delay, frame size and rate, net level and
 * packets lost.
 */
package com.velmeren.room.entity;

public class TkVideoStatsReport extends TKBaseStatsReport {
    public long currentDelay;
    public int farmeWidth;
    public int farmeHeight;
    public int frameRate;
    public int videoNetLevel;
    public long packetsLost;
}
