package com.melderio.cyvonex.engine.share.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image conversions for sharing: base64 to bitmap, bitmap to size-limited JPEG bytes, and saving
 * a bitmap where other apps can read it.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** The decoded bitmap, or null when the text is not base64 of an image. */
    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            // A malformed base64 string throws IllegalArgumentException, and decodeByteArray
            // returns null for bytes that are not an image, so both cases return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * JPEG bytes of the bitmap no larger than maxKb kilobytes: the quality is lowered first, then
     * the picture is halved until it fits. Null for a null bitmap.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        // A maxKb below 1 counts as 1; for example, 32 gives a limit of 32768 bytes.
        long limit = Math.max(1, maxKb) * 1024L;
        Bitmap current = bitmap;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 100;
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Quality drops 100, 90 … 10, so each size is tried at most ten times.
            while (out.size() > limit && quality > 10) {
                quality -= 10;
                out.reset();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // Returns when the bytes fit, or when a side is down to 1 pixel; in that case the
            // bytes may still exceed the limit.
            if (out.size() <= limit || current.getWidth() <= 1 || current.getHeight() <= 1) {
                return out.toByteArray();
            }
            // Halves each side, so the area falls to a quarter; for example, 800x600 becomes
            // 400x300.
            current = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() / 2),
                    Math.max(1, current.getHeight() / 2), true);
        }
    }

    /**
     * Saves the bitmap as a JPEG in the pictures folder and returns the file's path, or null when
     * it cannot be written. On Android 10+ it goes through MediaStore into the app's own
     * external pictures folder so no storage permission is needed.
     */
    public static String saveBmp2Gallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        String name = "share_" + System.currentTimeMillis() + ".jpg";
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Without external storage the file goes to internal storage, which other apps cannot read
        // directly.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "share");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        // On Android 10+ a second copy goes to the shared gallery; the returned path is still that
        // of the private file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    if (out != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                } catch (IOException ignored) {
                    // the private copy is still there
                }
            }
        }
        return file.getAbsolutePath();
    }
}
