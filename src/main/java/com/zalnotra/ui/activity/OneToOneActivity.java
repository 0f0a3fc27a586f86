/*
 * Runs the one-to-one room screen. onCreate builds the views and the whiteboard, registers with
 * RoomSession and joins through RoomClient unless already in the room; RoomSession then drives the
 * IRoomCallBack methods. onRoomJoin creates the teacher (role 0) and student (role 2) tiles, binds
 * users to them by role and lays them out. Later publish and draw changes pass through
 * changeUserState to play or stop a tile's video. Leaving sets exiting or refreshing before
 * leaveRoom, and onRoomLeave reads those flags to either close the screen or join again.
 */
package com.zalnotra.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.talmeno.common.PaintPad;
import com.talmeno.common.ToolsPenType;
import com.talmeno.common.ToolsType;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.utils.TKLog;
import com.velmeren.room.TKNotificationCenter;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.PageBean;
import com.zalnotra.interfaces.IRoomCallBack;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomDeviceSet;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.holder.OneToOneRootHolder;
import com.zalnotra.ui.holder.VideoItem;
import com.zalnotra.ui.view.InputWindowPop;
import com.zalnotra.ui.view.PagesView;

import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

import java.util.Map;

/**
 * The one-to-one classroom: a whiteboard with two video tiles, the teacher's and the student's,
 * a chat panel and a title bar. It joins the room on create (through RoomClient), shows a
 * loading cover until the room is entered and follows the room events RoomSession hands it.
 * Layout states: 0 videos stacked at the side of the board (the default here), 5 videos in a row
 * above the board; subclasses arrange the details.
 */
public class OneToOneActivity extends TKBaseActivity implements IRoomCallBack {

    /**
     * Holds the inflated layout's views; it is created in onCreate, so the methods that read it
     * assume onCreate has run.
     */
    public OneToOneRootHolder mRootHolder;
    /** The title bar; its children are the base title (back button, room title). */
    public ViewGroup titleBarView;

    /**
     * Tile for the role-0 user; null until initVideoItem first runs, and it is not replaced after
     * that.
     */
    public VideoItem teacherItem;
    /**
     * Tile for the role-2 user, which also shows the local camera before class begins; it is
     * created once in initVideoItem.
     */
    public VideoItem studentVideoItem;
    /** Placeholders that mark a tile's home slot while the tile is dragged. */
    public View teacherMovePlaceholder;
    public View studentMovePlaceholder;
    /**
     * A one-pixel line across the video area, added in initVideoItem and toggled by
     * setViewLineVisibility.
     */
    public View viewLine;
    /**
     * Created empty in onCreate, then sized and placed by setMovePlaceHolderLayoutSize and
     * setMovePlaceHolderLayoutMargin; these are the same objects given to the placeholder views.
     */
    public RelativeLayout.LayoutParams teaMoveHolderLayoutParams;
    public RelativeLayout.LayoutParams stuMoveHolderLayoutParams;
    /**
     * Cached params of the two tiles; toSwitch swaps which params object each tile holds, and
     * doLayout reads them from the tiles again before resizing.
     */
    public RelativeLayout.LayoutParams ter_par_menu;
    public RelativeLayout.LayoutParams stu_par_menu;

    /**
     * See the class comment for the states; it starts at 0.
     */
    public int mLayoutState;
    public boolean isDoubleClick;
    /**
     * True while the board fills the screen; set by doLayoutFullScreen and setWhiteBoradEnlarge
     * and passed to the page view in setWhiteBoradSize.
     */
    public boolean isZoom;
    /**
     * Starts false (chat shown); onClick uses it to choose between showChatPopupWindow and
     * closeChatWindow.
     */
    public boolean isHideChat;

    /** Video aspect ratio, width:height. */
    public int wid_ratio = 4;
    /**
     * With the 4:3 default, a tile 200 pixels wide is 200 * 3 / 4 = 150 pixels high (see
     * setDefaultVideoSize).
     */
    public int hid_ratio = 3;
    /** Size of the classroom area (below the title bar). */
    public int wid;
    public int hid;
    /**
     * Current tile size, recomputed by setDefaultVideoSize from wid; the height keeps the
     * hid_ratio:wid_ratio shape.
     */
    public int surfaceVideoWidth;
    public int surfaceVideoHeight;
    /**
     * Set in setDefaultVideoSize: this and defaultVideoWidth copy the tile width, mixWidth is a
     * tenth of the screen width and maxWidth is the tile width plus two margins.
     */
    public int surfaceVideoWidthOld;
    public int defaultVideoWidth;
    public int mixWidth;
    public int maxWidth;
    public int webandsufwidth;

    public ChatListAdapter chlistAdapter;
    public PopupWindow studentPopupWindow;
    public InputWindowPop mInputWindowPop;

    public String fileId = "";
    public PagesView pagesViewTemp;
    public Gson gson;
    /** The whiteboard fragment, when the board is shown as one. */
    public Fragment wbFragment;
    /** Board aspect: 0 = 4:3, 1 = 16:9, 2 = the document's own ratio {@link #irregular}. */
    public int scale = 0;
    /**
     * Ratio used when scale is 2; it starts at 1.
     */
    public double irregular = 1;
    /** The native whiteboard (inside wb_protogenesis), shared through SharePadMgr. */
    public PaintPad paintPad;

    /**
     * Tells onRoomLeave what a leave was for: with refreshing set it joins again, with exiting set
     * it closes the screen, and with neither set a leave does nothing here.
     */
    private boolean exiting;
    private boolean refreshing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_activity_one_to_one);
        mRootHolder = new OneToOneRootHolder(getWindow().getDecorView());
        titleBarView = mRootHolder.rl_title_bar;
        // The bar takes the base class's toolBarHeight, the same height that is subtracted from
        // hid below.
        ViewGroup.LayoutParams toolBar = mRootHolder.rel_tool_bar.getLayoutParams();
        toolBar.height = toolBarHeight;
        mRootHolder.rel_tool_bar.setLayoutParams(toolBar);
        mRootHolder.iv_base_back.setOnClickListener(this);
        mRootHolder.tv_input.setOnClickListener(this);
        mRootHolder.iv_message.setOnClickListener(this);
        mRootHolder.cb_choose_shut_chat.setOnClickListener(this);
        // The loading cover stays up until onRoomJoin hides it; refreshRoom and onConnectionLost
        // show it again.
        mRootHolder.tv_load.setVisibility(View.VISIBLE);
        mRootHolder.tv_load.setText(R.string.tk_joining_room);

        chlistAdapter = new ChatListAdapter(this);
        mRootHolder.lv_chat_list.setAdapter(chlistAdapter);
        mInputWindowPop = new InputWindowPop(this);
        mInputWindowPop.setOnSent(() -> chlistAdapter.notifyDataSetChanged());
        pagesViewTemp = new PagesView(mRootHolder.tk_page_view);
        gson = new Gson();
        // Zero-sized for now; doLayout sizes and places them once the tiles exist.
        teaMoveHolderLayoutParams = new RelativeLayout.LayoutParams(0, 0);
        stuMoveHolderLayoutParams = new RelativeLayout.LayoutParams(0, 0);
        // First estimate of the classroom area from the screen size, with two status-bar heights
        // removed on isHaiping screens; doLayout replaces it with the laid-out parent size.
        wid = mScreenValueWidth - (isHaiping ? heightStatusBar * 2 : 0);
        hid = mScreenValueHeight - toolBarHeight;

        initWhiteBoard();

        // Registered before joining, so callbacks caused by the join reach this screen; when
        // RoomSession already reports being in the room, no second join is started.
        RoomSession.getInstance().addRoomCallBack(this);
        if (!RoomSession.isInRoom) {
            RoomClient.getInstance().joinRoomWithSession(this);
        }
    }

    /**
     * Puts the shared board into wb_protogenesis and the tool bar (none / pen / eraser) into
     * tools_include; the tool bar is shown to users allowed to draw once class has begun.
     */
    private void initWhiteBoard() {
        // SharePadMgr is initialised before the PaintPad is given it as its manager.
        SharePadMgr.getInstance().init(this);
        paintPad = new PaintPad(this, null);
        paintPad.setContext(this);
        paintPad.setPadMgr(SharePadMgr.getInstance());
        paintPad.initInputPop(this);
        mRootHolder.wb_protogenesis.addView(paintPad, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The board's drawing space follows the size the layout gives the board.
        mRootHolder.wb_protogenesis.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int width = right - left;
            int height = bottom - top;
            // Zero sizes and layouts that keep the same size are skipped; for example, a first
            // layout of 800x600 coming from 0x0 calls setDrawSize(800, 600).
            if (width > 0 && height > 0 && (width != oldRight - oldLeft || height != oldBottom - oldTop)) {
                // Posted, so the resize runs after the current layout pass rather than inside it.
                v.post(() -> paintPad.setDrawSize(width, height));
            }
        });
        // Buttons are added in this order: none, pen, eraser; the pen button sets the fountain-pen
        // type before it switches the tool to pen.
        addTool(R.string.tk_tool_none, () -> paintPad.setToolsType(ToolsType.defaule));
        addTool(R.string.tk_tool_pen, () -> {
            paintPad.setmToolsPenType(ToolsPenType.fountainPen);
            paintPad.setToolsType(ToolsType.pen);
        });
        addTool(R.string.tk_tool_eraser, () -> paintPad.setToolsType(ToolsType.eraser));
    }

    /**
     * Appends one padded text button to tools_include that runs action on click; nothing removes
     * these, so each call adds another button.
     */
    private void addTool(int label, Runnable action) {
        android.widget.TextView tool = new android.widget.TextView(this);
        tool.setText(label);
        tool.setPadding(allMargin, allMargin, allMargin, allMargin);
        tool.setOnClickListener(v -> action.run());
        mRootHolder.tools_include.addView(tool);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the adapter and the views exist; the stored use count defaults
        // to 0 when it is absent.
        initData();
        initGuide(getSharedPreferences("tk_classroom", MODE_PRIVATE).getInt("useTimes", 0));
    }

    /** Fills the views that do not depend on the room: chat list, input hint. */
    public void initData() {
        mRootHolder.tv_input.setHint(R.string.tk_say_something);
        chlistAdapter.notifyDataSetChanged();
        setChatStatus();
    }

    /** Counts classroom entries; the first-use guide is shown while the app asks for it. */
    public void initGuide(int useTimes) {
        // The count is written before the check, so the guide toast can appear only on the first
        // entry, and then only when FunctionSetManage allows the guide.
        getSharedPreferences("tk_classroom", MODE_PRIVATE).edit().putInt("useTimes", useTimes + 1).apply();
        if (useTimes == 0 && FunctionSetManage.getInstance().isGuide(this)) {
            TKToast.showToast(this, getString(R.string.tk_guide_tip));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The callback is removed on every destroy, but RoomClient is told the screen closed only
        // when the activity is actually finishing, not when it is recreated.
        RoomSession.getInstance().removeRoomCallBack(this);
        if (isFinishing()) {
            RoomClient.getInstance().screenClosed();
        }
        if (mInputWindowPop != null && mInputWindowPop.isShowing()) {
            mInputWindowPop.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it goes through the exit dialog.
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_base_back) {
            showExitDialog();
        } else if (id == R.id.tv_input) {
            mInputWindowPop.show(mRootHolder.tk_rel_parent);
        } else if (id == R.id.iv_message || id == R.id.cb_choose_shut_chat) {
            // The message icon and the chat checkbox both toggle the panel, using isHideChat.
            if (isHideChat) {
                showChatPopupWindow();
            } else {
                closeChatWindow();
            }
        }
    }

    // ---- leaving ----

    public void showExitDialog() {
        Tools.showDialog(this, R.string.tk_tips, getString(R.string.tk_exit_room), new Tools.OnDialogClick() {
            @Override
            public void dialog_ok(Dialog dialog) {
                dialog.dismiss();
                // exiting is set before leaveRoom, so onRoomLeave closes the screen once the leave
                // completes.
                onClickExitActivity();
                TKRoomManager.getInstance().leaveRoom();
                // When RoomSession already reports being out of the room, the screen is closed
                // here instead of in onRoomLeave.
                if (!RoomSession.isInRoom) {
                    finishRoom();
                }
            }
        });
    }

    /** Marks that the user is leaving, so the room-leave callback closes the screen. */
    public void onClickExitActivity() {
        exiting = true;
        // Clearing refreshing makes a leave begun as a refresh end the screen instead of joining
        // again.
        refreshing = false;
        if (mInputWindowPop != null && mInputWindowPop.isShowing()) {
            mInputWindowPop.dismiss();
        }
        if (studentPopupWindow != null && studentPopupWindow.isShowing()) {
            studentPopupWindow.dismiss();
        }
        TKLog.uploadLogWithLeaveRoom("OneToOneActivity exit");
    }

    /**
     * Removes every notification observer and destroys the room manager before finishing; the exit
     * paths and onKickedout end here.
     */
    private void finishRoom() {
        TKNotificationCenter.getInstance().removeAllObservers();
        TKRoomManager.getInstance().destroy();
        finish();
    }

    /** Leaves and enters the room again (the refresh button). */
    public void refreshRoom() {
        // With refreshing set, onRoomLeave joins again; the cover stays visible until onRoomJoin.
        refreshing = true;
        RoomSession.isInRefreshRoom = true;
        mRootHolder.tv_load.setVisibility(View.VISIBLE);
        TKRoomManager.getInstance().leaveRoom();
    }

    /** Class over: leaves the room; the screen closes through {@link #intentTKEndClass()}. */
    public void acceptSignalingClassOver() {
        TKToast.showToast(this, getString(R.string.tk_class_over));
        // exiting makes the later onRoomLeave close the screen; when the session is already out of
        // the room, the screen finishes at once through intentTKEndClass.
        exiting = true;
        TKRoomManager.getInstance().leaveRoom();
        if (!RoomSession.isInRoom) {
            intentTKEndClass();
        }
    }

    public void intentTKEndClass() {
        finish();
    }

    /** A hint shown after entering: before class begins the student is told to wait. */
    public void tip() {
        if (!RoomSession.isClassBegin) {
            TKToast.showToast(this, getString(R.string.tk_class_not_begin));
        }
    }

    // ---- video tiles ----

    /** Creates the two tiles and their drag placeholders once, inside the video area. */
    public void initVideoItem() {
        // Each tile is built only while null, so the repeat calls from onRoomJoin and onUserJoined
        // reuse the tiles and only reset and rebind them.
        if (teacherItem == null) {
            teacherItem = new VideoItem(this);
            // Role 0 is the teacher and role 2 the student, the same values bindUser compares with
            // RoomUser.getRole.
            teacherItem.role = 0;
            mRootHolder.lin_menu.addView(teacherItem.parent, new RelativeLayout.LayoutParams(surfaceVideoWidth, surfaceVideoHeight));
            teacherMovePlaceholder = new View(this);
            // Inserted at index 0, so the placeholder is drawn beneath the tiles.
            mRootHolder.lin_menu.addView(teacherMovePlaceholder, 0, teaMoveHolderLayoutParams);
        }
        if (studentVideoItem == null) {
            studentVideoItem = new VideoItem(this);
            studentVideoItem.role = 2;
            mRootHolder.lin_menu.addView(studentVideoItem.parent, new RelativeLayout.LayoutParams(surfaceVideoWidth, surfaceVideoHeight));
            studentMovePlaceholder = new View(this);
            mRootHolder.lin_menu.addView(studentMovePlaceholder, 0, stuMoveHolderLayoutParams);
        }
        if (viewLine == null) {
            viewLine = new View(this);
            viewLine.setBackgroundColor(0x33FFFFFF);
            mRootHolder.lin_menu.addView(viewLine, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1));
        }
        ter_par_menu = (RelativeLayout.LayoutParams) teacherItem.parent.getLayoutParams();
        stu_par_menu = (RelativeLayout.LayoutParams) studentVideoItem.parent.getLayoutParams();
        // Both tiles are first reset, which stops any video they played, and then bound to the
        // current users, which starts video again for users who publish it.
        initVideoItemWidget(0, teacherItem);
        initVideoItemWidget(2, studentVideoItem);
        bindUsersToTiles();
    }

    /** Puts the teacher in the teacher tile and myself (or the student) in the other. */
    private void bindUsersToTiles() {
        // Every known user is bound first and myself last, so my own binding wins over another
        // user with the same role.
        RoomUser me = TKRoomManager.getInstance().getMySelf();
        Map<String, RoomUser> users = TKRoomManager.getInstance().getUsers();
        if (users != null) {
            for (RoomUser user : users.values()) {
                bindUser(user);
            }
        }
        if (me != null) {
            bindUser(me);
        }
    }

    /**
     * Picks the tile by role; any role other than 0 or 2 gets no tile and returns null. The tile
     * takes the user's peer id and name, and its video follows the publish state.
     */
    private VideoItem bindUser(RoomUser user) {
        if (user == null) {
            return null;
        }
        VideoItem item = null;
        if (user.getRole() == 0) {
            item = teacherItem;
        } else if (user.getRole() == 2) {
            item = studentVideoItem;
        }
        if (item != null) {
            item.peerid = user.getPeerId();
            item.txt_name.setText(user.getNickName());
            changeVideoItemState(user, item);
        }
        return item;
    }

    /**
     * Compares peerId with the peerid bound to each tile; returns null before the tiles exist or
     * for a user who has no tile.
     */
    public VideoItem findItem(String peerId) {
        if (peerId == null) {
            return null;
        }
        if (teacherItem != null && peerId.equals(teacherItem.peerid)) {
            return teacherItem;
        }
        if (studentVideoItem != null && peerId.equals(studentVideoItem.peerid)) {
            return studentVideoItem;
        }
        return null;
    }

    /** Resets a tile to "nobody / no video": avatar shown, renderer hidden, name cleared. */
    public void initVideoItemWidget(int position, VideoItem item) {
        if (item == null) {
            return;
        }
        // Video is stopped only when the tile was playing and has a peer id; isPlaying is then
        // cleared in either case.
        if (item.isPlaying && !TextUtils.isEmpty(item.peerid)) {
            TKRoomManager.getInstance().unPlayVideo(item.peerid);
        }
        item.isPlaying = false;
        item.sf_video.setVisibility(View.INVISIBLE);
        item.img_video_back.setVisibility(View.VISIBLE);
        // The peerid is kept, so findItem still finds the tile after this reset.
        item.txt_name.setText("");
        item.volume_bar.setVisibility(View.GONE);
        item.img_pen_new.setVisibility(View.GONE);
    }

    /** Shows a tile's empty seat (add) or hides the empty-seat avatar. */
    public void setZhanWeiNew(VideoItem videoItem, boolean add) {
        if (videoItem == null) {
            return;
        }
        // With add, the avatar is shown and the renderer hidden; without add, only the avatar
        // goes, and the renderer's visibility is left to the caller.
        videoItem.img_video_back.setVisibility(add ? View.VISIBLE : View.GONE);
        if (add) {
            videoItem.sf_video.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plays or stops a tile's video from the user's publish state (1 audio, 2 video, 3 both,
     * 0/4 none).
     */
    public void changeVideoItemState(RoomUser roomUser, VideoItem vItem) {
        if (roomUser == null || vItem == null) {
            return;
        }
        int state = roomUser.getPublishState();
        // States 2 and 3 carry video and states 1 and 3 carry audio. For example, state 3 plays
        // the video and shows the volume bar, while state 1 stops the video, shows the avatar and
        // keeps the bar.
        boolean hasVideo = state == 2 || state == 3;
        if (hasVideo) {
            // isPlaying prevents a second playVideo call for the same tile.
            if (!vItem.isPlaying) {
                TKRoomManager.getInstance().playVideo(roomUser.getPeerId(), vItem.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                vItem.isPlaying = true;
            }
            vItem.sf_video.setVisibility(View.VISIBLE);
            setZhanWeiNew(vItem, false);
        } else {
            if (vItem.isPlaying) {
                TKRoomManager.getInstance().unPlayVideo(roomUser.getPeerId());
                vItem.isPlaying = false;
            }
            setZhanWeiNew(vItem, true);
        }
        vItem.volume_bar.setVisibility(state == 1 || state == 3 ? View.VISIBLE : View.GONE);
        // The pen icon follows the user's draw permission.
        vItem.img_pen_new.setVisibility(roomUser.isCanDraw() ? View.VISIBLE : View.GONE);
    }

    /** A user's state changed: its tile follows. */
    public void changeUserState(RoomUser roomUser) {
        if (roomUser == null) {
            return;
        }
        VideoItem item = findItem(roomUser.getPeerId());
        // A user who has no tile yet is bound by role first; when the role has no tile, no tile
        // changes.
        if (item == null) {
            item = bindUser(roomUser);
        }
        if (item != null) {
            changeVideoItemState(roomUser, item);
        }
        RoomUser me = TKRoomManager.getInstance().getMySelf();
        if (me != null && TextUtils.equals(me.getPeerId(), roomUser.getPeerId())) {
            mRootHolder.tools_include.setVisibility(roomUser.isCanDraw() && RoomSession.isClassBegin ? View.VISIBLE : View.GONE);
        }
    }

    /** Before class begins the student sees their own camera in their tile. */
    public void playSelfBeforeClassBegin() {
        RoomUser me = TKRoomManager.getInstance().getMySelf();
        if (me == null || studentVideoItem == null) {
            return;
        }
        studentVideoItem.peerid = me.getPeerId();
        TKRoomManager.getInstance().playVideo(me.getPeerId(), studentVideoItem.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        // Marked as playing without checking the publish state, so the local camera shows before
        // anything is published; a later changeVideoItemState without video stops it.
        studentVideoItem.isPlaying = true;
        playSelfBeforeClassBeginVideoState(studentVideoItem, me);
    }

    public void playSelfBeforeClassBeginVideoState(VideoItem videoItem, RoomUser user) {
        if (videoItem == null || user == null) {
            return;
        }
        videoItem.txt_name.setText(user.getNickName());
        videoItem.sf_video.setVisibility(View.VISIBLE);
        setZhanWeiNew(videoItem, false);
    }

    /** Refreshes both tiles from their users. */
    public void changeVideoState() {
        for (VideoItem item : new VideoItem[]{teacherItem, studentVideoItem}) {
            // Tiles with no peer id, or whose user is no longer known, are left as they are.
            if (item != null && !TextUtils.isEmpty(item.peerid)) {
                RoomUser user = TKRoomManager.getInstance().getUser(item.peerid);
                if (user != null) {
                    changeVideoItemState(user, item);
                }
            }
        }
    }

    /** Shows the given user's tile in front of the other views. */
    public void setViewFlipper(String id, RoomUser user) {
        VideoItem item = findItem(id);
        if (item != null) {
            item.parent.bringToFront();
        }
    }

    /** Swaps the teacher and student tiles' places. */
    public void toSwitch(int position, int activeIndex) {
        if (teacherItem == null || studentVideoItem == null) {
            return;
        }
        // The tiles exchange their params objects and the cached fields follow, so ter_par_menu
        // still refers to the teacher tile's current params.
        RelativeLayout.LayoutParams a = (RelativeLayout.LayoutParams) teacherItem.parent.getLayoutParams();
        RelativeLayout.LayoutParams b = (RelativeLayout.LayoutParams) studentVideoItem.parent.getLayoutParams();
        teacherItem.setParentLayoutParamt(b);
        studentVideoItem.setParentLayoutParamt(a);
        ter_par_menu = b;
        stu_par_menu = a;
    }

    // ---- layout ----

    /** Lays the classroom out for the current layout state. */
    public void doLayout(boolean isLayoutChanged) {
        // Once tk_rel_parent has a width, its real size replaces the screen-based estimate from
        // onCreate.
        if (mRootHolder.tk_rel_parent.getWidth() > 0) {
            wid = mRootHolder.tk_rel_parent.getWidth() - (isHaiping ? heightStatusBar * 2 : 0);
            hid = mRootHolder.tk_rel_parent.getHeight() - toolBarHeight;
        }
        // Sizes are recomputed before the tile check, so they are current even when no tiles exist
        // yet.
        setDefaultVideoSize();
        if (teacherItem == null || studentVideoItem == null) {
            return;
        }
        // A dragged tile keeps the place the teacher gave it. Other tiles return to the default
        // stack: the teacher at top 0, and the student one tile height plus allMargin below.
        if (!teacherItem.isDrag) {
            ter_par_menu = (RelativeLayout.LayoutParams) teacherItem.parent.getLayoutParams();
            ter_par_menu.width = surfaceVideoWidth;
            ter_par_menu.height = surfaceVideoHeight;
            ter_par_menu.leftMargin = 0;
            ter_par_menu.topMargin = 0;
            teacherItem.setParentLayoutParamt(ter_par_menu);
        }
        if (!studentVideoItem.isDrag) {
            stu_par_menu = (RelativeLayout.LayoutParams) studentVideoItem.parent.getLayoutParams();
            stu_par_menu.width = surfaceVideoWidth;
            stu_par_menu.height = surfaceVideoHeight;
            stu_par_menu.leftMargin = 0;
            stu_par_menu.topMargin = surfaceVideoHeight + allMargin;
            studentVideoItem.setParentLayoutParamt(stu_par_menu);
        }
        for (int index : new int[]{0, 2}) {
            setMovePlaceHolderLayoutSize(index);
            setMovePlaceHolderLayoutMargin(index);
        }
        // Setting the params again makes the student placeholder lay out with its new size and
        // margin.
        if (studentMovePlaceholder != null) {
            studentMovePlaceholder.setLayoutParams(stuMoveHolderLayoutParams);
        }
    }

    /** The board takes the whole classroom area; the tiles stay on top of it. */
    public void doLayoutFullScreen() {
        isZoom = true;
        mRootHolder.rel_tool_bar.setVisibility(View.GONE);
        // The board is sized to the whole screen, not to the wid and hid classroom area.
        setWhiteBoradSize(mScreenValueWidth, mScreenValueHeight, true, true);
    }

    /** Default tile size: a fifth of the classroom width in the video aspect ratio. */
    public void setDefaultVideoSize() {
        // For example, wid 1000 gives a tile 200 wide and 200 * 3 / 4 = 150 high; Math.max keeps
        // the width at 1 when wid is below 5.
        surfaceVideoWidth = Math.max(1, wid / 5);
        surfaceVideoHeight = surfaceVideoWidth * hid_ratio / wid_ratio;
        surfaceVideoWidthOld = surfaceVideoWidth;
        defaultVideoWidth = surfaceVideoWidth;
        mixWidth = mScreenValueWidth / 10;
        maxWidth = surfaceVideoWidth + allMargin * 2;
    }

    /** index 0 teacher, 2 student: the placeholder takes the tile's size. */
    public void setMovePlaceHolderLayoutSize(int index) {
        RelativeLayout.LayoutParams lp = index == 2 ? stuMoveHolderLayoutParams : teaMoveHolderLayoutParams;
        lp.width = surfaceVideoWidth;
        lp.height = surfaceVideoHeight;
    }

    /** The placeholder sits at the tile's home slot: teacher at the top, student below. */
    public void setMovePlaceHolderLayoutMargin(int index) {
        RelativeLayout.LayoutParams lp = index == 2 ? stuMoveHolderLayoutParams : teaMoveHolderLayoutParams;
        // With a tile 150 high and allMargin 10, the teacher placeholder's top margin is 10 and
        // the student's is 150 + 20 = 170.
        lp.topMargin = index == 2 ? surfaceVideoHeight + allMargin * 2 : allMargin;
    }

    /** A dragged tile goes back home. */
    public void resetVideoMove(int index) {
        // Only isDrag is cleared; the tile goes home at the next doLayout.
        VideoItem item = index == 2 ? studentVideoItem : teacherItem;
        if (item != null) {
            item.isDrag = false;
        }
    }

    /** Removes every relative rule from layout params. */
    public void removeRules(RelativeLayout.LayoutParams lp) {
        if (lp == null) {
            return;
        }
        // Clears each rule verb whose constant falls in the range from LEFT_OF to END_OF.
        for (int verb = RelativeLayout.LEFT_OF; verb <= RelativeLayout.END_OF; verb++) {
            lp.removeRule(verb);
        }
    }

    /** Applies the student tile's size, keeping its renderer filling the tile. */
    public void setLayoutParamsForStudent(VideoItem item, int width, int height) {
        if (item == null) {
            return;
        }
        // The cached stu_par_menu comes first; after toSwitch, it holds the params the student
        // tile now uses.
        RelativeLayout.LayoutParams lp = stu_par_menu != null ? stu_par_menu : (RelativeLayout.LayoutParams) item.parent.getLayoutParams();
        lp.width = width;
        lp.height = height;
        item.setParentLayoutParamt(lp);
    }

    /** Shows the side arrows of tiles by the side of the screen they sit on. */
    public void doVideoItemLayoutWithLeftOrRight() {
        for (VideoItem item : new VideoItem[]{teacherItem, studentVideoItem}) {
            if (item == null) {
                continue;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.parent.getLayoutParams();
            // A tile counts as on the right when its centre is past half of wid; for example, wid
            // 1000, width 200 and leftMargin 350 give a centre of 450, so the left arrow shows.
            boolean onRight = lp.leftMargin + lp.width / 2 > wid / 2;
            item.ivRRetract.setVisibility(onRight ? View.VISIBLE : View.GONE);
            item.ivLRetract.setVisibility(onRight ? View.GONE : View.VISIBLE);
        }
    }

    public void setViewLineVisibility(boolean visible) {
        if (viewLine != null) {
            viewLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Chat panel size for the layout state: beside the tiles, half the height. */
    public void setLayoutParamsChat(int state) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootHolder.lin_bottom_chat.getLayoutParams();
        // Math.max keeps both sizes at least 1 before the first layout has given surfaceVideoWidth
        // and hid a value.
        lp.width = Math.max(surfaceVideoWidth, 1);
        lp.height = Math.max(hid / 2, 1);
        mRootHolder.lin_bottom_chat.setLayoutParams(lp);
    }

    /** Shared files and media: the share area is shown only while something is played. */
    public void setFilePersonMediaList() {
        // Visibility follows whether the share area currently holds any view.
        mRootHolder.fl_share_screen.setVisibility(mRootHolder.fl_share_screen.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void removeMovieFragment() {
        mRootHolder.fl_share_screen.removeAllViews();
    }

    public void pagesViewVisibility(boolean isVisibility) {
        pagesViewTemp.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    // ---- whiteboard ----

    public void setWhiteBoradEnlarge(boolean zooming) {
        isZoom = zooming;
        // Zooming hides the tool bar and tiles and stretches the board to the screen; false only
        // records the flag.
        if (zooming) {
            mRootHolder.rel_tool_bar.setVisibility(View.GONE);
            mRootHolder.lin_menu.setVisibility(View.GONE);
            setWhiteBoradSize(mScreenValueWidth, mScreenValueHeight, true, true);
        }
    }

    public void setWhiteBoradNarrow(boolean isZoom) {
        this.isZoom = isZoom;
        // Leaving zoom shows the bars again but keeps the board's current size.
        if (!isZoom) {
            mRootHolder.rel_tool_bar.setVisibility(View.VISIBLE);
            mRootHolder.lin_menu.setVisibility(View.VISIBLE);
        }
    }

    /** Sizes the board container; isRight puts the board at the start and the tiles at the end. */
    public void setWhiteBoradSize(int width, int height, boolean isRight, boolean isAllView) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootHolder.rel_wb_container.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // Rules in removeRules' range are cleared before the single parent-alignment rule is
        // added; the page view then gets the zoom flag and isAllView.
        removeRules(lp);
        lp.addRule(isRight ? RelativeLayout.ALIGN_PARENT_START : RelativeLayout.ALIGN_PARENT_END);
        mRootHolder.rel_wb_container.setLayoutParams(lp);
        pagesViewTemp.setfull(isZoom, isAllView);
    }

    // ---- chat ----

    public void showChatPopupWindow() {
        isHideChat = false;
        mRootHolder.lin_bottom_chat.setVisibility(View.VISIBLE);
        chlistAdapter.notifyDataSetChanged();
        setChatStatus();
    }

    public void closeChatWindow() {
        isHideChat = true;
        mRootHolder.lin_bottom_chat.setVisibility(View.GONE);
        setChatStatus();
    }

    public void setChatStatus() {
        // The checkbox is selected while chat is open, and the message icon shows only while chat
        // is hidden.
        mRootHolder.cb_choose_shut_chat.setSelected(!isHideChat);
        mRootHolder.iv_message.setVisibility(isHideChat ? View.VISIBLE : View.GONE);
    }

    // ---- room events ----

    @Override
    public void onRoomJoin() {
        mRootHolder.tv_load.setVisibility(View.GONE);
        // Clearing refreshing here ends a refresh once the rejoin lands; the tiles exist before
        // doLayout sizes them.
        refreshing = false;
        initVideoItem();
        // Before class begins, the local camera goes into the student tile.
        if (!RoomSession.isClassBegin) {
            playSelfBeforeClassBegin();
        }
        chlistAdapter.notifyDataSetChanged();
        setChatStatus();
        tip();
        doLayout(true);
    }

    @Override
    public void onRoomLeave() {
        // A refresh leave joins again through RoomClient, which leads to onRoomJoin;
        // onClickExitActivity clears refreshing, so an exit during a refresh takes the exiting
        // branch.
        if (refreshing) {
            RoomDeviceSet.getmInstance().refreshAiXin();
            RoomClient.getInstance().joinRoomWithSession(this);
            return;
        }
        if (exiting) {
            finishRoom();
        }
    }

    @Override
    public void onError(int errorCode, String errMsg) {
        // Only join errors that arrive while out of the room close the screen, and not while it is
        // already finishing; codes 4117, 4008 and 4110 select the messages shown, and any other
        // join error shows the general failure text.
        if (!RoomSession.isInRoom && RoomSession.isJoinError(errorCode) && !isFinishing()) {
            int text;
            if (errorCode == 4117) {
                text = R.string.tk_room_expired;
            } else if (errorCode == 4008 || errorCode == 4110) {
                text = R.string.tk_room_password_error;
            } else {
                text = R.string.tk_enter_room_failed;
            }
            TKToast.showToast(this, getString(text));
            finish();
        }
    }

    @Override
    public void onInfo(int infoCode, String message) {
    }

    @Override
    public void onConnectionLost() {
        // The cover comes back with the reconnect text; onRoomJoin hides it again.
        mRootHolder.tv_load.setVisibility(View.VISIBLE);
        mRootHolder.tv_load.setText(R.string.tk_reconnecting);
    }

    /** A user taking a tile dresses the tiles again (name, avatar), as on entering the room. */
    @Override
    public void onUserJoined(RoomUser roomUser, boolean inList) {
        // Users whose role has no tile are ignored; otherwise both tiles are reset and bound again
        // to every current user.
        if (bindUser(roomUser) != null) {
            initVideoItem();
            if (!RoomSession.isClassBegin) {
                playSelfBeforeClassBegin();
            }
        }
    }

    @Override
    public void onUserLeft(RoomUser roomUser) {
        if (roomUser == null) {
            return;
        }
        VideoItem item = findItem(roomUser.getPeerId());
        if (item != null) {
            // The tile is reset, which stops its video, and then shows the empty seat.
            initVideoItemWidget(roomUser.getRole(), item);
            setZhanWeiNew(item, true);
        }
    }

    @Override
    public void onUserPropertyChanged(RoomUser user, Map<String, Object> changeKey, String fromId) {
        if (user == null || changeKey == null) {
            return;
        }
        // Only changes to publish state and draw permission reach the tiles; other property keys
        // are ignored here.
        if (changeKey.containsKey("publishstate") || changeKey.containsKey("candraw")) {
            changeUserState(user);
        }
    }

    @Override
    public void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromId) {
        if ("ShowPage".equals(name)) {
            // The payload may be a JSON string or a map, which is turned into JSON text; any other
            // type is dropped.
            String text = data instanceof String ? (String) data : data instanceof Map ? new JSONObject((Map<?, ?>) data).toString() : null;
            if (text != null) {
                try {
                    PageBean bean = gson.fromJson(text, PageBean.class);
                    if (bean != null && bean.getFiledata() != null) {
                        // Page and count fall back to 1 when missing or not numeric; for example,
                        // currpage "3" gives 3 and null gives 1.
                        int page = parseInt(bean.getFiledata().getCurrpage(), 1);
                        int count = parseInt(bean.getFiledata().getPagenum(), 1);
                        pagesViewTemp.setPage(bean.getFiledata().getFileid(), page, count);
                    }
                } catch (RuntimeException e) {
                    // A parse failure is logged, and the page view keeps its last page.
                    TKLog.e("OneToOneActivity", "ShowPage " + e);
                }
            }
        } else if ("videoDraghandle".equals(name)) {
            acceptSignalingVideoDraghandle(data, inList, fromId);
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * The teacher moved tiles: data {otherVideoStyle: {peerId: {isDrag, percentLeft, percentTop}}}
     * places each dragged tile at the given share of the classroom area.
     */
    public void acceptSignalingVideoDraghandle(Object data, boolean inList, String message) {
        if (!(data instanceof Map)) {
            return;
        }
        Object styles = ((Map<?, ?>) data).get("otherVideoStyle");
        if (!(styles instanceof Map)) {
            return;
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) styles).entrySet()) {
            VideoItem item = findItem(String.valueOf(entry.getKey()));
            if (item == null || !(entry.getValue() instanceof Map)) {
                continue;
            }
            Map<?, ?> style = (Map<?, ?>) entry.getValue();
            // Only a Boolean true marks a drag; a tile that is not dragged just has isDrag cleared
            // and goes home in doLayout.
            boolean drag = Boolean.TRUE.equals(style.get("isDrag"));
            item.isDrag = drag;
            if (drag) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.parent.getLayoutParams();
                removeRules(lp);
                // The percentages scale the free space, not the whole area; for example,
                // percentLeft 0.5 with wid 1000 and a tile 200 wide gives a leftMargin of 400.
                lp.leftMargin = (int) (number(style.get("percentLeft")) * (wid - lp.width));
                lp.topMargin = (int) (number(style.get("percentTop")) * (hid - lp.height));
                item.setParentLayoutParamt(lp);
            }
        }
        // Messages replayed from the list skip the relayout; live ones call doLayout, which
        // returns tiles that are no longer dragged to their home slots.
        if (!inList) {
            doLayout(false);
        }
    }

    /**
     * A missing or non-numeric value counts as 0, which puts the tile at the top or left edge.
     */
    private static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @Override
    public void onRemoteDelMsg(String id, Object data, boolean inList, long ts, String fromId) {
        TKLog.d("OneToOneActivity", "delMsg " + id);
    }

    @Override
    public void onClassBegin() {
        mRootHolder.wb_protogenesis.setVisibility(View.VISIBLE);
        // Tiles follow their users' publish states again, which stops the local preview when the
        // user does not publish video.
        changeVideoState();
    }

    @Override
    public void onClassOver() {
        acceptSignalingClassOver();
    }

    @Override
    public void onMessageReceived(RoomUser roomUser, JSONObject message) {
        chlistAdapter.notifyDataSetChanged();
        // Scrolls to the newest message; Math.max keeps the position at 0 for an empty list.
        mRootHolder.lv_chat_list.setSelection(Math.max(0, chlistAdapter.getCount() - 1));
    }

    /** The speaking user's tile shows a volume bar as wide as the volume (0..32767). */
    @Override
    public void onAudioVolume(String peerId, int volume) {
        VideoItem item = findItem(peerId);
        if (item != null) {
            ViewGroup.LayoutParams lp = item.volume_bar.getLayoutParams();
            // The product is computed as a long so it cannot overflow an int; for example, a tile
            // 200 wide and volume 16384 give 200 * 16384 / 32767 = 100.
            lp.width = (int) ((long) item.parent.getWidth() * Math.min(volume, 32767) / 32767);
            item.volume_bar.setLayoutParams(lp);
        }
    }

    @Override
    public void onUserAudioStatus(String peerId, int state) {
        // The tile is refreshed from the user record fetched again by peer id; changeUserState
        // ignores a null user.
        changeUserState(TKRoomManager.getInstance().getUser(peerId));
    }

    @Override
    public void onUserVideoStatus(String peerId, int state) {
        changeUserState(TKRoomManager.getInstance().getUser(peerId));
    }

    /** A shared file starts (state 1) or stops (0) playing in the share area. */
    public void onShareFileState(String peerId, int state, Map<String, Object> attrs) {
        // Each start replaces whatever the share area holds with a new renderer, so only the
        // latest file plays there.
        if (state == 1) {
            SurfaceViewRenderer renderer = new SurfaceViewRenderer(this);
            mRootHolder.fl_share_screen.removeAllViews();
            mRootHolder.fl_share_screen.addView(renderer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            TKRoomManager.getInstance().playFile(peerId, renderer);
            mRootHolder.fl_share_screen.setVisibility(View.VISIBLE);
        } else {
            removeMovieFragment();
            TKRoomManager.getInstance().unPlayFile(peerId);
            mRootHolder.fl_share_screen.setVisibility(View.GONE);
        }
    }

    /** Shared media (a teacher's movie) starts (1) or stops (0). */
    @Override
    public void onShareMediaState(String peerId, int state, Map<String, Object> attrs) {
        if (state == 1) {
            SurfaceViewRenderer renderer = new SurfaceViewRenderer(this);
            mRootHolder.fl_share_screen.removeAllViews();
            mRootHolder.fl_share_screen.addView(renderer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            TKRoomManager.getInstance().playMedia(peerId, renderer);
            mRootHolder.fl_share_screen.setVisibility(View.VISIBLE);
        } else {
            // Stopping empties the share area and hides it.
            removeMovieFragment();
            mRootHolder.fl_share_screen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onKickedout(int reason) {
        TKToast.showToast(this, getString(R.string.tk_kicked_out));
        // The screen ends at once through finishRoom, without waiting for a leave callback.
        exiting = true;
        finishRoom();
    }
}
