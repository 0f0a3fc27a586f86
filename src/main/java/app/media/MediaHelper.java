/*
 * Saves a bitmap into the media store through ImageStore, turns the returned content Uri back into
 * a file path with getRealPathFromUri, and broadcasts a media scanner request for that file.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.openrum.sdk.agent.engine.external.Instrumented;

import java.io.File;

@Instrumented
public class MediaHelper {
    public static String getRealPathFromUri(Uri contentUri, Context context) {
        String[] proj = {MediaStore.Images.Media.DATA};
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        // getColumnIndexOrThrow throws if the provider has no DATA column, rather than returning
        // -1.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // An empty cursor gives null.
        String res = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        return res;
    }

    public static void saveBitmapAndScan(Context context, Bitmap bitmap, String title) {
        String insertImage = ImageStore.insertImage(context.getContentResolver(), bitmap, title, null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // A null result from insertImage means nothing was stored, so no broadcast is sent.
        if (insertImage == null) {
            return;
        }
        String realPath = MediaHelper.getRealPathFromUri(Uri.parse(insertImage), context);

        // Without a file path there is no file Uri to scan, so the method stops before
        // broadcasting.
        if (TextUtils.isEmpty(realPath)) {
            return;
        }
        final Uri data = Uri.fromFile(new File(realPath));
        intent.setData(data);
        context.sendBroadcast(intent);
    }
}
