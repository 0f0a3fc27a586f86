/*
 * Robolectric tests of the one-to-one classroom: each test starts it through
 * ClassroomHelper.joinRoom2 from a blank activity, builds the activity from the intent that call
 * starts, then drives the room through RoomArea's signal handler (joins, published messages,
 * properties) and waits with idleUntil. The join callback writes the joined and failed fields,
 * which the waits poll. The teardown resets the room singletons so each test joins afresh.
 */
package com.obnovex.customized.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.melderio.tigerschool.testing.AppTestCase;
import com.obnovex.customized.R;
import com.talmeno.common.PaintPad;
import com.talmeno.manage.SharePadMgr;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomSession;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import classroom.ClassroomHelper;
import report.problem.ReportProblemDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import stubserver.RoomArea;
import stubserver.SignalHandler;

/**
 * The one-to-one class from the app's join call: ClassroomHelper opens the VIP classroom, which
 * enters room 880001 of the stand-in room host; the teacher is played through the stand-in's
 * signalling server.
 */
public class OneToOneClassTest extends AppTestCase {

    /**
     * Serial of the room the passing tests enter; 880002 and 880003 are used only by the refusal
     * tests.
     */
    private static final String ROOM = "880001";

    /**
     * Arrays so the anonymous callback can write them; JUnit makes a new test instance per test,
     * so each starts unset.
     */
    private final boolean[] joined = new boolean[1];
    /**
     * Zero means no refusal yet; tests wait for any other value.
     */
    private final int[] failed = {0};

    /**
     * The session stops first, leaveRoom runs while the manager still exists, then the manager is
     * destroyed and the session and client state reset.
     */
    @After
    public void leaveTheRoom() {
        // the next test starts from a fresh room session, whatever this one left behind
        RoomSession.getInstance().onStop();
        // Only a room actually entered is left; the refusal tests never enter one.
        if (RoomSession.isInRoom) {
            TKRoomManager.getInstance().leaveRoom();
        }
        TKRoomManager.getInstance().destroy();
        RoomSession.getInstance().resetRoomSession();
        RoomClient.getInstance().screenClosed();
    }

    /**
     * Returns only once joinRoomComplete has run, so callers can use the room's tiles and peer at
     * once.
     */
    private OneToOneCustomziedActivity enterClass() {
        OneToOneCustomziedActivity room = openClassroom(ROOM);
        idleUntil(() -> joined[0]);
        return room;
    }

    private OneToOneCustomziedActivity openClassroom(String serial) {
        // An empty password is what the rooms without one are opened with.
        return openClassroom(serial, "");
    }

    private OneToOneCustomziedActivity openClassroom(String serial, String password) {
        // joinRoom2 needs a running activity to start the classroom from; the start is then
        // recorded as that activity's next started activity.
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        // The practice URL given here is the one the class-over test expects back in the
        // broadcast's extradata.
        ClassroomHelper.joinRoom2(course, serial, password, "Mia", "stu-20002", "en", Locale.US, true,
                "https://example.org/ai-practice", new ClassroomHelper.ClassroomCallback() {
                    @Override
                    public void joinRoomComplete() {
                        joined[0] = true;
                    }

                    @Override
                    public void onEnterRoomFailed(int code, String msg) {
                        // Only the last refusal code is kept.
                        failed[0] = code;
                    }

                    // Ignored: an error here neither sets failed nor ends a wait.
                    @Override
                    public void errorCallBack(int code, String msg) {
                    }
                });
        // If joinRoom2 started nothing, open is null and the test fails here.
        Intent open = shadowOf(course).getNextStartedActivity();
        assertEquals(OneToOneCustomziedActivity.class.getName(), open.getComponent().getClassName());
        // setup() runs create, start and resume, which begins the join the waits depend on.
        return Robolectric.buildActivity(OneToOneCustomziedActivity.class, open).setup().get();
    }

    @Test
    public void lostSignallingShowsReconnectingUntilTheRoomIsEnteredAgain() {
        OneToOneCustomziedActivity room = enterClass();
        // onRoomJoin is compared with this snapshot, so the wait below passes only on a second
        // join, not the first.
        int entered = RoomSession.onRoomJoin;
        // Every connection drops; the room has to reconnect and join again on its own.
        RoomArea.signal().disconnectAll();
        idleUntil(() -> RoomSession.onRoomJoin > entered && RoomSession.isInRoom);
        // The loading view shown while reconnecting is hidden once the room is entered again.
        assertEquals(View.GONE, room.mRootHolder.tv_load.getVisibility());
    }

    @Test
    public void expiredRoomIsRefusedAndTheClassroomCloses() {
        // Expected outcome: the refusal code 4117, then the activity finishes with the
        // expired-room toast.
        OneToOneCustomziedActivity room = openClassroom("880003");
        idleUntil(() -> failed[0] != 0);
        assertEquals(4117, failed[0]);
        idleUntil(room::isFinishing);
        assertEquals(room.getString(R.string.tk_room_expired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entersTheClassWithBothTilesAndLeavesOnSecondBack() {
        OneToOneCustomziedActivity room = enterClass();
        // Once joined, the loading view is hidden and both tiles exist.
        assertEquals(View.GONE, room.mRootHolder.tv_load.getVisibility());
        assertNotNull(room.teacherItem);
        assertNotNull(room.studentVideoItem);
        assertEquals(View.VISIBLE, room.vipTitleView.getVisibility());

        // The teacher's peer id appears in the teacher tile once the join reaches the room.
        RoomArea.signal().joinAs(ROOM, "tea-30001", "Ms Lee", 0);
        idleUntil(() -> "tea-30001".equals(room.teacherItem.peerid));
        assertEquals("Ms Lee", room.tvTeacherName.getText().toString());

        // The first back click alone leaves the activity running; only the second closes it.
        room.ivVipBack.performClick();
        assertTrue(!room.isFinishing());
        room.ivVipBack.performClick();
        idleUntil(room::isFinishing);
        // Leaving is checked on the server side: the student's peer id must drop out of the room's
        // user list.
        idleUntil(() -> !RoomArea.signal().usersIn(ROOM).contains(TKRoomManager.getInstance().getMySelf().getPeerId()));
    }

    @Test
    public void theStudentsVoiceLightsTheStudentMeter() {
        // The microphone hears a tone of peak 12000 (of 32767): two of the five bars.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Each read fills the whole request with a square wave of ±12000 and reports every sample
        // read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    audioData[offsetInShorts + i] = (short) (i % 2 == 0 ? 12000 : -12000);
                }
                return sizeInShorts;
            }
        });
        OneToOneCustomziedActivity room = enterClass();
        // Before the student publishes, nothing is recorded, so no bar is lit.
        assertEquals(0, litBars(room.llStudentVolume));
        RoomArea.signal().joinAs(ROOM, "tea-30001", "Ms Lee", 0);
        RoomArea.signal().pubMsgAs(ROOM, "tea-30001", "ClassBegin", "ClassBegin", "__all", new JsonObject(), true);
        // the teacher puts the student on stage (audio and video): publishing starts the recording,
        // whose level reaches the student's meter
        JsonObject onStage = new JsonObject();
        // The value 3 is the on-stage state the existing comment above describes.
        onStage.addProperty("publishstate", 3);
        RoomArea.signal().setPropertyAs(ROOM, "tea-30001", TKRoomManager.getInstance().getMySelf().getPeerId(), "__all", onStage);
        idleUntil(() -> litBars(room.llStudentVolume) == 2);
        // Only the student's meter reacts; the teacher's stays dark.
        assertEquals(0, litBars(room.llTeacherVolume));
    }

    /**
     * A bar counts as lit when its background was inflated from vip_volume_number; children with
     * no background or another drawable are not counted.
     */
    private static int litBars(android.widget.LinearLayout meter) {
        int lit = 0;
        for (int i = 0; i < meter.getChildCount(); i++) {
            android.graphics.drawable.Drawable bar = meter.getChildAt(i).getBackground();
            if (bar != null && shadowOf(bar).getCreatedFromResId() == R.drawable.vip_volume_number) {
                lit++;
            }
        }
        return lit;
    }

    @Test
    public void classBeginStarChatDrawingAndClassOverOfferPractice() throws Exception {
        OneToOneCustomziedActivity room = enterClass();
        SignalHandler signal = RoomArea.signal();
        signal.joinAs(ROOM, "tea-30001", "Ms Lee", 0);
        // The last argument true is passed with ClassBegin for the room to keep; isClassBegin then
        // turns true.
        signal.pubMsgAs(ROOM, "tea-30001", "ClassBegin", "ClassBegin", "__all", new JsonObject(), true);
        idleUntil(() -> RoomSession.isClassBegin);
        assertEquals(View.VISIBLE, room.tvHeartButton.getVisibility());

        // a star for the student: the title gives way to the stars
        JsonObject gift = new JsonObject();
        // One star is given to the student's own peer id, found through getMySelf.
        gift.addProperty("giftnumber", 1);
        String me = TKRoomManager.getInstance().getMySelf().getPeerId();
        signal.setPropertyAs(ROOM, "tea-30001", me, "__all", gift);
        idleUntil(() -> room.tvClassRoomTitle.getVisibility() == View.GONE);

        // chat from the teacher
        JsonObject line = new JsonObject();
        line.addProperty("msg", "Well done, Mia");
        line.addProperty("type", 0);
        signal.sendMessageAs(ROOM, "tea-30001", "__all", line);
        // Exactly one chat line is expected, the teacher's, once it reaches the room session.
        idleUntil(() -> RoomSession.chatList.size() == 1);
        assertEquals(View.GONE, room.tvEmptyChat.getVisibility());

        // the student draws a pen stroke on the board: the shape is sent to the room
        idleUntil(() -> TKRoomManager.getInstance().getMySelf().isCanDraw());
        // The tool is picked by its position in the tools bar, so reordering that bar changes
        // which tool this clicks.
        room.mRootHolder.tools_include.getChildAt(1).performClick();
        PaintPad pad = room.paintPad;
        // Points are fractions of the pad's laid-out size, so the stroke stays inside the pad
        // whatever its size.
        float w = pad.getWidth();
        float h = pad.getHeight();
        long t = SystemClock.uptimeMillis();
        // For a 1000 by 600 pad the stroke runs (300,180), (400,210), (500,270), 30 ms apart, and
        // lifts at the last point.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.3f, h * 0.3f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, w * 0.4f, h * 0.35f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, w * 0.5f, h * 0.45f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.5f, h * 0.45f, 0));
        // Passes once any pubMsg recorded for the room carries the shape message name.
        idleUntil(() -> signal.events(ROOM).stream().anyMatch(e -> "pubMsg".equals(e.name)
                && e.payload.toString().contains(SharePadMgr.SHAPE_MSG)));

        // class over: the AI practice prompt, and the choice is broadcast to the course screen
        signal.delMsgAs(ROOM, "tea-30001", "ClassBegin", "ClassBegin", "__all");
        idleUntil(() -> room.practiceDialog != null && room.practiceDialog.isAdded());
        room.practiceDialog.requireView().findViewById(R.id.tv_vip_dialog_ensure).performClick();
        Application app = ApplicationProvider.getApplicationContext();
        Intent jump = null;
        // If several jump broadcasts were sent, the last one is checked.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("TKKidStudentNeedJumpNotification".equals(sent.getAction())) {
                jump = sent;
            }
        }
        assertNotNull("class-over broadcast", jump);
        // The extra is a JSON string holding the choice, the serial and the practice URL.
        JSONObject extra = new JSONObject(jump.getStringExtra("extradata"));
        assertTrue(extra.getBoolean("clickJump"));
        assertEquals(ROOM, extra.getString("serial"));
        assertEquals("https://example.org/ai-practice", extra.getString("aiHomeworkUrl"));
    }

    @Test
    public void wrongPasswordIsRefusedAndTheClassroomCloses() {
        OneToOneCustomziedActivity room = openClassroom("880002", "1234");
        idleUntil(() -> failed[0] != 0);
        // A wrong password gives code 4008 but the same toast as a missing one.
        assertEquals(4008, failed[0]);
        idleUntil(room::isFinishing);
        assertEquals(room.getString(R.string.tk_room_password_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordRoomWithoutAPasswordIsRefused() {
        OneToOneCustomziedActivity room = openClassroom("880002", "");
        idleUntil(() -> failed[0] != 0);
        // A missing password gives code 4110, distinct from a wrong one.
        assertEquals(4110, failed[0]);
        idleUntil(room::isFinishing);
        assertEquals(room.getString(R.string.tk_room_password_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshLeavesAndEntersTheRoomAgain() {
        OneToOneCustomziedActivity room = enterClass();
        int entered = RoomSession.onRoomJoin;
        // Refresh shows the loading view at once, before the rejoin completes.
        room.llRefresh.performClick();
        assertEquals(View.VISIBLE, room.mRootHolder.tv_load.getVisibility());
        idleUntil(() -> RoomSession.onRoomJoin > entered && RoomSession.isInRoom);
        assertEquals(View.GONE, room.mRootHolder.tv_load.getVisibility());
        assertTrue(!room.isFinishing());
    }

    @Test
    public void theTeachersCameraIsSubscribed() {
        enterClass();
        SignalHandler signal = RoomArea.signal();
        signal.joinAs(ROOM, "tea-30001", "Ms Lee", 0);
        // The stream id is turned to text so it can be found in event payloads.
        String stream = String.valueOf(signal.publishAs(ROOM, "tea-30001"));
        String me = TKRoomManager.getInstance().getMySelf().getPeerId();
        // the subscription is granted, so the student offers to receive the stream
        idleUntil(() -> signal.events(ROOM).stream().anyMatch(e -> me.equals(e.from) && "signaling_message".equals(e.name)
                && e.payload.toString().contains(stream) && e.payload.toString().contains("offer")));
    }

    @Test
    public void helpListsTheQuestionsAndSubmitsTheTickedProblem() throws Exception {
        OneToOneCustomziedActivity room = enterClass();
        RoomArea.signal().joinAs(ROOM, "tea-30001", "Ms Lee", 0);
        idleUntil(() -> "tea-30001".equals(room.teacherItem.peerid));
        // The count taken before lets the new submission be read at index before.
        int before = RoomArea.api().submissions().size();
        room.llVipHelp.performClick();
        ReportProblemDialog dialog = room.helpDialog;
        assertTrue(dialog.isShowing());
        // the questions come from the room host over https
        idleUntil(() -> dialog.problems.size() == 4);
        assertEquals("I cannot hear the teacher", dialog.problems.get(0).getTitle());
        RecyclerView list = dialog.problemList;
        // Without a measure and layout the RecyclerView builds no view holders and position 0
        // would be null.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        // Clicking the first row ticks the first problem before commit.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.tv_commit).performClick();

        idleUntil(() -> RoomArea.api().submissions().size() > before);
        Map<String, List<String>> order = RoomArea.api().submissions().get(before);
        assertEquals(List.of(ROOM), order.get("serial"));
        // The submission must contain 201 somewhere; the whole order is the failure message.
        assertTrue(order.toString(), order.toString().contains("201"));
        // the student's device, from the properties the room keeps for the user
        assertEquals(Build.MODEL, new JSONObject(order.get("stuInfo").get(0)).getString("deviceModel"));
        // The teacher's nickname comes from the join made earlier in this test.
        assertEquals("Ms Lee", new JSONObject(order.get("teaInfo").get(0)).getString("nickName"));
    }
}
