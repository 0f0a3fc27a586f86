// Stand-in for the Tiny image compression library com.zxy.tiny.Tiny (com.zxy.android:tiny is not on
// Maven Central): the members the app calls. Compression is done for real, in process: the source
// is decoded, scaled down so its longer side is at most MAX_SIDE pixels, and returned as a bitmap.
package com.zxy.tiny;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.lang.reflect.Method;

public final class Tiny {

    /** Longest side, in pixels, of a compressed bitmap (Tiny's default baseline). */
    public static final int MAX_SIDE = 1280;

    @SuppressLint("StaticFieldLeak")
    private static final Tiny INSTANCE = new Tiny();

    private Application application;
    private boolean debug;

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
    }

    public void debug(boolean isDebug) {
        debug = isDebug;
    }

    public boolean isDebug() {
        return debug;
    }

    /** The application given to init, or else the process's current application. */
    public Application getApplication() {
        if (application == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method current = activityThread.getMethod("currentApplication");
                application = (Application) current.invoke(null);
            } catch (Exception ignored) {
                // no application available
            }
        }
        return application;
    }

    public BitmapSource source(Bitmap bitmap) {
        return new BitmapSource(bitmap, null);
    }

    public BitmapSource source(Uri uri) {
        return new BitmapSource(null, uri);
    }

    /** A picture to compress. */
    public final class BitmapSource {
        private final Bitmap bitmap;
        private final Uri uri;

        BitmapSource(Bitmap bitmap, Uri uri) {
            this.bitmap = bitmap;
            this.uri = uri;
        }

        public BitmapCompressEngine asBitmap() {
            return new BitmapCompressEngine(this);
        }
    }

    /** Compresses a source into a bitmap. */
    public final class BitmapCompressEngine {
        private final BitmapSource source;

        BitmapCompressEngine(BitmapSource source) {
            this.source = source;
        }

        /** Compresses on the calling thread. */
        public BitmapResult compressSync() {
            BitmapResult result = new BitmapResult();
            try {
                Bitmap original = source.bitmap != null ? source.bitmap : decode(source.uri);
                if (original == null) {
                    result.success = false;
                    result.throwable = new IllegalArgumentException("source could not be decoded");
                    return result;
                }
                result.bitmap = scaleDown(original);
                result.success = true;
            } catch (Exception e) {
                result.success = false;
                result.throwable = e;
            }
            return result;
        }

        /** Same as compressSync. */
        public BitmapResult get() {
            return compressSync();
        }

        private Bitmap decode(Uri uri) throws Exception {
            if (uri == null) {
                return null;
            }
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
                return BitmapFactory.decodeFile(uri.getPath());
            }
            Application app = getApplication();
            if (app == null) {
                return null;
            }
            try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                return in == null ? null : BitmapFactory.decodeStream(in);
            }
        }

        private Bitmap scaleDown(Bitmap bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int longer = Math.max(w, h);
            if (longer <= MAX_SIDE || longer <= 0) {
                return bitmap;
            }
            float scale = MAX_SIDE / (float) longer;
            int nw = Math.max(1, Math.round(w * scale));
            int nh = Math.max(1, Math.round(h * scale));
            return Bitmap.createScaledBitmap(bitmap, nw, nh, true);
        }
    }

    /** Outcome of a compression. */
    public static final class BitmapResult {
        public boolean success;
        public Throwable throwable;
        public Bitmap bitmap;
    }
}
