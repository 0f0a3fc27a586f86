/*
 * Robolectric tests that run the photo-album permission request end to end. A plain activity calls
 * the helper, and the test follows the intent it starts to PermissionRequestActivity and builds
 * that host. It checks that the host asked for the two storage permissions, answers as the system
 * would, and checks which listener callback fired. Each callback appends a word to outcomes, and
 * the tests compare the whole list, so exactly one callback per request is expected.
 */
package com.cyvonex.app.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.cyvonex.app.permissions.activity.PermissionRequestActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.photoalbum.PhotoAlbumPermissionHelper;
import app.photoalbum.PhotoAlbumPermissionListener;
import permission.ToastUtil;

/**
 * Permission requests: the photo-album helper asks through PermissionManager, whose host
 * PermissionRequestActivity asks the system and reports granted / refused for good.
 */
public class PermissionRequestTest extends AppTestCase {

    /**
     * Order matters: assertArrayEquals compares it element by element with the host's request, and
     * the answers passed back use the same positions.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * JUnit builds a fresh instance for each test method, so the list starts empty in every test.
     */
    private final List<String> outcomes = new ArrayList<>();
    private final PhotoAlbumPermissionListener listener = new PhotoAlbumPermissionListener() {
        @Override
        public void photoAlbumPermissionSucceed() {
            outcomes.add("granted");
        }

        @Override
        public void photoAlbumPermissionFailed() {
            outcomes.add("denied");
        }

        @Override
        public void photoAlbumPermissionAskAgain() {
            outcomes.add("never");
        }
    };

    /** Asks for the album from a screen and answers the system dialog; returns the screen. */
    private Activity askAndAnswer(int answer, boolean mayAskAgain) {
        // setup() takes the activity through create, start and resume, so it can start the host.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new PhotoAlbumPermissionHelper(screen, listener).requestPhotoAlbumPermission();
        // The helper does not ask the system itself; the request shows up as the started host
        // activity.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), next.getComponent().getClassName());

        PermissionRequestActivity host = Robolectric.buildActivity(PermissionRequestActivity.class, next).setup().get();
        // Runs work queued on the main looper, so the host's request is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertNotNull(asked);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granting at the application level makes later permission checks see the grant; a
            // denial needs no setup.
            shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(STORAGE);
        }
        for (String permission : STORAGE) {
            // After a denial, Android reports no rationale once the user chose not to be asked
            // again; true means the request may be shown again.
            shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(permission, mayAskAgain);
        }
        // Passes one result per requested permission, both with the same answer.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer, answer});
        shadowOf(Looper.getMainLooper()).idle();
        // The host finishes itself after reporting either outcome.
        assertTrue(host.isFinishing());
        return screen;
    }

    @Test
    public void grantedAlbumPermissionIsReported() {
        askAndAnswer(PackageManager.PERMISSION_GRANTED, false);
        assertEquals(List.of("granted"), outcomes);
    }

    @Test
    public void refusedForGoodOffersTheSettingsPage() {
        // Denied with no rationale is the refused-for-good path, which reports never and leaves a
        // dialog showing.
        askAndAnswer(PackageManager.PERMISSION_DENIED, false);
        assertEquals(List.of("never"), outcomes);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertNotNull(settings);
        assertTrue(settings.isShowing());
    }

    @Test
    public void refusedThisTimeIsReportedAsDenied() {
        // With a rationale allowed the refusal counts only for this time, so no dialog appears.
        askAndAnswer(PackageManager.PERMISSION_DENIED, true);
        assertEquals(List.of("denied"), outcomes);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void explanationIsShownBeforeTheRequest() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The explanation dialog carries the given message, and the request waits for the user.
        ToastUtil.requestPermissionsWithExplain(screen, STORAGE, "Photos", "Choose a picture", null);
        AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(explain);
        assertEquals("Choose a picture", shadowOf(explain).getMessage().toString());
        // Nothing is started until the positive button is pressed.
        assertNull(shadowOf(screen).getNextStartedActivity());
        explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // confirmed: the system is asked, and answered so no request is left queued for the next test
        PermissionRequestActivity host = Robolectric.buildActivity(PermissionRequestActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alreadyGrantedNeedsNoDialog() {
        // Granted before the helper runs, so it reports at once without starting the host
        // activity.
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(STORAGE);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new PhotoAlbumPermissionHelper(screen, listener).requestPhotoAlbumPermission();
        assertEquals(List.of("granted"), outcomes);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
