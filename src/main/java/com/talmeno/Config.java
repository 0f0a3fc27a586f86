package com.talmeno;

/**
 * Process-wide state of the classroom SDK's screens.
 */
public class Config {

    /** Simple name of the classroom screen last stopped (sent to the background), "" once it is gone. */
    public static String onStopActivityName = "";
}
