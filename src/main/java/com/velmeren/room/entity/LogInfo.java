package com.velmeren.room.entity;

/** Log level, folder and whether to copy to logcat. */
public class LogInfo {
    /**
     * The log level; no range is checked here.
     */
    public int filter;
    public String logFilePath;
    public boolean isOutPutLogcat;
}
