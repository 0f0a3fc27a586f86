package com.velmeren.media.entity;

/** Last frame time of a played video, and whether it is counted as stalled. */
public class TKStreamState {
    public long ts;
    public boolean isBroken;

    /**
     * Only the frame time is set here; isBroken starts false.
     */
    public TKStreamState(long ts) {
        this.ts = ts;
    }
}
