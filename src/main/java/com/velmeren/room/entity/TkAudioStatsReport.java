/*
 * Adds network level, current delay and lost packets to the base report.
 */
package com.velmeren.room.entity;

public class TkAudioStatsReport extends TKBaseStatsReport {
    public int audioNetLevel;
    public long currentDelay;
    public long packetsLost;
}
