/*
 * Holds the join parameters of a room and turns them into request form. toMap walks the fields in
 * a fixed order, drops null and empty strings, and stores each remaining value as its String form.
 * toUrl joins that map into a URL-encoded query. getPathByDecode undoes URL encoding of the record
 * path and falls back to the raw text when decoding fails.
 */
package com.velmeren.room.entity;

import com.google.gson.annotations.SerializedName;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Join parameters of a room; the JSON names are the keys of the map form of joinRoom and of the checkroom request. */
public class RoomParams {
    @SerializedName("serial")
    private String roomId;
    @SerializedName("password")
    private String password;
    @SerializedName("nickname")
    private String nickname;
    /**
     * Being an Integer, an unset role stays null and toMap leaves it out. The primitive fields
     * below are sent even at 0 or false.
     */
    @SerializedName("userrole")
    private Integer userRole;
    @SerializedName("userid")
    private String userId;
    @SerializedName("clientType")
    private String clientType;
    @SerializedName("lang")
    private String lang;
    @SerializedName("extradata")
    private String extraData;
    @SerializedName("host")
    private String host;
    @SerializedName("port")
    private int port;
    @SerializedName("domain")
    private String domain;
    @SerializedName("thirdroomid")
    private String thirdRoomId;
    @SerializedName("key")
    private String key;
    @SerializedName("instflag")
    private int instFlag;
    @SerializedName("roomtype")
    private int roomType;
    /**
     * Starts at -1 rather than 0, so toMap sends "type"="-1" until setType is called.
     */
    @SerializedName("type")
    private int type = -1;
    @SerializedName("recordtitle")
    private String recordTitle;
    @SerializedName("path")
    private String path;
    @SerializedName("tkversion")
    private String tkVersion;
    @SerializedName("disablevideo")
    private boolean disableVideo;
    @SerializedName("disableaudio")
    private boolean disableAudio;
    @SerializedName("devicetype")
    private String deviceType;
    @SerializedName("servername")
    private String serverName;
    /**
     * The default of 100 means toMap sends "volume"="100" when setVolume was never called.
     */
    @SerializedName("volume")
    private int volume = 100;
    @SerializedName("tk_token")
    private String tkToken;
    @SerializedName("tk_privilege_expired_ts")
    private long tkPrivilegeExpiredTs;
    @SerializedName("tk_ui_uniform_version")
    private int tkUiUniformVersion;
    @SerializedName("tk_sdk_uniform_version")
    private int tkSdkUniformVersion;
    @SerializedName("localtime")
    private long localTime;
    @SerializedName("reentry")
    private boolean reentry;

    public String getRoomId() {
        return roomId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getThirdRoomId() {
        return thirdRoomId;
    }

    public void setThirdRoomId(String thirdRoomId) {
        this.thirdRoomId = thirdRoomId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setInstFlag(int instFlag) {
        this.instFlag = instFlag;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTkVersion() {
        return tkVersion;
    }

    public void setTkVersion(String tkVersion) {
        this.tkVersion = tkVersion;
    }

    public boolean isDisableVideo() {
        return disableVideo;
    }

    public void setDisableVideo(boolean disableVideo) {
        this.disableVideo = disableVideo;
    }

    public boolean isDisableAudio() {
        return disableAudio;
    }

    public void setDisableAudio(boolean disableAudio) {
        this.disableAudio = disableAudio;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getTkToken() {
        return tkToken;
    }

    public void setTkToken(String tkToken) {
        this.tkToken = tkToken;
    }

    public long getTkPrivilegeExpiredTs() {
        return tkPrivilegeExpiredTs;
    }

    public void setTkPrivilegeExpiredTs(long tkPrivilegeExpiredTs) {
        this.tkPrivilegeExpiredTs = tkPrivilegeExpiredTs;
    }

    public void setTkUiUniformVersion(int tkUiUniformVersion) {
        this.tkUiUniformVersion = tkUiUniformVersion;
    }

    public void setTkSdkUniformVersion(int tkSdkUniformVersion) {
        this.tkSdkUniformVersion = tkSdkUniformVersion;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public boolean isReentry() {
        return reentry;
    }

    /** The non-empty parameters under their request names (host and port are not sent). */
    @SuppressWarnings("unchecked")
    public <V> Map<String, V> toMap() {
        // A LinkedHashMap keeps insertion order, so keys come out, and toUrl writes them, in the
        // order of the put calls below.
        Map<String, V> map = new LinkedHashMap<String, V>();
        put(map, "serial", roomId);
        put(map, "password", password);
        put(map, "nickname", nickname);
        put(map, "userrole", userRole);
        put(map, "userid", userId);
        put(map, "clientType", clientType);
        put(map, "lang", lang);
        put(map, "extradata", extraData);
        put(map, "domain", domain);
        put(map, "thirdroomid", thirdRoomId);
        put(map, "key", key);
        // An int, long or boolean can never be null, so instflag and every primitive key after it
        // always appear, e.g. instflag "0" and disablevideo "false". The map is therefore never
        // empty.
        put(map, "instflag", instFlag);
        put(map, "roomtype", roomType);
        put(map, "type", type);
        put(map, "recordtitle", recordTitle);
        put(map, "path", path);
        put(map, "tkversion", tkVersion);
        put(map, "disablevideo", disableVideo);
        put(map, "disableaudio", disableAudio);
        put(map, "devicetype", deviceType);
        put(map, "servername", serverName);
        put(map, "volume", volume);
        put(map, "tk_token", tkToken);
        put(map, "tk_privilege_expired_ts", tkPrivilegeExpiredTs);
        put(map, "tk_ui_uniform_version", tkUiUniformVersion);
        put(map, "tk_sdk_uniform_version", tkSdkUniformVersion);
        put(map, "localtime", localTime);
        put(map, "reentry", reentry);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <V> void put(Map<String, V> map, String key, Object value) {
        // Null and zero-length strings are skipped, but a string of spaces is kept. Among the
        // non-strings, only a null userRole is dropped here.
        if (value == null || (value instanceof String && ((String) value).isEmpty())) {
            return;
        }
        // Whatever V the caller names, each stored value is a String, e.g. true becomes "true" and
        // 100 becomes "100". Reading a value as Integer or Boolean through a differently typed map
        // throws ClassCastException.
        map.put(key, (V) String.valueOf(value));
    }

    /** The parameters as a URL query text. */
    public String toUrl() {
        StringBuilder sb = new StringBuilder();
        // this.<String>toMap() fixes V to String, so the entries read as String without casts.
        for (Map.Entry<String, String> e : this.<String>toMap().entrySet()) {
            // The ampersand goes before each pair but the first, so the text has no leading or
            // trailing separator.
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // Only the value is encoded; keys are fixed ASCII names. URLEncoder turns a space
                // into '+' and '&' into %26, so nickname "Ann B" gives nickname=Ann+B.
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }

    /** The record path, URL-decoded. */
    public String getPathByDecode() {
        // A null path yields "" rather than null, so callers can use the result directly.
        if (path == null) {
            return "";
        }
        try {
            // Decoding turns '+' into a space and %XX escapes into characters, e.g. "a%2Fb+c"
            // becomes "a/b c".
            return URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return path;
        }
    }
}
