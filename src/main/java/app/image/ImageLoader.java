/*
 * Turns image Uris into file paths and loads images into ImageViews through Glide. getFilePath
 * resolves a Uri by its scheme: file Uris and Uris without a scheme give their path, and content
 * Uris are looked up in the media store DATA column. loadBitmap calls it only for Uris without a
 * scheme. The other loaders pass the Uri to Glide unchanged.
 */
package app.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore.Images.ImageColumns;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.imageapi.ImageLoaderApi;


public class ImageLoader implements ImageLoaderApi {

    /**
     * Returns null for a null Uri and for an unrecognised scheme. It also returns null for a
     * content Uri whose query gives no cursor, no row or no DATA column.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        String path = null;
        String scheme = uri.getScheme();
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] columnName = new String[]{ImageColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, columnName, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(ImageColumns.DATA);
                    // getColumnIndex returns -1 when the column is absent, so the path stays null
                    // in that case.
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a first row was found.
                cursor.close();
            }
        }

        return path;
    }
    /**
     * The request is built from the ImageView's own context, and the image is loaded by Uri,
     * except that a Uri without a scheme is loaded by its file path.
     */
    @Override
    public void loadBitmap(Context context, ImageView imageView, Uri uri, int maxWidth, int maxHeight) {
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(uri != null && uri.getScheme() == null ? getFilePath(context, uri) : uri)
                .override(maxWidth, maxHeight)
                .into(imageView);
    }

    @Override
    public void loadWithPlaceholder(Context context, int reqSize, Drawable drawable, ImageView view, Uri avatarChanged) {
        // Glide sizes the image to a reqSize square and center-crops it, showing the drawable
        // until the load finishes.
        Glide.with(context).load(avatarChanged)
                .override(reqSize, reqSize)
                // 加载时的占位
                .placeholder(drawable)
                .centerCrop()
                .into(view);

    }

    @Override
    public void loadGif(Context context, ImageView imageView, Uri uri) {
        // DiskCacheStrategy.RESOURCE writes only the decoded resource to the disk cache, not the
        // source data.
        Glide.with(context)
                .asGif()
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .into(imageView);
    }

    @Override
    public void loadWithPlaceholderCopy(Context context, int reqSize, Drawable drawable, ImageView view, Uri avatarChanged) {
        // Builds the same request as loadWithPlaceholder.
        Glide.with(context).load(avatarChanged)
                .override(reqSize, reqSize)
                // 加载时的占位
                .placeholder(drawable)
                .centerCrop()
                .into(view);
    }

}
