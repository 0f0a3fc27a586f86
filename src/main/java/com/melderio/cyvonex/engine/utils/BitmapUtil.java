/*
 * Converts bitmaps to and from Base64 text and saves bitmaps as JPEG images in the shared Pictures
 * folder, under a subfolder named by DeviceUtil.getAppName. saveBitmapToSystem picks its route by
 * API level: below 29 it writes a file directly through saveImageToStorageLegacy, and from 29 on
 * it inserts a MediaStore row, streams the JPEG into it and then publishes it. startSave chains
 * strToBitmap with the legacy writer and reports the outcome through ImageSaveListener. All
 * members are static and hold no state beyond constants.
 */
package com.melderio.cyvonex.engine.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.openrum.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Instrumented
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    private static final String PARENT_PATH_NAME = "CyvoNex";

    /**
     * Encodes as lossless PNG, so the quality argument 100 has no effect, then Base64 with DEFAULT
     * flags, which wraps the output with line breaks; strToBitmap decodes the same format.
     */
    public static String bitmapToStr(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();
        String encode = Base64.encodeToString(appicon, Base64.DEFAULT);
        return encode;
    }

    /**
     * Reports failure only when a listener was given; a null listener is ignored.
     */
    private static void error(ImageSaveListener listener) {

        if (listener != null) {
            listener.onFailure();
        }

    }

    /**
     * 保存图片
     */
    public static boolean saveBitmapToSystem(Context context, Bitmap bitmap) {
        // Rejects a missing context, a missing bitmap or one already recycled, since compress
        // cannot read recycled pixels.
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            VLog.e(TAG, "saveBitmapToSystem parameter error.");
            return false;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // API 29 brought scoped storage with RELATIVE_PATH and IS_PENDING, so older devices write
        // to a file path directly; success there means a non-empty path came back.
        if (sdkInt < 29) {
            String filePath = saveImageToStorageLegacy(context, bitmap);
            return !TextUtils.isEmpty(filePath);
        }

        boolean isSuccess = false;
        ContentResolver resolver = null;
        ContentValues contentValues = null;
        Uri imageUri = null;

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            // The display name is JPEG_ plus a local-time stamp to the second, so two saves within
            // the same second ask for the same name.
            String file = String.format("JPEG_%s.jpg", dateFormat.format(new Date()));
            String appName = DeviceUtil.getAppName(context);
            VLog.d(TAG, "saveBitmapToSystem appName:" + appName + " file:" + file);
            contentValues = new ContentValues();
            // IS_PENDING set to 1 keeps the new row hidden from other apps while its bytes are
            // still being written; it is cleared after the write below.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + appName);
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            resolver = context.getContentResolver();
            Uri url = null;
            if (sdkInt >= Build.VERSION_CODES.Q) {
                url = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            } else {
                url = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            VLog.d(TAG, "saveBitmapToSystem uri:" + url);
            // insert creates the row and returns its content Uri, or null if the provider refused
            // it, which is reported as failure with nothing to clean up.
            imageUri = resolver.insert(url, contentValues);
            VLog.d(TAG, "saveBitmapToSystem imageUri:" + imageUri);
            if (imageUri == null) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            try {
                // Try-with-resources closes the stream before IS_PENDING is cleared, so the file
                // is complete by the time it becomes visible.
                try (OutputStream fos = resolver.openOutputStream(imageUri, "w")) {
                    isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                if (bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // The row is published whether or not compress succeeded; a failed compress then
                // deletes it, as does any exception during the write, so no empty image is left
                // behind.
                contentValues.clear();
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(imageUri, contentValues, null, null);
                if (!isSuccess) {
                    resolver.delete(imageUri, null, null);
                }
            } catch (Exception e) {
                resolver.delete(imageUri, null, null);
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            VLog.d(TAG, "saveBitmapToSystem isSuccess:" + isSuccess);
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        // True only when the row was inserted and the JPEG was fully compressed into it.
        return isSuccess;
    }

    /**
     * Writes a quality-100 JPEG to Pictures/appName on public external storage, named by the
     * current millisecond count; returns the absolute path on success, or null when the folder
     * cannot be made, compress fails or I/O throws.
     */
    private static String saveImageToStorageLegacy(Context context, Bitmap bitmap) {
        String appName = DeviceUtil.getAppName(context);
        String parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + appName;
        File parentFile = new File(parentPath);
        if (!parentFile.exists()) {
            boolean isMkSuccess = parentFile.mkdirs();
            if (!isMkSuccess) {
                return null;
            }
        }
        String file = System.currentTimeMillis() + ".jpg";
        //创建文件
        File picture = new File(parentFile, file);
        boolean isSuccess = false;
        try {
            FileOutputStream fos = new FileOutputStream(picture);
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(picture);
            // The scan broadcast asks the media scanner to index the new file so galleries show
            // it; it is sent even when compress returned false.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess) {
                return picture.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reports failure when the Base64 text does not decode to a bitmap; otherwise it passes the
     * legacy writer's path to onSuccess, or calls onFailure when that path is null or empty.
     */
    private static void startSave(Activity activity, String strBitmap, ImageSaveListener listener) {
        Bitmap bitmap = strToBitmap(strBitmap);
        if (bitmap == null) {
            error(listener);
            return;
        }
        String path = saveImageToStorageLegacy(activity, bitmap);
        if (listener != null) {
            if (!TextUtils.isEmpty(path)) {
                listener.onSuccess(path);
            } else {
                listener.onFailure();
            }
        }
    }


    /**
     * base64转为bitmap
     */
    public static Bitmap strToBitmap(String base64Data) {
        // Stays null when decoding throws, for example on malformed Base64 or a null input.
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            bitmap = BitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Callback for startSave; at most one of its methods fires per call.
     */
    public interface ImageSaveListener {
        /**
         * 保存成功
         *
         * @param path
         */
        void onSuccess(String path);

        /**
         * 保存失败
         */
        void onFailure();

    }
}
