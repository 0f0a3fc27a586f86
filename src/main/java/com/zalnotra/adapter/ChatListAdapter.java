package com.zalnotra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnotra.entity.ChatData;
import com.zalnotra.room.RoomSession;

/**
 * The classroom chat list over RoomSession.chatList. In the "tkui" style (the row layout of
 * layout state 5) lines are drawn on a light panel with dark text; otherwise white text on the
 * dark board background.
 */
public class ChatListAdapter extends BaseAdapter {

    private final Context context;
    private boolean tkui;

    public ChatListAdapter(Context context) {
        this.context = context;
    }

    public void setTkui(boolean tkui) {
        this.tkui = tkui;
    }

    public boolean isTkui() {
        return tkui;
    }

    @Override
    public int getCount() {
        // Reads the shared RoomSession.chatList directly; after each change notifyDataSetChanged
        // must follow on the main thread, or ListView throws.
        return RoomSession.chatList.size();
    }

    @Override
    public ChatData getItem(int position) {
        return RoomSession.chatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled line keeps the last row's color and gravity, so every property is set again
        // on each call.
        TextView line = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ChatData data = getItem(position);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        line.setTextColor(tkui ? Color.DKGRAY : Color.WHITE);
        // A null nickname or message shows as "null".
        line.setText(data.getNickName() + ": " + data.getMessage());
        line.setGravity(data.isMine() ? android.view.Gravity.END : android.view.Gravity.START);
        return line;
    }
}
