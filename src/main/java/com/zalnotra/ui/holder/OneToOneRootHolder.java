/*
 * Looks up every view of the one-to-one classroom layout once, from the root handed in, and keeps
 * each in a public final field so the classroom code can reach them without repeated lookups. A
 * holder is bound to one inflated root for its whole life; showing another copy of the layout
 * needs a new holder.
 */
package com.zalnotra.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;

/** The views of the one-to-one classroom layout (tk_activity_one_to_one). */
public class OneToOneRootHolder {

    /**
     * Each field's type must match the view class in the layout: findViewById's generic result is
     * cast on assignment, so a mismatch throws ClassCastException when the holder is built.
     */
    public final RelativeLayout tk_rel_parent;
    public final ImageView iv_root_bg;
    public final RelativeLayout rel_tool_bar;
    public final RelativeLayout rl_title_bar;
    public final ImageView iv_base_back;
    public final TextView tv_base_title;
    public final RelativeLayout rl_web;
    public final RelativeLayout ll_video_whiteboard;
    public final RelativeLayout rel_wb_container;
    public final FrameLayout wb_container;
    public final FrameLayout wb_protogenesis;
    public final RelativeLayout rl_course_screenshots;
    public final LinearLayout tools_include;
    public final ImageView change_white_board;
    public final LinearLayout tk_page_view;
    public final RelativeLayout weiqi_rl;
    public final RelativeLayout lin_menu;
    public final FrameLayout fl_share_screen;
    public final RelativeLayout rel_video_change;
    public final RelativeLayout rel_control_layout;
    public final RelativeLayout rl_message;
    public final ImageView iv_message;
    public final ImageView cb_choose_shut_chat;
    public final RelativeLayout lin_bottom_chat;
    public final RelativeLayout rlyt_content;
    public final ListView lv_chat_list;
    public final LinearLayout ll_input;
    public final TextView tv_input;
    public final TextView tv_load;

    /**
     * root must be the inflated layout or a view above it. findViewById searches root and its
     * subtree, and returns null for an id not found there, so that field stays null and fails only
     * when first used. The lookups do not depend on each other, so their order does not matter.
     */
    public OneToOneRootHolder(View root) {
        tk_rel_parent = root.findViewById(R.id.tk_rel_parent);
        iv_root_bg = root.findViewById(R.id.iv_root_bg);
        rel_tool_bar = root.findViewById(R.id.rel_tool_bar);
        rl_title_bar = root.findViewById(R.id.rl_title_bar);
        iv_base_back = root.findViewById(R.id.iv_base_back);
        tv_base_title = root.findViewById(R.id.tv_base_title);
        rl_web = root.findViewById(R.id.rl_web);
        ll_video_whiteboard = root.findViewById(R.id.ll_video_whiteboard);
        rel_wb_container = root.findViewById(R.id.rel_wb_container);
        wb_container = root.findViewById(R.id.wb_container);
        wb_protogenesis = root.findViewById(R.id.wb_protogenesis);
        rl_course_screenshots = root.findViewById(R.id.rl_course_screenshots);
        tools_include = root.findViewById(R.id.tools_include);
        change_white_board = root.findViewById(R.id.change_white_board);
        tk_page_view = root.findViewById(R.id.tk_page_view);
        weiqi_rl = root.findViewById(R.id.weiqi_rl);
        lin_menu = root.findViewById(R.id.lin_menu);
        fl_share_screen = root.findViewById(R.id.fl_share_screen);
        rel_video_change = root.findViewById(R.id.rel_video_change);
        rel_control_layout = root.findViewById(R.id.rel_control_layout);
        rl_message = root.findViewById(R.id.rl_message);
        iv_message = root.findViewById(R.id.iv_message);
        cb_choose_shut_chat = root.findViewById(R.id.cb_choose_shut_chat);
        lin_bottom_chat = root.findViewById(R.id.lin_bottom_chat);
        rlyt_content = root.findViewById(R.id.rlyt_content);
        lv_chat_list = root.findViewById(R.id.lv_chat_list);
        ll_input = root.findViewById(R.id.ll_input);
        tv_input = root.findViewById(R.id.tv_input);
        tv_load = root.findViewById(R.id.tv_load);
    }
}
