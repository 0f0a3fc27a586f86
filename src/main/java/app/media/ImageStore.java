/*
 * Writes a bitmap as a JPEG row in the external images media store and adds a small thumbnail for
 * it. insertImage inserts the row and streams the JPEG into it. It then reads back the system's
 * mini thumbnail and hands it to saveThumbnail, which scales it and stores it as a thumbnail row.
 * If a step fails after the insert, insertImage deletes the image row it made, so callers get
 * either a content Uri string or null.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Thumbnails;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves bitmaps into the external images media store.
 */
public final class ImageStore implements ImageColumns {
    public static final Uri externalImagesUri = buildImagesUri("external");

    /**
     * Scales the bitmap to the given size and stores it as a thumbnail of the given image.
     */
    public static final Bitmap saveThumbnail(ContentResolver cr, Bitmap source, long id,
                                              float width, float height, int kind) {
        Bitmap bitmap = source;
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        // The scale factors map the source onto the requested size. For example, a 200 by 100
        // bitmap with width and height 50 gives factors 0.25 and 0.5.
        matrix.setScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
        if (bitmap == null) {
            return null;
        }
        // The row is inserted into the external thumbnails collection.
        ContentValues values = new ContentValues(4);
        values.put(Thumbnails.KIND, kind);
        values.put(Thumbnails.IMAGE_ID, (int) id);
        values.put(Thumbnails.HEIGHT, bitmap.getHeight());
        values.put(Thumbnails.WIDTH, bitmap.getWidth());
        // A null Uri from insert means no row was made, so nothing is written.
        Uri url = cr.insert(Thumbnails.EXTERNAL_CONTENT_URI, values);
        if (url == null) {
            return null;
        }
        try {
            OutputStream thumbOut = cr.openOutputStream(url);
            // Quality 100 is the highest JPEG setting. The scaled bitmap is returned once the
            // stream closes.
            bitmap.compress(CompressFormat.JPEG, 100, thumbOut);
            thumbOut.close();
            return bitmap;
        } catch (IOException ex) {
            return null;
        } catch (NullPointerException ex) {
            return null;
        }
    }

    public static Uri buildImagesUri(String volumeName) {
        return Uri.parse("content://media"
                + "/" + volumeName + "/images/media");
    }

    /**
     * Returns the new row's content Uri as a string, or null when source is null or any step
     * throws.
     */
    public static final String insertImage(ContentResolver cr, Bitmap source, String title,
                                           String description) {
        ContentValues values = new ContentValues();
        values.put(ImageColumns.TITLE, title);
        values.put(ImageColumns.DESCRIPTION, description);
        values.put(ImageColumns.MIME_TYPE, "image/jpeg");

        Uri url;
        String stringUrl;

        url = null;

        try {
            url = cr.insert(externalImagesUri, values);

            // A null source never writes image data, so the else branch deletes the freshly
            // inserted row.
            if (source != null) {
                OutputStream imageOut = cr.openOutputStream(url);
                try {
                    source.compress(CompressFormat.JPEG, 100, imageOut);
                } finally {
                    imageOut.close();
                }

                long id = ContentUris.parseId(url);

                Bitmap miniThumb = MediaStore.Images.Thumbnails.getThumbnail(cr, id,
                        Thumbnails.MINI_KIND, null);
                // The micro thumbnail is the mini thumbnail scaled to 50 by 50. Its result is
                // ignored, so a thumbnail failure still keeps the stored image.
                saveThumbnail(cr, miniThumb, id, 50.0F, 50.0F, Thumbnails.MICRO_KIND);

            } else {
                Log.e("MediaStore", "Failed to create thumbnail, removing original");
                cr.delete(url, null, null);
                url = null;
            }
        } catch (Exception e) {
            Log.e("MediaStore", "Failed to insert image", e);
            // Only a row that was actually inserted is deleted before the method gives null.
            if (url != null) {
                cr.delete(url, null, null);
                url = null;
            }
        }

        stringUrl = url != null ? url.toString() : null;

        return stringUrl;
    }

}
