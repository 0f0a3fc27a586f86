package com.zalnotra.utils;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.entity.ChatData;
import com.zalnotra.room.RoomSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The classroom chat: sends text to the room (everyone, or only the teacher in private chat) and
 * gives the chat list kept by RoomSession.
 */
public class ChatManager {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ChatManager instance;
    private boolean isPrivateChat;

    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    public void setIsPrivateChat(boolean isPrivateChat) {
        this.isPrivateChat = isPrivateChat;
    }

    public boolean isPrivateChat() {
        return isPrivateChat;
    }

    /**
     * The chat list. With retainHistory false the list is cleared first (a fresh room); with true
     * the lines kept from before a reconnect stay.
     */
    public List<ChatData> getChatList(boolean retainHistory) {
        if (!retainHistory) {
            RoomSession.chatList.clear();
        }
        // A copy, so changes by the caller never reach RoomSession.chatList and later additions
        // there do not show up in the returned list.
        return new ArrayList<>(RoomSession.chatList);
    }

    /** Sends a chat line; returns the SDK result (0 sent). Empty text is not sent. */
    public int sendMessage(String text) {
        // Whitespace-only text counts as empty, and the SDK is not called.
        if (text == null || text.trim().isEmpty()) {
            return -1;
        }
        // Read before sending. When it is null, a sent private line is not added to the chat list.
        RoomUser me = TKRoomManager.getInstance().getMySelf();
        HashMap<String, Object> message = new HashMap<>();
        message.put("type", 0);
        message.put("time", System.currentTimeMillis());
        String toId = "__all";
        if (isPrivateChat) {
            for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
                // The first user with role 0 in the room's user map gets the private line. With
                // several such users, map order decides.
                if (user.getRole() == 0) {
                    toId = user.getPeerId();
                    break;
                }
            }
            // No role-0 user is in the room, so nothing is sent and -1 is returned, as for empty
            // text.
            if ("__all".equals(toId)) {
                return -1;
            }
        }
        int ret = TKRoomManager.getInstance().sendMessage(text, toId, message);
        if (ret == 0 && me != null && !"__all".equals(toId)) {
            // A private line is not echoed back by the room, so it is added here.
            RoomSession.chatList.add(new ChatData(me.getPeerId(), me.getNickName(), text, System.currentTimeMillis(), true));
        }
        return ret;
    }
}
