package com.velmeren.room.entity;

/**
 * 进行各种操作时的错误码定义
 *
 */
public class TKRoomErrorCode {

    /**
     * No error occurs.
     */
    public final static int ERR_OK = 0;
    /**
     * A general error occurs (no specified reason).
     */
    public final static int ERR_FAILED = 1;
    /**
     * The dependent library is not initialized.
     */
    public final static int ERR_NOT_INITIALIZED = 2;
    /**
     * The state is not ready.
     */
    public final static int ERR_NOT_READY = 3;
    /**
     * Invalid App ID.
     */
    public final static int ERR_INVALID_APP_ID = 4;
    /**
     * Invalid argument
     */
    public final static int ERR_INVALID_ARGUMENT = 5;
    /**
     * The operation is frequently
     */
    public final static int ERR_TOO_OFTEN = 6;
    /**
     * Codes are not contiguous or grouped by value: this one is 1521 while the ADM and VDM groups
     * below mix values in the 100s and 1500s, so match on the constant, never on a numeric range.
     */
    public final static int ERR_RENDERER_NOT_INIT_OR_RELEASED = 1521;

    /**
     * @technical preview
     * ADM error codes:
     */
    public final static int ERR_ADM_RECORDING_DEVICE_NOT_ALLOWED = 103;
    public final static int ERR_ADM_RECORDING_DEVICE_NOT_READABLE = 104;
    public final static int ERR_ADM_RECORDING_DEVICE_INIT = 1516;
    public final static int ERR_ADM_RECORDING_DEVICE_START = 1517;
    /**
     * Sits in the ADM group but its value continues the 1516 to 1521 run shared with the config
     * and media-engine codes below.
     */
    public final static int ERR_SERVER_RECORDED = 1518;
    /**
     *@technical preview
     *VDM error codes:
     */
    public final static int ERR_VDM_CAMERA_NOT_ALLOWED = 152;
    public final static int ERR_VDM_CAMERA_NOT_READABLE = 153;
    /**
     * Listed under VDM but unrelated to the camera; keep values unique across all groups, since
     * callers compare a single int.
     */
    public final static int ERR_NETWORK_HASPROXY = 112;
    public final static int ERR_GET_CONFIG = 1519;
    public final static int ERR_INIT_MEDIA_ENGINE = 1520;
}
