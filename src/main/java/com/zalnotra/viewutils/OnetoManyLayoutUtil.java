/*
 * Arranges a classroom screen by rewriting the RelativeLayout parameters of the views held in an
 * OneToManyRootHolder, and reorders the list of playing videos. The views include the whiteboard,
 * control bar, chat, message area, share screen, video pager with its dots, and the speaker
 * placeholder speak_rl_zw. A layout call strips the parent anchors listed in mRemoveRules,
 * re-anchors the views for its arrangement and sizes the placeholder. It then sorts the video list
 * in place with getSortPlayingList or getSortPlayingListBigRoom, and either sets each video's
 * parent parameters itself, passes the sorted list to a notifier or SpeakVideoLayoutManager, or
 * does both. A video in the Move or SplitScreen state keeps its own parameters; addZhanWei puts a
 * nickname TextView tagged with its peer id in the slot it would have used, and cleanZhanwei
 * removes such tags before the slot is reused.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.talmeno.Constant;
import org.apache.commons.lang3.StringUtils;
import com.zalnotra.R;
import com.zalnotra.comparator.PeerIDComparator;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomMediaManager;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.activity.OneToOneActivity;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.videoViewPage.VideoViewPagerManager;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import videolayout.VideoListNotifier;
import videolayout.SpeakVideoLayoutManager;
import videolayout.VideoPadLayoutNotifier;
import videolayout.VideoRightLayoutNotifier;

/**
 * 一对多布局
 */
public class OnetoManyLayoutUtil {

    /**
     * The parent-anchoring rules that removeRules strips before an arrangement re-anchors a view.
     * Rules missing from this array, such as ALIGN_LEFT, ALIGN_TOP, ALIGN_BOTTOM and
     * CENTER_HORIZONTAL, survive a reset and must be removed explicitly. That is why the pad
     * layouts and speakVideoDoLayout call removeRule(CENTER_HORIZONTAL) themselves.
     */
    public static int[] mRemoveRules = new int[] {
            RelativeLayout.ALIGN_PARENT_LEFT,
            RelativeLayout.ALIGN_PARENT_TOP,
            RelativeLayout.ALIGN_PARENT_RIGHT,
            RelativeLayout.ALIGN_PARENT_BOTTOM,
            RelativeLayout.CENTER_IN_PARENT
    };

    /**
     * 视频被移动或分屏时，在原位置添加显示昵称的占位
     */
    public static void addZhanWei(Context context, OneToManyRootHolder mHolder,
            VideoItemToMany videoItemToMany, int width, int height, int topMargin, int leftMargin) {
        // The placeholder is tagged with the video's raw peer id. cleanZhanwei and
        // cleanPlaceHolder find and remove it later by comparing that tag, so the tag has to be
        // the peerid and not the resolved user id.
        TextView textView = new TextView(context);
        textView.setTag(videoItemToMany.peerid);
        textView.setBackgroundResource(R.drawable.tk_bg_000000_4_);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setTextSize(18.0F);
        if (!TextUtils.isEmpty(videoItemToMany.peerid)) {
            // A peer id containing ":" is passed to DoubleShotUtils with the flag true to obtain
            // the user id for the room lookup; any other peer id is used as the user id directly.
            String userId = videoItemToMany.peerid.contains(":")
                    ? DoubleShotUtils.getInstance().getUserId(videoItemToMany, true)
                    : videoItemToMany.peerid;
            RoomUser user = TKRoomManager.getInstance().getUser(userId);
            // When the room has no such user, the placeholder is still added, just without text,
            // so the slot shows only its background drawable.
            if (user != null) {
                textView.setText(user.getNickName());
            }
        }
        // Only margins position the placeholder, with no alignment rule, so topMargin and
        // leftMargin are offsets from the top-left corner of rel_students. Callers pass the same
        // margins they computed for the video's slot.
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        textView.setPadding(20, 10, 10, 20);
        textView.setLayoutParams(layoutParams);
        mHolder.rel_students.addView(textView);
    }

    /**
     * 移除指定用户的占位
     */
    public static void cleanPlaceHolder(OneToManyRootHolder mHolder, String peerid) {
        // Nothing happens for a null holder, a null student container or an empty peer id. A child
        // is removed only when it is a TextView whose tag equals peerid, which matches the tag
        // addZhanWei sets; other children are left alone.
        if (mHolder != null && mHolder.rel_students != null && StringUtils.isNotEmpty(peerid)) {
            for (int i = 0; i < mHolder.rel_students.getChildCount(); i++) {
                if (mHolder.rel_students.getChildAt(i) instanceof TextView
                        && mHolder.rel_students.getChildAt(i).getTag() != null
                        && mHolder.rel_students.getChildAt(i).getTag().equals(peerid)) {
                    mHolder.rel_students.removeView(mHolder.rel_students.getChildAt(i));
                }
            }
        }
    }

    /**
     * 移除视频对应的占位
     */
    public static void cleanZhanwei(OneToManyRootHolder mHolder, VideoItemToMany videoItemToMany) {
        // Uses the same tag match as cleanPlaceHolder, but the peer id comes from the item and
        // there are no null checks, so mHolder and its rel_students must be non-null. The phone
        // layouts and speakVideoDoLayout call this before placing a video, so a placeholder from
        // an earlier Move or SplitScreen state is cleared once the video gets a slot again.
        for (int i = 0; i < mHolder.rel_students.getChildCount(); i++) {
            if (mHolder.rel_students.getChildAt(i) instanceof TextView
                    && mHolder.rel_students.getChildAt(i).getTag() != null
                    && mHolder.rel_students.getChildAt(i).getTag().equals(videoItemToMany.peerid)) {
                mHolder.rel_students.removeView(mHolder.rel_students.getChildAt(i));
            }
        }
    }

    /**
     * 大小班课布局
     */
    public static void routineDoLayout(Context context, boolean showSpeak,
            OneToManyRootHolder mHolder, ArrayList<VideoItemToMany> dataList,
            int toolBarWidth, int toolBarHeight, int bottomBarHeight, int aspect_width,
            int aspect_height, int allMargin) {
        // Reads the current parameters of nine views and edits them in place; each view must
        // already carry RelativeLayout.LayoutParams or the casts throw. Nothing here places
        // individual videos: after re-anchoring and sizing the placeholder, the sorted list goes
        // to VideoListNotifier.
        RelativeLayout.LayoutParams lllWb_container = (RelativeLayout.LayoutParams) mHolder.rel_wb_container
                .getLayoutParams();
        RelativeLayout.LayoutParams lllWb = (RelativeLayout.LayoutParams) mHolder.rel_wb
                .getLayoutParams();
        RelativeLayout.LayoutParams lllControl = (RelativeLayout.LayoutParams) mHolder.rel_control_layout
                .getLayoutParams();
        RelativeLayout.LayoutParams lllChat = (RelativeLayout.LayoutParams) mHolder.lin_bottom_chat
                .getLayoutParams();
        RelativeLayout.LayoutParams lllChatBg = (RelativeLayout.LayoutParams) mHolder.rlyt_chat_bg
                .getLayoutParams();
        RelativeLayout.LayoutParams lllMessage = (RelativeLayout.LayoutParams) mHolder.rl_message
                .getLayoutParams();
        RelativeLayout.LayoutParams lllShareScreen = (RelativeLayout.LayoutParams) mHolder.fl_share_screen
                .getLayoutParams();
        RelativeLayout.LayoutParams lllvpVideolist = (RelativeLayout.LayoutParams) mHolder.vpVideolist
                .getLayoutParams();// 视图翻页
        RelativeLayout.LayoutParams lllDian = (RelativeLayout.LayoutParams) mHolder.rl_banner_dian
                .getLayoutParams();// 视图翻页

        // The chat bar background depends only on the hosting activity: one drawable for
        // OneToOneActivity or OneToManyActivity, another for any other context.
        if (context instanceof OneToOneActivity
                || context instanceof OneToManyActivity) {
            mHolder.lin_bottom_chat
                    .setBackgroundResource(R.drawable.bg_30_000_10);
        } else {
            mHolder.lin_bottom_chat.setBackgroundResource(R.drawable.bg_30_000_0);
        }
        // 清除相应的布局属性
        removeRules(lllWb_container);
        // Stripping anchors before adding new ones matters because the same parameter objects are
        // reused across arrangements. Without it, an ALIGN_PARENT_RIGHT left by showVideoRight and
        // the ALIGN_PARENT_LEFT added here would both apply to the same view.
        removeRules(lllWb);
        removeRules(lllControl);
        removeRules(lllChat);
        removeRules(lllMessage);
        removeRules(lllChatBg);
        removeRules(lllShareScreen);
        removeRules(lllvpVideolist);
        removeRules(lllDian);
        // The whiteboard container, share screen and whiteboard get no new anchors, so after the
        // reset they fall back to the top-left corner plus their existing margins. Setting the
        // parameters back on each view is what makes the next layout pass pick up the edits.
        mHolder.rel_wb_container.setLayoutParams(lllWb_container);
        mHolder.fl_share_screen.setLayoutParams(lllShareScreen);
        mHolder.rel_wb.setLayoutParams(lllWb);// 重新布局

        // The control bar, chat bar, chat background and message area are all pinned to the
        // bottom-left corner. Only the chat bar gets an inset: allMargin from the left and from
        // the bottom.
        lllControl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lllControl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.rel_control_layout.setLayoutParams(lllControl);

        lllChat.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lllChat.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllChat.leftMargin = allMargin;
        lllChat.bottomMargin = allMargin;
        mHolder.lin_bottom_chat.setLayoutParams(lllChat);

        // The video pager and its page dots are pinned only to the bottom edge, so horizontally
        // they keep whatever margins they already carry.
        lllvpVideolist
                .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllDian.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.vpVideolist.setLayoutParams(lllvpVideolist);
        mHolder.rl_banner_dian.setLayoutParams(lllDian);
        lllChatBg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lllChatBg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.rlyt_chat_bg.setLayoutParams(lllChatBg);
        lllMessage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lllMessage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.rl_message.setLayoutParams(lllMessage);

        // The placeholder is one fifth of the tool bar width at the given aspect ratio, clamped so
        // its height never exceeds half the screen height. Example: width 1000 at 4:3 gives 200 x
        // 150. With a screen height of 240 the cap is 120, so the height becomes 120 and the width
        // 120 * 4 / 3 = 160.
        int width = toolBarWidth / 5; // 学生视频区域
        int height = width * aspect_height / aspect_width;
        if (height > TKBaseActivity.mScreenValueHeight / 2) {
            height = TKBaseActivity.mScreenValueHeight / 2;
            width = height * aspect_width / aspect_height;
        }

        // These parameters size and place only speak_rl_zw. Its left margin uses the static
        // TKBaseActivity.allMargin, not the allMargin argument, which is applied only to the chat
        // bar.
        LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(width,
                height);

        mLayoutParams.leftMargin = TKBaseActivity.allMargin * 2;
        mLayoutParams.topMargin = 0;

        // The count is taken before the optional sort, which rebuilds the list in place. Without
        // the student-sequence setting, the list keeps the order the caller gave.
        int totalStudentCount = dataList.size(); // 正在播放的学生总数
        if (RoomControler.isStudentVideoSequence()) {
            getSortPlayingList(dataList);
        }

        mHolder.speak_rl_zw.setLayoutParams(mLayoutParams);
        if (showSpeak) {
            mHolder.speak_rl_zw.setVisibility(View.VISIBLE);
        } else {
            mHolder.speak_rl_zw.setVisibility(View.GONE);
        }

        // With no videos the method stops after sizing the placeholder, so VideoListNotifier is
        // never called with an empty list.
        if (totalStudentCount == 0) {// 没有学生的时候
            return;
        }
        // Positioning of the individual videos is left to VideoListNotifier, which receives the
        // list in its sorted order.
        VideoListNotifier.getInstance().notifyList(dataList);
    }

    /**
     * 竖屏视频布局
     */
    public static void routineDoPhoneLayout(Context context, boolean showSpeak,
            OneToManyRootHolder mHolder, ArrayList<VideoItemToMany> dataList,
            int toolBarWidth, int toolBarHeight, int bottomBarHeight,
            int aspect_width, int aspect_height, int allMargin, int margin) {
        // Portrait layout that positions every video itself. The whiteboard is pinned right,
        // videos form a column at the left, and the top slot of that column is shared by the
        // teacher video and speak_rl_zw. Unlike routineDoLayout, it does not touch rlyt_chat_bg.
        RelativeLayout.LayoutParams lllWb_container = (RelativeLayout.LayoutParams) mHolder.rel_wb_container
                .getLayoutParams();
        RelativeLayout.LayoutParams lllWb = (RelativeLayout.LayoutParams) mHolder.rel_wb
                .getLayoutParams();
        RelativeLayout.LayoutParams lllControl = (RelativeLayout.LayoutParams) mHolder.rel_control_layout
                .getLayoutParams();
        RelativeLayout.LayoutParams lllChatbg = (RelativeLayout.LayoutParams) mHolder.lin_bottom_chat
                .getLayoutParams();
        RelativeLayout.LayoutParams lllMessage = (RelativeLayout.LayoutParams) mHolder.rl_message
                .getLayoutParams();
        RelativeLayout.LayoutParams lllShareScreen = (RelativeLayout.LayoutParams) mHolder.fl_share_screen
                .getLayoutParams();
        RelativeLayout.LayoutParams lllvpVideolist = (RelativeLayout.LayoutParams) mHolder.vpVideolist
                .getLayoutParams();// 视图翻页
        RelativeLayout.LayoutParams lllDian = (RelativeLayout.LayoutParams) mHolder.rl_banner_dian
                .getLayoutParams();// 视图翻页

        // 清除相应的布局属性
        removeRules(lllWb_container);
        removeRules(lllWb);
        removeRules(lllControl);
        removeRules(lllChatbg);
        removeRules(lllMessage);
        removeRules(lllShareScreen);
        removeRules(lllvpVideolist);
        removeRules(lllDian);
        mHolder.rel_wb_container.setLayoutParams(lllWb_container);

        // Pinning the share screen and whiteboard to the right edge leaves the left side free for
        // the video column whose width is computed below.
        lllShareScreen.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mHolder.fl_share_screen.setLayoutParams(lllShareScreen);

        lllWb.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mHolder.rel_wb.setLayoutParams(lllWb);

        // The pager, dots, chat bar and message area all go to the bottom-left corner; no extra
        // margins are set for them here.
        lllvpVideolist.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllvpVideolist.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lllDian.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllDian.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mHolder.vpVideolist.setLayoutParams(lllvpVideolist);
        mHolder.rl_banner_dian.setLayoutParams(lllDian);
        lllChatbg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lllChatbg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.lin_bottom_chat.setLayoutParams(lllChatbg);
        lllMessage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lllMessage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.rl_message.setLayoutParams(lllMessage);

        // 学生的宽高
        int height = (toolBarHeight - bottomBarHeight - allMargin * 4) / 2;
        // Each full video slot is half the height left after subtracting the bottom bar and four
        // margins, with the width taken from the aspect ratio. Example: tool bar height 800,
        // bottom bar 100 and allMargin 10 give (800 - 100 - 40) / 2 = 330; at 4:3 the width is 330
        // * 4 / 3 = 440.
        int width = height * aspect_width / aspect_height;

        // The list size before sorting; it drives the grid choice below, while the placement loop
        // walks the sorted list.
        int totalStudentCount = dataList.size(); // 正在播放的学生总数

        // 控制栏布局
        lllControl.addRule(RelativeLayout.ALIGN_LEFT,
                mHolder.rel_wb_container.getId());
        lllControl.addRule(RelativeLayout.ALIGN_TOP,
                mHolder.rel_wb_container.getId());
        lllControl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lllControl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The control bar starts just right of the video column: the full slot width plus margin,
        // for example 440 + 10 = 450. It uses the unscaled width, computed before the grid choice
        // may cut width to a third or a quarter. The ALIGN_LEFT and ALIGN_TOP rules added above
        // are not in mRemoveRules, so they stay on these parameters through later resets.
        lllControl.leftMargin = width + margin;
        mHolder.rel_control_layout.setLayoutParams(lllControl);

        // speak_rl_zw takes the top slot of the column at (2 * allMargin, allMargin), one full
        // slot in size.
        LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(width,
                height);// 学生区域布局参数
        mLayoutParams.leftMargin = allMargin * 2;
        mLayoutParams.topMargin = allMargin;
        mHolder.speak_rl_zw.setLayoutParams(mLayoutParams);

        // Visibility is settled before the placement loop because the grid formulas below read
        // speak_rl_zw's visibility. That visibility decides whether the grid starts at the top or
        // one slot height lower.
        if (showSpeak) {
            mHolder.speak_rl_zw.setVisibility(View.VISIBLE);
        } else {
            mHolder.speak_rl_zw.setVisibility(View.GONE);
        }

        if (RoomControler.isStudentVideoSequence()) {// 大班不是按照发言顺序排列的。老师排在第一位
            // Both sorts move role-0 entries to the front, which firstOffset and the pads count
            // below rely on.
            getSortPlayingList(dataList);
        } else {
            getSortPlayingListBigRoom(dataList);
        }

        // An empty list leaves only the re-anchoring and the placeholder sizing done above; no
        // video parent or placeholder text view is touched.
        if (dataList.size() == 0) { // 没有学生
            return;
        }

        // pads counts the role-0 entries and decides where a vice-camera teacher goes. With
        // exactly one it takes the top slot; with two, or with three or more, it takes a grid
        // cell.
        int pads = 0; // 讲台数量
        for (int k = 0; k < dataList.size(); k++) {
            if (dataList.get(k).role == 0) {
                pads++;
            }
        }

        // 列表第一位是老师时为1，否则为0
        int firstOffset = dataList.get(0).role == 0 ? 1 : 0;

        // WhatLayout selects the arrangement. Layout 0 uses one full-size cell per video, 1 a
        // two-column grid of half-size cells, and 2 a three-column grid of third-size cells.
        // Layouts 3 and 4 shrink the full slot itself to a third or a quarter and lay everything
        // out on a three- or four-column grid.
        int WhatLayout = 0;
        LayoutParams mLayoutParams2;
        int WidthNext = 0;
        int HeightNext = 0;

        // Example with 440 x 330 slots and a teacher first (firstOffset 1). Four videos are at
        // most 5, so layout 1 uses 220 x 165 cells. Eight videos give layout 2 with 146 x 110
        // cells. Twelve videos exceed 10 but not 18, so layout 3 shrinks width and height to 146 x
        // 110, and twenty give layout 4 at 110 x 82. Exactly firstOffset + 1 videos, or the
        // only-teachers-and-videos setting, forces layout 0 with full-size cells. The 18 threshold
        // ignores firstOffset.
        if (totalStudentCount != firstOffset + 1
                && !RoomControler.isOnlyShowTeachersAndVideos()) {
            if (totalStudentCount <= firstOffset + 4) {
                // 四人 视频
                WhatLayout = 1;
                WidthNext = width / 2;
                HeightNext = height / 2;
            } else if (totalStudentCount <= firstOffset + 9) {
                // 九人视频
                WhatLayout = 2;
                WidthNext = width / 3;
                HeightNext = height / 3;
            } else if (totalStudentCount <= 18) {
                // 18 人及以下视频
                width /= 3;
                height /= 3;
                WhatLayout = 3;
                WidthNext = width;
                HeightNext = height;
            } else {
                width /= 4;
                height /= 4;
                WhatLayout = 4;
                WidthNext = width;
                HeightNext = height;
            }
        } else {
            WhatLayout = 0;
            WidthNext = width;
            HeightNext = height;
        }

        // Each item is placed by role and camera. Before placing, cleanZhanwei removes any
        // placeholder tagged with the item's peer id. A Move or SplitScreen item keeps its own
        // parameters and instead gets a placeholder at the slot it would have taken.
        for (int i = 0; i < dataList.size(); i++) {
            VideoItemToMany videoItemToMany = dataList.get(i);
            if (dataList.get(i).role == 0) {// 老师
                if (dataList.get(i).tk_maincamera != null) {
                    mLayoutParams = new LayoutParams(width, height);
                    mLayoutParams.leftMargin = allMargin * 2;
                    mLayoutParams.topMargin = 0;
                    cleanZhanwei(mHolder, dataList.get(i));
                    if (dataList.get(i).videoState != VideoState.Move
                            && dataList.get(i).videoState != VideoState.SplitScreen) {
                        // The new parameters are set on the parent first. videoLayout edits the
                        // parent's current parameters, so these margins survive and only the size
                        // is rewritten.
                        videoItemToMany.parent.setLayoutParams(mLayoutParams);
                        videoLayout(videoItemToMany, width, height);
                    } else {
                        addZhanWei(context, mHolder, dataList.get(i), width,
                                height, mLayoutParams.topMargin,
                                mLayoutParams.leftMargin);
                    }
                } else if (dataList.get(i).tk_vicecamera != null) {
                    // With two role-0 entries the vice camera takes a grid cell indexed by i -
                    // firstOffset, using the two-column formula whatever WhatLayout is. Example in
                    // layout 1 with height 330, 220 x 165 cells and allMargin 10, for a vice
                    // camera at i = 1 with firstOffset 1: index 0 gives top 330 + 0 = 330 and left
                    // 0 + 20 = 20. Unlike the student cells, no 2 * allMargin is added to the top.
                    if (pads == 2) {
                        mLayoutParams2 = new LayoutParams(WidthNext, HeightNext);
                        // The grid starts at 0 only when the placeholder is hidden and the list
                        // does not begin with a teacher; otherwise it starts one slot height down,
                        // under the top slot.
                        mLayoutParams2.topMargin = ((mHolder.speak_rl_zw.getVisibility() == View.GONE && firstOffset == 0) ? 0
                                : height)
                                + ((i - firstOffset) / 2)
                                * HeightNext;
                        mLayoutParams2.leftMargin = (i - firstOffset)
                                % 2 * WidthNext + allMargin * 2;
                        cleanZhanwei(mHolder, dataList.get(i));
                        if (dataList.get(i).videoState != VideoState.Move
                                && dataList.get(i).videoState != VideoState.SplitScreen) {
                            videoItemToMany.parent.setLayoutParams(mLayoutParams2);
                            videoLayout(videoItemToMany, WidthNext, HeightNext);
                        } else {
                            addZhanWei(context, mHolder, dataList.get(i),
                                    WidthNext, HeightNext,
                                    mLayoutParams2.topMargin,
                                    mLayoutParams2.leftMargin);
                        }
                    } else if (pads == 1) {// 前台占
                        // A single role-0 entry that carries only the vice camera takes the top
                        // slot exactly as a main-camera teacher would.
                        mLayoutParams = new LayoutParams(width, height);
                        mLayoutParams.leftMargin = allMargin * 2;
                        mLayoutParams.topMargin = 0;
                        cleanZhanwei(mHolder, dataList.get(i));
                        if (dataList.get(i).videoState != VideoState.Move
                                && dataList.get(i).videoState != VideoState.SplitScreen) {
                            videoItemToMany.parent.setLayoutParams(mLayoutParams);
                            videoLayout(videoItemToMany, width, height);
                        } else {
                            addZhanWei(context, mHolder, dataList.get(i), width,
                                    height, mLayoutParams.topMargin,
                                    mLayoutParams.leftMargin);
                        }
                    } else {
                        // 放在學生區域
                        mLayoutParams2 = new LayoutParams(WidthNext, HeightNext);
                        // With three or more role-0 entries, a vice camera uses the same
                        // two-column cell formula as the two-pad case.
                        mLayoutParams2.topMargin = ((mHolder.speak_rl_zw.getVisibility() == View.GONE && firstOffset == 0) ? 0
                                : height)
                                + (i - firstOffset)
                                / 2
                                * HeightNext;
                        mLayoutParams2
                                .leftMargin = (i - firstOffset) % 2
                                * WidthNext + allMargin * 2;
                        cleanZhanwei(mHolder, dataList.get(i));
                        if (dataList.get(i).videoState != VideoState.Move
                                && dataList.get(i).videoState != VideoState.SplitScreen) {
                            videoItemToMany.parent.setLayoutParams(mLayoutParams2);
                            videoLayout(videoItemToMany, WidthNext, HeightNext);
                        } else {
                            addZhanWei(context, mHolder, dataList.get(i),
                                    WidthNext, HeightNext,
                                    mLayoutParams2.topMargin,
                                    mLayoutParams2.leftMargin);
                        }
                    }
                } else {
                    // A role-0 entry with neither camera field set also takes the top slot at full
                    // size.
                    mLayoutParams = new LayoutParams(width, height);
                    mLayoutParams.leftMargin = allMargin * 2;
                    mLayoutParams.topMargin = 0;
                    cleanZhanwei(mHolder, dataList.get(i));
                    if (dataList.get(i).videoState != VideoState.Move
                            && dataList.get(i).videoState != VideoState.SplitScreen) {
                        videoItemToMany.parent.setLayoutParams(mLayoutParams);
                        videoLayout(videoItemToMany, width, height);
                    } else {
                        addZhanWei(context, mHolder, dataList.get(i), width,
                                height, mLayoutParams.topMargin,
                                mLayoutParams.leftMargin);
                    }
                }

            } else {
                // Non-teacher videos get a cell of WidthNext x HeightNext; the switch below only
                // sets that cell's margins.
                mLayoutParams2 = new LayoutParams(WidthNext, HeightNext);// 学生区域布局参数
                switch (WhatLayout) {
                // Layout 0 puts the video one slot below the top slot with a 2 * allMargin gap,
                // for example 330 + 20 = 350. It goes to the very top instead when the placeholder
                // is hidden and no teacher leads the list.
                case 0:
                    if (mHolder.speak_rl_zw.getVisibility() == View.GONE
                            && firstOffset == 0) {
                        mLayoutParams2.topMargin = 0;
                    } else {
                        mLayoutParams2.topMargin = height + allMargin * 2;
                    }
                    mLayoutParams2.leftMargin = allMargin * 2;
                    break;
                // Layout 1 uses j = i - firstOffset, with row j / 2 and column j % 2. Example: i =
                // 3 with firstOffset 1 gives j = 2, row 1, column 0, so top = 330 + 165 + 20 = 515
                // and left = 0 + 20 = 20.
                case 1:
                    mLayoutParams2.topMargin = ((mHolder.speak_rl_zw.getVisibility() == View.GONE && firstOffset == 0) ? 0
                            : height)
                            + (i - firstOffset) / 2 * HeightNext + allMargin * 2;
                    mLayoutParams2.leftMargin = (i - firstOffset)
                            % 2 * WidthNext + allMargin * 2;
                    break;
                // Layout 2 uses three columns. Example: i = 5 with firstOffset 1 gives j = 4, row
                // 1, column 1, so top = 330 + 110 + 20 = 460 and left = 146 + 20 = 166.
                case 2:
                    mLayoutParams2.topMargin = ((mHolder.speak_rl_zw.getVisibility() == View.GONE && firstOffset == 0) ? 0
                            : height)
                            + (i - firstOffset) / 3 * HeightNext + allMargin * 2;
                    mLayoutParams2.leftMargin = (i - firstOffset)
                            % 3 * WidthNext + allMargin * 2;
                    break;
                // Layouts 3 and 4 use the raw index i with no top-slot offset, so a teacher at
                // index 0 fills cell 0 and students continue from cell 1 on the same grid. Example
                // in layout 3 with 146 x 110 cells: i = 4 is row 1, column 1, so top = 110 + 20 =
                // 130 and left = 146 + 20 = 166.
                case 3:
                    mLayoutParams2.topMargin = i / 3 * HeightNext + allMargin
                            * 2;
                    mLayoutParams2.leftMargin = i % 3 * WidthNext + allMargin
                            * 2;
                    break;
                // Layout 4 uses four columns. Example with 110 x 82 cells: i = 5 is row 1, column
                // 1, so top = 82 + 20 = 102 and left = 110 + 20 = 130.
                case 4:
                    mLayoutParams2.topMargin = i / 4 * HeightNext + allMargin
                            * 2;
                    mLayoutParams2.leftMargin = i % 4 * WidthNext + allMargin
                            * 2;
                    break;
                }
                cleanZhanwei(mHolder, dataList.get(i));
                if (dataList.get(i).videoState != VideoState.Move
                        && dataList.get(i).videoState != VideoState.SplitScreen) {
                    videoItemToMany.parent.setLayoutParams(mLayoutParams2);
                    // In the grid layouts the live video is made 8 narrower and 6 shorter than its
                    // cell, while layout 0 uses the full cell. The placeholder branch always
                    // subtracts 8 and 6, even in layout 0.
                    videoLayout(videoItemToMany, WidthNext - (WhatLayout != 0 ? 8: 0),
                            HeightNext - (WhatLayout != 0 ? 6 : 0));
                } else {// 移动视频占位
                    addZhanWei(context, mHolder, dataList.get(i), WidthNext - 8,
                            HeightNext - 6, mLayoutParams2.topMargin,
                            mLayoutParams2.leftMargin);
                }
            }
        }
    }

    /**
     * 竖屏布局，视频列在右侧
     */
    public static void routineDoPhoneRightLayout(Context context,
            boolean showSpeak, OneToManyRootHolder mHolder,
                 ArrayList<VideoItemToMany> dataList, int toolBarWidth, int toolBarHeight,
                 int bottomBarHeight, int aspect_width, int aspect_height, int allMargin, int margin) {
        // Uses the same portrait scheme as routineDoPhoneLayout, but the video column sits at the
        // right edge starting at videoLeft, and grid cells extend rightward from there. The sorted
        // list is also passed to VideoRightLayoutNotifier before each parent is positioned here.
        RelativeLayout.LayoutParams lllWb = (RelativeLayout.LayoutParams) mHolder.rel_wb
                .getLayoutParams();
        RelativeLayout.LayoutParams lllWb_container = (RelativeLayout.LayoutParams) mHolder.rel_wb_container
                .getLayoutParams();
        RelativeLayout.LayoutParams lllControl = (RelativeLayout.LayoutParams) mHolder.rel_control_layout
                .getLayoutParams();
        RelativeLayout.LayoutParams lllChatbg = (RelativeLayout.LayoutParams) mHolder.lin_bottom_chat
                .getLayoutParams();
        RelativeLayout.LayoutParams lllMessage = (RelativeLayout.LayoutParams) mHolder.rl_message
                .getLayoutParams();
        RelativeLayout.LayoutParams lllShareScreen = (RelativeLayout.LayoutParams) mHolder.fl_share_screen
                .getLayoutParams();
        RelativeLayout.LayoutParams lllvpVideolist = (RelativeLayout.LayoutParams) mHolder.vpVideolist
                .getLayoutParams();// 视图翻页
        RelativeLayout.LayoutParams lllDian = (RelativeLayout.LayoutParams) mHolder.rl_banner_dian
                .getLayoutParams();// 视图翻页

        // 清除相应的布局属性
        removeRules(lllWb_container);
        removeRules(lllWb);
        removeRules(lllControl);
        removeRules(lllChatbg);
        removeRules(lllMessage);
        removeRules(lllShareScreen);
        removeRules(lllvpVideolist);
        removeRules(lllDian);
        mHolder.rel_wb_container.setLayoutParams(lllWb_container);

        // The whiteboard and share screen get no anchors after the reset, so they sit at the
        // top-left corner with their existing margins.
        mHolder.fl_share_screen.setLayoutParams(lllShareScreen);

        mHolder.rel_wb.setLayoutParams(lllWb);

        // The control bar is pinned bottom-left with its top aligned to rel_parent, inset from the
        // left by margin.
        lllControl.addRule(RelativeLayout.ALIGN_TOP,
                mHolder.rel_parent.getId());
        lllControl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lllControl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllControl.leftMargin = margin;
        mHolder.rel_control_layout.setLayoutParams(lllControl);

        // The pager and dots go to the bottom-right corner; the chat bar and message area stay
        // bottom-left.
        lllvpVideolist.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllvpVideolist.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lllDian.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllDian.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mHolder.vpVideolist.setLayoutParams(lllvpVideolist);
        mHolder.rl_banner_dian.setLayoutParams(lllDian);
        lllChatbg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lllChatbg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.lin_bottom_chat.setLayoutParams(lllChatbg);
        lllMessage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lllMessage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.rl_message.setLayoutParams(lllMessage);

        // sub and subHeight are how much smaller than their cells the grid videos and placeholders
        // are made: 8 and 6 in general, 0 in room type 4.
        int sub = RoomInfo.getInstance().getRoomType() == 4 ? 0 : 8;
        int subHeight = RoomInfo.getInstance().getRoomType() == 4 ? 0 : 6;

        // 学生的宽高
        int height = (toolBarHeight - bottomBarHeight - allMargin * 4) / 2;
        // Uses the same slot size formula as routineDoPhoneLayout: (toolBarHeight -
        // bottomBarHeight - 4 * allMargin) / 2 high, with the width taken from the aspect ratio.
        int width = height * aspect_width / aspect_height;

        int totalStudentCount = dataList.size(); // 正在播放的学生总数

        LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(width,
                height);// 学生区域布局参数
        // 视频区域左边缘的位置
        int rightStart = toolBarWidth - width;
        // The placeholder's left edge is the column start minus 2 * margin, minus a further 2 *
        // allMargin except in room type 7. Example: tool bar width 1200, slot width 440, margin 10
        // and allMargin 10 give rightStart 760 and a left edge of 760 - 20 - 20 = 720, or 740 in
        // room type 7.
        mLayoutParams.leftMargin = rightStart
                - margin * 2
                - (RoomInfo.getInstance().getRoomType() == 7 ? 0
                : allMargin * 2);
        // When initTxVideo returns true, the placeholder shifts right by 2 * sub, for example 720
        // + 16 = 736. In room type 4 it does not move, because sub is 0 there.
        if (RoomMediaManager.getInstance().initTxVideo()) {
            mLayoutParams.leftMargin += sub * 2;
        }
        mLayoutParams.topMargin = 0;
        mHolder.speak_rl_zw.setLayoutParams(mLayoutParams);

        // With showSpeak set, the placeholder becomes visible only outside room type 4 and for a
        // non-patrol user. Otherwise its visibility is left as it was rather than hidden.
        if (showSpeak) {
            if (RoomInfo.getInstance().getRoomType() != 4 && !TKUserUtil.mySelf_isPatrol()) {
                mHolder.speak_rl_zw.setVisibility(View.VISIBLE);
            }
        } else {
            mHolder.speak_rl_zw.setVisibility(View.GONE);
        }

        if (RoomControler.isStudentVideoSequence()) {// 大班不是按照发言顺序排列的。老师排在第一位
            getSortPlayingList(dataList);
        } else {
            getSortPlayingListBigRoom(dataList);
        }

        if (dataList.size() == 0) { // 没有学生
            return;
        }

        // The notifier receives the sorted list first; the loop below then writes parameters onto
        // the parents of the same items.
        VideoRightLayoutNotifier.getInstance().notifyItems(dataList);

        int pads = 0; // 讲台数量
        for (int k = 0; k < dataList.size(); k++) {
            if (dataList.get(k).role == 0) {
                pads++;
            }
        }

        // 列表第一位是老师时为1，否则为0
        int firstOffset = dataList.get(0).role == 0 ? 1 : 0;

        int WhatLayout = 0;
        LayoutParams mLayoutParams2;
        int WidthNext = 0;
        int HeightNext = 0;

        // Unlike the left-column layout, the only-teachers-and-videos setting forces layout 0 only
        // when the local user is a student; for other users the grid is chosen by count.
        if (totalStudentCount != firstOffset + 1
                && (!RoomControler.isOnlyShowTeachersAndVideos() || !TKUserUtil.mySelf_isStudent())) {
            if (totalStudentCount <= firstOffset + 4) {
                // 四人 视频
                WhatLayout = 1;
                WidthNext = width / 2;
                HeightNext = height / 2;
            } else if (totalStudentCount <= firstOffset + 9) {
                // 九人视频
                WhatLayout = 2;
                WidthNext = width / 3;
                HeightNext = height / 3;
            } else if (totalStudentCount <= 18) {
                // 18 人及以下视频
                width /= 3;
                height /= 3;
                WhatLayout = 3;
                WidthNext = width;
                HeightNext = height;
            } else {
                width /= 4;
                height /= 4;
                WhatLayout = 4;
                WidthNext = width;
                HeightNext = height;
            }
        } else {
            WhatLayout = 0;
            WidthNext = width;
            HeightNext = height;
        }

        // In layouts 3 and 4 the slot itself has shrunk, so the placeholder is resized to match
        // one grid cell while keeping the left margin set above.
        if (WhatLayout == 3 || WhatLayout == 4) {
            LayoutParams mLayoutParamsspeak = (LayoutParams) mHolder.speak_rl_zw
                    .getLayoutParams();// 学生区域布局参数
            mLayoutParamsspeak.width = width;
            mLayoutParamsspeak.height = height;

            mHolder.speak_rl_zw.setLayoutParams(mLayoutParamsspeak);

        }

        // The left edge shared by the videos in the column is the column start minus 2 * allMargin
        // and 2 * margin, for example 760 - 20 - 20 = 720. Unlike the placeholder margin, it has
        // no room-type-7 or initTxVideo adjustment.
        int videoLeft = rightStart - allMargin * 2 - margin * 2;

        for (int i = 0; i < dataList.size(); i++) {
            VideoItemToMany videoItemToMany = dataList.get(i);
            if (dataList.get(i).role == 0) {// 老师
                // A main-camera teacher takes the top slot at videoLeft at the current, possibly
                // shrunk, slot size.
                if (dataList.get(i).tk_maincamera != null) {
                    mLayoutParams = new LayoutParams(width, height);
                    mLayoutParams.topMargin = 0;
                    mLayoutParams.leftMargin = videoLeft;
                    cleanZhanwei(mHolder, dataList.get(i));
                    if (dataList.get(i).videoState != VideoState.Move
                            && dataList.get(i).videoState != VideoState.SplitScreen) {
                        videoItemToMany.parent.setLayoutParams(mLayoutParams);
                        videoLayout(videoItemToMany, width, height);
                    } else {
                        addZhanWei(context, mHolder, dataList.get(i), width,
                                height, mLayoutParams.topMargin,
                                mLayoutParams.leftMargin);
                    }
                } else if (dataList.get(i).tk_vicecamera != null) {
                    // With two role-0 entries the vice camera sits directly below the top slot at
                    // videoLeft, 2 * allMargin lower, for example 330 + 20 = 350. It goes to the
                    // very top when the placeholder is hidden and no teacher leads. Unlike the
                    // left-column layout, its position does not depend on its index.
                    if (pads == 2) {
                        mLayoutParams2 = new LayoutParams(WidthNext, HeightNext);
                        mLayoutParams2.topMargin = (mHolder.speak_rl_zw
                                .getVisibility() == View.GONE && firstOffset == 0) ? 0
                                : height + allMargin * 2;
                        mLayoutParams2.leftMargin = videoLeft;
                        cleanZhanwei(mHolder, dataList.get(i));
                        if (dataList.get(i).videoState != VideoState.Move
                                && dataList.get(i).videoState != VideoState.SplitScreen) {
                            videoItemToMany.parent.setLayoutParams(mLayoutParams2);
                            videoLayout(videoItemToMany, WidthNext - sub,
                                    HeightNext - subHeight);
                        } else {
                            addZhanWei(context, mHolder, dataList.get(i),
                                    WidthNext - sub, HeightNext - subHeight,
                                    mLayoutParams2.topMargin,
                                    mLayoutParams2.leftMargin);
                        }

                    } else if (pads == 1) {// 前台占
                        // With one role-0 entry a vice camera takes the top slot. Its live size is
                        // the full slot, while a placeholder for it is reduced by sub and
                        // subHeight.
                        mLayoutParams = new LayoutParams(width, height);
                        mLayoutParams.topMargin = 0;
                        mLayoutParams.leftMargin = videoLeft;
                        cleanZhanwei(mHolder, dataList.get(i));
                        if (dataList.get(i).videoState != VideoState.Move
                                && dataList.get(i).videoState != VideoState.SplitScreen) {
                            videoItemToMany.parent.setLayoutParams(mLayoutParams);
                            videoLayout(videoItemToMany, width, height);
                        } else {
                            addZhanWei(context, mHolder, dataList.get(i), width - sub,
                                    height - subHeight, mLayoutParams.topMargin,
                                    mLayoutParams.leftMargin);
                        }
                    } else {
                        // 放在學生區域
                        mLayoutParams2 = new LayoutParams(WidthNext, HeightNext);
                        // With three or more role-0 entries the vice camera also sits at
                        // videoLeft, but one plain slot height down, without the 2 * allMargin gap
                        // used when there are two.
                        mLayoutParams2.topMargin = (mHolder.speak_rl_zw
                                .getVisibility() == View.GONE && firstOffset == 0)
                                ? 0 : height;
                        mLayoutParams2.leftMargin = videoLeft;
                        cleanZhanwei(mHolder, dataList.get(i));
                        if (dataList.get(i).videoState != VideoState.Move
                                && dataList.get(i).videoState != VideoState.SplitScreen) {
                            videoItemToMany.parent.setLayoutParams(mLayoutParams2);
                            videoLayout(videoItemToMany, WidthNext - sub,
                                    HeightNext - subHeight);
                        } else {
                            addZhanWei(context, mHolder, dataList.get(i),
                                    WidthNext - sub, HeightNext - subHeight,
                                    mLayoutParams2.topMargin,
                                    mLayoutParams2.leftMargin);
                        }
                    }
                } else {
                    // A role-0 entry with neither camera field set takes the top slot at
                    // videoLeft.
                    mLayoutParams = new LayoutParams(width, height);
                    mLayoutParams.topMargin = 0;
                    mLayoutParams.leftMargin = videoLeft;
                    cleanZhanwei(mHolder, dataList.get(i));
                    if (dataList.get(i).videoState != VideoState.Move
                            && dataList.get(i).videoState != VideoState.SplitScreen) {
                        videoItemToMany.parent.setLayoutParams(mLayoutParams);
                        videoLayout(videoItemToMany, width, height);
                    } else {
                        addZhanWei(context, mHolder, dataList.get(i), width - sub,
                                height - subHeight, mLayoutParams.topMargin,
                                mLayoutParams.leftMargin);
                    }
                }

            } else {
                mLayoutParams2 = new LayoutParams(WidthNext, HeightNext);// 学生区域布局参数
                switch (WhatLayout) {
                // Layout 0 places one full cell at videoLeft, a slot height plus 2 * allMargin
                // down, unless the placeholder is hidden and no teacher leads.
                case 0:
                    if (mHolder.speak_rl_zw.getVisibility() == View.GONE
                            && firstOffset == 0) {
                        mLayoutParams2.topMargin = 0;
                    } else {
                        mLayoutParams2.topMargin = height + allMargin * 2;
                    }

                    mLayoutParams2.leftMargin = videoLeft;
                    break;
                // In layout 1 the cells extend right from videoLeft. Example: j = i - firstOffset
                // = 3 gives row 1, column 1, so top = 330 + 165 + 20 = 515 and left = 720 + 220 =
                // 940.
                case 1:
                    mLayoutParams2.topMargin = ((mHolder.speak_rl_zw
                            .getVisibility() == View.GONE && firstOffset == 0) ? 0 : height)
                            + (i - firstOffset) / 2 * HeightNext + allMargin * 2;
                    mLayoutParams2.leftMargin = (i - firstOffset)
                            % 2
                            * WidthNext
                            + videoLeft;
                    break;
                // Layout 2 works the same way with three columns. Example: j = 2 gives row 0,
                // column 2, so top = 330 + 0 + 20 = 350 and left = 720 + 292 = 1012.
                case 2:
                    mLayoutParams2.topMargin = ((mHolder.speak_rl_zw
                            .getVisibility() == View.GONE && firstOffset == 0) ? 0 : height)
                            + (i - firstOffset) / 3 * HeightNext + allMargin * 2;
                    mLayoutParams2.leftMargin = (i - firstOffset)
                            % 3
                            * WidthNext
                            + videoLeft;
                    break;
                // Layouts 3 and 4 index cells by i + 1 - firstOffset, so cell 0 is left for the
                // teacher or the placeholder whether or not a teacher leads. Example in layout 3:
                // with firstOffset 1, i = 1 maps to cell 1; with firstOffset 0, i = 0 also maps to
                // cell 1, at top 20 and left videoLeft + 146.
                case 3:
                    mLayoutParams2.topMargin = (i + 1 - firstOffset) / 3
                            * HeightNext + allMargin * 2;
                    mLayoutParams2.leftMargin = (i + 1 - firstOffset) % 3
                            * WidthNext + videoLeft;
                    break;
                // Layout 4 uses four columns. Example: firstOffset 0 and i = 4 give cell 5, which
                // is row 1, column 1, so top = 82 + 20 = 102 and left = 720 + 110 = 830.
                case 4:
                    mLayoutParams2.topMargin = (i + 1 - firstOffset) / 4
                            * HeightNext + allMargin * 2;
                    mLayoutParams2.leftMargin = videoLeft
                            + (i + 1 - firstOffset)
                            % 4
                            * WidthNext;
                    break;
                }
                cleanZhanwei(mHolder, dataList.get(i));
                if (dataList.get(i).videoState != VideoState.Move
                        && dataList.get(i).videoState != VideoState.SplitScreen) {
                    videoItemToMany.parent.setLayoutParams(mLayoutParams2);
                    // Live videos shrink by sub and subHeight only in the grid layouts, whereas
                    // placeholders always shrink.
                    videoLayout(videoItemToMany, WidthNext - (WhatLayout != 0 ? sub : 0),
                            HeightNext - (WhatLayout != 0 ? subHeight : 0));
                } else {
                    addZhanWei(context, mHolder, dataList.get(i), WidthNext - sub,
                            HeightNext - subHeight, mLayoutParams2.topMargin,
                            mLayoutParams2.leftMargin);
                }
            }
        }
    }

    /**
     * 切换主讲、次讲老师视频的位置和大小
     *
     * @param isSpeak 主讲是否在前
     * @param section 布局方式，0或1
     */
    public static void setLiveSwitchDualVideo(Context context,
                                               ArrayList<VideoItemToMany> playingDataList, int toolBarWidth,
                                               int aspect_height,
                                               int aspect_width, int allMargin, boolean isSpeak,
                                               int section, OneToManyRootHolder mHolder) {

        // The slot width is a fifth of the tool bar; the height is (width - 2 * allMargin) *
        // aspect_width / aspect_height + 2 * allMargin. Example: tool bar 1000, allMargin 10,
        // aspect_width 4 and aspect_height 3 give width 200 and height 180 * 4 / 3 + 20 = 260. The
        // signature takes aspect_height before aspect_width.
        int width = toolBarWidth / 5;
        int height = ((width - allMargin * 2) * aspect_width / aspect_height)
                + allMargin * 2;
        VideoItemToMany maincamera = null;
        VideoItemToMany vicecamera = null;

        // Finds the role-0 entry with a main camera and, among the other role-0 entries, one with
        // a vice camera; a later match replaces an earlier one.
        for (int i = 0; i < playingDataList.size(); i++) {
            VideoItemToMany item = playingDataList.get(i);
            if (item.role == 0) {
                if (item.tk_maincamera != null) {
                    maincamera = item;
                } else {
                    if (item.tk_vicecamera != null) {
                        vicecamera = item;
                    }
                }
            }
        }

        // The two cameras are reordered only when both are present. Each is removed from the list
        // and from rel_students, then re-inserted at indices 0 and 1 in both: main first when
        // isSpeak is true, vice first otherwise. Both end up ahead of the other children in
        // rel_students' child order.
        if (maincamera != null && vicecamera != null) {
            playingDataList.remove(maincamera);
            playingDataList.remove(vicecamera);
            mHolder.rel_students.removeView(maincamera.parent);
            mHolder.rel_students.removeView(vicecamera.parent);
            if (isSpeak) {
                playingDataList.add(0, maincamera);
                playingDataList.add(1, vicecamera);
                mHolder.rel_students
                        .addView(maincamera.parent, 0);
                mHolder.rel_students.addView(vicecamera.parent, 1);
            } else {
                playingDataList.add(0, vicecamera);
                playingDataList.add(1, maincamera);
                mHolder.rel_students
                        .addView(vicecamera.parent, 0);
                mHolder.rel_students.addView(maincamera.parent, 1);
            }
        }
        // The second pass sizes the two teacher cameras. The leading one takes the full slot; the
        // other takes a third of it, shifted right by two thirds of the width so both right edges
        // line up. Example with a 200 x 260 slot: the small one is 66 x 86 at the large one's left
        // plus 133, ending at 199. Section 0 offsets both by (toolBarWidth - 2 * allMargin) *
        // aspect_width / aspect_height, section 1 starts at 0, and any other section leaves them
        // unchanged.
        for (int i = 0; i < playingDataList.size(); i++) {
            VideoItemToMany item = playingDataList.get(i);
            if (item.role == 0) {
                LayoutParams mLayoutParams;
                if (item.tk_maincamera != null) {
                    if (section == 0) {
                        mLayoutParams = new LayoutParams(width, height);
                        if (isSpeak) {
                            mLayoutParams.width = width;
                            mLayoutParams.height = height;
                            mLayoutParams.leftMargin = (toolBarWidth - allMargin
                                    * 2)
                                    * aspect_width / aspect_height;
                            maincamera.parent.setLayoutParams(mLayoutParams);
                            videoLayout(maincamera, width, height);
                        } else {// 收缩为 1/3
                            mLayoutParams.width = width / 3;
                            mLayoutParams.height = height / 3;
                            mLayoutParams.leftMargin = (toolBarWidth - allMargin
                                    * 2)
                                    * aspect_width
                                    / aspect_height
                                    + (width * 2 / 3);
                            maincamera.parent.setLayoutParams(mLayoutParams);
                            videoLayout(maincamera, mLayoutParams.width,
                                    mLayoutParams.height);
                        }
                    } else {
                        if (section == 1) {
                            mLayoutParams = new LayoutParams(width, height);
                            if (isSpeak) {
                                mLayoutParams.width = width;
                                mLayoutParams.height = height;
                                mLayoutParams.leftMargin = 0;
                                item.parent.setLayoutParams(mLayoutParams);
                                videoLayout(item, width, height);
                            } else {// 收缩为 1/3
                                mLayoutParams.leftMargin = width * 2 / 3;
                                mLayoutParams.width = width / 3;
                                mLayoutParams.height = height / 3;
                                maincamera.parent.setLayoutParams(mLayoutParams);
                                videoLayout(maincamera, mLayoutParams.width,
                                        mLayoutParams.height);
                            }
                        }
                    }
                }
                if (item.tk_vicecamera != null) {
                    if (section == 0) {
                        mLayoutParams = new LayoutParams(width, height);
                        if (isSpeak) {// 次讲收缩为 1/3
                            mLayoutParams.leftMargin = (toolBarWidth
                                    - allMargin * 2)
                                    * aspect_width / aspect_height
                                    + (width * 2 / 3);
                            mLayoutParams.width = width / 3;
                            mLayoutParams.height = height / 3;
                            vicecamera.parent.setLayoutParams(mLayoutParams);
                            videoLayout(vicecamera, mLayoutParams.width,
                                    mLayoutParams.height);
                        } else {
                            mLayoutParams.width = width;
                            mLayoutParams.height = height;
                            mLayoutParams.leftMargin = (toolBarWidth
                                    - allMargin * 2)
                                    * aspect_width / aspect_height;
                            vicecamera.parent.setLayoutParams(mLayoutParams);
                            videoLayout(vicecamera, width, height);
                        }
                    } else {
                        if (section == 1) {
                            mLayoutParams = new LayoutParams(width, height);
                            if (isSpeak) {// 次讲收缩为 1/3
                                mLayoutParams.leftMargin = width * 2 / 3;
                                mLayoutParams.width = width / 3;
                                mLayoutParams.height = height / 3;
                                vicecamera.parent
                                        .setLayoutParams(mLayoutParams);
                                videoLayout(vicecamera,
                                        mLayoutParams.width,
                                        mLayoutParams.height);
                            } else {// 次讲是要占满状态的
                                mLayoutParams.width = width;
                                mLayoutParams.height = height;
                                mLayoutParams.leftMargin = 0;
                                vicecamera.parent
                                        .setLayoutParams(mLayoutParams);
                                videoLayout(vicecamera, width, height);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 视频列表在右侧的布局
     */
    public static void showVideoRight(Context context,boolean showSpeak,
            OneToManyRootHolder mHolder, int toolBarWidth,
            int toolBarHeight, ArrayList<VideoItemToMany> dataList,
            int bottomBarHeight, int aspect_width, int aspect_height, int allMargin) {

        // Landscape arrangement that mirrors routineDoLayout onto the right edge. The control bar,
        // chat bar, chat background and message area are pinned bottom-right, the placeholder sits
        // at the right, and the sorted list goes to VideoListNotifier.notifyRightList.
        RelativeLayout.LayoutParams lllWb = (RelativeLayout.LayoutParams) mHolder.rel_wb
                .getLayoutParams();
        RelativeLayout.LayoutParams lllWb_container = (RelativeLayout.LayoutParams) mHolder.rel_wb_container
                .getLayoutParams();
        RelativeLayout.LayoutParams lllControl = (RelativeLayout.LayoutParams) mHolder.rel_control_layout
                .getLayoutParams();
        RelativeLayout.LayoutParams lllChatbg = (RelativeLayout.LayoutParams) mHolder.lin_bottom_chat
                .getLayoutParams();
        RelativeLayout.LayoutParams lllChatBg = (RelativeLayout.LayoutParams) mHolder.rlyt_chat_bg
                .getLayoutParams();
        RelativeLayout.LayoutParams lllMessage = (RelativeLayout.LayoutParams) mHolder.rl_message
                .getLayoutParams();

        RelativeLayout.LayoutParams lllShareScreen = (RelativeLayout.LayoutParams) mHolder.fl_share_screen
                .getLayoutParams();

        RelativeLayout.LayoutParams lllvpVideolist = (RelativeLayout.LayoutParams) mHolder.vpVideolist
                .getLayoutParams();// 视图翻页
        RelativeLayout.LayoutParams lllDian = (RelativeLayout.LayoutParams) mHolder.rl_banner_dian
                .getLayoutParams();// 视图翻页

        if (context instanceof OneToOneActivity
                || context instanceof OneToManyActivity) {

            mHolder.lin_bottom_chat
                    .setBackgroundResource(R.drawable.bg_30_000_10);
        } else {
            // In room types 4 and 7, or for a patrol user, the chat bar background is left as it
            // was.
            if(!(RoomInfo.getInstance().getRoomType() == 4 || RoomInfo.getInstance().getRoomType() == 7 || TKUserUtil.mySelf_isPatrol() ))
                mHolder.lin_bottom_chat
                        .setBackgroundResource(R.drawable.bg_30_000_0);
        }
        // 清除相应的布局属性
        removeRules(lllWb_container);
        removeRules(lllWb);
        removeRules(lllControl);
        removeRules(lllChatbg);
        removeRules(lllMessage);
        removeRules(lllChatBg);
        removeRules(lllShareScreen);
        removeRules(lllDian);
        removeRules(lllvpVideolist);
        mHolder.rel_wb_container.setLayoutParams(lllWb_container);

        mHolder.fl_share_screen.setLayoutParams(lllShareScreen);
        mHolder.rel_wb.setLayoutParams(lllWb);// 重新布局

        // The control bar is pinned bottom-right, while the pager and dots are pinned only to the
        // bottom edge.
        lllControl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lllControl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.rel_control_layout.setLayoutParams(lllControl);

        lllvpVideolist.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllDian.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.vpVideolist.setLayoutParams(lllvpVideolist);
        mHolder.rl_banner_dian.setLayoutParams(lllDian);

        // The chat bar insets are set only outside room types 4 and 7. Because removeRules does
        // not touch margins, those rooms keep whatever margins the parameters already had.
        if (RoomInfo.getInstance().getRoomType() != 4 && RoomInfo.getInstance().getRoomType() != 7) {
            lllChatbg.rightMargin = allMargin;
            lllChatbg.bottomMargin = allMargin;
        }
        lllChatbg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lllChatbg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.lin_bottom_chat.setLayoutParams(lllChatbg);

        lllChatBg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lllChatBg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.rlyt_chat_bg.setLayoutParams(lllChatBg);

        lllMessage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lllMessage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.rl_message.setLayoutParams(lllMessage);

        // The size follows routineDoLayout: a fifth of the tool bar width, with the height capped
        // at half the screen height and the width recomputed from the cap.
        int width = toolBarWidth / 5; // 学生视频区域
        int height = width * aspect_height / aspect_width;
        if (height > TKBaseActivity.mScreenValueHeight / 2) {
            height = TKBaseActivity.mScreenValueHeight / 2;
            width = height * aspect_width / aspect_height;
        }

        LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(width,
                height);

        // The placeholder's right edge sits 2 * allMargin from the tool bar's right side, for
        // example 1000 - 200 - 20 = 780.
        mLayoutParams.leftMargin = toolBarWidth - width - allMargin * 2;
        mLayoutParams.topMargin = 0;
        mHolder.speak_rl_zw.setLayoutParams(mLayoutParams);

        // The placeholder is shown only when showSpeak is set and either initTxVideo returns true
        // or the user is not a spectator. Even then it needs a room type other than 4 and 7, a
        // non-patrol user, or a class that has begun. If the outer test passes and the inner one
        // fails, visibility is left as it was; if the outer test fails, the placeholder is hidden.
        if (showSpeak && (RoomMediaManager.getInstance().initTxVideo() || !TKUserUtil.mySelf_isSpectator())) {
            if ((RoomInfo.getInstance().getRoomType() != 4 && RoomInfo.getInstance().getRoomType() != 7)
                    || !TKUserUtil.mySelf_isPatrol() || RoomSession.isClassBegin) {
                mHolder.speak_rl_zw.setVisibility(View.VISIBLE);
            }
        } else {
            mHolder.speak_rl_zw.setVisibility(View.GONE);
        }

        // Here emptiness is checked before sorting, and an empty list skips both the sort and the
        // notifier.
        if (dataList.size() == 0) {// 没有学生的时候
            return;
        }

        // Only the student-sequence sort applies here; otherwise the list keeps the caller's
        // order.
        if (RoomControler.isStudentVideoSequence()) {// 大班不是按照发言顺序排列的。老师排在第一位
            getSortPlayingList(dataList);
        }
        VideoListNotifier.getInstance().notifyRightList(dataList);
    }

    public static void videoTopPadLayout(boolean showSpeak,
            OneToManyRootHolder mHolder, ArrayList<VideoItemToMany> dataList,
            int toolBarWidth, int toolBarHeight, int aspect_width,
            int aspect_height,int margin) {
        // Pad layout with the video strip along the top. The pager and dots are pinned to the top,
        // and the placeholder is sized to 16 percent of the tool bar height and placed so that it
        // and the videos form one row around the tool bar's middle. The sorted list is then handed
        // to VideoPadLayoutNotifier.notifyTop.
        RelativeLayout.LayoutParams lllWb = (RelativeLayout.LayoutParams) mHolder.rel_wb
                .getLayoutParams();
        RelativeLayout.LayoutParams lllWb_container = (RelativeLayout.LayoutParams) mHolder.rel_wb_container
                .getLayoutParams();
        RelativeLayout.LayoutParams lllControl = (RelativeLayout.LayoutParams) mHolder.rel_control_layout
                .getLayoutParams();
        RelativeLayout.LayoutParams lllChatbg = (RelativeLayout.LayoutParams) mHolder.lin_bottom_chat
                .getLayoutParams();
        RelativeLayout.LayoutParams lllMessage = (RelativeLayout.LayoutParams) mHolder.rl_message
                .getLayoutParams();
        RelativeLayout.LayoutParams lllShareScreen = (RelativeLayout.LayoutParams) mHolder.fl_share_screen
                .getLayoutParams();
        RelativeLayout.LayoutParams lllvpVideolist = (RelativeLayout.LayoutParams) mHolder.vpVideolist
                .getLayoutParams();// 视图翻页
        RelativeLayout.LayoutParams lllDian = (RelativeLayout.LayoutParams) mHolder.rl_banner_dian
                .getLayoutParams();// 视图翻页

        // 清除相应的布局属性
        removeRules(lllWb_container);
        removeRules(lllWb);
        removeRules(lllControl);
        removeRules(lllChatbg);
        removeRules(lllMessage);
        removeRules(lllShareScreen);
        removeRules(lllvpVideolist);
        removeRules(lllDian);
        mHolder.rel_wb_container.setLayoutParams(lllWb_container);

        lllvpVideolist.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lllDian.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mHolder.vpVideolist.setLayoutParams(lllvpVideolist);
        mHolder.rl_banner_dian.setLayoutParams(lllDian);

        mHolder.fl_share_screen.setLayoutParams(lllShareScreen);
        mHolder.rel_wb.setLayoutParams(lllWb);// 重新布局

        // The control bar keeps only the bottom anchor with no left inset. The message area
        // likewise gets only the bottom anchor, so its horizontal place comes from its own
        // margins.
        lllControl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllControl.leftMargin = 0;
        mHolder.rel_control_layout.setLayoutParams(lllControl);

        lllChatbg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllChatbg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mHolder.lin_bottom_chat.setLayoutParams(lllChatbg);

        lllMessage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.rl_message.setLayoutParams(lllMessage);

        // The strip height is 16 percent of the tool bar height, truncated to an int. For example,
        // 900 gives 144 and, at 4:3, a width of 192.
        int height = (int) (toolBarHeight * 16.0 / 100);
        int width = height * aspect_width / aspect_height;

        RelativeLayout.LayoutParams mLayoutParams = (LayoutParams) mHolder.speak_rl_zw
                .getLayoutParams();
        // The placeholder's existing parameters are reused, so they are reset first.
        // CENTER_HORIZONTAL is not among the rules removeRules clears and is handled further down.
        removeRules(mLayoutParams);// very importance.
        mLayoutParams.topMargin = 0;
        // The left margin centers a row of n + 1 slots: the videos plus the placeholder. When the
        // pager is open with at most 6 entries, n is the pager list size and an extra margin is
        // subtracted; otherwise n is the size of dataList. Example: tool bar 1200, width 192 and 3
        // videos give (1200 - 4 * 192) / 2 = 216. With 10 videos the result is (1200 - 2112) / 2 =
        // -456, a negative margin.
        if(VideoViewPagerManager.getInstance().isOpenViewPager() && VideoViewPagerManager.getInstance().getMlist().size() <= 6)  {
            mLayoutParams.leftMargin = (toolBarWidth - ((VideoViewPagerManager.getInstance().getMlist().size() + 1) * width))/2 - margin;
        }else {
            mLayoutParams.leftMargin = (toolBarWidth - ((dataList.size() + 1) * width))/2;
        }
        mLayoutParams.width = width;
        mLayoutParams.height = height;
        mHolder.speak_rl_zw.setLayoutParams(mLayoutParams);
        if (showSpeak) {
            // Since && binds tighter than ||, the placeholder is shown when class has not begun,
            // or when the room type is neither 4 nor 7 and the user is not a patrol. When the test
            // fails, visibility is left as it was.
            if (!RoomSession.isClassBegin || RoomInfo.getInstance().getRoomType() != 4
                    && RoomInfo.getInstance().getRoomType() != 7 && !TKUserUtil.mySelf_isPatrol()) {
                // tk_iv_zhanwei is hidden when the first playing user has role 0 and a publish
                // state above 0. The pager setting is applied afterwards and wins, showing it
                // again whenever isOpenVideoPager is true.
                if (RoomSession.playingList.size() > 0
                        && (RoomSession.playingList.get(0).getRole() == 0) && (0 < RoomSession.playingList.get(0).getPublishState())) {
                    mHolder.tk_iv_zhanwei.setVisibility(View.GONE);
                }
                if (RoomControler.isOpenVideoPager()) {
                    mHolder.tk_iv_zhanwei.setVisibility(View.VISIBLE);
                }
                mHolder.speak_rl_zw.setVisibility(View.VISIBLE);
            }
        } else {
            mHolder.speak_rl_zw.setVisibility(View.GONE);
        }
        mLayoutParams = (LayoutParams) mHolder.speak_rl_zw
                .getLayoutParams();
        // With no videos, the placeholder is centered by rule unless isOpenViewPagerSelf is true,
        // and the method returns before sorting or notifying. With videos, that rule is removed so
        // the computed left margin takes effect.
        if (dataList.size() == 0) {
            if(!VideoViewPagerManager.getInstance().isOpenViewPagerSelf()) {
                mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mHolder.speak_rl_zw.setLayoutParams(mLayoutParams);
            }
            return;
        } else {
            mLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            mHolder.speak_rl_zw.setLayoutParams(mLayoutParams);
        }
        if (RoomControler.isStudentVideoSequence()) {// 大班不是按照发言顺序排列的。老师排在第一位
            getSortPlayingList(dataList);
        } else {
            getSortPlayingListBigRoom(dataList);
        }
        VideoPadLayoutNotifier.getInstance().notifyTop(dataList);
    }


    public static void videoButtomPadLayout(Context context, boolean showSpeak,
                                             OneToManyRootHolder mHolder, ArrayList<VideoItemToMany> dataList,
                                             int toolBarWidth, int toolBarHeight, int toolBarOrignHeight,
                                             int aspect_width, int aspect_height, int margin) {
        // Works like videoTopPadLayout but with the strip along the bottom: the pager and dots are
        // pinned to the bottom, the placeholder sits above toolBarOrignHeight, and notifyBottom is
        // called.
        RelativeLayout.LayoutParams lllWb = (RelativeLayout.LayoutParams) mHolder.rel_wb
                .getLayoutParams();
        RelativeLayout.LayoutParams lllWb_container = (RelativeLayout.LayoutParams) mHolder.rel_wb_container
                .getLayoutParams();
        RelativeLayout.LayoutParams lllControl = (RelativeLayout.LayoutParams) mHolder.rel_control_layout
                .getLayoutParams();
        RelativeLayout.LayoutParams lllChatbg = (RelativeLayout.LayoutParams) mHolder.lin_bottom_chat
                .getLayoutParams();
        RelativeLayout.LayoutParams lllMessage = (RelativeLayout.LayoutParams) mHolder.rl_message
                .getLayoutParams();
        RelativeLayout.LayoutParams lllShareScreen = (RelativeLayout.LayoutParams) mHolder.fl_share_screen
                .getLayoutParams();
        RelativeLayout.LayoutParams lllvpVideolist = (RelativeLayout.LayoutParams) mHolder.vpVideolist
                .getLayoutParams();// 视图翻页
        RelativeLayout.LayoutParams lllDian = (RelativeLayout.LayoutParams) mHolder.rl_banner_dian
                .getLayoutParams();// 视图翻页
        // 清除相应的布局属性
        removeRules(lllWb_container);
        removeRules(lllWb);
        removeRules(lllControl);
        removeRules(lllChatbg);
        removeRules(lllMessage);
        removeRules(lllShareScreen);
        removeRules(lllDian);
        removeRules(lllvpVideolist);
        mHolder.rel_wb_container.setLayoutParams(lllWb_container);

        lllvpVideolist.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllDian.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.vpVideolist.setLayoutParams(lllvpVideolist);
        mHolder.rl_banner_dian.setLayoutParams(lllDian);

        mHolder.fl_share_screen.setLayoutParams(lllShareScreen);
        mHolder.rel_wb.setLayoutParams(lllWb);// 重新布局

        // The control bar aligns its bottom with the whiteboard container instead of the parent,
        // with no left inset.
        lllControl.addRule(RelativeLayout.ALIGN_BOTTOM,
                mHolder.rel_wb_container.getId());
        lllControl.leftMargin = 0;
        mHolder.rel_control_layout.setLayoutParams(lllControl);

        lllChatbg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllChatbg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mHolder.lin_bottom_chat.setLayoutParams(lllChatbg);

        lllMessage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHolder.rl_message.setLayoutParams(lllMessage);

        int height = (int) (toolBarHeight * 16.0 / 100);
        int width = height * aspect_width / aspect_height;

        RelativeLayout.LayoutParams mLayoutParams = (LayoutParams) mHolder.speak_rl_zw
                .getLayoutParams();
        removeRules(mLayoutParams);// very importance.
        if(VideoViewPagerManager.getInstance().isOpenViewPager() && VideoViewPagerManager.getInstance().getMlist().size() <= 6)  {
            mLayoutParams.leftMargin = (toolBarWidth - ((VideoViewPagerManager.getInstance().getMlist().size() + 1) * width))/2  - margin;
        }else {
            mLayoutParams.leftMargin = (toolBarWidth - ((dataList.size() + 1) * width))/2;
        }
        // The placeholder's top keeps it above the original tool bar height plus two margins.
        // Example: tool bar 900, strip height 144, toolBarOrignHeight 60 and margin 10 give 900 -
        // 144 - 60 - 20 = 676.
        mLayoutParams.topMargin = toolBarHeight - height - toolBarOrignHeight - margin * 2;
        mLayoutParams.width = width;
        mLayoutParams.height = height;
        mHolder.speak_rl_zw.setLayoutParams(mLayoutParams);
        if (showSpeak) {
            // The visibility rules match videoTopPadLayout: the placeholder is shown when class
            // has not begun, or outside room types 4 and 7 for a non-patrol user.
            if (!RoomSession.isClassBegin || RoomInfo.getInstance().getRoomType() != 4
                    && RoomInfo.getInstance().getRoomType() != 7 && !TKUserUtil.mySelf_isPatrol()) {
                if (RoomSession.playingList.size() > 0
                        && (RoomSession.playingList.get(0).getRole() == 0) && (0 < RoomSession.playingList.get(0).getPublishState())) {
                    mHolder.tk_iv_zhanwei.setVisibility(View.GONE);
                }
                if (RoomControler.isOpenVideoPager()) {
                    mHolder.tk_iv_zhanwei.setVisibility(View.VISIBLE);
                }
                mHolder.speak_rl_zw.setVisibility(View.VISIBLE);
            }
        } else {
            mHolder.speak_rl_zw.setVisibility(View.GONE);
        }
        mLayoutParams = (LayoutParams) mHolder.speak_rl_zw
                .getLayoutParams();
        // Handles an empty list as the top strip does: the placeholder is centered unless
        // isOpenViewPagerSelf is true, and the method returns.
        if (dataList.size() == 0) {
            if(!VideoViewPagerManager.getInstance().isOpenViewPagerSelf()) {
                mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mHolder.speak_rl_zw.setLayoutParams(mLayoutParams);
            }
            return;
        } else {
            mLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            mHolder.speak_rl_zw.setLayoutParams(mLayoutParams);
        }
        if (RoomControler.isStudentVideoSequence()) {// 大班不是按照发言顺序排列的。老师排在第一位
            getSortPlayingList(dataList);
        } else {
            getSortPlayingListBigRoom(dataList);
        }
        VideoPadLayoutNotifier.getInstance().notifyBottom(dataList);
    }



    /**
     * 老师在前，讲台排前排，学生按发言时间排列；适用于1v1、1vN、2vN、4vN视频工具列表
     *
     * @param playingDataList
     */
    public static void getSortPlayingList(
            ArrayList<VideoItemToMany> playingDataList) {

        // In loop mode the list is ordered by getSortPlayingListViewLoop, which keeps the
        // remaining entries in their original order instead of sorting them.
        if(Constant.isVideoLoop) {
            getSortPlayingListViewLoop(playingDataList);
            return;
        }

        // A null or empty list is left as it is.
        if (playingDataList == null || playingDataList.size() <= 0) {
            return;
        }

        VideoItemToMany teacher = null;
        VideoItemToMany vice = null;
        VideoItemToMany myself = null;// 自己的item

        // Entries not pulled out as teacher, vice or self are collected here and later placed
        // after those.
        List<VideoItemToMany> sortPlayingList = Collections.synchronizedList(new ArrayList<VideoItemToMany>());
        for (VideoItemToMany item : playingDataList) {
            // Peer ids containing ":" are camera streams. A teacher stream with both cameras set
            // is taken as the teacher only, so it is inserted once.
            if (item.peerid.contains(":")) {
                if (item.role == 0) {
                    if (item.tk_maincamera != null) {
                        teacher = item;// 主讲老师
                    } else if (item.tk_vicecamera != null) {
                        vice = item;// 次讲老师
                    }
                } else {
                    sortPlayingList.add(item);
                }
            } else {
                // For a peer id without ":", a role-0 entry becomes the teacher. The local user's
                // own role-2 entry is held back for the front only when is1VNAlwaysUp is set.
                if (item.role == 0) {
                    // 老师的情况
                    teacher = item;
                } else if (item.role == 2 && TKUserUtil.isMyself(item.peerid) && RoomControler.is1VNAlwaysUp()) {// 是自己，并且自己需要排在前面
                    myself = item;
                } else {
                    sortPlayingList.add(item);
                }
            }
        }

        // The remaining entries are sorted ascending with PeerIDComparator before the front
        // entries are inserted.
        PeerIDComparator keyComparator = new PeerIDComparator();
        keyComparator.setisUp(true);
        Collections.sort(sortPlayingList, keyComparator);

        // The insertion order builds the front. Self goes in at 0, then the teacher at 0 pushes
        // self to 1, then the vice goes to 1 when a role-0 entry leads and to 0 otherwise. The
        // result is teacher, vice, self, then the sorted rest; with no teacher it is vice, self,
        // rest.
        if (myself != null) { // 插入自己
            sortPlayingList.add(0, myself);
        }

        if (teacher != null) { // 插入老师
            sortPlayingList.add(0, teacher);
        }

        if (vice != null) { // 插入次讲老师
            if (sortPlayingList.size() > 0
                    && sortPlayingList.get(0).role == 0) { // 主讲在前时排在主讲之后
                sortPlayingList.add(1, vice);
            } else {
                sortPlayingList.add(0, vice);
            }
        }

        // The caller's list is replaced in place only when something was collected. If every entry
        // was skipped, for example camera-stream teachers with neither camera set, the list stays
        // as given.
        if (sortPlayingList.size() > 0) {
            playingDataList.clear();
            playingDataList.addAll(sortPlayingList);// 重新排序
            sortPlayingList.clear();
        }

    }


    /**
     * 老师在前，讲台排前排，其余保持原顺序；适用于循环视频工具列表
     *
     * @param playingDataList
     */
    public static void getSortPlayingListViewLoop(
            ArrayList<VideoItemToMany> playingDataList) {


        // Performs the same extraction and front insertion as getSortPlayingList, but without the
        // comparator, so the remaining entries keep their relative input order. It has no
        // loop-mode check of its own.
        if (playingDataList == null || playingDataList.size() <= 0) {
            return;
        }

        VideoItemToMany teacher = null;
        VideoItemToMany vice = null;
        VideoItemToMany myself = null;// 自己的item

        List<VideoItemToMany> sortPlayingList = Collections.synchronizedList(new ArrayList<VideoItemToMany>());
        for (VideoItemToMany item : playingDataList) {
            if (item.peerid.contains(":")) {
                if (item.role == 0) {
                    if (item.tk_maincamera != null) {
                        teacher = item;// 主讲老师
                    } else if (item.tk_vicecamera != null) {
                        vice = item;// 次讲老师
                    }
                } else {
                    sortPlayingList.add(item);
                }
            } else {
                if (item.role == 0) {
                    // 老师的情况
                    teacher = item;
                } else if (item.role == 2 && TKUserUtil.isMyself(item.peerid) && RoomControler.is1VNAlwaysUp()) {// 是自己，并且自己需要排在前面
                    myself = item;
                } else {
                    sortPlayingList.add(item);
                }
            }
        }

        // The front order is teacher, vice, self, then the rest, built by the same insertion
        // sequence as getSortPlayingList.
        if (myself != null) { // 插入自己
            sortPlayingList.add(0, myself);
        }

        if (teacher != null) { // 插入老师
            sortPlayingList.add(0, teacher);
        }

        if (vice != null) { // 插入次讲老师
            if (sortPlayingList.size() > 0
                    && sortPlayingList.get(0).role == 0) { // 主讲在前时排在主讲之后
                sortPlayingList.add(1, vice);
            } else {
                sortPlayingList.add(0, vice);
            }
        }

        if (sortPlayingList.size() > 0) {
            playingDataList.clear();
            playingDataList.addAll(sortPlayingList);// 重新排序
            sortPlayingList.clear();
        }

    }


    /**
     * 老师在前，讲台排前排，学生按发言时间排列；适用于N个工具列表
     *
     * @param playingDataList
     */
    public static void getSortPlayingListBigRoom(
            ArrayList<VideoItemToMany> playingDataList) {

        // Loop mode overrides this ordering as well, sending the list to
        // getSortPlayingListViewLoop.
        if(Constant.isVideoLoop) {
            getSortPlayingListViewLoop(playingDataList);
            return;
        }

        if (playingDataList == null || playingDataList.size() <= 0) {
            return;
        }
        VideoItemToMany teacher = null;
        VideoItemToMany vice = null;
        VideoItemToMany myself = null;// 自己的item

        List<VideoItemToMany> sortPlayingList = Collections.synchronizedList(new ArrayList<VideoItemToMany>());
        for (VideoItemToMany item : playingDataList) {
            if (item.peerid.contains(":")) {
                if (item.role == 0) {
                    // Camera-stream teachers are classified by non-emptiness: an entry is the
                    // teacher only when the main camera is set and the vice camera is empty, and
                    // the vice only when the reverse holds.
                    if (!StringUtils.isEmpty(item.tk_maincamera) && StringUtils.isEmpty(item.tk_vicecamera)) {
                        teacher = item;// 主讲老师
                    }
                    if (!StringUtils.isEmpty(item.tk_vicecamera) && StringUtils.isEmpty(item.tk_maincamera)) {
                        vice = item;// 次讲老师
                    }
                } else {
                    // Here the local user's own role-2 entry is pulled to the front without the
                    // is1VNAlwaysUp condition used by getSortPlayingList. Camera streams are
                    // matched through isMyself, and plain peers by comparing with
                    // mySelf().getPeerId().
                    if (item.role == 2 && TKUserUtil.isMyself(item.peerid)) {
                        myself = item;// 自己
                    } else {
                        sortPlayingList.add(item);
                    }
                }
            } else {
                if (item.role == 0) {
                    // 老师的情况
                    teacher = item;
                } else if (item.role == 2 && item.peerid.equals(TKUserUtil.mySelf().getPeerId())) {// 是自己
                    myself = item;
                } else {
                    sortPlayingList.add(item);
                }
            }
        }

        PeerIDComparator keyComparator = new PeerIDComparator();
        keyComparator.setisUp(true);
        Collections.sort(sortPlayingList, keyComparator);

        // The front order is set explicitly as teacher, vice, self, each position closing up when
        // an entry is missing. Example: no teacher but a vice and self give vice, self, then the
        // sorted rest; self alone goes to index 0.
        if (teacher != null) { // 插入老师
            sortPlayingList.add(0, teacher);
            if (vice != null) {
                sortPlayingList.add(1, vice);
                if (myself != null)
                    sortPlayingList.add(2, myself);
            } else if (myself != null)
                sortPlayingList.add(1, myself);
        } else if (vice != null) {
            sortPlayingList.add(0, vice);
            if (myself != null)
                sortPlayingList.add(1, myself);
        } else if (myself != null)
            sortPlayingList.add(0, myself);

        if (sortPlayingList.size() > 0) {
            playingDataList.clear();
            playingDataList.addAll(sortPlayingList);// 重新排序
            sortPlayingList.clear();
        }

    }

    /**
     * 清除位置属性
     *
     * @param layoutParams
     */
    public static void removeRules(RelativeLayout.LayoutParams layoutParams) {
        // Removes only the five rules in mRemoveRules. Sizes, margins and any other rule stay on
        // the parameters, so callers reset margins themselves where needed.
        for (int i : mRemoveRules) {
            layoutParams.removeRule(i);
        }
    }

    /**
     * 隐藏某些界面
     */
    public static void hideView(OneToManyRootHolder mHolder, int allMargin, int margin) {

        // A null holder does nothing. The chat bar background is cleared except in room types 4
        // and 7 or for a patrol user. The whiteboard and its container become INVISIBLE and keep
        // their space, while the placeholder becomes GONE.
        if (mHolder != null) {
            if(!(RoomInfo.getInstance().getRoomType() == 4 || RoomInfo.getInstance().getRoomType() == 7 || TKUserUtil.mySelf_isPatrol() ))
                mHolder.lin_bottom_chat.setBackground(null);
            mHolder.rel_wb_container.setVisibility(View.INVISIBLE);
            mHolder.rel_wb.setVisibility(View.INVISIBLE);
            mHolder.speak_rl_zw.setVisibility(View.GONE);

            // The photo chooser is hidden only for non-teachers who are students or auditors.
            if (!TKUserUtil.mySelf_isTeacher()) {
                if (TKUserUtil.mySelf_isStudent()
                        || TKUserUtil.mySelf_isAuditors()) {
                    mHolder.rel_tool_bar.cb_choose_photo.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示某些界面
     *
     * @param mHolder
     */
    public static void showView(OneToManyRootHolder mHolder) {
        if (mHolder != null) {
            // Teachers get the media list button. The title bar's tool case button, reached
            // through a static field, is shown only after class has begun.
            if (TKUserUtil.mySelf_isTeacher()) {
                mHolder.rel_tool_bar.cb_file_person_media_list.setVisibility(View.VISIBLE);
                if (RoomSession.isClassBegin) {
                    ClassRoomTitleBarView.cb_tool_case.setVisibility(View.VISIBLE);
                }
            }
            // The placeholder is shown only for a patrol user before class begins, and hidden in
            // every other case.
            if((TKUserUtil.mySelf_isPatrol() && !RoomSession.isClassBegin)){
                mHolder.speak_rl_zw.setVisibility(View.VISIBLE);
            } else {
                mHolder.speak_rl_zw.setVisibility(View.GONE);
            }
            if (TKUserUtil.mySelf_isStudent()) {
                // A "canupload" property on the local user decides upload permission when present;
                // otherwise the room-wide setting applies. This step only ever shows the photo
                // chooser and never hides it.
                boolean allow_chooser_phone = false;
                if(TKUserUtil.mySelf().getProperties().containsKey("canupload")){
                    allow_chooser_phone = Tools.isTure(TKUserUtil.mySelf().getProperties().get("canupload"));
                }else{
                    allow_chooser_phone = RoomControler.isShowUploadImageCourse();
                }
                if(allow_chooser_phone) {
                    mHolder.rel_tool_bar.cb_choose_photo.setVisibility(View.VISIBLE);
                }
            }
            mHolder.rel_wb_container.setVisibility(View.VISIBLE);
            mHolder.rel_wb.setVisibility(View.VISIBLE);

        }
    }

    public static void videoLayout(VideoItemToMany videoItemToMany, int w,
            int h) {
        // Edits the parent's current parameters in place and hands them to setParentLayoutParamt;
        // a parent without parameters is left untouched. Callers set fresh parameters with the
        // right margins first, so this step changes only width and height.
        LayoutParams l = (LayoutParams) videoItemToMany.parent
                .getLayoutParams();
        if (l != null) {
            l.width = w;
            l.height = h;
            videoItemToMany.setParentLayoutParamt(l);
        }
    }

    /**
     * 按照发言视频重新排序 并且重新布局
     */
    public static void speakVideoDoLayout(boolean isSpake,
            Context context,
            ArrayList<VideoItemToMany> playingDataList, int toolBarWidth,
            int vedioHeight, int aspect_width, int aspect_height, OneToManyRootHolder mHolder,
            int screenValueWidth, int screenValueHeight, String peerid,
            int currentSpeakFlag, boolean gotoUpOrDown) {

        // A null list returns before any view is touched.
        if (playingDataList == null)
            return;

        RelativeLayout.LayoutParams lllControl = (RelativeLayout.LayoutParams) mHolder.rel_control_layout
                .getLayoutParams();
        RelativeLayout.LayoutParams lllChatbg = (RelativeLayout.LayoutParams) mHolder.lin_bottom_chat
                .getLayoutParams();
        RelativeLayout.LayoutParams lllChatBg = (RelativeLayout.LayoutParams) mHolder.rlyt_chat_bg
                .getLayoutParams();
        RelativeLayout.LayoutParams lllMessage = (RelativeLayout.LayoutParams) mHolder.rl_message
                .getLayoutParams();
        // Only the four bottom views are re-anchored, all to the bottom-left corner with a zero
        // left margin; the whiteboard and pager are not touched.
        removeRules(lllControl);
        removeRules(lllChatbg);
        removeRules(lllChatBg);
        removeRules(lllMessage);
        lllControl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lllControl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllControl.leftMargin = 0;
        mHolder.rel_control_layout.setLayoutParams(lllControl);

        lllChatbg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lllChatbg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllChatbg.leftMargin = 0;
        mHolder.lin_bottom_chat.setLayoutParams(lllChatbg);

        lllChatBg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lllChatBg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllChatBg.leftMargin = 0;
        mHolder.rlyt_chat_bg.setLayoutParams(lllChatBg);

        lllMessage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lllMessage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lllMessage.leftMargin = 0;
        mHolder.rl_message.setLayoutParams(lllMessage);

        // 有老师的时候，包括讲台老师。
        boolean isTeacher = false;
        boolean isSpeaker = false;
        // One pass records whether any role-0 entry exists and whether peerid is in the list, and
        // clears every entry's placeholder.
        for (int i = 0; i < playingDataList.size(); i++) {
            if(playingDataList.get(i).role == 0){
                isTeacher = true;
            }
            cleanZhanwei(mHolder, playingDataList.get(i));
            if(playingDataList.get(i).peerid.equals(peerid)){
                isSpeaker = true;
            }
        }
        // When there is no teacher, OneToManyActivity's isDoubleClick flag is reset to false.
        if (!isTeacher) {
            if (context instanceof OneToManyActivity) {
                ((OneToManyActivity) context).isDoubleClick = false;
            }
        }
        // After sorting, the entry whose peer id matches is swapped into index 0, and the entry
        // that was there takes its old index. Example: teacher, S1, S2 with peerid S2 becomes S2,
        // S1, teacher.
        if (RoomControler.isStudentVideoSequence()) {
            getSortPlayingList(playingDataList);
            for (int i = 0; i < playingDataList.size(); i++) {
                if (playingDataList.get(i).peerid.equals(peerid)) {
                    // 交换list内position的元素
                    Collections.swap(playingDataList, 0, i);
                }
            }
        } else {
            getSortPlayingListBigRoom(playingDataList);
            for (int i = 0; i < playingDataList.size(); i++) {
                if (playingDataList.get(i).peerid.equals(peerid)) {
                    // 交换list内position的元素
                    Collections.swap(playingDataList, 0, i);
                }
            }
        }


        // With no teacher and the given peer absent from the list, the placeholder is sized by
        // SpeakVideoLayoutManager and vertically centered in the area above the tool bar. Example:
        // screen height 1080, tool bar 100 and placeholder 300 give top (1080 - 100 - 300) / 2 =
        // 340. It sits 2 * allMargin from the left when videos exist, and is horizontally centered
        // otherwise.
        if (!isTeacher && !isSpeaker) {
            // The placeholder is made visible only once class has begun, or outside room types 4
            // and 7 for a non-patrol user; otherwise its visibility is left as it was.
            if (RoomSession.isClassBegin || !(RoomInfo.getInstance().getRoomType() == 4 || RoomInfo.getInstance().getRoomType() == 7 || TKUserUtil.mySelf_isPatrol()))
                mHolder.speak_rl_zw.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams mSpeaklayoutParams = (RelativeLayout.LayoutParams) mHolder.speak_rl_zw
                    .getLayoutParams();
            mSpeaklayoutParams.height = SpeakVideoLayoutManager.getInstance().getHeight();
            mSpeaklayoutParams.width = SpeakVideoLayoutManager.getInstance().getWidth();
            mSpeaklayoutParams.topMargin = (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight - mSpeaklayoutParams.height) / 2;
            mSpeaklayoutParams.leftMargin = playingDataList.size() > 0 ?
                    TKBaseActivity.allMargin * 2 : (TKBaseActivity.mScreenValueWidth - mSpeaklayoutParams.width) / 2;
            // CENTER_HORIZONTAL, which the pad layouts may have left on these shared parameters,
            // would override the left margin set above, so it is removed.
            mSpeaklayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            mHolder.speak_rl_zw.setLayoutParams(mSpeaklayoutParams);
        } else {
            mHolder.speak_rl_zw.setVisibility(View.GONE);
        }

        // SpeakVideoLayoutManager places the videos; its flag is true only when a teacher is
        // present and the given peer was found in the list.
        if (playingDataList.size() > 0) {
            SpeakVideoLayoutManager.getInstance().layoutItems(
                 playingDataList, isTeacher && isSpeaker);
        }
    }

}
