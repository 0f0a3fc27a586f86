/*
 * Hands the selection to the system content picker. onCreate builds an ACTION_GET_CONTENT intent
 * from the caller's extras, and onActivityResult keeps at most maxCount of the returned URIs.
 * copyToCache streams each URI into a uniquely named cache file, and those files' paths are
 * returned. The extra keys are the package-private constants that SelectionBuilder writes.
 */
package app.photoselect;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo selector screen: lets the user pick pictures with the system picker, copies up to the
 * allowed number into the app's cache and returns their paths under "extra_result_selection_path".
 * Cancelling returns RESULT_CANCELED.
 */
public class PhotoSelectActivity extends Activity {

    static final String EXTRA_MAX_COUNT = "extra_max_count";
    static final String EXTRA_MIME_TYPES = "extra_mime_types";
    static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private static final int REQUEST_PICK = 1;

    private int maxCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the restore check because the field is not saved in the bundle; 0, a
        // negative value or a missing extra all become 1.
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1));
        // A recreated activity does not launch the picker again; it waits for the pending result
        // instead.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        ArrayList<String> types = getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES);
        if (types != null && !types.isEmpty()) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        // Multiple selection is offered only when more than one picture is allowed; the picker may
        // still return more, and onActivityResult trims them.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (android.content.ActivityNotFoundException e) {
            // When no app can handle the intent, the caller gets a cancellation.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A multiple pick comes back in ClipData and a single pick in getData, so ClipData is
        // checked first; with maxCount 2 and five clipped items, the loop stops after two.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < maxCount; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = copyToCache(uri);
            // A URI that fails to copy is dropped, and the rest of the result is still returned.
            if (path != null) {
                paths.add(path);
            }
        }
        Intent result = new Intent();
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        // If every copy failed, the caller gets RESULT_CANCELED, though the intent with its empty
        // path list is still attached.
        setResult(paths.isEmpty() ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }

    private String copyToCache(Uri uri) {
        if (uri == null) {
            return null;
        }
        File dir = new File(getCacheDir(), "photo_select");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String type = getContentResolver().getType(uri);
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        // nanoTime keeps the names of one result's copies apart; a MIME type the platform map
        // doesn't know falls back to the jpg extension.
        File file = new File(dir, "select_" + System.nanoTime() + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null for a provider that is not working.
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
