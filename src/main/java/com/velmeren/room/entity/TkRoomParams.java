/*
 * Collects init settings as public fields that callers set directly. The @SerializedName keys are
 * the names Gson uses when toJsonStr writes them. Fields left alone keep the defaults written
 * here. Most flags start false, but whiteboard, automatic stream subscription and room file
 * fetching start true, and the reconnect limit starts at 10.
 */
package com.velmeren.room.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/** Settings of TKRoomManager.init; the JSON names are the keys of the map form of init. tkPort -100 means the scheme's default port. */
public class TkRoomParams {
    @SerializedName("AudioSource")
    public int audioSource = 7;
    @SerializedName("isDisableAGC")
    public boolean isDisableAgc;
    @SerializedName("isAutoDisconnect")
    public boolean isAutoDisconnect;
    @SerializedName("tk_max_reconnect_count")
    public int maxReconnectCount = 10;
    @SerializedName("tk_use_secure_socket")
    public boolean useSecureSocket;
    @SerializedName("tk_checkroom_interrupt")
    public boolean tkCheckroomInterrupt;
    @SerializedName("tk_auto_close_camera")
    public boolean tkAutoCloseCamera;
    @SerializedName("tk_host")
    public String tkHost;
    /**
     * Stays at -100 unless a port is assigned, and is sent as "tk_port":-100 in that case.
     */
    @SerializedName("tk_port")
    public int tkPort = -100;
    @SerializedName("tk_audio_stereo")
    public boolean tkAudioStereo;
    @SerializedName("tk_room_type")
    public int tkRoomType;
    @SerializedName("hasWhiteboard")
    public boolean hasWhiteboard = true;
    @SerializedName("tk_videocodec")
    public int tkVideoCodec;
    @SerializedName("tk_companyDomain")
    public String companyDomain;
    @SerializedName("tk_ui_version")
    public String tkUiVersion;
    @SerializedName("tk_ui_uniform_version")
    public int tkUiUniformVersion = -100;
    /**
     * Serialized as "tk_auto_subscribe_stream", not under the field name autoSubAv.
     */
    @SerializedName("tk_auto_subscribe_stream")
    public boolean autoSubAv = true;
    @SerializedName("encryptMediaData")
    public boolean encryptMediaData;
    @SerializedName("tk_getroomfile")
    public boolean tkGetRoomFile = true;
    @SerializedName("tk_disable_location_request")
    public boolean tkDisableLocationRequest;
    @SerializedName("tk_disable_bluetooth_request")
    public boolean tkDisableBluetoothRequest;
    @SerializedName("tk_disable_auto_leave_room")
    public boolean tkDisableAutoLeaveRoom;
    @SerializedName("tk_maintain_resolution")
    public boolean tkMaintainResolution;

    /**
     * Gson writes every field under its annotated key, defaults included. Null strings such as an
     * unset tkHost are left out under Gson's default settings.
     */
    public String toJsonStr() {
        return new Gson().toJson(this);
    }
}
