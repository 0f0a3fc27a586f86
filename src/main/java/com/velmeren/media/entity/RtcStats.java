package com.velmeren.media.entity;

/** Network totals of all peer connections over one report period. */
public class RtcStats {
    public long duration;
    public long txBytes;
    public long rxBytes;
    public long txPacketsLost;
    public long rxPacketsLost;

    /**
     * Zeroes every field, duration included, ready for the next period.
     */
    public void reSet() {
        duration = 0;
        txBytes = 0;
        rxBytes = 0;
        txPacketsLost = 0;
        rxPacketsLost = 0;
    }

    /** Adds one connection's figures. */
    public void add(RtcStats other) {
        // A null argument is ignored. duration is not summed here.
        if (other == null) {
            return;
        }
        txBytes += other.txBytes;
        rxBytes += other.rxBytes;
        txPacketsLost += other.txPacketsLost;
        rxPacketsLost += other.rxPacketsLost;
    }
}
