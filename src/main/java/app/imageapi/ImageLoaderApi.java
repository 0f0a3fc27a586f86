package app.imageapi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * How the photo selector loads pictures into its views (thumbnails, previews, GIFs); the app
 * supplies an implementation (app.image.ImageLoader, on Glide).
 */
public interface ImageLoaderApi {

    /** Loads the picture at uri as a still image no larger than maxWidth x maxHeight. */
    void loadBitmap(Context context, ImageView imageView, Uri uri, int maxWidth, int maxHeight);

    /** Loads a square thumbnail of reqSize pixels, showing the placeholder meanwhile. */
    void loadWithPlaceholder(Context context, int reqSize, Drawable placeholder, ImageView view, Uri uri);

    /** Loads an animated GIF. */
    void loadGif(Context context, ImageView imageView, Uri uri);

    /** Loads a square thumbnail of a GIF's first frame, showing the placeholder meanwhile. */
    void loadWithPlaceholderCopy(Context context, int reqSize, Drawable placeholder, ImageView view, Uri uri);
}
