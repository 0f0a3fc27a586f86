package com.zalnotra.room;

/**
 * Room-wide device and display hooks. The customised classroom registers OnRefreshAiXin to reset
 * its heart and star counters when the room is refreshed.
 */
public class RoomDeviceSet {

    /**
     * volatile for the double-checked locking in getmInstance.
     */
    private static volatile RoomDeviceSet mInstance;
    private OnRefreshAiXin onRefreshAiXin;

    public static RoomDeviceSet getmInstance() {
        if (mInstance == null) {
            synchronized (RoomDeviceSet.class) {
                if (mInstance == null) {
                    mInstance = new RoomDeviceSet();
                }
            }
        }
        return mInstance;
    }

    /**
     * Holds only one listener: a new one replaces the old, and null removes it.
     */
    public void setOnRefreshAiXin(OnRefreshAiXin onRefreshAiXin) {
        this.onRefreshAiXin = onRefreshAiXin;
    }

    /** Called when the room is refreshed. */
    public void refreshAiXin() {
        // Does nothing when no listener is set.
        if (onRefreshAiXin != null) {
            onRefreshAiXin.onRefresh();
        }
    }

    public interface OnRefreshAiXin {
        void onRefresh();
    }
}
