/*
 * Turns a list of ChatItem records into RecyclerView rows. Every row uses the same inflated
 * layout, which has a left bubble and a right bubble. onBindViewHolder chooses by item type:
 * TEACHER goes left with a loaded avatar and the fixed name "Teacher", STUDENT goes right with a
 * loaded avatar and no name, and any other type goes left with a built-in avatar and yellow text.
 * The inner ViewHolder uses the adapter's context for inflation, Glide loads and color lookups.
 */
package com.cyvonex.playback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.cyvonex.middleware.playbackcontrol.module.ChatItem;
import com.cyvonex.playback.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

@Instrumented
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference, not copied, so the adapter reads whatever the caller's list holds at bind
     * time.
     */
    private List<ChatItem> chatMsgs;

    public ChatAdapter(Context context, List<ChatItem> data) {
        this.context = context;
        this.chatMsgs = data;
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor or setData makes this throw.
        return chatMsgs.size();
    }

    /**
     * Only swaps the reference, so the caller must notify the adapter afterwards for visible rows
     * to redraw.
     */
    public void setData(List<ChatItem> data) {
        this.chatMsgs = data;
    }

    @Override
    public void onBindViewHolder(final @NonNull ChatAdapter.ViewHolder holder, int position) {
        ChatItem bean = chatMsgs.get(position);
        // All rows share one view type, so holders are reused across types. Each branch's setter
        // therefore resets both layouts' visibility and the text colors, or a recycled row would
        // keep the previous item's side and color.
        if (bean.type == ChatItem.Type.TEACHER) {
            holder.setLeftMsg(bean.avatar, "Teacher", bean.content);
        } else if (bean.type == ChatItem.Type.STUDENT) {
            holder.setRightMsg(bean.avatar, bean.content);
        } else {
            holder.fireManMsg("Fireman", bean.content);
        }
    }

    @NonNull
    @Override
    public ChatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still applies its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.vk_major_pb_chat_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Non-static so it can use the adapter's context for Glide and resources.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View view;

        private LinearLayout layout_left;
        private LinearLayout layout_right;

        private ImageView iv_avatar_left;
        private TextView tv_name_left;
        private TextView tv_msg_left;
        private TextView tv_msg_right;
        private ImageView iv_avatar_right;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            initView();
        }

        private void initView() {
            layout_left = (LinearLayout) view.findViewById(R.id.layout_left);
            layout_right = (LinearLayout) view.findViewById(R.id.layout_right);

            iv_avatar_left = (ImageView) view.findViewById(R.id.iv_avatar_left);
            tv_name_left = (TextView) view.findViewById(R.id.tv_name_left);
            tv_msg_left = (TextView) view.findViewById(R.id.tv_msg_left);
            tv_msg_right = (TextView) view.findViewById(R.id.tv_msg_right);
            iv_avatar_right = (ImageView) view.findViewById(R.id.iv_avatar_right);
        }

        /**
         * Uses a bundled avatar instead of a Glide load, and yellow text to set this sender apart
         * from the white teacher rows.
         */
        public void fireManMsg(String name, String msg) {
            layout_left.setVisibility(View.VISIBLE);
            layout_right.setVisibility(View.GONE);
            iv_avatar_left.setImageResource(R.mipmap.vk_mpb_chat_fireman_default);
            tv_name_left.setText(name);
            tv_msg_left.setText(msg);
            // The colors must be set on every bind, because setLeftMsg writes white into these
            // same two views.
            tv_name_left.setTextColor(context.getResources().getColor(R.color.vk_major_color_yellow));
            tv_msg_left.setTextColor(context.getResources().getColor(R.color.vk_major_color_yellow));
        }

        public void setLeftMsg(String avatar, String name, String msg) {
            layout_left.setVisibility(View.VISIBLE);
            layout_right.setVisibility(View.GONE);
            // The placeholder shows until the URL resolves, the avatar is cropped to a circle, and
            // a 10%-size thumbnail loads first.
            Glide.with(context)
                    .load(avatar)
                    .placeholder(R.mipmap.vk_mpb_chat_teacher_default)
                    .transform(new CircleCrop())
                    .thumbnail(0.1f)
                    .into(iv_avatar_left);
            tv_name_left.setText(name);
            tv_msg_left.setText(msg);
            tv_name_left.setTextColor(context.getResources().getColor(R.color.vk_major_color_FFFFFF));
            tv_msg_left.setTextColor(context.getResources().getColor(R.color.vk_major_color_FFFFFF));

        }

        /**
         * The right bubble has no name view, so only the avatar and message are set.
         */
        public void setRightMsg(String avatar, String msg) {
            layout_left.setVisibility(View.GONE);
            layout_right.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(avatar)
                    .placeholder(R.mipmap.vk_mpb_chat_student_deafult)
                    .transform(new CircleCrop())
                    .thumbnail(0.1f)
                    .into(iv_avatar_right);
            tv_msg_right.setText(msg);
            tv_msg_right.setTextColor(context.getResources().getColor(R.color.vk_major_color_FFFFFF));
        }

    }

}
