/*
 * Drives the child-selection and child-creation flows from the app's start screen, with parents
 * signed in by writing preferences directly. Navigation is observed through Robolectric's record
 * of started activities. awaitStarted and awaitHome drain that queue until the wanted intent shows
 * up, and the test then builds the activity from that intent itself. Each flow taps real views and
 * uses idleUntil to wait for the test server's answers, then checks what ends up in AccountManager
 * and AppPrefs. Two @Before methods set the pad screen and reset the tap throttle; both must hold
 * before any click.
 */
package com.melderio.cyvonex.engine.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.children.activity.PickChildActivity;
import com.melderio.cyvonex.engine.children.addchild.ChildCreateActivity;
import com.melderio.cyvonex.engine.children.addchild.ChildCreateFinishActivity;
import com.melderio.cyvonex.engine.children.widget.ChildrenView;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.home.HomeAppStart;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.melderio.cyvonex.engine.home.fragment.PhoneHomeFragment;
import com.melderio.cyvonex.engine.home.model.ParentHomeModel;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.tigerschool.loading.LoadingActivity;
import com.melderio.tigerschool.testing.AppTestCase;
import com.ralrazo.calendar.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.prefs.AppPrefs;
import router.Router;

/**
 * Children from the app's start on a pad: a signed-in parent without a chosen child is routed by
 * LoadingActivity to the picker (/user/childlist); picking saves the child and opens home; with no
 * child at all the picker leads to the create form (/addchild/create), whose avatars, date picker and
 * submit go to the stand-in backend, and then to the finish page or home.
 */
public class ChildrenTest extends AppTestCase {

    /**
     * Application context shared by the preferences, AccountManager and the shadow that records
     * started activities.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void padScreen() {
        // Pad qualifiers make the app choose its pad layouts; the phone-home test replaces them
        // with portrait phone qualifiers.
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-land");
    }

    @Before
    public void allowTaps() throws Exception {
        // ShowUtils keeps the last tap time in a static field; the clock restarts with every test.
        Field last = ShowUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        // A large negative time makes the next click seem long after the last one, whatever the
        // restarted clock reads, so the ShowUtils throttle lets that click through.
        last.setLong(null, -10_000L);
    }

    private void signIn(String token, String parentId) {
        // Stores the privacy consent flag, the token and the parent id directly, so no sign-in
        // screens are involved.
        SharePreUtil.saveBooleanData(app, "privacy_agree", true);
        AccountManager.getInstance(app).saveAccountPreference("", "", token);
        AccountManager.getInstance(app).saveUserIdPreference(parentId);
    }

    /** Waits for the next started activity of the class, skipping others (adverts etc.). */
    private Intent awaitStarted(Class<? extends Activity> type) {
        // A one-element array lets the lambda hand back the match, because a lambda can only
        // capture effectively final locals.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next;
            // Drains the whole queue on each poll, so intents for other screens are dropped and,
            // when several match, the last one wins.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Intent awaitHome() {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                String cls = next.getComponent() == null ? "" : next.getComponent().getClassName();
                // Matches by class-name suffix, so either the pad or the phone home screen counts
                // as home.
                if (cls.endsWith(".StudyHomeActivity") || cls.endsWith(".PhoneHomeActivity")) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private PickChildActivity launchToPicker() {
        // Building LoadingActivity runs the app's start routing; three seconds of main-looper time
        // let its delayed steps reach the picker.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent picker = awaitStarted(PickChildActivity.class);
        // Robolectric only records the start, so the picker is built from the captured intent to
        // keep its extras.
        return Robolectric.buildActivity(PickChildActivity.class, picker).setup().get();
    }

    @Test
    public void launchWithoutChosenChildPicksOneAndGoesHome() {
        signIn("stub-token-parent-10002", "10002");
        PickChildActivity picker = launchToPicker();
        LinearLayout container = picker.findViewById(R.id.container);
        // The container fills with two rows once the child list arrives.
        idleUntil(() -> container.getChildCount() == 2);
        // The parent's waiting AI-lesson equity shows the allot panel: both children and the add tile.
        RecyclerView allot = picker.findViewById(R.id.vkg_children_ai_lesson_recy);
        idleUntil(() -> allot.getAdapter() != null && allot.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.vkg_children_ai_lesson_layout).getVisibility());

        // Taps the second entry of the second row; the assert below pins which child that is.
        ChildrenView second = (ChildrenView) ((ViewGroup) container.getChildAt(1)).getChildAt(1);
        second.performClick();

        // newest first: Ada (20003), then Leo
        assertEquals("20002", AccountManager.getInstance(app).getDefaultChild());
        // Picking finishes the picker, and home is started with FLAG_ACTIVITY_CLEAR_TASK so
        // nothing is left beneath it.
        assertTrue(picker.isFinishing());
        Intent home = awaitHome();
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aiLessonIsAllottedToTheTappedChild() {
        signIn("stub-token-parent-10002", "10002");
        PickChildActivity picker = launchToPicker();
        RecyclerView allot = picker.findViewById(R.id.vkg_children_ai_lesson_recy);
        idleUntil(() -> allot.getAdapter() != null && allot.getAdapter().getItemCount() == 3);
        View study = picker.findViewById(R.id.vkg_children_ai_lesson_text_study);
        // The study button stays disabled until a child is chosen in the allot list.
        assertFalse(study.isEnabled());
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        allot.measure(0, 0);
        allot.layout(0, 0, 1280, 300);
        allot.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(study.isEnabled());

        study.performClick();
        // String.valueOf turns a missing toast into the text "null", which never matches the
        // message, so the wait simply goes on.
        idleUntil(() -> picker.getString(R.string.ai_lesson_allocation_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        awaitHome();
        // The stand-in gave it to the child: the parent's first waiting lesson is now another one.
        String given = ((android.widget.TextView) picker.findViewById(R.id.vkg_children_ai_lesson_text_name)).getText().toString();
        // A picker built without an intent loads again from the server; the wait ends once its
        // first waiting lesson differs from the one just allotted.
        PickChildActivity again = Robolectric.buildActivity(PickChildActivity.class).setup().get();
        android.widget.TextView name = again.findViewById(R.id.vkg_children_ai_lesson_text_name);
        idleUntil(() -> name.getText().length() > 0 && !given.equals(name.getText().toString()));
    }

    @Test
    public void homeAllotRowGivesTheLessonToTheTappedChild() {
        // a paid parent's phone home, from the app's start
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port");
        // The paid flag is set for HomeAppStart's token and cleared in finally, so a failing
        // assertion does not leave the next test with a paid parent.
        server.setPaid(HomeAppStart.TOKEN, true);
        try {
            allotFromTheHomeRow();
        } finally {
            server.setPaid(HomeAppStart.TOKEN, false);
        }
    }

    private void allotFromTheHomeRow() {
        HomeAppStart.signIn();
        // Runs the app's start until PhoneHomeActivity is started, polling with
        // AppTestCase.idleUntil, and then builds that screen from its recorded intent.
        List<Intent> started = HomeAppStart.launchUntil(PhoneHomeActivity.class, AppTestCase::idleUntil);
        PhoneHomeActivity home = Robolectric.buildActivity(PhoneHomeActivity.class,
                HomeAppStart.find(started, PhoneHomeActivity.class)).setup().get();
        RecyclerView[] children = new RecyclerView[1];
        // allotRow stays null until the page has laid out a waiting-allot row; like the pad panel,
        // its list is expected to hold three items.
        idleUntil(() -> (children[0] = allotRow(home)) != null && children[0].getAdapter() != null
                && children[0].getAdapter().getItemCount() == 3);
        android.widget.TextView name = home.findViewById(R.id.ai_lesson_item_text_name);
        String before = name.getText().toString();
        // Lays out the inner list so that its view holders exist before one is tapped.
        children[0].measure(0, 0);
        children[0].layout(0, 0, 1080, 300);
        children[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        home.findViewById(R.id.ai_lesson_item_text_study).performClick();

        idleUntil(() -> home.getString(R.string.ai_lesson_allocation_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // the page reloads: the lesson no longer waits (the next one, if any, shows instead)
        idleUntil(() -> allotRow(home) == null || !before.equals(((android.widget.TextView) home.findViewById(R.id.ai_lesson_item_text_name)).getText().toString()));
    }

    /** The children list of the home page's allot row (scrolled into view), or null while there is none. */
    private static RecyclerView allotRow(Activity home) {
        RecyclerView page = home.findViewById(R.id.main_recyclerview);
        // Until the page has set its ConcatAdapter there are no rows to search.
        if (page == null || !(page.getAdapter() instanceof androidx.recyclerview.widget.ConcatAdapter)) {
            return null;
        }
        // The first adapter of the concat holds the parent home rows; the row whose model type is
        // WAITALLOT is the one sought.
        PhoneHomeFragment.ParentHomeAdapter rows = (PhoneHomeFragment.ParentHomeAdapter)
                ((androidx.recyclerview.widget.ConcatAdapter) page.getAdapter()).getAdapters().get(0);
        for (int i = 0; i < rows.getData().size(); i++) {
            if (rows.getData().get(i).type == ParentHomeModel.WAITALLOT) {
                // Scrolls to that row and lays the page out at 1080 by 2000 so a holder exists for
                // it; a row still without a holder gives null, and the caller keeps waiting.
                page.scrollToPosition(i);
                page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                page.layout(0, 0, 1080, 2000);
                RecyclerView.ViewHolder row = page.findViewHolderForAdapterPosition(i);
                return row == null ? null : row.itemView.findViewById(R.id.ai_lesson_item_recy);
            }
        }
        return null;
    }

    @Test
    public void parentWithoutChildrenCreatesOneThroughTheForm() {
        // This parent has no children, so the picker shows its empty panel, whose add button opens
        // the create form.
        signIn("stub-token-parent-10004", "10004");
        PickChildActivity picker = launchToPicker();
        View empty = picker.findViewById(R.id.change_kid_null_parent);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        picker.findViewById(R.id.change_kid_null_add_btn).performClick();

        Intent createIntent = awaitStarted(ChildCreateActivity.class);
        ChildCreateActivity form = Robolectric.buildActivity(ChildCreateActivity.class, createIntent).setup().get();
        RecyclerView avatars = form.findViewById(R.id.rv_avatar);
        // Four avatars are offered; the second one is chosen.
        idleUntil(() -> avatars.getAdapter() != null && avatars.getAdapter().getItemCount() == 4);
        avatars.measure(0, 0);
        avatars.layout(0, 0, 1000, 1000);
        avatars.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_header).performClick();

        ((EditText) form.findViewById(R.id.english_name)).setText("Zoe");
        form.findViewById(R.id.female).performClick();
        View next = form.findViewById(R.id.next);
        // Name and gender alone keep next disabled; it enables only once a birthday is set.
        assertFalse("birthday still missing", next.isEnabled());

        // The date picker: roll the year wheel to its first year (50 years back) and confirm.
        form.findViewById(R.id.birthday).performClick();
        Dialog picker2 = ShadowDialog.getLatestDialog();
        assertNotNull(picker2);
        ViewGroup wheels = picker2.findViewById(com.ralrazo.calendar.R.id.cbk_pick_wheels);
        // Three wheels, with the year wheel first; index 0 of that wheel is the earliest year.
        assertEquals(3, wheels.getChildCount());
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(0);
        picker2.findViewById(com.ralrazo.calendar.R.id.cbk_pick_sure).performClick();
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.YEAR, -50);
        String birthday = ((EditText) form.findViewById(R.id.birthday)).getText().toString();
        // Only the first four characters of the birthday text, the year, are compared.
        assertEquals(String.valueOf(expected.get(Calendar.YEAR)), birthday.substring(0, 4));
        assertTrue(next.isEnabled());

        next.performClick();
        // A successful create stores the new child as default and its English name in
        // AccountManager, so a non-empty default child means the call returned.
        idleUntil(() -> !AccountManager.getInstance(app).getDefaultChild().isEmpty());
        String childId = AccountManager.getInstance(app).getDefaultChild();
        assertEquals("Zoe", AccountManager.getInstance(app).getSName());
        awaitHome();

        // The stand-in now lists the new child for this parent.
        PickChildActivity again = Robolectric.buildActivity(PickChildActivity.class).setup().get();
        LinearLayout container = again.findViewById(R.id.container);
        // The new picker shows exactly one row, and the default child is still the created one.
        idleUntil(() -> container.getChildCount() == 1);
        assertEquals(childId, AccountManager.getInstance(app).getDefaultChild());
    }

    @Test
    public void blankNameIsRefusedByTheBackendAndFinishPageGoesHome() {
        // a parent who has a child already: the new one is the second
        signIn("stub-token-parent-10001", "10001");
        // Opened as the sign-up flow does: with a destination, success leads to the finish page.
        Router.getInstance().build("/addchild/create").withString("dest", "/app/home").navigation(app);
        Intent createIntent = awaitStarted(ChildCreateActivity.class);
        ChildCreateActivity form = Robolectric.buildActivity(ChildCreateActivity.class, createIntent).setup().get();
        RecyclerView avatars = form.findViewById(R.id.rv_avatar);
        idleUntil(() -> avatars.getAdapter() != null && avatars.getAdapter().getItemCount() == 4);
        avatars.measure(0, 0);
        avatars.layout(0, 0, 1000, 1000);
        avatars.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_header).performClick();
        form.findViewById(R.id.male).performClick();
        // Today's date typed straight into the field as yyyy-MM-dd, so the date picker is skipped.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        ((EditText) form.findViewById(R.id.birthday)).setText(today);

        // Blank: the form lets spaces through, the backend refuses the trimmed empty name.
        ((EditText) form.findViewById(R.id.english_name)).setText("   ");
        form.findViewById(R.id.next).performClick();
        idleUntil(() -> "Please enter an English name.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the refusal the form stays open; the retry below needs the throttle reset, since
        // the refused click was just recorded.
        assertFalse(form.isFinishing());

        allowTapsAgain();
        ((EditText) form.findViewById(R.id.english_name)).setText("Max");
        form.findViewById(R.id.next).performClick();
        Intent finishIntent = awaitStarted(ChildCreateFinishActivity.class);
        // The dest given when the form was opened reaches the finish page as destination.
        assertEquals("/app/home", finishIntent.getStringExtra("destination"));

        String childId = AccountManager.getInstance(app).getDefaultChild();
        ChildCreateFinishActivity finish = Robolectric.buildActivity(ChildCreateFinishActivity.class, finishIntent).setup().get();
        // The finish page stores the first child the stand-in lists (newest first: the new one) as the current student.
        idleUntil(() -> childId.equals(AppPrefs.getCurrentStudentId(app)));
        // Tapping next_time leads home, and mFromHome is left set on AccountManager.
        finish.findViewById(R.id.next_time).performClick();
        awaitHome();
        assertTrue(AccountManager.getInstance(app).mFromHome);
    }

    private void allowTapsAgain() {
        try {
            allowTaps();
        } catch (Exception e) {
            // Turns the reflection's checked exception into an AssertionError so that it fails the
            // test.
            throw new AssertionError(e);
        }
    }
}
