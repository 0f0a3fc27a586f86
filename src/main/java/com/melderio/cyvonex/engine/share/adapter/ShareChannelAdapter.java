/*
 * Shows each ShareChannel of the given list as one inflated item, with its icon and label picked
 * by two switch tables. The adapter keeps the caller's list itself and reads it on every bind, so
 * changes to that list show only after the owner notifies the adapter. A tap passes the channel
 * bound to that row to the listener given at construction.
 */
package com.melderio.cyvonex.engine.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.share.R;
import com.melderio.cyvonex.engine.share.model.ShareChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel picker of ShareEntryActivity: one icon and name per channel; a tap hands the
 * channel to the listener.
 */
public class ShareChannelAdapter extends RecyclerView.Adapter<ShareChannelAdapter.ChannelHolder> {

    public interface OnChannelClickListener {
        void onChannelClick(ShareChannel channel);
    }

    private final Context context;
    private final List<ShareChannel> channels;
    private final OnChannelClickListener listener;

    public ShareChannelAdapter(Context context, List<ShareChannel> channels, OnChannelClickListener listener) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.channels = channels == null ? new ArrayList<>() : channels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the item's layout params apply, but attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lib_share_item_channel, parent, false);
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
        final ShareChannel channel = channels.get(position);
        holder.icon.setImageResource(iconOf(channel));
        holder.name.setText(nameOf(channel));
        // The lambda captures this position's channel, and a recycled holder gets a new listener
        // on each bind, so a tap never reports the row's earlier channel; with a null listener
        // taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChannelClick(channel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    static int iconOf(ShareChannel channel) {
        // WeChat and any channel without its own case get the WeChat icon; when a channel is
        // added, give it a case here and in nameOf, or it silently shows as WeChat.
        switch (channel) {
            case Moments:
                return R.drawable.lib_share_icon_moments;
            case QQZone:
                return R.drawable.lib_share_icon_qzone;
            case DouYin:
                return R.drawable.lib_share_icon_douyin;
            case Sina:
                return R.drawable.lib_share_icon_sina;
            case WeChat:
            default:
                return R.drawable.lib_share_icon_wechat;
        }
    }

    static int nameOf(ShareChannel channel) {
        // Same fallback as iconOf: a channel without a case is labelled WeChat, so both switches
        // must list the same channels.
        switch (channel) {
            case Moments:
                return R.string.lib_share_channel_moments;
            case QQZone:
                return R.string.lib_share_channel_qzone;
            case DouYin:
                return R.string.lib_share_channel_douyin;
            case Sina:
                return R.string.lib_share_channel_sina;
            case WeChat:
            default:
                return R.string.lib_share_channel_wechat;
        }
    }

    /**
     * The holder looks up both views once, when it is created, so binding does not search the
     * item's view tree again.
     */
    static final class ChannelHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ChannelHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.share_channel_icon);
            name = itemView.findViewById(R.id.share_channel_name);
        }
    }
}
