/*
 * Plain mutable holder of a video's width, height and maxfps, set and read only through its
 * accessors; it checks nothing, so zero or negative values pass through unchanged.
 */
package com.velmeren.room.entity;

/** Capture size and frame rate of a published video. */
public class VideoProfile {
    private int width;
    private int height;
    private int maxfps;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMaxfps() {
        return maxfps;
    }

    public void setMaxfps(int maxfps) {
        this.maxfps = maxfps;
    }
}
