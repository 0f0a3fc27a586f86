/*
 * Reskins the one-to-one classroom screen from OneToOneActivity with its own title bar,
 * avatar-style video tiles, a heart gift button and a countdown tied to the class start and end
 * times. onCreate fixes the layout direction and builds the title bar, and onRoomJoin wires the
 * clicks and gift managers and then schedules doLayout. doLayout uses updateLayoutState to pick
 * mLayoutState 0 (videos stacked on the right) or 5 (videos side by side on top, on tablets). Both
 * arrangements size tiles through setDefaultVideoSize and then size the whiteboard through
 * setWhiteBoradSize, sharing the inherited surfaceVideoWidth/Height and ter_par_menu/stu_par_menu
 * params. Room callbacks then keep the overlays, chat panel, draw permission and end-of-class
 * dialogs in step.
 */
package com.obnovex.customized.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.effect.SoundManager;
import app.effect.LoveGiftManager;
import app.effect.StarViewManager;

import com.talmeno.Constant;
import com.talmeno.common.RoomControler;
import com.talmeno.manage.WBSession;
import com.talmeno.manage.WhiteBoradConfig;
import com.talmeno.manage.WhiteBoradManager;
import com.bumptech.glide.Glide;
import org.apache.commons.lang3.StringUtils;
import com.talmeno.utils.TKLog;
import com.talmeno.utils.WhiteBoardChangeBgUtil;
import com.zalnotra.entity.PageBean;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomDeviceSet;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.OneToOneActivity;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.holder.VideoItem;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.ChatManager;
import com.zalnotra.utils.TKUserUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.velmeren.room.TKNotificationCenter;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.obnovex.customized.R;
import com.obnovex.customized.VipCommonDialog;

import report.problem.ReportProblemDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

@Instrumented
public class OneToOneCustomziedActivity extends OneToOneActivity {

    /**
     * Title-bar views looked up in initVipTitleBar from the inflated vip title layout; they are
     * null until onCreate has run it, and onRoomJoin attaches click listeners to them.
     */
    public LinearLayout llRefresh;
    public ImageView ivVipBack;
    public LinearLayout llVipHelp;
    public LinearLayout llVipChat;
    public RelativeLayout rlVipTitle;
    public ImageView ivVipChat;
    public TextView tvPptName;

    /**
     * Title text shown or hidden by onUserPropertyChanged depending on the gift number, and hidden
     * in layout state 5.
     */
    public TextView tvClassRoomTitle;

    /**
     * Label built in initVipTitleBar and added to the course screenshot area; doLayout shows it
     * before class begins, the ClassBegin message hides it, and setWhiteBoradSize stretches it to
     * the whiteboard size.
     */
    public TextView tvNoCourseware;
    /**
     * Empty-chat hint added to the content area; it is shown while RoomSession.chatList is empty
     * and hidden once a message arrives or the side-by-side layout is applied.
     */
    public TextView tvEmptyChat;
    /**
     * Heart gift button placed on the teacher tile; LoveGiftManager keeps its count text, and the
     * countdown logic shows it only while the class is running.
     */
    public TextView tvHeartButton;
    public TextView tvRecordBadge;

    /**
     * Two inflated volume layouts; volumeViewTeacher is attached to the student tile and holds
     * llStudentVolume, while volumeViewStudent is attached to the teacher tile and holds
     * llTeacherVolume.
     */
    public View volumeViewTeacher;
    public View volumeViewStudent;

    /**
     * Rows of bar children lit by setVolumeBars from onAudioVolume; the teacher row is also
     * toggled by onUserAudioStatus.
     */
    public LinearLayout llTeacherVolume;
    public LinearLayout llStudentVolume;


    public TextView tvTeacherName;
    public TextView tvStudentName;

    /**
     * Label on the teacher tile shown while the teacher is not publishing (publish state 0) or has
     * left, and hidden when a role-0 user joins.
     */
    public TextView tvOnlineState;
    /**
     * Timer created once by startClassCountdown on the first UpdateTime message and cancelled in
     * onRoomLeave, so the heart button follows the class window.
     */
    public CountDownTimer classCountDownTimer;
    /**
     * Mirror of isHideChat kept by showChatPopupWindow and closeChatWindow; the chat click toggles
     * it first to pick which of the two to call.
     */
    public boolean chatHidden = false;
    /**
     * Set by the first back-arrow press and cleared by a delayed task after two seconds; a second
     * press while it is set leaves the room.
     */
    public boolean exitPending;
    /**
     * Problem-report dialog created in onCreate and shown from the help button only inside the
     * scheduled class time.
     */
    public ReportProblemDialog helpDialog;

    // Draw permission saved while an H5 document is shown: 0 none, 1 could draw, 2 could not
    public int savedCanDrawState;

    /**
     * Created lazily by showTeacherLeftDialog; dismissed when the class ends or when a teacher
     * joins again.
     */
    public VipCommonDialog teacherLeftDialog;

  
    /**
     * Root of the vip title layout added to titleBarView; the original title bar children stay in
     * place but hidden.
     */
    public View vipTitleView;

    /**
     * Restores the loading text to the vip wording each time the screen resumes, after
     * super.onResume has run.
     */
    @Override
    public void onResume() {
        super.onResume();
        mRootHolder.tv_load.setText(R.string.vip_enter_room);

    }

    /**
     * Class-over prompt offering the practice homework; created once and reused, and onBackPressed
     * does nothing while it is visible.
     */
    public VipCommonDialog practiceDialog;

    /**
     * Ends the class either directly or through the practice prompt, decided by
     * RoomVariable.extraData. With no extra data, or without both aiPracticeEquity true and a
     * non-empty aiHomeworkUrl, it falls through to the base behaviour at once. Otherwise the room
     * serial is added to the JSON and the dialog is shown; whichever button is pressed, a
     * broadcast carries the JSON with clickJump false or true and only then does the base
     * class-over logic run. Malformed JSON is rethrown as an unchecked exception.
     */
    @Override
    public void acceptSignalingClassOver() {
        // A class-over notice supersedes the teacher-left notice, so that dialog is closed first.
        if (teacherLeftDialog != null) {
            teacherLeftDialog.dismiss();
        }
        if (TextUtils.isEmpty(RoomVariable.extraData)) {
            super.acceptSignalingClassOver();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(RoomVariable.extraData);
            boolean aiPracticeEquity = jsonObject.optBoolean("aiPracticeEquity");
            String aiHomeworkUrl = jsonObject.optString("aiHomeworkUrl");
            if (aiPracticeEquity && !TextUtils.isEmpty(aiHomeworkUrl)) {
                jsonObject.put("serial", RoomVariable.serial);
                // The dialog and its listener are built on the first call only; later calls reuse
                // them and just show the dialog again.
                if (practiceDialog == null) {
                    practiceDialog = new VipCommonDialog(R.string.vip_exit_title, R.string.vip_class_over_exit, R.string.vip_later, R.string.vip_to_practice);
                    practiceDialog.setDialogListener(new VipCommonDialog.OnDialogListener() {
                        @Override
                        public void onCancle() {
                            // Both buttons send the same broadcast action; receivers tell the
                            // choices apart by the clickJump flag inside the extradata string.
                            Intent intent = new Intent("TKKidStudentNeedJumpNotification");
                            try {
                                jsonObject.put("clickJump", false);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            intent.putExtra("extradata",jsonObject.toString());
                            sendBroadcast(intent);
                            // Qualified super call so the base class-over logic runs from inside
                            // the anonymous listener rather than recursing into this override.
                            OneToOneCustomziedActivity.super.acceptSignalingClassOver();
                        }

                        @Override
                        public void onEnsure() {
                            Intent intent = new Intent("TKKidStudentNeedJumpNotification");
                            try {
                                jsonObject.put("clickJump", true);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            intent.putExtra("extradata", jsonObject.toString());
                            sendBroadcast(intent);
                            OneToOneCustomziedActivity.super.acceptSignalingClassOver();
                        }
                    });
                }
                practiceDialog.showDialog(getSupportFragmentManager(), null);
            } else {
                OneToOneCustomziedActivity.super.acceptSignalingClassOver();
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Re-arranges the room after joins, switches and zoom changes. It does nothing until both the
     * teacher and student tiles exist, lets the base layout run, and stops there during a
     * double-click full-screen view. Otherwise it restores the control layer and move
     * placeholders, sets the no-courseware label from the class state, recomputes mLayoutState and
     * applies the matching arrangement: state 0 puts videos on the right with the chat hidden in
     * the title bar, state 5 puts videos on top with chat available. Other states get only the
     * common clean-up at the end.
     */
    @Override
    public void doLayout(boolean isLayoutChanged) {
        if (this.teacherItem == null || this.studentVideoItem == null)
            return;

        super.doLayout(isLayoutChanged);
        if (isDoubleClick) {
            return;
        }
        mRootHolder.rel_control_layout.setVisibility(View.VISIBLE);
        if (teacherMovePlaceholder != null) {
            teacherMovePlaceholder.setVisibility(View.VISIBLE);
        }
        if (studentMovePlaceholder != null) {
            studentMovePlaceholder.setVisibility(View.VISIBLE);
        }
        if (tvNoCourseware != null) {
            if (RoomSession.isClassBegin) {
                tvNoCourseware.setVisibility(View.GONE);
            } else {
                tvNoCourseware.setVisibility(View.VISIBLE);
            }
        }
        // Must precede the switch, because the chosen branch depends on the state this recomputes
        // from the default document.
        updateLayoutState();

      
        setFilePersonMediaList();
        switch (mLayoutState) {
            case 0:
                // State 0 turns the adapter's alternate styling off and state 5 turns it on;
                // notifyDataSetChanged forces the visible rows to rebind with the new flag.
                if (chlistAdapter != null) {
                    chlistAdapter.setTkui(false);
                    chlistAdapter.notifyDataSetChanged();
                }
                if (Tools.isPad(this)) {
                    mRootHolder.lin_bottom_chat.setBackgroundResource(R.drawable.chat_bj);
                } else {
                    mRootHolder.lin_bottom_chat.setBackgroundResource(R.color.color_00000000);
                }
                tvPptName.setVisibility(View.VISIBLE);
                layoutVideoOnRight();
                if (llVipChat != null) {
                    llVipChat.setVisibility(View.GONE);
                }
                break;
            case 5:
                if (chlistAdapter != null) {
                    chlistAdapter.setTkui(true);
                    chlistAdapter.notifyDataSetChanged();
                }
                tvPptName.setVisibility(View.GONE);
                // The BELOW rule is dropped so the web area no longer sits under another view and
                // can take the height left below the top row of videos.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.rl_web.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.BELOW);
                mRootHolder.rl_web.setLayoutParams(layoutParams);
                tvClassRoomTitle.setVisibility(View.GONE);
                mRootHolder.lin_bottom_chat.setBackgroundResource(R.color.color_00000000);
                layoutVideoAndChat();
                if (llVipChat != null) {
                    llVipChat.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

        setViewLineVisibility(false);
        mRootHolder.cb_choose_shut_chat.setImageResource(R.drawable.tk_selector_shut_chat);
        // Any open student popup refers to the old tile positions, so it is dismissed after a
        // relayout.
        if (studentPopupWindow != null && studentPopupWindow.isShowing()) {
            studentPopupWindow.dismiss();
        }
    }

    /**
     * Arranges state 5: teacher and student tiles side by side, centered at the top, with the
     * whiteboard below. tempWidth is the free width on each side of the pair, e.g. wid 2000, tile
     * width 400, allMargin 10 gives (2000 - 800 - 10) / 2 = 595, so the teacher starts at 595 and
     * the student at 595 + 400 + 10 = 1005. Tiles the user has dragged keep their position. The
     * whiteboard gets the remaining height, hid minus the tile height minus three margins.
     */
    public final void layoutVideoAndChat() {
        if (this.teacherItem == null || this.studentVideoItem == null)
            return;

        // Star effects are hidden while a video is shown full screen by double click and visible
        // otherwise.
        StarViewManager.getInstance().setVisibility(isDoubleClick ? View.GONE : View.VISIBLE);


        // Recomputes surfaceVideoWidth and surfaceVideoHeight for the current state before any
        // size below is derived from them.
        setDefaultVideoSize();

        RelativeLayout.LayoutParams avataLayoutParams = (RelativeLayout.LayoutParams) this.teacherItem.img_video_back.getLayoutParams();
        // The avatar image is a square of three fifths of the tile height, e.g. 216 px tall tiles
        // get a 129 px avatar (216 * 3 / 5 with integer division).
        avataLayoutParams.width = surfaceVideoHeight * 3 / 5;
        avataLayoutParams.height = surfaceVideoHeight * 3 / 5;
        this.teacherItem.img_video_back.setLayoutParams(avataLayoutParams);

        RelativeLayout.LayoutParams stuAvataLayoutParams = (RelativeLayout.LayoutParams) this.studentVideoItem.img_video_back.getLayoutParams();
        stuAvataLayoutParams.width = surfaceVideoHeight * 3 / 5;
        stuAvataLayoutParams.height = surfaceVideoHeight * 3 / 5;
        this.studentVideoItem.img_video_back.setLayoutParams(stuAvataLayoutParams);
        this.studentVideoItem.parent.setVisibility(View.VISIBLE);
        this.teacherItem.parent.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootHolder.lin_menu.getLayoutParams();
        // -1 is MATCH_PARENT; the menu fills its parent and is aligned to the top of the
        // whiteboard container.
        lp.width = -1;
        lp.height = -1;
        lp.addRule(RelativeLayout.ALIGN_TOP, mRootHolder.rel_wb_container.getId());
        lp.topMargin = 0;
        mRootHolder.lin_menu.setLayoutParams(lp);

        int tempWidth = (wid - this.surfaceVideoWidth * 2 - TKBaseActivity.allMargin) / 2;
        // The star area takes the free side width and half the tile height.
        StarViewManager.getInstance().setStarSize(tempWidth, surfaceVideoHeight / 2);
        if (!this.teacherItem.isDrag) {
            ter_par_menu = (RelativeLayout.LayoutParams) this.teacherItem.parent.getLayoutParams();
            ter_par_menu.height = surfaceVideoHeight;
            ter_par_menu.width = this.surfaceVideoWidth;
            ter_par_menu.topMargin = TKBaseActivity.allMargin * 2;
            ter_par_menu.leftMargin = tempWidth;
            ter_par_menu.setMarginStart(tempWidth);
            removeRules(ter_par_menu);
            this.teacherItem.setParentLayoutParamt(ter_par_menu);
            resizeVideoItemWidgets(teacherItem, surfaceVideoWidth, surfaceVideoHeight);
        }
        if (!this.studentVideoItem.isDrag) {
            stu_par_menu = (RelativeLayout.LayoutParams) this.studentVideoItem.parent.getLayoutParams();
            stu_par_menu.height = surfaceVideoHeight;
            stu_par_menu.width = surfaceVideoWidth;
            stu_par_menu.leftMargin = tempWidth + surfaceVideoWidth + TKBaseActivity.allMargin;
            stu_par_menu.setMarginStart(tempWidth + surfaceVideoWidth + TKBaseActivity.allMargin);
            stu_par_menu.topMargin = TKBaseActivity.allMargin * 2;
            removeRules(stu_par_menu);
            this.teacherItem.setParentLayoutParamt(ter_par_menu);
            resizeVideoItemWidgets(studentVideoItem, surfaceVideoWidth, surfaceVideoHeight);

            // Extra student sizing from the base class, run with the width and height just
            // assigned.
            setLayoutParamsForStudent(this.studentVideoItem, stu_par_menu.width, stu_par_menu.height);
        }

        // Uses the measured width of the web area, so it reflects the last completed layout pass;
        // before the first pass it can be 0.
        int toolBarWidth = mRootHolder.rl_web.getMeasuredWidth();
        int allHeight = hid - surfaceVideoHeight - TKBaseActivity.allMargin * 3;
        setWhiteBoradSize(toolBarWidth, allHeight, true, false);

        setLayoutParamsChat(0);
        if (Tools.isPad(this)) {
            // On tablets the chat list takes the side gap and half the screen height.
            layoutChatList(tempWidth, hid / 2);
        }
        doVideoItemLayoutWithLeftOrRight();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mRootHolder.tv_input.getLayoutParams();
        // The input box spans the width not taken by the web area, minus 30 px, and starts where
        // the chat list starts.
        layoutParams1.width = wid - toolBarWidth - 30;
        layoutParams1.leftMargin = mRootHolder.lv_chat_list.getLeft();
        layoutParams1.setMarginStart(mRootHolder.lv_chat_list.getLeft());
        mRootHolder.tv_input.setLayoutParams(layoutParams1);
        tvEmptyChat.setVisibility(View.GONE);
    }

    /**
     * Clears the start and end alignment of the teacher tile's params before the base full-screen
     * layout, then hides the move placeholders. In state 5 the menu is re-anchored under the tool
     * bar on the UI thread, dropping the top alignment set by layoutVideoAndChat.
     */
    @Override
    public void doLayoutFullScreen() {
        if (ter_par_menu != null) {
            ter_par_menu.removeRule(RelativeLayout.ALIGN_PARENT_END);
            ter_par_menu.removeRule(RelativeLayout.ALIGN_PARENT_START);
        }
        super.doLayoutFullScreen();
        if (teacherMovePlaceholder != null) {
            teacherMovePlaceholder.setVisibility(View.GONE);
        }
        if (studentMovePlaceholder != null) {
            studentMovePlaceholder.setVisibility(View.GONE);
        }
        if (mLayoutState == 5) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                                mRootHolder.lin_menu.getLayoutParams();
                        lp.removeRule(RelativeLayout.ALIGN_TOP);
                        lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        lp.topMargin = toolBarHeight;
                        mRootHolder.lin_menu.setLayoutParams(lp);
                        StarViewManager.getInstance().setVisibility(isDoubleClick ? View.GONE : View.VISIBLE);
                    }

                }
            });
        }
    }

    // Tablets switch to class mode when there is no default document or it is wider than 3:2
    public final void updateLayoutState() {
        // Worked cases: a default document of 1920 x 1080 gives 1.78, above 1.5, so a tablet
        // switches to state 5; 1024 x 768 gives 1.33 and stays in state 0. A document marked as
        // not existing counts as neither missing nor wide.
        boolean isNoDoc = WhiteBoradManager.getInstance().getDefaultFileDoc() == null;
        boolean isH5Doc = !isNoDoc && !WhiteBoradManager.getInstance().getDefaultFileDoc().isNotExists() && ((float) WhiteBoradManager.getInstance().getDefaultFileDoc().getFileWidth() / WhiteBoradManager.getInstance().getDefaultFileDoc().getFileHeight()) > 1.5;
        if ((isNoDoc || isH5Doc) && Tools.isPad(this)) {
            this.mLayoutState = 5;
        } else {
            this.mLayoutState = 0;
        }
    }

    /**
     * Applies the vip look once the base data is set up: chat visible and public, only the text
     * input left in the input row, RTL mirroring of the message icon, vip input strings and
     * backgrounds, and control-layer margins. On tablets in the right-hand layout (a document
     * present and not wider than 3:2, the same test as updateLayoutState) the chat panel, list and
     * input are stretched to full width.
     */
    @Override
    public void initData() {
        super.initData();
        isHideChat = false;
        ChatManager.getInstance().setIsPrivateChat(false);
        mRootHolder.rel_wb_container.setBackgroundResource(R.drawable.room_ppt_bj);

        if (mRootHolder.ll_input != null) {
            // Every child of the input row except tv_input is hidden, leaving a single tap target
            // that opens the input window.
            for (int i = 0; i < mRootHolder.ll_input.getChildCount(); i++) {
                if (mRootHolder.ll_input.getChildAt(i).getId() == mRootHolder.tv_input.getId()) {
                    mRootHolder.ll_input.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    mRootHolder.ll_input.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
        if (null != mRootHolder.iv_message && getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mRootHolder.iv_message.setRotationY(180);
        }
        if (mInputWindowPop != null) {
            mInputWindowPop.setStringRes(R.string.vip_send, R.string.vip_say_something);
        }
        if (chlistAdapter != null) {
            chlistAdapter.notifyDataSetChanged();
        }
        // Reflects chat history that may already be loaded when the data is initialised.
        tvEmptyChat.setVisibility(RoomSession.chatList.isEmpty() ? View.VISIBLE : View.GONE);
        mRootHolder.tk_page_view.setVisibility(View.GONE);
        RelativeLayout.LayoutParams controllayoutparams = (RelativeLayout.LayoutParams) mRootHolder.rel_control_layout.getLayoutParams();
        // The control layer fills the height with no top margin and allMargin at the end and
        // bottom; setMarginStart and setMarginEnd keep the values right in RTL layouts.
        controllayoutparams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        controllayoutparams.setMargins(controllayoutparams.leftMargin, 0, TKBaseActivity.allMargin, TKBaseActivity.allMargin);
        controllayoutparams.setMarginStart(controllayoutparams.leftMargin);
        controllayoutparams.setMarginEnd(TKBaseActivity.allMargin);
        mRootHolder.rel_control_layout.setLayoutParams(controllayoutparams);

        boolean isNoDoc = WhiteBoradManager.getInstance().getDefaultFileDoc() == null;
        boolean isH5Doc = !isNoDoc && !WhiteBoradManager.getInstance().getDefaultFileDoc().isNotExists() && ((float) WhiteBoradManager.getInstance().getDefaultFileDoc().getFileWidth() / WhiteBoradManager.getInstance().getDefaultFileDoc().getFileHeight()) > 1.5;
        if (Tools.isPad(this) && !(isNoDoc || isH5Doc)) {
            RelativeLayout.LayoutParams bottomChat = (RelativeLayout.LayoutParams) mRootHolder.lin_bottom_chat.getLayoutParams();
            bottomChat.width = -1;
            mRootHolder.lin_bottom_chat.setLayoutParams(bottomChat);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootHolder.lv_chat_list.getLayoutParams();
            lp.height = -1;
            mRootHolder.lv_chat_list.setLayoutParams(lp);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRootHolder.tv_input.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            mRootHolder.tv_input.setLayoutParams(layoutParams);
        }
        mRootHolder.tv_input.setText(getString(R.string.vip_say_something));
        mRootHolder.tv_input.setBackgroundResource(R.drawable.tk_chat_bg_vip);
        mRootHolder.ll_input.setBackgroundResource(android.R.color.transparent);
        // Posted so the zero padding is applied after the tool bar's current layout pass,
        // overriding padding set during it.
        mRootHolder.rel_tool_bar.post(new Runnable() {
            @Override
            public void run() {
                mRootHolder.rel_tool_bar.setPadding(0, 0, 0, 0);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
      
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Replaces the title bar and creates the extra labels; it runs from onCreate after
     * super.onCreate, relying on mRootHolder and titleBarView being set by then. The old title bar
     * children are hidden rather than removed, the vip title is inflated, scaled and searched for
     * its views, and the courseware and empty-chat labels are added to their containers. Finally
     * lin_menu is moved from ll_video_whiteboard into rl_web when it is still in the former; the
     * index check keeps a second call from moving it twice.
     */
    public final void initVipTitleBar() {
        mRootHolder.iv_root_bg.setImageResource(R.drawable.room_bj);
        mRootHolder.rel_wb_container.setBackgroundResource(R.drawable.room_ppt_bj);
        mRootHolder.rel_control_layout.setVisibility(View.GONE);
        for (int i = 0; i < titleBarView.getChildCount(); i++) {
            titleBarView.getChildAt(i).setVisibility(View.GONE);
        }
        vipTitleView = LayoutInflater.from(this).inflate(R.layout.layout_vip_title, null, false);
        titleBarView.addView(vipTitleView);
        ScreenScale.scaleView(vipTitleView);
        tvClassRoomTitle = vipTitleView.findViewById(R.id.tv_class_room_title);
        llRefresh = vipTitleView.findViewById(R.id.ll_refresh);
        ivVipBack = vipTitleView.findViewById(R.id.iv_vip_back);
        llVipHelp = vipTitleView.findViewById(R.id.ll_vip_help);
        llVipChat = vipTitleView.findViewById(R.id.ll_vip_chat);
        ivVipChat = vipTitleView.findViewById(R.id.iv_vip_chat);
        rlVipTitle = vipTitleView.findViewById(R.id.rl_vip_title);
        if (getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            ivVipBack.setRotationY(180);
        }
        tvPptName = vipTitleView.findViewById(R.id.tv_vip_ppt_name);
        // Text size in sp: 20 on tablets, 14 on phones.
        tvPptName.setTextSize(Tools.isPad(this) ? 20 : 14);
        // Any language code containing "ar" gets a right-to-left file name; onCreate has already
        // replaced a null or empty code with "", so contains is safe here.
        if (RoomVariable.lang.contains("ar")) {
            tvPptName.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            tvPptName.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }


        tvNoCourseware = new TextView(this);
        tvNoCourseware.setTextSize(16);
        tvNoCourseware.setGravity(Gravity.CENTER);
        tvNoCourseware.setTextColor(getResources().getColor(R.color.color_a5563a));
        tvNoCourseware.setText(getResources().getString(R.string.vip_not_class));
        tvNoCourseware.setBackgroundResource(R.drawable.no_ppt_pic);
        tvNoCourseware.setVisibility(View.GONE);
        RelativeLayout.LayoutParams noClassParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noClassParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvNoCourseware.setLayoutParams(noClassParams);
        mRootHolder.rl_course_screenshots.addView(tvNoCourseware);

        tvEmptyChat = new TextView(this);
        tvEmptyChat.setTextSize((float) 25);
        tvEmptyChat.setTextColor(getResources().getColor(R.color.color_a5563a));
        tvEmptyChat.setText(getResources().getString(R.string.vip_im_emtry));
        RelativeLayout.LayoutParams noChatParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noChatParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        noChatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvEmptyChat.setLayoutParams(noChatParams);
        mRootHolder.rlyt_content.addView(tvEmptyChat);

        mRootHolder.tk_page_view.setVisibility(View.GONE);
        if (mRootHolder.ll_video_whiteboard.indexOfChild(mRootHolder.lin_menu) != -1) {
            mRootHolder.ll_video_whiteboard.removeView(mRootHolder.lin_menu);
            mRootHolder.rl_web.addView(mRootHolder.lin_menu);
        }
    }

    /**
     * Left empty so the base first-use guide is never shown in this room.
     */
    @Override
    public void initGuide(int useTimes) {

    }

    /**
     * Sets up the customized room before the base activity builds its views. mLayoutState starts
     * at 0 and Constant.IS_CUSTOMZIED is raised until onRoomLeave clears it. The language is
     * normalised to "" when empty so the contains checks cannot fail on null, and the window
     * direction is set before super.onCreate so inflated views inherit it. The title bar, gift
     * manager and help dialog follow.
     */
    @Override
    public void onCreate(Bundle bundle) {
        mLayoutState = 0;
        Constant.IS_CUSTOMZIED = true;
        if (TextUtils.isEmpty(RoomVariable.lang)) {
            RoomVariable.lang = "";
        }
        if (RoomVariable.lang.contains("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        super.onCreate(bundle);
        initVipTitleBar();
        LoveGiftManager.getInstance();
        helpDialog = new ReportProblemDialog(this);
    }

    /**
     * Runs once the room is joined: hides the base control layer, attaches click listeners to the
     * title bar, shows the room title (the subtitle when the title is empty), and resets sound,
     * star and heart effects to the configured counts. Chat starts closed for role 6 and on
     * phones, and open on tablets. A role 2 user grants itself drawing permission. A delayed
     * doLayout follows, giving the tiles time to exist.
     */
    @Override
    public void onRoomJoin() {
        super.onRoomJoin();
        this.mRootHolder.rel_control_layout.setVisibility(View.GONE);
        llRefresh.setOnClickListener(this);
        ivVipBack.setOnClickListener(this);
        llVipHelp.setOnClickListener(this);
        llVipChat.setOnClickListener(this);
        if (TKRoomManager.getInstance().getRoomEntity() != null) {
            if (TextUtils.isEmpty(TKRoomManager.getInstance().getRoomEntity().getTitle())) {
                tvPptName.setText(TKRoomManager.getInstance().getRoomEntity().getSubTitle());
            } else {
                tvPptName.setText(TKRoomManager.getInstance().getRoomEntity().getTitle());
            }
        }
        SoundManager.getInstance().init(this);
        // Stops any previous star effect before attaching it to the new root, so a rejoin starts
        // from a clean state.
        StarViewManager.getInstance().stop();
        LoveGiftManager.getInstance().setCountView(tvHeartButton);
        StarViewManager.getInstance().attach(mRootHolder.tk_rel_parent);
        LoveGiftManager.getInstance().setCount(Constant.AIXIN_NUMBER);
        StarViewManager.getInstance().setStarCount(Constant.AIXIN_STAR_COUNT);
        if (null != tvHeartButton) {
            tvHeartButton.setVisibility(View.GONE);
        }
        // When the device settings refresh the heart values, both the heart count and star count
        // are reapplied from Constant.
        RoomDeviceSet.getmInstance().setOnRefreshAiXin(new RoomDeviceSet.OnRefreshAiXin() {
            @Override
            public void onRefresh() {
                LoveGiftManager.getInstance().setCount(Constant.AIXIN_NUMBER);
                StarViewManager.getInstance().setStarCount(Constant.AIXIN_STAR_COUNT);
            }
        });

        if (TKRoomManager.getInstance().getMySelf().getRole() == 6) {
            closeChatWindow();
        } else {
            if (Tools.isPad(this)) {
                showChatPopupWindow();
            } else {
                closeChatWindow();
            }
        }
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
            TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), TKRoomManager.getInstance().getMySelf().getPeerId(), "candraw", true);
        }
        if (com.zalnotra.room.RoomControler.isRetainHistoricalMsg()) {
            ChatManager.getInstance().getChatList(true);
        }
        // Delayed by 200 ms so the video tiles created during join exist; doLayout returns early
        // while either tile is still null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doLayout(false);
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds vip handling for three room messages after the base handling. data may arrive as a
     * String or a Map and is normalised to a JSON string; any other type leaves it null. ShowPage
     * shows toasts about who changed the page, switches tools and draw permission for H5
     * documents, and decides whether the whiteboard background picker is shown. ClassBegin reveals
     * the heart and hides the no-courseware label, and UpdateTime starts the countdown only if
     * none is running.
     */
    @Override
    @SuppressLint("ResourceType")
    public void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromId) {
        super.onRemotePubMsg(id, name, ts, data, inList, fromId);
        String dataString = null;
        if (data != null) {
            if (data instanceof String) {
                dataString = (String) data;
            } else if (data instanceof Map) {
                JSONObject objectData = new JSONObject((Map<String, Object>) data);
                dataString = objectData.toString();
            }
        }
        switch (name) {
            case "ShowPage":

                // Toasts are shown only to a role 0 user and only for pages changed by someone
                // else; a role 1 sender gets a same-file or file-change message depending on
                // whether the shown file id matches the stored one, and a role 2 sender gets a
                // message with their nickname.
                if (!TextUtils.isEmpty(fromId) && TKRoomManager.getInstance().getMySelf().getRole() == 0
                        && !TextUtils.equals(fromId, TKRoomManager.getInstance().getMySelf().getPeerId())) {
                    if (TextUtils.equals(fileId, pagesViewTemp.mFileId)) {
                        if (TKRoomManager.getInstance().getUser(fromId) != null && TKRoomManager.getInstance().getUser(fromId).getRole() == 1) {
                            TKToast.showToast(getApplicationContext(), getString(R.string.tk_assistant_showpage));
                        }
                    } else {
                        if (TKRoomManager.getInstance().getUser(fromId) != null && TKRoomManager.getInstance().getUser(fromId).getRole() == 1) {
                            TKToast.showToast(getApplicationContext(), getString(R.string.tk_assistant_cut_courseware));
                        }
                    }
                    if (TKRoomManager.getInstance().getUser(fromId) != null && TKRoomManager.getInstance().getUser(fromId).getRole() == 2) {
                        TKToast.showToast(getApplicationContext(), String.format(getString(R.string.tk_student_showpage),
                                TKRoomManager.getInstance().getUser(fromId).getNickName()));
                    }
                    // Remembers the file now shown so the next ShowPage can tell a page turn from
                    // a file change.
                    fileId = pagesViewTemp.mFileId;
                }

                if (pagesViewTemp != null) {
                    pagesViewTemp.onHidePageNumberPop();
                }

                if (gson == null) {
                    gson = new Gson();
                }
                int whiteId;
                try {
                    PageBean bean = gson.fromJson(dataString, PageBean.class);
                    whiteId = Integer.parseInt(bean.getFiledata().getFileid());
                    JSONObject jsonObject = new JSONObject(dataString);
                    // Entering an H5 document hides the tools and the native whiteboard, saves the
                    // user's own draw right (1 if allowed, 2 if not) and grants drawing to all
                    // users.
                    if (jsonObject.has("isH5Document") && jsonObject.optBoolean("isH5Document")) {
                        if (null != mRootHolder.tools_include) {
                            mRootHolder.tools_include.setVisibility(View.GONE);
                        }
                        if (null != mRootHolder.wb_protogenesis) {
                            mRootHolder.wb_protogenesis.setVisibility(View.GONE);
                        }
                        savedCanDrawState = TKRoomManager.getInstance().getMySelf().isCanDraw() ? 1 : 2;
                        TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__all", "candraw", true);
                    } else {
                        // Leaving the H5 document restores the saved right once and resets the
                        // state to 0, so later non-H5 pages change nothing; tools reappear only
                        // after class begins and only if the user can draw.
                        if (savedCanDrawState > 0) {
                            TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__all", "candraw", savedCanDrawState == 1 ? true : false);
                            savedCanDrawState = 0;
                        }
                        if (RoomSession.isClassBegin) {
                            if (null != mRootHolder.wb_protogenesis) {
                                mRootHolder.wb_protogenesis.setVisibility(View.VISIBLE);
                            }
                            if (TKRoomManager.getInstance().getMySelf().isCanDraw() && null != mRootHolder.tools_include) {
                                mRootHolder.tools_include.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } catch (NumberFormatException | JSONException e) {
                    e.printStackTrace();
                    whiteId = 0;
                }

                // The background picker appears only for a role 0 user, without the enterprise
                // whiteboard option, on file 0; any other case hides it and removes the whiteboard
                // background.
                if (TKRoomManager.getInstance().getMySelf().getRole() == 0
                        && !RoomControler.enterpriseCustomWhiteboard()
                        && whiteId == 0) {
                    if (null != mRootHolder.change_white_board) {
                        mRootHolder.change_white_board.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (null != mRootHolder.change_white_board) {
                        mRootHolder.change_white_board.setVisibility(View.GONE);
                    }
                    mRootHolder.wb_protogenesis.setBackgroundResource(0);
                }
                // For file 0 without the enterprise whiteboard, the current page number is parsed
                // again from the message and the background is reapplied for it.
                if (!RoomControler.enterpriseCustomWhiteboard() && whiteId == 0) {
                    WhiteBoardChangeBgUtil.ShowPageNum(Integer.parseInt(gson.fromJson(dataString, PageBean.class).getFiledata().getCurrpage()));
                    WhiteBoardChangeBgUtil.changeBg(mRootHolder.wb_protogenesis, null);
                }

                break;
            case "ClassBegin":
                if (null != tvNoCourseware) {
                    tvNoCourseware.setVisibility(View.GONE);
                }
                if (null != tvHeartButton) {
                    tvHeartButton.setVisibility(View.VISIBLE);
                }
                break;
            case "UpdateTime":
                if (classCountDownTimer == null)
                    startClassCountdown();
                break;
            default:
                break;
        }
    }


    /**
     * Sends one heart to the teacher tile's peer when hearts are left and no animation is running;
     * otherwise the tap only records the click. The label shows the remaining count, and at zero
     * the button turns to the disabled image and stops taking clicks.
     */
    @SensorsDataInstrumented
    private void onHeartClicked(View view) {
        if (LoveGiftManager.getInstance().getCount() > 0 && !LoveGiftManager.getInstance().isAnimating()) {
            LoveGiftManager.getInstance().setPeerId(teacherItem.peerid);
            LoveGiftManager.getInstance().onTap(mRootHolder.tk_rel_parent, view);
            tvHeartButton.setText(String.valueOf(LoveGiftManager.getInstance().getCount()));
            if (LoveGiftManager.getInstance().getCount() == 0) {
                tvHeartButton.setBackgroundResource(R.drawable.teacher_heart_disable);
                tvHeartButton.setClickable(false);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Computes tile size, the previous and default widths, and the minimum and maximum widths for
     * drag resizing. States 1 and 0 on tablets share one formula from the screen width, with state
     * 0 taking a further scaled 24 px; tablet state 5 uses 18% of the screen height, e.g. 1200
     * gives 216, then derives the width from the aspect ratio (288 if it were 4:3). Phones in
     * states 0 and 5 split the height below the tool bar and three margins in half, e.g. (1000 -
     * 100 - 30) / 2 = 435. Other states use a third of the height with two margins.
     */
    @Override
    public void setDefaultVideoSize() {
        if (mLayoutState == 1) {
            surfaceVideoWidth = (TKBaseActivity.mScreenValueWidth - TKBaseActivity.allMargin * 6
                    - TKBaseActivity.allMargin * wid_ratio / hid_ratio) * 6
                    / 22 + TKBaseActivity.allMargin * wid_ratio / 2 / hid_ratio;

            surfaceVideoHeight = surfaceVideoWidth * hid_ratio / wid_ratio;
            surfaceVideoWidthOld = surfaceVideoWidth;
            defaultVideoWidth = surfaceVideoWidth;
            // The lower limit is a tenth of the screen width; the upper limit is the tile width
            // plus two margins.
            mixWidth = TKBaseActivity.mScreenValueWidth / 10;
            maxWidth = surfaceVideoWidth + TKBaseActivity.allMargin * 2;
        } else if (mLayoutState == 0 || mLayoutState == 5) {
            if (Tools.isPad(this)) {
                if (mLayoutState == 0) {
                    surfaceVideoWidth = (TKBaseActivity.mScreenValueWidth - TKBaseActivity.allMargin * 6
                            - TKBaseActivity.allMargin * wid_ratio / hid_ratio) * 6
                            / 22 + TKBaseActivity.allMargin * wid_ratio / 2 / hid_ratio;
                    surfaceVideoWidth -= ScreenScale.getScaleValueByWidth(24);
                    surfaceVideoHeight = surfaceVideoWidth * hid_ratio / wid_ratio;
                } else {
                    surfaceVideoHeight = (int) (TKBaseActivity.mScreenValueHeight * 18d / 100);
                    surfaceVideoWidth = surfaceVideoHeight * wid_ratio / hid_ratio;
                }
            } else {
                surfaceVideoHeight = (hid - TKBaseActivity.toolBarHeight - TKBaseActivity.allMargin * 3) / 2;
                surfaceVideoWidth = surfaceVideoHeight * wid_ratio / hid_ratio;
            }
            surfaceVideoWidthOld = surfaceVideoWidth;
            defaultVideoWidth = surfaceVideoWidth;
            mixWidth = TKBaseActivity.mScreenValueWidth / 10;
            maxWidth = surfaceVideoWidth + TKBaseActivity.allMargin * 2;
        } else {
            surfaceVideoHeight = (hid - TKBaseActivity.toolBarHeight - TKBaseActivity.allMargin * 2) / 3;
            surfaceVideoWidth = surfaceVideoHeight * wid_ratio / hid_ratio;

            surfaceVideoWidthOld = surfaceVideoHeight * wid_ratio / hid_ratio;
            defaultVideoWidth = surfaceVideoWidth;
            mixWidth = TKBaseActivity.mScreenValueWidth / 10;
            maxWidth = surfaceVideoWidth + TKBaseActivity.allMargin * 2;
        }
    }

    /**
     * After the base sizing, index 2 sizes the student placeholder and any other index the teacher
     * one, both to the current tile width with the height from the aspect ratio.
     */
    @Override
    public void setMovePlaceHolderLayoutSize(int index) {
        super.setMovePlaceHolderLayoutSize(index);
        if (index == 2) {
            stuMoveHolderLayoutParams.width = surfaceVideoWidth;
            stuMoveHolderLayoutParams.height = surfaceVideoWidth * hid_ratio / wid_ratio;
        } else {
            teaMoveHolderLayoutParams.width = surfaceVideoWidth;
            teaMoveHolderLayoutParams.height = surfaceVideoWidth * hid_ratio / wid_ratio;
        }
    }

  
    /**
     * Places the move placeholders where the tiles sit in the current layout. In state 5 they
     * mirror layoutVideoAndChat: both at the top, the teacher at the side gap and the student one
     * tile and one margin further on. In state 0 they mirror the right-hand stack: the left margin
     * is the parent width minus the tile width, two margins and, on notched screens, twice the
     * status bar; the student sits one tile height lower.
     */
    @Override
    public void setMovePlaceHolderLayoutMargin(int index) {
        super.setMovePlaceHolderLayoutMargin(index);
        if (mLayoutState == 5) {
            teaMoveHolderLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            stuMoveHolderLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            int tempWidth = (wid - surfaceVideoWidth * 2 - TKBaseActivity.allMargin) / 2;
            if (index == 0) {
                teaMoveHolderLayoutParams.topMargin = TKBaseActivity.allMargin * 2;
                teaMoveHolderLayoutParams.leftMargin = tempWidth;
                teaMoveHolderLayoutParams.setMarginStart(tempWidth);
            } else {
                stuMoveHolderLayoutParams.topMargin = TKBaseActivity.allMargin * 2;
                stuMoveHolderLayoutParams.leftMargin = tempWidth + surfaceVideoWidth + TKBaseActivity.allMargin;
                stuMoveHolderLayoutParams.setMarginStart(tempWidth + surfaceVideoWidth + TKBaseActivity.allMargin);
            }
        } else if (mLayoutState == 0) {
            if (index == 0) {
                teaMoveHolderLayoutParams.topMargin = TKBaseActivity.allMargin;
                teaMoveHolderLayoutParams.leftMargin = mRootHolder.tk_rel_parent.getWidth() - (TKBaseActivity.isHaiping ? (heightStatusBar * 2) : 0) - surfaceVideoWidth - TKBaseActivity.allMargin * 2;
                teaMoveHolderLayoutParams.setMarginStart(mRootHolder.tk_rel_parent.getWidth() - (TKBaseActivity.isHaiping ? (heightStatusBar * 2) : 0) - surfaceVideoWidth - TKBaseActivity.allMargin * 2);
            } else {
                stuMoveHolderLayoutParams.topMargin = surfaceVideoHeight + TKBaseActivity.allMargin * 2;
                stuMoveHolderLayoutParams.leftMargin = mRootHolder.tk_rel_parent.getWidth() - (TKBaseActivity.isHaiping ? (heightStatusBar * 2) : 0) - surfaceVideoWidth - TKBaseActivity.allMargin * 2;
                stuMoveHolderLayoutParams.setMarginStart(mRootHolder.tk_rel_parent.getWidth() - (TKBaseActivity.isHaiping ? (heightStatusBar * 2) : 0) - surfaceVideoWidth - TKBaseActivity.allMargin * 2);
            }
        }

        if (teacherMovePlaceholder != null) {
            teacherMovePlaceholder.setLayoutParams(teaMoveHolderLayoutParams);
        }
    }

    /**
     * Returns a tile to its default spot after a drag, for index 0 (teacher) or 2 (student). The
     * avatar is resized to three fifths of the tile height and the tile gets the default size with
     * its old rules cleared. State 0 pins it to the top end corner, with the student one tile
     * height plus two margins lower; other states place it at the centred side-by-side positions
     * of layoutVideoAndChat.
     */
    @Override
    public void resetVideoMove(int index) {
        super.resetVideoMove(index);
        if (index == 0) {
            if (teacherItem != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) teacherItem.img_video_back.getLayoutParams();
                layoutParams.width = surfaceVideoHeight * 3 / 5;
                layoutParams.height = surfaceVideoHeight * 3 / 5;
                teacherItem.img_video_back.setLayoutParams(layoutParams);

                ter_par_menu = (RelativeLayout.LayoutParams) this.teacherItem.parent.getLayoutParams();
                ter_par_menu.height = surfaceVideoHeight;
                ter_par_menu.width = this.surfaceVideoWidth;
                removeRules(ter_par_menu);
                if (mLayoutState == 0) {
                    ter_par_menu.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    ter_par_menu.topMargin = TKBaseActivity.allMargin;
                    ter_par_menu.addRule(RelativeLayout.ALIGN_PARENT_END);
                    ter_par_menu.rightMargin = TKBaseActivity.allMargin * 2;
                    ter_par_menu.leftMargin = 0;
                    ter_par_menu.setMarginEnd(TKBaseActivity.allMargin * 2);
                    ter_par_menu.setMarginStart(0);
                } else {
                    int tempWidth = (wid - surfaceVideoWidth * 2 - TKBaseActivity.allMargin) / 2;
                    ter_par_menu.topMargin = TKBaseActivity.allMargin * 2;
                    ter_par_menu.leftMargin = tempWidth;
                    ter_par_menu.setMarginStart(tempWidth);
                }

                teacherItem.setParentLayoutParamt(ter_par_menu);
            }
        }
        if (index == 2) {
            if (studentVideoItem != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) studentVideoItem.img_video_back.getLayoutParams();
                layoutParams.width = surfaceVideoHeight * 3 / 5;
                layoutParams.height = surfaceVideoHeight * 3 / 5;
                studentVideoItem.img_video_back.setLayoutParams(layoutParams);

                stu_par_menu = (RelativeLayout.LayoutParams) this.studentVideoItem.parent.getLayoutParams();
                stu_par_menu.height = surfaceVideoHeight;
                stu_par_menu.width = this.surfaceVideoWidth;
                removeRules(stu_par_menu);
                if (mLayoutState == 0) {
                    stu_par_menu.topMargin = surfaceVideoHeight + TKBaseActivity.allMargin * 2;
                    stu_par_menu.addRule(RelativeLayout.ALIGN_PARENT_END);
                    stu_par_menu.rightMargin = TKBaseActivity.allMargin * 2;
                    stu_par_menu.setMarginEnd(TKBaseActivity.allMargin * 2);
                    stu_par_menu.leftMargin = 0;
                    stu_par_menu.setMarginStart(0);
                } else {
                    int tempWidth = (wid - surfaceVideoWidth * 2 - TKBaseActivity.allMargin) / 2;
                    stu_par_menu.leftMargin = tempWidth + surfaceVideoWidth + TKBaseActivity.allMargin;
                    stu_par_menu.setMarginStart(tempWidth + surfaceVideoWidth + TKBaseActivity.allMargin);
                    stu_par_menu.topMargin = TKBaseActivity.allMargin * 2;
                }

                studentVideoItem.setParentLayoutParamt(stu_par_menu);
            }


        }
    }


  
    /**
     * Scales the bottom bar height (40 on tablets, 30 on phones, screen-scaled) and the name text
     * size in pixels. The volume bar's height is set on its existing params as a fraction of the
     * tile height, e.g. 300 px tall gives (int) 2.02 = 2.
     */
    public void resizeVideoItemWidgets(VideoItem item, int videoItemWidth, int videoItemHeight) {
        RelativeLayout.LayoutParams viewPlaceholderLayoutParams;
        viewPlaceholderLayoutParams = (RelativeLayout.LayoutParams) item.rlButtom.getLayoutParams();
        viewPlaceholderLayoutParams.height = ScreenScale.getScaleValueByWidth(Tools.isPad(item.parent.getContext()) ? 40 : 30);
        item.rlButtom.setLayoutParams(viewPlaceholderLayoutParams);
        item.txt_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.getScaleValueByWidth(Tools.isPad(item.parent.getContext()) ? 14 : 12));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.volume_bar.getLayoutParams();
        lp.height = (int) (videoItemHeight * 0.006734006734006734);
    }

  

  
    /**
     * Star effects would cover the enlarged whiteboard, so they are hidden when zooming starts.
     */
    @Override
    public void setWhiteBoradEnlarge(boolean zooming) {
        super.setWhiteBoradEnlarge(zooming);
        if (zooming) {
            StarViewManager.getInstance().setVisibility(View.GONE);
        }
    }

    /**
     * Restores the video-whiteboard area to fill its parent; on a full exit from zoom the whole
     * room is laid out again and the stars return.
     */
    @Override
    public void setWhiteBoradNarrow(boolean isZoom) {
        super.setWhiteBoradNarrow(isZoom);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.ll_video_whiteboard.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mRootHolder.ll_video_whiteboard.setLayoutParams(layoutParams);
        if (!isZoom) {
            doLayout(false);
            StarViewManager.getInstance().setVisibility(View.VISIBLE);
        }
    }

  
    /**
     * Sizes the whiteboard area and related views. The area width is the given width minus two
     * margins. While zoomed, only the container is resized to the full screen and the share size
     * computed, then it returns. Otherwise state 0 keeps the board at the given size, with a 4:3
     * inner container on tablets, and other states bottom-align it. The menu and board are then
     * aligned to the end or start by isRight, with notched screens adding the status bar height.
     * Note that wbWidth holds the vertical extent and wbHeight the horizontal one throughout.
     */
    @Override
    public void setWhiteBoradSize(int width, int height, boolean isRight, boolean isAllView) {
        TKLog.d("setWhiteBoradSize:", width + "--" + height);

        int widthP = width - TKBaseActivity.allMargin * 2;
        RelativeLayout.LayoutParams ll_video_whiteboard = (RelativeLayout.LayoutParams) mRootHolder.ll_video_whiteboard.getLayoutParams();
        ll_video_whiteboard.width = widthP;
        ll_video_whiteboard.height = height;
        mRootHolder.ll_video_whiteboard.setLayoutParams(ll_video_whiteboard);

        int wbWidth = 0, wbHeight = 0;
        mRootHolder.rel_wb_container.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams wb_relative_parent;
        if (isZoom) {
            wb_relative_parent = (RelativeLayout.LayoutParams) mRootHolder.rel_wb_container.getLayoutParams();
            wb_relative_parent.width = mScreenValueWidth - (TKBaseActivity.isHaiping ? heightStatusBar * 2 : 0);
            wb_relative_parent.height = hid;
            mRootHolder.rel_wb_container.setLayoutParams(wb_relative_parent);
            mRootHolder.weiqi_rl.setLayoutParams(wb_relative_parent);

            // Share size is computed only when a whiteboard fragment exists and its page has
            // finished loading.
            if (null != wbFragment && WBSession.isPageFinish) {
                wbWidth = wb_relative_parent.height;
                wbHeight = wb_relative_parent.width;
                // Scale 0 fits 4:3 and scale 1 fits 16:9, widening from the height and shrinking
                // if too wide; scale 2 uses the document's own ratio held in irregular.
                if (scale == 0) {
                    wbHeight = wbWidth * 4 / 3;
                    if (wbHeight > mScreenValueWidth) {
                        wbWidth = mScreenValueWidth * 3 / 4;
                        wbHeight = mScreenValueWidth;
                    }
                } else if (scale == 1) {
                    wbHeight = wbWidth * 16 / 9;
                    if (wbHeight > mScreenValueWidth) {
                        wbWidth = mScreenValueWidth * 9 / 16;
                        wbHeight = mScreenValueWidth;
                    }
                } else if (scale == 2) {
                    wbHeight = mScreenValueWidth;
                    if ((irregular * wbWidth) <= wbHeight) {
                        wbHeight = (int) (irregular * wbWidth);
                    } else {
                        wbWidth = (int) (wbHeight / irregular);
                    }
                }

                // The tag stores horizontal_vertical sizes, matching the SetFaceShareSize
                // arguments.
                mRootHolder.rl_course_screenshots.setTag(wbHeight + "_" + wbWidth);
                WhiteBoradConfig.getsInstance().SetFaceShareSize(wbHeight, wbWidth);
                WhiteBoradConfig.getsInstance().setPaintFaceShareFullScreen(isZoom);
            }
            return;
        }
        wb_relative_parent = (RelativeLayout.LayoutParams) mRootHolder.rel_wb_container.getLayoutParams();
        if (mLayoutState == 0) {
            wb_relative_parent.width = widthP;
            wb_relative_parent.height = height;
            if (Tools.isPad(this)) {
                RelativeLayout.LayoutParams wb_container_layout_paramst = (RelativeLayout.LayoutParams) mRootHolder.wb_container.getLayoutParams();
                wb_container_layout_paramst.height = wb_relative_parent.width * 3 / 4;
                mRootHolder.wb_container.setLayoutParams(wb_container_layout_paramst);
            }
        } else {
            ll_video_whiteboard.removeRule(RelativeLayout.CENTER_VERTICAL);
            ll_video_whiteboard.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            wb_relative_parent.width = widthP;
            wb_relative_parent.height = height;
        }

        RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) tvNoCourseware.getLayoutParams());
        lp.width = wb_relative_parent.width;
        lp.height = wb_relative_parent.height;
        tvNoCourseware.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mRootHolder.lin_menu.getLayoutParams();
        // Old rules on both params are cleared before new alignment rules are added, since
        // RelativeLayout keeps earlier rules otherwise.
        removeRules(wb_relative_parent);
        removeRules(lp1);
        if (isRight) {
            lp1.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp1.leftMargin = 0;
            lp1.setMarginStart(0);
            lp1.rightMargin = TKBaseActivity.isHaiping ? heightStatusBar : 0;
            lp1.setMarginEnd(TKBaseActivity.isHaiping ? heightStatusBar : 0);
            wb_relative_parent.leftMargin = TKBaseActivity.allMargin + (TKBaseActivity.isHaiping ? heightStatusBar : 0);
            wb_relative_parent.setMarginStart(TKBaseActivity.allMargin + (TKBaseActivity.isHaiping ? heightStatusBar : 0));
            wb_relative_parent.addRule(RelativeLayout.CENTER_HORIZONTAL);
            wb_relative_parent.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            wb_relative_parent.bottomMargin = wb_relative_parent.topMargin = TKBaseActivity.allMargin;
        } else {
            lp1.addRule(RelativeLayout.ALIGN_PARENT_START);
            lp1.leftMargin = TKBaseActivity.isHaiping ? heightStatusBar : 0;
            lp1.setMarginStart(TKBaseActivity.isHaiping ? heightStatusBar : 0);
            lp1.rightMargin = 0;
            lp1.setMarginEnd(0);
            wb_relative_parent.addRule(RelativeLayout.ALIGN_PARENT_END);
            wb_relative_parent.leftMargin = 0;
            wb_relative_parent.setMarginStart(0);
            wb_relative_parent.rightMargin = TKBaseActivity.allMargin + (TKBaseActivity.isHaiping ? heightStatusBar : 0);
            wb_relative_parent.setMarginEnd(TKBaseActivity.allMargin + (TKBaseActivity.isHaiping ? heightStatusBar : 0));
        }

        mRootHolder.lin_menu.setLayoutParams(lp1);
        mRootHolder.rel_wb_container.setLayoutParams(wb_relative_parent);
        mRootHolder.weiqi_rl.setLayoutParams(wb_relative_parent);

        RelativeLayout.LayoutParams share_screen_parent_params = (RelativeLayout.LayoutParams) mRootHolder.rl_course_screenshots.getLayoutParams();
        if (null != wbFragment) {
            wbWidth = height;
            wbHeight = widthP;
            // Example for scale 0 with height 900 and widthP 1000: 900 * 4 / 3 = 1200 exceeds
            // 1000, so the board becomes 1000 wide and 750 tall.
            if (scale == 0) {
                wbHeight = wbWidth * 4 / 3;
                if (wbHeight > widthP) {
                    wbWidth = widthP * 3 / 4;
                    wbHeight = widthP;
                }
            } else if (scale == 1) {
                wbHeight = wbWidth * 16 / 9;
                if (wbHeight > widthP) {
                    wbWidth = widthP * 9 / 16;
                    wbHeight = widthP;
                }
            } else if (scale == 2) {
                if ((irregular * height) <= wbHeight) {
                    wbHeight = (int) (irregular * height);
                } else {
                    wbWidth = (int) (wbHeight / irregular);
                }
            }

            // State 5 sizes the screenshot area to the fitted board; other states use the
            // whiteboard container size.
            share_screen_parent_params.width = mLayoutState == 5 ? wbHeight : wb_relative_parent.width;
            share_screen_parent_params.height = mLayoutState == 5 ? wbWidth : wb_relative_parent.height;
            mRootHolder.rl_course_screenshots.setLayoutParams(share_screen_parent_params);

            mRootHolder.rl_course_screenshots.setTag(wbHeight + "_" + wbWidth);
            WhiteBoradConfig.getsInstance().SetFaceShareSize(wbHeight, wbWidth);
        }

        // Offset used to centre the whiteboard and student tile together: e.g. wid 2000, board
        // 1400, tile 400 gives 1810, so (2000 - 1810) / 2 = 95; if they do not fit the offset is
        // 0, and notched screens subtract the status bar height first.
        this.webandsufwidth = wb_relative_parent.width + stu_par_menu.width + 10;
        if (webandsufwidth >= wid) {
            webandsufwidth = 0;
        } else {
            if (TKBaseActivity.isHaiping) {
                webandsufwidth = (wid - (wb_relative_parent.width + stu_par_menu.width + 10) - ScreenScale.getStatusBarHeight()) / 2;
            } else {
                webandsufwidth = (wid - (wb_relative_parent.width + stu_par_menu.width + 10)) / 2;
            }
        }
        if (null != pagesViewTemp) {
            pagesViewTemp.setfull(isZoom, isAllView);
        }
    }

    /**
     * Opens chat and syncs the flags and title icon. On phones outside state 5 the empty hint and
     * a dimmed control-layer background are shown too.
     */
    @Override
    public void showChatPopupWindow() {
        super.showChatPopupWindow();
        if (!Tools.isPad(this) && mLayoutState != 5) {
            tvEmptyChat.setVisibility(RoomSession.chatList.isEmpty() ? View.VISIBLE : View.GONE);
            mRootHolder.rel_control_layout.setBackgroundResource(R.color.color_66000000);
        }

        showMessageButton();
        chatHidden = false;
        isHideChat = false;
        setChatIcon(false);
    }

    /**
     * Closes chat and syncs the flags and icon; on phones outside state 5 it also hides the empty
     * hint and clears the dim background.
     */
    @Override
    public void closeChatWindow() {
        super.closeChatWindow();
        if (!Tools.isPad(this) && mLayoutState != 5) {
            tvEmptyChat.setVisibility(View.GONE);
            mRootHolder.rel_control_layout.setBackgroundResource(R.color.color_00000000);
        }

        chatHidden = true;
        isHideChat = true;
        setChatIcon(true);
    }

    /**
     * The closed state shows the plain chat icon and the open state the highlighted one.
     */
    public void setChatIcon(boolean close) {
        ivVipChat.setImageResource(close ? R.drawable.vip_chat : R.drawable.vip_chat_on);
    }

    /**
     * Phones show the floating message button with an entry animation; tablets hide it because
     * chat sits in the layout.
     */
    public final void showMessageButton() {
        if (!Tools.isPad(this)) {
            mRootHolder.iv_message.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.tk_chat_button_show_anim);
            mRootHolder.iv_message.startAnimation(animation);
        } else {
            mRootHolder.iv_message.setVisibility(View.GONE);
        }
    }

    // Places the bottom chat panel according to the current layout state
    public void layoutChatList(int width, int height) {
        // New params replace any earlier ones, so only the margins set here apply. Layout state 5
        // and tablet state 1 get only bottom alignment with no margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (mLayoutState == 2) {
            params.setMargins(TKBaseActivity.allMargin + (TKBaseActivity.isHaiping ? heightStatusBar : 0),
                    0, 0, TKBaseActivity.allMargin);
            params.setMarginStart(TKBaseActivity.allMargin + (TKBaseActivity.isHaiping ? heightStatusBar : 0));
            params.setMarginEnd(0);
        } else if (mLayoutState == 0) {
            if (Tools.isPad(this)) {
                // Tablets in state 0 start the panel under the right-hand video column: the
                // measured web width minus two margins and the tile width, corrected by the status
                // bar on notched screens.
                params.setMargins((TKBaseActivity.isHaiping ? heightStatusBar : 0)
                        + mRootHolder.rl_web.getMeasuredWidth() - TKBaseActivity.allMargin * 2 - surfaceVideoWidth
                        - (TKBaseActivity.isHaiping ? heightStatusBar * 2 : 0), 0, 0, 0);
                params.setMarginStart((TKBaseActivity.isHaiping ? heightStatusBar : 0)
                        + mRootHolder.rl_web.getMeasuredWidth() - TKBaseActivity.allMargin * 2 - surfaceVideoWidth
                        - (TKBaseActivity.isHaiping ? heightStatusBar * 2 : 0));
                params.setMarginEnd(0);
            } else {
                params.setMargins((TKBaseActivity.isHaiping ? heightStatusBar : 0) + TKBaseActivity.allMargin, 0, 0, 0);
                params.setMarginStart((TKBaseActivity.isHaiping ? heightStatusBar : 0) + TKBaseActivity.allMargin);
                params.setMarginEnd(0);
            }
        } else if (mLayoutState == 1 && !Tools.isPad(this)) {
            params.setMargins(TKBaseActivity.allMargin + defaultVideoWidth
                    + (TKBaseActivity.isHaiping ? heightStatusBar : 0), 0, 0, 0);
            params.setMarginStart(TKBaseActivity.allMargin + defaultVideoWidth
                    + (TKBaseActivity.isHaiping ? heightStatusBar : 0));
            params.setMarginEnd(0);
        }
        mRootHolder.lin_bottom_chat.setLayoutParams(params);
    }

    @Override
    public void setChatStatus() {
        super.setChatStatus();
        // Tablets keep the floating message button hidden even if the base logic made it visible.
        if (mRootHolder.iv_message.getVisibility() == View.VISIBLE && Tools.isPad(this)) {
            mRootHolder.iv_message.setVisibility(View.GONE);
        }
    }

  

    /**
     * Placeholder tiles get no gift row or bottom bar, and the avatar is fitted inside the tile
     * before the role avatar is loaded.
     */
    @Override
    public void setZhanWeiNew(VideoItem videoItem, boolean add) {
        super.setZhanWeiNew(videoItem, add);
        videoItem.lin_gift.setVisibility(View.GONE);
        videoItem.rlButtom.setVisibility(View.GONE);
        videoItem.img_video_back.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loadVideoAvatar(videoItem);
    }

    @Override
    public void initVideoItemWidget(int position, VideoItem item) {
        super.initVideoItemWidget(position, item);
        item.rlButtom.setVisibility(View.GONE);
        loadVideoAvatar(item);
    }

    /**
     * Shows a role placeholder and then the vip avatar. The teacher placeholder is the default;
     * role 2 users get the student one. When the user is known, role 2 loads the vip student
     * avatar into the student tile and role 0 loads the vip teacher avatar into the teacher tile,
     * cropped to a circle by Glide. Those targets are the fixed tiles, not item, so the item
     * passed matters only for the placeholder. Nothing loads when the avatar URL is empty.
     */
    public final void loadVideoAvatar(VideoItem item) {
        if (item == null || item.img_video_back == null) return;
        item.img_video_back.setImageResource(R.drawable.teacher_placeholder);
        if (StringUtils.isNotEmpty(item.peerid)) {
            RoomUser user = TKRoomManager.getInstance().getUser(item.peerid);
            if (user != null) {
                if (user.getRole() == 0) {
                    item.img_video_back.setImageResource(R.drawable.teacher_placeholder);
                } else if (user.getRole() == 2) {
                    item.img_video_back.setImageResource(R.drawable.student_placeholder);
                }
            }
        }

        if (TKRoomManager.getInstance().getUser(item.peerid) != null) {
            if (TKRoomManager.getInstance().getUser(item.peerid).getRole() == 2) {
                if (RoomInfo.getInstance().getVipStudent() != null && !TextUtils.isEmpty(RoomInfo.getInstance().getVipStudent().getAvatar())) {
                    Glide.with(this).load(RoomInfo.getInstance().getVipStudent().getAvatar()).circleCrop().into(studentVideoItem.img_video_back);
                }
            }
            if (TKRoomManager.getInstance().getUser(item.peerid).getRole() == 0) {
                if (RoomInfo.getInstance().getVipTeacher() != null && !TextUtils.isEmpty(RoomInfo.getInstance().getVipTeacher().getAvatar())) {
                    Glide.with(this).load(RoomInfo.getInstance().getVipTeacher().getAvatar()).circleCrop().into(teacherItem.img_video_back);
                }
            }
        }

    }

    /**
     * Before class begins, the own tile shows no bottom bar or volume bar.
     */
    @Override
    public void playSelfBeforeClassBeginVideoState(VideoItem videoItem, RoomUser user) {
        super.playSelfBeforeClassBeginVideoState(videoItem, user);
        if (videoItem == null || user == null) return;
        videoItem.rlButtom.setVisibility(View.GONE);
        videoItem.volume_bar.setVisibility(View.GONE);
    }

  
    /**
     * The base video state logic may show these bars, so they are hidden again and the avatar
     * reloaded.
     */
    @Override
    public void changeVideoItemState(RoomUser roomUser, VideoItem vItem) {
        super.changeVideoItemState(roomUser, vItem);
        if (vItem == null) return;
        if (vItem.rlButtom != null) {
            vItem.rlButtom.setVisibility(View.GONE);
        }
        if (vItem.volume_bar != null) {
            vItem.volume_bar.setVisibility(View.GONE);
        }
        loadVideoAvatar(vItem);
    }

    /**
     * Pen icons stay hidden on both tiles after any user state change; a role 0 user who stopped
     * publishing gets the teacher avatar back.
     */
    @Override
    public void changeUserState(RoomUser roomUser) {
        super.changeUserState(roomUser);
        if (teacherItem != null && teacherItem.img_pen_new != null) {
            teacherItem.img_pen_new.setVisibility(View.INVISIBLE);
        }
        if (studentVideoItem != null && studentVideoItem.img_pen_new != null) {
            studentVideoItem.img_pen_new.setVisibility(View.GONE);
        }
        if (roomUser != null && roomUser.getRole() == 0 && roomUser.getPublishState() == 0) {
            loadVideoAvatar(teacherItem);
        }
    }

    /**
     * Hides the page view whatever the argument, keeping the page controls off in this room.
     */
    @Override
    public void pagesViewVisibility(boolean isVisibility) {
        if (pagesViewTemp != null) {
            pagesViewTemp.setVisibility(View.GONE);
        }
    }

    /**
     * Tells whether a tile's video root already has a direct child with the same view id as view;
     * used before adding overlays.
     */
    public final boolean containsViewInVideo(VideoItem videoItem, View view) {
        boolean ret = false;
        if (videoItem != null && videoItem.rlVideoRoot != null) {
            for (int i = 0; i < videoItem.rlVideoRoot.getChildCount(); i++) {
                if (videoItem.rlVideoRoot.getChildAt(i).getId() == view.getId()) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Same id check as containsViewInVideo, used for the name labels.
     */
    public final boolean containsViewInVideoRoot(VideoItem videoItem, View view) {
        boolean ret = false;
        if (videoItem != null && videoItem.rlVideoRoot != null) {
            for (int i = 0; i < videoItem.rlVideoRoot.getChildCount(); i++) {
                if (videoItem.rlVideoRoot.getChildAt(i).getId() == view.getId()) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * The badge, heart, online, volume and name views are created once, so that the tiles can be
     * dressed again (initVideoItem) without attaching a second copy.
     */
    public final void initHeartAndVolumeViews() {
        if (tvHeartButton == null) {
            tvHeartButton = new TextView(this);
            tvHeartButton.setTextColor(Color.WHITE);
            tvHeartButton.setTextSize(14);
            tvHeartButton.setGravity(Gravity.CENTER);
            tvHeartButton.setBackgroundResource(R.drawable.vip_teacher_xin);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenScale.getScaleValueByWidth(40), ScreenScale.getScaleValueByWidth(40));
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.rightMargin = ScreenScale.getScaleValueByWidth(11);

            lp.bottomMargin = ScreenScale.getScaleValueByWidth(11);
            tvHeartButton.setLayoutParams(lp);
        }
        if (tvRecordBadge == null) {
            tvRecordBadge = new TextView(this);
            tvRecordBadge.setTextColor(Color.WHITE);
            tvRecordBadge.setTextSize(12);
            tvRecordBadge.setGravity(Gravity.CENTER);
            tvRecordBadge.setText(R.string.vip_rec);
            Drawable drawable = getResources().getDrawable(R.drawable.vip_rec);
            drawable.setBounds(0, 0, ScreenScale.getScaleValueByWidth(10), ScreenScale.getScaleValueByWidth(10));
            tvRecordBadge.setCompoundDrawables(drawable, null, null, null);
            tvRecordBadge.setCompoundDrawablePadding(ScreenScale.getScaleValueByWidth(6));

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.rightMargin = ScreenScale.getScaleValueByWidth(10);
            lp.setMarginEnd(ScreenScale.getScaleValueByWidth(10));
            lp.topMargin = ScreenScale.getScaleValueByWidth(10);

            tvRecordBadge.setLayoutParams(lp);
        }
        if (tvOnlineState == null) {
            tvOnlineState = new TextView(this);
            tvOnlineState.setTextColor(Color.WHITE);
            tvOnlineState.setTextSize(12);
            tvOnlineState.setGravity(Gravity.CENTER);
            tvOnlineState.setText(R.string.vip_online);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = ScreenScale.getScaleValueByWidth(10);
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            lp.leftMargin = ScreenScale.getScaleValueByWidth(10);
            lp.setMarginStart(ScreenScale.getScaleValueByWidth(10));
            tvOnlineState.setLayoutParams(lp);
        }
        if (volumeViewTeacher == null) {
            volumeViewTeacher = LayoutInflater.from(this).inflate(R.layout.layout_ll_volume, null);
            llStudentVolume = volumeViewTeacher.findViewById(R.id.ll_volume);

            setVolumeBars(llStudentVolume, 0);

            volumeViewStudent = LayoutInflater.from(this).inflate(R.layout.layout_ll_volume, null);
            llTeacherVolume = volumeViewStudent.findViewById(R.id.ll_volume);

            setVolumeBars(llTeacherVolume, 0);
        }

        if (tvStudentName == null) {
            tvStudentName = new TextView(this);
            tvStudentName.setTextColor(Color.WHITE);
            tvStudentName.setTextSize(12);
            tvStudentName.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams studentNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            studentNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            studentNameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            studentNameParams.bottomMargin = ScreenScale.getScaleValueByWidth(8);
            tvStudentName.setLayoutParams(studentNameParams);

            tvTeacherName = new TextView(this);
            tvTeacherName.setTextColor(Color.WHITE);
            tvTeacherName.setTextSize(12);
            tvTeacherName.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams teacherNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            teacherNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            teacherNameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            teacherNameParams.bottomMargin = ScreenScale.getScaleValueByWidth(8);
            tvTeacherName.setLayoutParams(teacherNameParams);
        }
    }

    /**
     * Attaches the shared overlay views to both tiles after the base creates them. Each view is
     * removed and re-added when already present, which also moves it to the end of the child list
     * and so draws it on top; the name labels go in at index 1. The teacher tile gets the heart,
     * volume, name and online views, and the student tile the record badge, volume and name views.
     * Both tiles get a solid background, a role placeholder and, when the user is known and
     * publishing state is 0 or higher, the vip avatar.
     */
    @Override
    public void initVideoItem() {
        super.initVideoItem();
        initHeartAndVolumeViews();
        if (teacherItem != null) {
            if (containsViewInVideo(teacherItem, tvHeartButton)) {
                teacherItem.rlVideoRoot.removeView(tvHeartButton);
                teacherItem.rlVideoRoot.addView(tvHeartButton);
            } else {
                teacherItem.rlVideoRoot.addView(tvHeartButton);
            }
            // The teacher volume row starts hidden; onUserAudioStatus shows it when the teacher's
            // audio is on.
            llTeacherVolume.setVisibility(View.GONE);
            if (containsViewInVideo(teacherItem, volumeViewStudent)) {
                teacherItem.rlVideoRoot.removeView(volumeViewStudent);
                teacherItem.rlVideoRoot.addView(volumeViewStudent);
            } else {
                teacherItem.rlVideoRoot.addView(volumeViewStudent);
            }

            teacherItem.lin_gift.setVisibility(View.GONE);
            teacherItem.rlButtom.setVisibility(View.GONE);
            if (containsViewInVideoRoot(teacherItem, tvTeacherName)) {
                teacherItem.rlVideoRoot.removeView(tvTeacherName);
                teacherItem.rlVideoRoot.addView(tvTeacherName, 1);
            } else {
                teacherItem.rlVideoRoot.addView(tvTeacherName, 1);
            }
            if (containsViewInVideo(teacherItem, tvOnlineState)) {
                teacherItem.rlVideoRoot.removeView(tvOnlineState);
                teacherItem.rlVideoRoot.addView(tvOnlineState);
            } else {
                teacherItem.rlVideoRoot.addView(tvOnlineState);
            }
            // The online label is shown only when the teacher is present and not publishing; an
            // unknown teacher leaves it as it is.
            if (StringUtils.isNotEmpty(teacherItem.peerid) && TKRoomManager.getInstance().getUser(teacherItem.peerid) != null) {
                if (TKRoomManager.getInstance().getUser(teacherItem.peerid).getPublishState() == 0) {
                    tvOnlineState.setVisibility(View.VISIBLE);
                } else {
                    tvOnlineState.setVisibility(View.GONE);
                }
            }

            // The heart label and LoveGiftManager's count view are refreshed because the tile may
            // have been rebuilt.
            tvHeartButton.setText(String.valueOf(LoveGiftManager.getInstance().getCount()));
            LoveGiftManager.getInstance().setCountView(tvHeartButton);
            tvHeartButton.setOnClickListener(view -> onHeartClicked(view));
            teacherItem.img_pen_new.setVisibility(View.INVISIBLE);

            if (RoomInfo.getInstance().getVipTeacher() != null){
                tvTeacherName.setText(RoomInfo.getInstance().getVipTeacher().getNickName());
            }

            teacherItem.rlVideoRoot.setBackgroundResource(R.color.color_df7c5a);
            teacherItem.img_video_back.setImageResource(R.drawable.teacher_placeholder);
            if (StringUtils.isNotEmpty(teacherItem.peerid) && TKRoomManager.getInstance().getUser(teacherItem.peerid) != null &&
                    TKRoomManager.getInstance().getUser(teacherItem.peerid).getPublishState() >= 0
                    && RoomInfo.getInstance().getVipTeacher() != null
                    && !TextUtils.isEmpty(RoomInfo.getInstance().getVipTeacher().getAvatar())) {
                Glide.with(this).load(RoomInfo.getInstance().getVipTeacher().getAvatar()).circleCrop().into(teacherItem.img_video_back);
            }
        }


        if (studentVideoItem != null) {
            if (containsViewInVideo(studentVideoItem, tvRecordBadge)) {
                studentVideoItem.rlVideoRoot.removeView(tvRecordBadge);
                studentVideoItem.rlVideoRoot.addView(tvRecordBadge);
            } else {
                studentVideoItem.rlVideoRoot.addView(tvRecordBadge);
            }
            if (containsViewInVideo(studentVideoItem, volumeViewTeacher)) {
                studentVideoItem.rlVideoRoot.removeView(volumeViewTeacher);
                studentVideoItem.rlVideoRoot.addView(volumeViewTeacher);
            } else {
                studentVideoItem.rlVideoRoot.addView(volumeViewTeacher);
            }
            studentVideoItem.lin_gift.setVisibility(View.GONE);
            studentVideoItem.rlButtom.setVisibility(View.GONE);
            studentVideoItem.img_pen_new.setVisibility(View.GONE);
            if (containsViewInVideoRoot(studentVideoItem, tvStudentName)) {
                studentVideoItem.rlVideoRoot.removeView(tvStudentName);
                studentVideoItem.rlVideoRoot.addView(tvStudentName, 1);
            } else {
                studentVideoItem.rlVideoRoot.addView(tvStudentName, 1);
            }

            if (RoomInfo.getInstance().getVipStudent() != null){
                tvStudentName.setText(RoomInfo.getInstance().getVipStudent().getNickName());
            }

            studentVideoItem.rlVideoRoot.setBackgroundResource(R.color.color_df7c5a);
            studentVideoItem.img_video_back.setImageResource(R.drawable.student_placeholder);
            if (StringUtils.isNotEmpty(studentVideoItem.peerid) && TKRoomManager.getInstance().getUser(studentVideoItem.peerid) != null &&
                    TKRoomManager.getInstance().getUser(studentVideoItem.peerid).getPublishState() >= 0
                    && RoomInfo.getInstance().getVipStudent() != null
                    && !TextUtils.isEmpty(RoomInfo.getInstance().getVipStudent().getAvatar())) {
                Glide.with(this).load(RoomInfo.getInstance().getVipStudent().getAvatar()).circleCrop().into(studentVideoItem.img_video_back);
            }
        }
    }


    /**
     * Stops the countdown and resets the gift and star effects; IS_CUSTOMZIED is cleared so other
     * screens see the default behaviour again.
     */
    @Override
    public void onRoomLeave() {
        super.onRoomLeave();
        if (null != classCountDownTimer) {
            classCountDownTimer.cancel();
            classCountDownTimer = null;
        }
        LoveGiftManager.getInstance().reset();
        StarViewManager.getInstance().reset();
        Constant.IS_CUSTOMZIED = false;
    }

    /**
     * Back goes to the exit dialog unless the practice dialog is showing, in which case the press
     * is ignored.
     */
    @Override
    public void onBackPressed() {
        if (practiceDialog == null || !practiceDialog.isVisible()) {
            showExitDialog();
        }
    }

  
    /**
     * Created once and reused; shown when a student sees the teacher leave during class.
     */
    public final void showTeacherLeftDialog() {
        if (teacherLeftDialog == null) {
            teacherLeftDialog = new VipCommonDialog(R.string.vip_tea_left, R.string.vip_got_it);
        }
        teacherLeftDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * A new confirm dialog each time; the ensure action exits through exitRoomFromDialog.
     */
    @Override
    public void showExitDialog() {
        VipCommonDialog dialog = new VipCommonDialog(R.string.vip_tips_title, R.string.vip_exit_room,
                R.string.vip_cancle, R.string.vip_ensure);
        dialog.setDialogListener(() -> exitRoomFromDialog());
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Empty so the base tip is never shown.
     */
    @Override
    public void tip() {
    }

  
    /**
     * Leaves the room; when the session already reports not in room, it completes the leave,
     * destroys the room manager and finishes at once. Otherwise finishing is left to the leave
     * callbacks.
     */
    private void exitRoomFromDialog() {
        onClickExitActivity();
        TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_click&message=BaseClassRoomActivity.showExitDialog");
        TKRoomManager.getInstance().leaveRoom();
        if (!RoomSession.isInRoom) {
            RoomClient.getInstance().leftRoomComplete();
            TKRoomManager.getInstance().destroy();
            finish();
        }
    }

    /**
     * Handles the title bar buttons after the base click handling. The analytics enter and end
     * calls must pair on every path, which is why the early return and the exception path both
     * close them first. Refresh is rate limited through isEnableClick(5), with a toast when
     * refused.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, OneToOneCustomziedActivity.class);
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ll_refresh) {
            AliYunBuryingPoint.BuryingPointEvent("android_menu_011");
            if (isEnableClick(5)) {
                refreshRoom();
            } else {
                TKToast.showToast(this, getString(R.string.tk_please_try_again_later));
            }
        } else if (id == R.id.iv_vip_back) {
            // A second press within two seconds leaves the room
            if (exitPending) {
                onClickExitActivity();
                TKRoomManager.getInstance().leaveRoom();
                if (!RoomSession.isInRoom) {
                    onRoomLeave();
                    TKNotificationCenter.getInstance().removeAllObservers();
                    TKRoomManager.getInstance().destroy();
                    finish();
                }
            } else {
                // Test rooms, marked by isTest in the extra data, end the class instead of
                // starting the double-press exit.
                if (!TextUtils.isEmpty(RoomVariable.extraData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(RoomVariable.extraData);
                        if (jsonObject.has("isTest") && jsonObject.optBoolean("isTest")){
                            acceptSignalingClassOver();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                    } catch (JSONException e) {
                        RuntimeException exception = new RuntimeException(e);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        MethodInfo.onClickEventEnd();
                        throw exception;
                    }
                }
                exitPending = true;
                TKToast.showToast(this, R.string.vip_exitclass);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        } else if (id == R.id.ll_vip_help) {
            // Server-adjusted time in seconds. Help opens only strictly between the start and end
            // time; before the start the not-started toast is used, otherwise the finished one.
            long currentTime = System.currentTimeMillis() / 1000 + RoomOperation.timeDifference;
            if (currentTime > RoomInfo.getInstance().starttime && currentTime < RoomInfo.getInstance().getEndtime()) {
                helpDialog.show();
            } else {
                TKToast.customToast(this, getString(currentTime < RoomInfo.getInstance().starttime ? R.string.vip_notclass : R.string.vip_finish_class));
            }
        } else if (id == R.id.ll_vip_chat) {
            // The flag is flipped first; closeChatWindow and showChatPopupWindow then set it again
            // to the same value.
            chatHidden = !chatHidden;
            if (chatHidden) {
                closeChatWindow();
            } else {
                showChatPopupWindow();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

  
    /**
     * Maps audio volume to 0-5 lit bars for a user publishing audio (publish state 1 or 3): role 0
     * drives the teacher row and role 2 the student row. Each 5000 step adds a bar, e.g. 12000
     * lights 2 and 27000 lights 5; values up to 5000 light none. Users in other publish states
     * leave the bars unchanged. Both tiles' own volume bars are hidden on every call since the
     * custom rows replace them.
     */
    @Override
    public void onAudioVolume(String peerId, int volume) {
        RoomUser user = TKRoomManager.getInstance().getUser(peerId);
        if (user != null) {
            if (user.getRole() == 0) {
                if (user.getPublishState() == 1 || user.getPublishState() == 3) {
                    if (volume > 5000 && volume < 10000) {
                        setVolumeBars(llTeacherVolume, 1);
                    } else if (volume > 10000 && volume < 15000) {
                        setVolumeBars(llTeacherVolume, 2);
                    } else if (volume > 15000 && volume < 20000) {
                        setVolumeBars(llTeacherVolume, 3);
                    } else if (volume > 20000 && volume < 25000) {
                        setVolumeBars(llTeacherVolume, 4);
                    } else if (volume > 25000 && volume < 30000) {
                        setVolumeBars(llTeacherVolume, 5);
                    } else {
                        setVolumeBars(llTeacherVolume, 0);
                    }
                }
            } else if (user.getRole() == 2) {
                if (user.getPublishState() == 1 || user.getPublishState() == 3) {
                    if (volume > 5000 && volume < 10000) {
                        setVolumeBars(llStudentVolume, 1);
                    } else if (volume > 10000 && volume < 15000) {
                        setVolumeBars(llStudentVolume, 2);
                    } else if (volume > 15000 && volume < 20000) {
                        setVolumeBars(llStudentVolume, 3);
                    } else if (volume > 20000 && volume < 25000) {
                        setVolumeBars(llStudentVolume, 4);
                    } else if (volume > 25000 && volume < 30000) {
                        setVolumeBars(llStudentVolume, 5);
                    } else {
                        setVolumeBars(llStudentVolume, 0);
                    }
                }
            }
        }

        if (teacherItem != null && teacherItem.volume_bar != null) {
            teacherItem.volume_bar.setVisibility(View.GONE);
        }

        if (studentVideoItem != null && studentVideoItem.volume_bar != null) {
            studentVideoItem.volume_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Lights num bars counting from the last child backwards, so with 5 children and num 2 the
     * last two get the active image and the other three the background. A null row is ignored.
     */
    public void setVolumeBars(LinearLayout volumeBar, int num) {
        if (volumeBar != null) {
            int count = volumeBar.getChildCount();
            for (int i = 0; i < count; i++) {
                if (i < num) {
                    volumeBar.getChildAt(count - 1 - i).setBackgroundResource(R.drawable.vip_volume_number);
                } else {
                    volumeBar.getChildAt(count - 1 - i).setBackgroundResource(R.drawable.vip_volume_bg);
                }
            }
        }
    }

    /**
     * Ignores the switch arguments and relays out the room after 200 ms, once the switched views
     * are in place.
     */
    @Override
    public void toSwitch(int position, int activeIndex) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doLayout(false);
            }
        }, 200);
    }

  
    /**
     * Shows the heart only during class. Before the start, a timer is made that lasts until the
     * end plus the wait and ticks every time * 100 ms, a tenth of the wait; e.g. a 600 s wait
     * ticks each 60 s and shows the heart on the first tick past the start. During class, one
     * timer runs to the end time and hides the heart there, and the heart is shown now. After the
     * end, the wait is negative, so no timer is made and the heart stays hidden.
     */
    public void startClassCountdown() {
        long currentTime = System.currentTimeMillis() / 1000 + RoomOperation.timeDifference;
        if (currentTime < RoomInfo.getInstance().starttime || currentTime > RoomInfo.getInstance().getEndtime()) {
            if (tvHeartButton != null) {
                tvHeartButton.setVisibility(View.GONE);
            }
            long time = RoomInfo.getInstance().starttime - currentTime;
            if (time > 0) {
                classCountDownTimer = new CountDownTimer((RoomInfo.getInstance().getEndtime() - RoomInfo.getInstance().starttime + time) * 1000, time * 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (System.currentTimeMillis() / 1000 + RoomOperation.timeDifference > RoomInfo.getInstance().starttime) {
                            if (tvHeartButton != null && tvHeartButton.getVisibility() == View.GONE) {
                                tvHeartButton.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                        tvHeartButton.setVisibility(View.GONE);
                    }
                };
                classCountDownTimer.start();
            }
        } else {
            long time = RoomInfo.getInstance().getEndtime() - currentTime;
            if (time > 0) {
                classCountDownTimer = new CountDownTimer(time * 1000, time * 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (tvHeartButton != null) {
                            tvHeartButton.setVisibility(View.GONE);
                        }
                    }
                };
                classCountDownTimer.start();
            }
            if (tvHeartButton != null) {
                tvHeartButton.setVisibility(View.VISIBLE);
            }

        }

    }

    // Stacks both videos on the right of the whiteboard
    public final void layoutVideoOnRight() {
        // Runs on the UI thread and returns if either tile is missing. A width saved in shared
        // preferences replaces the computed tile width when positive. Undragged tiles are pinned
        // to the top end corner, the student one tile height plus two margins lower, and the
        // retract and close buttons are hidden. The whiteboard takes the measured web width minus
        // a margin, the tile width and notch space.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    if (OneToOneCustomziedActivity.this.teacherItem == null || OneToOneCustomziedActivity.this.studentVideoItem == null)
                        return;
                    setDefaultVideoSize();
                    RelativeLayout.LayoutParams avataLayoutParams = (RelativeLayout.LayoutParams) OneToOneCustomziedActivity.this.teacherItem.img_video_back.getLayoutParams();
                    avataLayoutParams.width = surfaceVideoHeight * 3 / 5;
                    avataLayoutParams.height = surfaceVideoHeight * 3 / 5;
                    OneToOneCustomziedActivity.this.teacherItem.img_video_back.setLayoutParams(avataLayoutParams);

                    RelativeLayout.LayoutParams stuAvataLayoutParams = (RelativeLayout.LayoutParams) OneToOneCustomziedActivity.this.studentVideoItem.img_video_back.getLayoutParams();
                    stuAvataLayoutParams.width = surfaceVideoHeight * 3 / 5;
                    stuAvataLayoutParams.height = surfaceVideoHeight * 3 / 5;
                    OneToOneCustomziedActivity.this.studentVideoItem.img_video_back.setLayoutParams(stuAvataLayoutParams);

                    SharedPreferences sharedPreferences = !(OneToOneCustomziedActivity.this instanceof Context) ? OneToOneCustomziedActivity.this.getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(OneToOneCustomziedActivity.this, "RoomNuberAndNick", Context.MODE_PRIVATE);
                    int surfaceview_width = sharedPreferences.getInt("surfaceview_width", 0);
                    if (surfaceview_width > 0) {
                        surfaceVideoWidth = surfaceview_width;
                        surfaceVideoHeight = surfaceVideoWidth * hid_ratio / wid_ratio;
                    }
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) OneToOneCustomziedActivity.this.mRootHolder.lin_menu.getLayoutParams();
                    lp.width = -1;
                    lp.height = -1;
                    lp.addRule(RelativeLayout.ALIGN_TOP, OneToOneCustomziedActivity.this.mRootHolder.rel_wb_container.getId());
                    OneToOneCustomziedActivity.this.mRootHolder.lin_menu.setLayoutParams(lp);

                    if (!teacherItem.isDrag) {
                        ter_par_menu = (RelativeLayout.LayoutParams) teacherItem.parent.getLayoutParams();
                        ter_par_menu.height = surfaceVideoHeight;
                        ter_par_menu.width = OneToOneCustomziedActivity.this.surfaceVideoWidth;
                        removeRules(ter_par_menu);
                        ter_par_menu.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        ter_par_menu.topMargin = TKBaseActivity.allMargin;
                        ter_par_menu.addRule(RelativeLayout.ALIGN_PARENT_END);
                        ter_par_menu.rightMargin = TKBaseActivity.allMargin * 2;
                        ter_par_menu.setMarginEnd(TKBaseActivity.allMargin * 2);
                        ter_par_menu.leftMargin = 0;
                        ter_par_menu.setMarginStart(0);
                    }
                    teacherItem.setParentLayoutParamt(ter_par_menu);
                    // Posted so the retract arrows are hidden after the tile's pending layout,
                    // which could otherwise show them again.
                    teacherItem.ivLRetract.post(new Runnable() {
                        @Override
                        public void run() {
                            teacherItem.ivRRetract.setVisibility(View.GONE);
                            teacherItem.ivLRetract.setVisibility(View.GONE);
                        }
                    });
                    teacherItem.img_close.setVisibility(View.INVISIBLE);
                    if (!studentVideoItem.isDrag) {
                        stu_par_menu = (RelativeLayout.LayoutParams) studentVideoItem.parent.getLayoutParams();
                        stu_par_menu.height = surfaceVideoHeight;
                        stu_par_menu.width = surfaceVideoWidth;
                        removeRules(stu_par_menu);
                        stu_par_menu.topMargin = surfaceVideoHeight + TKBaseActivity.allMargin * 2;
                        stu_par_menu.addRule(RelativeLayout.ALIGN_PARENT_END);
                        stu_par_menu.rightMargin = TKBaseActivity.allMargin * 2;
                        stu_par_menu.setMarginEnd(TKBaseActivity.allMargin * 2);
                        stu_par_menu.leftMargin = 0;
                        stu_par_menu.setMarginStart(0);
                    }
                    studentVideoItem.setParentLayoutParamt(stu_par_menu);
                    studentVideoItem.ivLRetract.post(new Runnable() {
                        @Override
                        public void run() {
                            studentVideoItem.ivLRetract.setVisibility(View.GONE);
                            studentVideoItem.ivRRetract.setVisibility(View.GONE);
                        }
                    });

                    studentVideoItem.img_close.setVisibility(View.GONE);
                    mRootHolder.rel_video_change.setVisibility(View.GONE);
                    setWhiteBoradSize(mRootHolder.rl_web.getMeasuredWidth() - TKBaseActivity.allMargin - surfaceVideoWidth - (TKBaseActivity.isHaiping ? heightStatusBar * 2 : 0), hid - toolBarHeight, true, false);

                    resizeVideoItemWidgets(teacherItem, surfaceVideoWidth, surfaceVideoHeight);
                    resizeVideoItemWidgets(studentVideoItem, surfaceVideoWidth, surfaceVideoHeight);
                    setLayoutParamsChat(0);
                    if (Tools.isPad(OneToOneCustomziedActivity.this)) {
                        // On tablets the chat list fits under the two stacked tiles, e.g. hid
                        // 1200, tile 216, tool bar 100, margin 10 gives 1200 - 432 - 100 - 40 =
                        // 628; on phones it takes the full height below the tool bar.
                        layoutChatList(surfaceVideoWidth, hid - (surfaceVideoHeight * 2) - toolBarHeight - TKBaseActivity.allMargin * 4);
                    } else {
                        layoutChatList(surfaceVideoWidth, hid - toolBarHeight);
                    }
                }
            }
        });
    }

    /**
     * Left empty so the base flipper behaviour is skipped in this room.
     */
    @Override
    public void setViewFlipper(String id, RoomUser user) {
    }

    /**
     * Ends the class by closing this screen instead of opening the base end-class screen.
     */
    @Override
    public void intentTKEndClass() {
        finish();
    }

    /**
     * Share file id 0 stops shared playback and restores the whiteboard, message area and walk
     * view here; other ids go to the base handling.
     */
    @Override
    public void onShareFileState(String state, int shareFileId, Map<String, Object> fileAttr) {
        if (shareFileId == 0) {
            removeMovieFragment();
            changeVideoState();
            TKRoomManager.getInstance().unPlayFile(state);
            mRootHolder.fl_share_screen.setVisibility(View.GONE);
            int onRoomJoin = RoomSession.onRoomJoin;
            mRootHolder.wb_protogenesis.setVisibility(View.VISIBLE);
            mRootHolder.rl_message.setVisibility(View.VISIBLE);
            WhiteBoradConfig.getsInstance().hideWalkView(false);
        } else {
            super.onShareFileState(state, shareFileId, fileAttr);
        }
    }

  
    /**
     * Outside states 1 and 2 the control layer keeps allMargin at the end and 8 dp at the bottom
     * after media sharing changes it.
     */
    @Override
    public void onShareMediaState(String id, int state, Map<String, Object> property) {
        super.onShareMediaState(id, state, property);
        if (mLayoutState != 2 && mLayoutState != 1) {
            RelativeLayout.LayoutParams controllayoutparams = (RelativeLayout.LayoutParams) mRootHolder.rel_control_layout.getLayoutParams();
            controllayoutparams.setMargins(controllayoutparams.leftMargin, 0, TKBaseActivity.allMargin, KeyBoardUtil.dp2px(this, 8));
            controllayoutparams.setMarginStart(controllayoutparams.leftMargin);
            controllayoutparams.setMarginEnd(TKBaseActivity.allMargin);
            mRootHolder.rel_control_layout.setLayoutParams(controllayoutparams);
        }
    }

    /**
     * Bottom bars stay hidden on both tiles after joins. A role 0 user joining hides the offline
     * label, and a student closes the teacher-left notice when a teacher arrives.
     */
    @Override
    public void onUserJoined(RoomUser roomUser, boolean isInList) {
        super.onUserJoined(roomUser, isInList);
        if (teacherItem != null) {
            teacherItem.rlButtom.setVisibility(View.GONE);
        }
        if (studentVideoItem != null) {
            studentVideoItem.rlButtom.setVisibility(View.GONE);
        }
        if (tvOnlineState != null && roomUser != null && roomUser.getRole() == 0) {
            tvOnlineState.setVisibility(View.GONE);
        }
        if (TKUserUtil.mySelf_isStudent() && TKUserUtil.isTeacher(roomUser)) {
            if (this.teacherLeftDialog != null && this.teacherLeftDialog.isVisible()) {
                this.teacherLeftDialog.dismiss();
            }
        }
    }

    /**
     * A departing role 0 user whose peer id matches the teacher tile resets that tile, and the
     * online label is shown. For a student watching a teacher leave: past the end time the class
     * is ended, otherwise the teacher-left notice appears only if class has begun.
     */
    @Override
    public void onUserLeft(RoomUser roomUser) {
        super.onUserLeft(roomUser);
        if (roomUser.getRole() == 0 && teacherItem != null) {
            if (roomUser.getPeerId() != null && teacherItem.peerid != null) {
                if (TextUtils.equals(roomUser.getPeerId(), teacherItem.peerid)) {
                    initVideoItemWidget(roomUser.getRole(), teacherItem);
                }
            }
            tvOnlineState.setVisibility(View.VISIBLE);
        }


        if (TKUserUtil.mySelf_isStudent() && TKUserUtil.isTeacher(roomUser)) {
            long time = RoomInfo.getInstance().getEndtime() * 1000L - System.currentTimeMillis();
            if (time <= 0) {
                acceptSignalingClassOver();
            } else {
                if (RoomSession.isClassBegin) {
                    showTeacherLeftDialog();
                }

            }

        }
    }

    @Override
    public void onRemoteDelMsg(String pId, Object data, boolean inlist, long ts, String fId) {
        super.onRemoteDelMsg(pId, data, inlist, ts, fId);
    }

  
    @Override
    public void acceptSignalingVideoDraghandle(Object object, boolean bool, String message) {
        super.acceptSignalingVideoDraghandle(object, bool, message);
    }

    /**
     * After a dropped connection the loading text is set back to the vip wording.
     */
    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        mRootHolder.tv_load.setText(R.string.vip_enter_room);
    }

    @Override
    public void onMessageReceived(RoomUser roomUser, JSONObject jsonObject) {
        super.onMessageReceived(roomUser, jsonObject);
        tvEmptyChat.setVisibility(RoomSession.chatList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Info code 1506 marks the room as refreshing; before class the own video is replayed. Other
     * codes are ignored and the base handler is not called.
     */
    @Override
    public void onInfo(int i, String s) {
        if (i == 1506) {
            RoomSession.isInRefreshRoom = true;
            if (!RoomSession.isClassBegin) {
                playSelfBeforeClassBegin();
            }
        }
    }

    /**
     * The teacher volume row follows audio action 1 as on and anything else as off; unknown peers
     * are ignored.
     */
    @Override
    public void onUserAudioStatus(String peerId, int action) {
        super.onUserAudioStatus(peerId, action);
        RoomUser user = TKRoomManager.getInstance().getUser(peerId);
        if (user == null) {
            return;
        }
        if (user.getRole() == 0) {
            llTeacherVolume.setVisibility(action == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only a giftnumber change on the user itself is handled: the title hides once the count is
     * above 0, the star view is told the new count, and the star is lit when the count exceeds the
     * star count.
     */
    @Override
    public void onUserPropertyChanged(RoomUser user, Map<String, Object> changeKey, String fromId) {
        super.onUserPropertyChanged(user, changeKey, fromId);
        if (changeKey.containsKey("giftnumber")
                && TextUtils.equals(user.getPeerId(), TKRoomManager.getInstance().getMySelf().getPeerId())) {
            int giftnumber = (int) changeKey.get("giftnumber");
            tvClassRoomTitle.setVisibility(giftnumber > 0 ? View.GONE : View.VISIBLE);
            StarViewManager.getInstance().onStarCountChanged(giftnumber);
            final boolean star = giftnumber > StarViewManager.getInstance().getStarCount();
            StarViewManager.getInstance().setStarLit(star);
        }
    }

}
