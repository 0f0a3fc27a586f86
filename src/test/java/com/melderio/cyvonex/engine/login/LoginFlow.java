package com.melderio.cyvonex.engine.login;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.tigerschool.loading.LoadingActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Steps shared by the login tests: start the app from its launcher and follow its routes. */
public final class LoginFlow {

    private LoginFlow() {
    }

    /** Launches LoadingActivity with the privacy already agreed; returns the started activity of that class. */
    public static Intent launchTo(Class<? extends Activity> expected) {
        Application app = ApplicationProvider.getApplicationContext();
        SharePreUtil.saveBooleanData(app, "privacy_agree", true);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Runs the loading screen's delayed posts within 3 seconds; a later route would not have
        // started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return nextStarted(expected);
    }

    /** The next started activity of this class, skipping others (adverts etc.); null when none. */
    public static Intent nextStarted(Class<? extends Activity> expected) {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent;
        // Non-matching intents are drained and lost, so a later lookup for one of them finds
        // nothing.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(expected.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Clicks the send button and returns the new SMS code the backend sent to the number. */
    public static String sendSmsCode(stubserver.StubServer server, android.view.View sendButton, String phone) {
        // The code before the click is recorded so a code from an earlier send is not returned as
        // new.
        String before = server.login().lastSmsCode("86", phone);
        sendButton.performClick();
        String[] code = new String[1];
        // A wall-clock deadline: the server answers on its own thread, so the looper is idled and
        // the thread sleeps in turns until the code changes.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Lets the click's request callbacks run on the main looper between polls.
            shadowOf(Looper.getMainLooper()).idle();
            code[0] = server.login().lastSmsCode("86", phone);
            if (code[0] != null && !code[0].equals(before)) {
                return code[0];
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no new code for " + phone);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The home page (phone or pad class of /app/home) started since the last look, or null. */
    public static Intent startedHome() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            String cls = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            // Matches by class-name suffix, so a home class of either layout in any package
            // counts.
            if (cls.endsWith(".PhoneHomeActivity") || cls.endsWith(".StudyHomeActivity")) {
                return intent;
            }
        }
        return null;
    }

    /** Opens the pad sign-in host from the launcher, with the mainland region chosen (the test accounts are +86). */
    public static StudyAccountActivity openPadLogin() throws Exception {
        com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil.saveCountryCodeToSp("cn", "86");
        return open(launchTo(StudyAccountActivity.class));
    }

    public static void type(android.view.View root, int id, String text) {
        ((android.widget.EditText) root.findViewById(id)).setText(text);
    }

    /** Builds and shows the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        assertNotNull("no activity started", intent);
        // Requires a non-null component; an implicit intent would throw here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and first
        // requests exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
