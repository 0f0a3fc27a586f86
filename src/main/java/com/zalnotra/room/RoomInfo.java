package com.zalnotra.room;

import android.text.TextUtils;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import org.json.JSONObject;

import java.util.Map;

/**
 * Facts about the joined room, read from the room properties the server returns on join
 * (serial, roomname, roomtype, companyid, starttime/endtime in seconds) and from the users in it
 * (the VIP teacher and student of a one-to-one class).
 */
public class RoomInfo {

    private static volatile RoomInfo instance;

    /** Scheduled start, seconds since the epoch (server clock). */
    public long starttime;
    public long endtime;
    public String serial = "";
    public String roomName = "";
    public int roomType;
    public String companyid = "";
    public int doubleShot;
    public String warmVideo = "";
    public String roomlayout = "";
    public String liveRtmp = "";

    public static RoomInfo getInstance() {
        if (instance == null) {
            synchronized (RoomInfo.class) {
                if (instance == null) {
                    instance = new RoomInfo();
                }
            }
        }
        return instance;
    }

    /** Reads the room properties of the room just joined. */
    public void setRoomInfo(JSONObject properties) {
        if (properties == null) {
            return;
        }
        // When the properties carry no serial, the serial passed to joinRoom is kept.
        serial = properties.optString("serial", RoomVariable.serial);
        roomName = properties.optString("roomname");
        roomType = properties.optInt("roomtype");
        companyid = properties.optString("companyid");
        // optLong gives 0 when the field is missing, so 0 means no scheduled time.
        starttime = properties.optLong("starttime");
        endtime = properties.optLong("endtime");
        doubleShot = properties.optInt("doubleshot");
        warmVideo = properties.optString("warmvideo");
        roomlayout = properties.optString("roomlayout");
        liveRtmp = properties.optString("livertmp");
    }

    /**
     * Clears only the identity and schedule fields; doubleShot, warmVideo, roomlayout and liveRtmp
     * keep their values until the next setRoomInfo.
     */
    public void reset() {
        starttime = 0;
        endtime = 0;
        serial = "";
        roomName = "";
        roomType = 0;
        companyid = "";
    }

    public long getEndtime() {
        return endtime;
    }

    public String getSerial() {
        // An empty serial falls back to the one given to joinRoom.
        return TextUtils.isEmpty(serial) ? RoomVariable.serial : serial;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getCompanyid() {
        return companyid;
    }

    public int getDoubleShot() {
        return doubleShot;
    }

    public String getWarmVideo() {
        return warmVideo;
    }

    public String getRoomlayout() {
        return roomlayout;
    }

    public String getLiveRtmp() {
        return liveRtmp;
    }

    public boolean isLargeLiveClass() {
        return roomType == 3;
    }

    /** The teacher (role 0) in the room, or null before one has joined. */
    public VipUser getVipTeacher() {
        return findByRole(0);
    }

    /** The student (role 2) of the one-to-one class, or null. */
    public VipUser getVipStudent() {
        return findByRole(2);
    }

    /**
     * Returns the first user with that role in the map's iteration order, wrapped in a new VipUser
     * each call. The VipUser is a snapshot and does not follow later changes to the user.
     */
    private VipUser findByRole(int role) {
        Map<String, RoomUser> users = TKRoomManager.getInstance().getUsers();
        if (users == null) {
            return null;
        }
        for (RoomUser user : users.values()) {
            if (user != null && user.getRole() == role) {
                return new VipUser(user);
            }
        }
        return null;
    }

    /** Display data of a one-to-one class member: name, avatar URL and the id gifts go to. */
    public static class VipUser {
        private final String nickName;
        private final String avatar;
        private final String receiveId;

        public VipUser(RoomUser user) {
            this.nickName = user.getNickName();
            // avatar is "" when the user has no properties or no "avatar" entry; any other value
            // is turned into text.
            Object avatarValue = user.getProperties() == null ? null : user.getProperties().get("avatar");
            this.avatar = avatarValue == null ? "" : String.valueOf(avatarValue);
            this.receiveId = user.getPeerId();
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getReceiveId() {
            return receiveId;
        }
    }
}
