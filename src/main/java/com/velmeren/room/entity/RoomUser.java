/*
 * Keeps one room user as a peer id plus a concurrent property map in the room's own JSON shape.
 * Typed getters read that map and coerce numbers, strings and booleans. Setters store values
 * through put, which removes the key on null. Beside the map the user holds a background flag, a
 * chosen stream size, a dual-stream flag, audio and per-camera video publish markers, per-camera
 * publish states and per-stream size and mute records. The JSON constructor and toJsonStr share
 * the {id, properties} layout, so a user can be rebuilt from its own output without that extra
 * state.
 */
package com.velmeren.room.entity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One user of the room: peer id plus the property map the room keeps for the user ("nickname",
 * "role", "publishstate", "hasaudio", "hasvideo", "candraw", "disableaudio", "disablevideo", ...).
 * publishstate: 0 nothing, 1 audio, 2 video, 3 audio and video, 4 published with both muted.
 */
public class RoomUser {

    /** Builds a user (wrapped in a UserEntity) from the room's JSON form {id, properties}. */
    public static class Deserializer implements JsonDeserializer<RoomUser> {
        @Override
        public RoomUser deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // The Gson tree is printed back to text and parsed by org.json, so both parsers
                // use the same constructor. An org.json failure surfaces as Gson's
                // JsonParseException.
                return new RoomUser(new JSONObject(json.toString()));
            } catch (JSONException e) {
                throw new JsonParseException(e);
            }
        }
    }

    private static class StreamState {
        final boolean small;
        final boolean muteAudio;
        final boolean muteVideo;

        /**
         * Arguments come in the order small, muteVideo, muteAudio, which differs from the field
         * order; putState passes them in this same order.
         */
        StreamState(boolean small, boolean muteVideo, boolean muteAudio) {
            this.small = small;
            this.muteAudio = muteAudio;
            this.muteVideo = muteVideo;
        }
    }

    private String peerId = "";
    /**
     * ConcurrentHashMap cannot hold null keys or values, which is why put and setProperties drop
     * nulls instead of storing them.
     */
    private ConcurrentHashMap<String, Object> properties = new ConcurrentHashMap<String, Object>();
    private boolean inBackGround;
    /**
     * A new user asks for the big stream until setStreamType changes it.
     */
    private TK_VIDEO_STREAM_TYPE streamType = TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG;
    private boolean enableDualStream;
    private int audioPublished;
    private final Map<String, Integer> videoPublished = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Integer> devicePublishState = new ConcurrentHashMap<String, Integer>();
    /**
     * Keyed by stream key; putState replaces any earlier record for the same key.
     */
    private final Map<String, StreamState> streamStates = new ConcurrentHashMap<String, StreamState>();

    public RoomUser() {
    }

    public RoomUser(JSONObject json) {
        if (json == null) {
            return;
        }
        // "id" wins over "peerId", and a JSON with neither leaves the peer id as "".
        peerId = json.optString("id", json.optString("peerId", ""));
        JSONObject props = json.optJSONObject("properties");
        // Accepts the flat form as well: {"peerId":"p1","role":2} has no "properties" object, so
        // its own keys become the properties, giving peer id "p1" and properties {peerId:"p1",
        // role:2}.
        if (props == null) {
            props = json;
        }
        Iterator<String> keys = props.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = props.opt(key);
            // JSON nulls are skipped because the concurrent map cannot hold them, and "id" is kept
            // out so the flat form does not copy the peer id in.
            if (value != null && value != JSONObject.NULL && !"id".equals(key)) {
                properties.put(key, value);
            }
        }
        // When the JSON carries a publishstate, per-camera states are cleared, so
        // getPublishState(cameraId) answers with the user-wide state.
        if (props.has("publishstate")) {
            devicePublishState.clear();
        }
    }

    /**
     * Numbers are truncated, e.g. 2.9 gives 2. Numeric strings are parsed, so "3" gives 3, but
     * "3.0" or "abc" give def, as does a missing key.
     */
    private int intProp(String key, int def) {
        Object v = properties.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt((String) v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /**
     * Strings go through Boolean.parseBoolean, so "true" in any case gives true but the string "1"
     * gives false, while the number 1 gives true.
     */
    private boolean boolProp(String key, boolean def) {
        Object v = properties.get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof String) {
            return Boolean.parseBoolean((String) v);
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        return def;
    }

    /**
     * A missing key gives "" rather than null; other values use String.valueOf, so the number 5
     * reads as "5".
     */
    private String strProp(String key) {
        Object v = properties.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private void put(String key, Object value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId == null ? "" : peerId;
    }

    /**
     * Returns the live map, so changes made through it change the user directly. After
     * setProperties replaces the map, a reference taken earlier no longer tracks the user.
     */
    public ConcurrentHashMap<String, Object> getProperties() {
        return properties;
    }

    /**
     * Keeps the properties in the form the room sends them: a nested map (e.g. "tk_deviceinfo") is
     * held as a JSONObject, a list as a JSONArray, as in users built from the room's JSON.
     */
    public void setProperties(Map<String, Object> properties) {
        // A null argument leaves the user with an empty map, and entries with a null key or value
        // are dropped.
        ConcurrentHashMap<String, Object> copy = new ConcurrentHashMap<String, Object>();
        if (properties != null) {
            for (Map.Entry<String, Object> e : properties.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    Object value = e.getValue();
                    // Only the top-level values are converted here; other values are stored as
                    // given.
                    if (value instanceof Map) {
                        value = new JSONObject((Map<?, ?>) value);
                    } else if (value instanceof Collection) {
                        value = new JSONArray((Collection<?>) value);
                    }
                    copy.put(e.getKey(), value);
                }
            }
        }
        this.properties = copy;
    }

    public String getNickName() {
        return strProp("nickname");
    }

    public void setNickName(String nickName) {
        put("nickname", nickName);
    }

    /**
     * -1 marks a user whose role is missing or unreadable.
     */
    public int getRole() {
        return intProp("role", -1);
    }

    public void setRole(int role) {
        put("role", role);
    }

    /**
     * A missing or unreadable publishstate reads as 0, i.e. nothing published.
     */
    public int getPublishState() {
        return intProp("publishstate", 0);
    }

    public void setPublishState(int publishState) {
        put("publishstate", publishState);
    }

    /** Publish state of one camera; the user's own state when the camera has none of its own. */
    public int getPublishState(String cameraId) {
        // With a null camera id or no entry for that camera, the user-wide publishstate is used.
        Integer s = cameraId == null ? null : devicePublishState.get(cameraId);
        return s != null ? s : getPublishState();
    }

    public boolean isHasAudio() {
        return boolProp("hasaudio", false);
    }

    public void setHasAudio(boolean hasAudio) {
        put("hasaudio", hasAudio);
    }

    public boolean isHasVideo() {
        return boolProp("hasvideo", false);
    }

    public void setHasVideo(boolean hasVideo) {
        put("hasvideo", hasVideo);
    }

    public boolean isDisableAudio() {
        return boolProp("disableaudio", false);
    }

    public void setDisableAudio(boolean disable) {
        put("disableaudio", disable);
    }

    public boolean isDisableVideo() {
        return boolProp("disablevideo", false);
    }

    public void setDisableVideo(boolean disable) {
        put("disablevideo", disable);
    }

    public boolean isCanShare() {
        return boolProp("canshare", false);
    }

    public void setCanShare(boolean canShare) {
        put("canshare", canShare);
    }

    public boolean isCanDraw() {
        return boolProp("candraw", false);
    }

    public void setCanDraw(boolean canDraw) {
        put("candraw", canDraw);
    }

    public void setRaiseHand(boolean raiseHand) {
        put("raisehand", raiseHand);
    }

    public void setRaiseHandTs(long ts) {
        put("raisehandts", ts);
    }

    /**
     * The flag is kept both as a field and as the "isInBackGround" property, so it also travels in
     * toJsonStr.
     */
    public void setInBackGround(boolean inBackGround) {
        this.inBackGround = inBackGround;
        put("isInBackGround", inBackGround);
    }

    public void setUiVersion(String uiVersion) {
        put("tk_ui_version", uiVersion);
    }

    public String getTkIp() {
        return strProp("tk_ip");
    }

    public String getTkArea() {
        return strProp("tk_area");
    }

    public void setTkIp(String ip) {
        put("tk_ip", ip);
    }

    public void setTkArea(String area) {
        put("tk_area", area);
    }

    public void setTkCarrier(String carrier) {
        put("tk_carrier", carrier);
    }

    public String getServerName() {
        return strProp("servername");
    }

    public void setServerName(String serverName) {
        put("servername", serverName);
    }

    public String getDeviceType() {
        return strProp("devicetype");
    }

    public void setDeviceType(String deviceType) {
        put("devicetype", deviceType);
    }

    public void setVolume(int volume) {
        put("volume", volume);
    }

    public void setTkVersion(String tkVersion) {
        put("tkversion", tkVersion);
    }

    public void setVersion(String version) {
        put("version", version);
    }

    public void setAppType(String appType) {
        put("appType", appType);
    }

    public String getTkMainCamera() {
        return strProp("tk_main_camera");
    }

    public void setTkMainCamera(String camera) {
        put("tk_main_camera", camera);
    }

    public void setTkViceCamera(String camera) {
        put("tk_vice_camera", camera);
    }

    public int getTkScreenState() {
        return intProp("tk_screen_state", 0);
    }

    public void setEnableDualStream(boolean enable) {
        this.enableDualStream = enable;
    }

    public TK_VIDEO_STREAM_TYPE getStreamType() {
        return streamType;
    }

    public void setStreamType(TK_VIDEO_STREAM_TYPE streamType) {
        this.streamType = streamType;
    }

    /** 1 when the user's publish state carries live audio, else 0. */
    public int audioStatus() {
        // Only states 1 and 3 count, and disableaudio overrides them: publishstate 3 with
        // disableaudio true gives 0. State 4 gives 0.
        int s = getPublishState();
        return (s == 1 || s == 3) && !isDisableAudio() ? 1 : 0;
    }

    /** 1 when the camera's publish state carries live video, else 0. */
    public int videoStatus(String cameraId) {
        // Uses the camera's own state when it has one: state 2 with disablevideo false gives 1,
        // and state 1 gives 0.
        int s = getPublishState(cameraId);
        return (s == 2 || s == 3) && !isDisableVideo() ? 1 : 0;
    }

    public int getAudioPublished() {
        return audioPublished;
    }

    public void setAudioPublished(int published) {
        this.audioPublished = published;
    }

    /**
     * A null or unknown camera reads as 0.
     */
    public int getVideoPublished(String cameraId) {
        Integer v = cameraId == null ? null : videoPublished.get(cameraId);
        return v == null ? 0 : v;
    }

    /**
     * A null camera id is ignored, since the concurrent map takes no null key.
     */
    public void setVideoPublished(String cameraId, int published) {
        if (cameraId != null) {
            videoPublished.put(cameraId, published);
        }
    }

    public void clearVideoPublished() {
        videoPublished.clear();
    }

    public void clearAudioPublished() {
        audioPublished = 0;
    }

    /**
     * Resets the audio marker to 0 and forgets every camera's video marker.
     */
    public void clearPublished() {
        clearAudioPublished();
        clearVideoPublished();
    }

    public void putState(String streamKey, boolean small, boolean muteVideo, boolean muteAudio) {
        if (streamKey != null) {
            streamStates.put(streamKey, new StreamState(small, muteVideo, muteAudio));
        }
    }

    public boolean hasState(String streamKey) {
        return streamKey != null && streamStates.containsKey(streamKey);
    }

    /**
     * No record for the key, or a null key, reads as false, i.e. the big stream.
     */
    public boolean isSmall(String streamKey) {
        StreamState s = streamKey == null ? null : streamStates.get(streamKey);
        return s != null && s.small;
    }

    public void removeState(String streamKey) {
        if (streamKey != null) {
            streamStates.remove(streamKey);
        }
    }

    /**
     * Writes the same {id, properties} shape the JSON constructor reads, so new RoomUser(new
     * JSONObject(u.toJsonStr())) restores the peer id and properties.
     */
    public String toJsonStr() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", peerId);
            // new JSONObject copies the map's current entries; later changes to the user do not
            // reach this JSON.
            json.put("properties", new JSONObject(properties));
        } catch (JSONException e) {
            // On failure the caller gets "{}" rather than a partial object.
            return "{}";
        }
        return json.toString();
    }
}
