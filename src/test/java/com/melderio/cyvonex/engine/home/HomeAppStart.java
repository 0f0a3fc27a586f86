package com.melderio.cyvonex.engine.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.utils.QuickClickUtil;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.tigerschool.loading.LoadingActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Starts the app as a signed-in parent of the stand-in (privacy already agreed) and collects the
 * screens it opens: LoadingActivity checks the paid state with the stand-in and opens /app/home.
 */
public final class HomeAppStart {

    /**
     * Must match the token signIn() writes for parent 10002; the paid state is set on the server
     * under this token.
     */
    public static final String TOKEN = "stub-token-parent-10002";

    private HomeAppStart() {
    }

    /** Signs the stand-in's parent 10002 in the way the app stores a session. */
    public static Application signIn() {
        return signIn("10002", "20002");
    }

    /** Signs the stand-in's parent (10001 … 10006, token stub-token-parent-&lt;id&gt;) in with the given child chosen. */
    public static Application signIn(String parentId, String childId) {
        Application app = ApplicationProvider.getApplicationContext();
        SharePreUtil.saveBooleanData(app, "privacy_agree", true);
        AccountManager.getInstance(app).saveAccountPreference("parent" + parentId.charAt(4) + "@example.com", "",
                "stub-token-parent-" + parentId);
        AccountManager.getInstance(app).saveUserIdPreference(parentId);
        AccountManager.getInstance(app).saveDefaultChild(childId);
        // Both resets come after the preferences are saved and before any screen starts, so the
        // first screen sees fresh process state.
        resetQuickClick();
        forgetEarlierActivities();
        return app;
    }

    /**
     * Launches LoadingActivity and returns the activities it started, in order, once one of them is
     * the given class.
     */
    public static List<Intent> launchUntil(Class<?> target, java.util.function.Consumer<BooleanSupplier> idleUntil) {
        Application app = ApplicationProvider.getApplicationContext();
        // Needs the sign-in done first: the loading screen reads the stored account and privacy
        // flag at once.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Moves the main looper's clock forward 3 seconds, so posts the loading screen delays
        // within that time run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Kept outside the polling lambda because getNextStartedActivity removes each intent it
        // returns. Every poll adds to the same list, and the failure message can list all of them.
        List<Intent> started = new ArrayList<>();
        try {
            idleUntil.accept(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(next);
            }
            for (Intent i : started) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                    return true;
                }
            }
            return false;
            });
        } catch (AssertionError e) {
            // The original timeout stays as the cause; the message adds the screens that did open.
            throw new AssertionError(target.getSimpleName() + " not opened; opened: " + started, e);
        }
        return started;
    }

    /** Runs the app on until it opens the given screen; returns the screens opened meanwhile. */
    public static List<Intent> collectUntil(Class<?> target, java.util.function.Consumer<BooleanSupplier> idleUntil) {
        // Unlike launchUntil, nothing is launched here; it only drains what the running app has
        // started.
        Application app = ApplicationProvider.getApplicationContext();
        List<Intent> started = new ArrayList<>();
        try {
            idleUntil.accept(() -> {
                Intent next;
                while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                    started.add(next);
                }
                return find(started, target) != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError(target.getSimpleName() + " not opened; opened: " + started, e);
        }
        return started;
    }

    /**
     * First match in start order; null when the class never started, which setup() would then fail
     * on.
     */
    public static Intent find(List<Intent> started, Class<?> target) {
        for (Intent i : started) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                return i;
            }
        }
        return null;
    }

    /**
     * CustomActivityManager is a process-wide singleton; activities of earlier tests (never
     * destroyed) would otherwise be found by getActivityFromClazz, e.g. as the advert popup's host.
     */
    private static void forgetEarlierActivities() {
        try {
            Field list = com.melderio.cyvonex.engine.base.manager.CustomActivityManager.class.getDeclaredField("mActivities");
            list.setAccessible(true);
            Object activities = list.get(com.melderio.cyvonex.engine.base.manager.CustomActivityManager.getInstance());
            // If the field ever holds something other than a Collection, nothing is cleared and no
            // error is raised.
            if (activities instanceof java.util.Collection) {
                ((java.util.Collection<?>) activities).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The tap debounce is process state; every test run is a fresh app start. */
    private static void resetQuickClick() {
        try {
            Field last = QuickClickUtil.class.getDeclaredField("sLastTime");
            last.setAccessible(true);
            // Placing the last tap a full interval before clock time 0 means the first tap of the
            // test never falls inside the debounce window, even at time 0.
            last.setLong(null, -QuickClickUtil.MIN_INTERVAL_MS);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
