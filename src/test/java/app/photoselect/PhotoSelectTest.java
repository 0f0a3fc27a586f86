/*
 * Drives photo selection end to end under Robolectric. A fragment inside a plain activity asks
 * PhotoSelector for up to two images, and the test catches the started selector intent and builds
 * PhotoSelectActivity from it. It then answers the system picker with chosen content uris or with
 * a cancel. Picture content comes from the shadow content resolver, so each copied file can be
 * checked by its bytes. One test checks that three chosen pictures are cut to the limit of two, in
 * order; the other checks that a cancelled picker finishes with RESULT_CANCELED.
 */
package app.photoselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyvonex.app.lib_photo_select.MimeType;
import com.melderio.tigerschool.testing.AppTestCase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Photo selection as a web page's image fragment asks for it: PhotoSelector opens PhotoSelectActivity,
 * which lets the system picker choose, copies at most the allowed number of pictures into the cache
 * and returns their paths.
 */
public class PhotoSelectTest extends AppTestCase {

    /** Opens the selector from a fragment for at most two images; returns the selector screen. */
    private PhotoSelectActivity openSelector() {
        // The host activity goes through setup so the fragment can be added to a live fragment
        // manager.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment synchronously, before PhotoSelector is handed it.
        page.getSupportFragmentManager().beginTransaction().add(fragment, "image").commitNow();
        // Limit 2, request code 7. The launch goes through the host activity, so its shadow
        // records the intent instead of starting anything.
        PhotoSelector.of(fragment).newBuilder("Pick a photo", MimeType.ofImageNoGif(), false).setMaxCount(2).startForResult(7);
        Intent open = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoSelectActivity.class, open).setup().get();
    }

    private static Uri picture(Activity activity, String name) {
        // Each picture's bytes are its own name, so a copied file's content tells which uri it
        // came from.
        Uri uri = Uri.parse("content://media.test/images/" + name);
        shadowOf(activity.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(name.getBytes(StandardCharsets.UTF_8)));
        return uri;
    }

    @Test
    public void chosenPicturesAreCopiedUpToTheLimit() throws Exception {
        PhotoSelectActivity selector = openSelector();
        ShadowActivity.IntentForResult pick = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // With a limit of two, the picker request must allow several items.
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // Three pictures against a limit of two: c must be dropped.
        ClipData clip = ClipData.newRawUri("a", picture(selector, "a"));
        clip.addItem(new ClipData.Item(picture(selector, "b")));
        clip.addItem(new ClipData.Item(picture(selector, "c")));
        Intent chosen = new Intent();
        chosen.setClipData(clip);
        // Delivers the picker result as the platform would, with all three uris in the clip data.
        shadowOf(selector).receiveResult(pick.intent, Activity.RESULT_OK, chosen);

        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        List<String> paths = PhotoSelector.getSelectionPaths(shadowOf(selector).getResultIntent());
        // Two paths, in clip order: a, then b.
        assertEquals(2, paths.size());
        assertEquals("a", new String(Files.readAllBytes(new File(paths.get(0)).toPath()), StandardCharsets.UTF_8));
        assertEquals("b", new String(Files.readAllBytes(new File(paths.get(1)).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void cancelledPickerReturnsNothing() {
        PhotoSelectActivity selector = openSelector();
        ShadowActivity.IntentForResult pick = shadowOf(selector).getNextStartedActivityForResult();
        // A cancel carries no data intent at all.
        shadowOf(selector).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(selector).getResultCode());
    }
}
