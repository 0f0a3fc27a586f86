package com.zalnotra.entity;

import java.io.Serializable;

/**
 * The room check's answer; the device test hands its double-teacher share part on to the
 * classroom screen as an intent extra.
 */
public class CheckRoomBean {

    /** The double-teacher room's share information. */
    public static class ShareBean implements Serializable {
    }
}
