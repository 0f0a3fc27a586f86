/*
 * Fluent builder that collects the options of one photo selection and then launches
 * PhotoSelectActivity. Each setter stores its value in a package-private field and returns the
 * builder for chaining. startForResult passes on only maxCount and the MIME type names as intent
 * extras. It starts the activity through the PhotoSelector's fragment when there is one, and
 * otherwise through its activity.
 */
package app.photoselect;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cyvonex.app.lib_photo_select.MimeType;

import java.util.ArrayList;
import java.util.Set;

import a6.PickerFileConfig;
import app.imageapi.ImageLoaderApi;

/**
 * Options of one photo selection, then startForResult opens the selector; the chosen files'
 * paths come back in the result under "extra_result_selection_path" (PhotoSelector.getSelectionPaths).
 */
public final class SelectionBuilder {

    /**
     * Supplies the activity to build the intent from and the optional fragment that should receive
     * the result.
     */
    private final PhotoSelector selector;
    final String permissionExplain;
    final Set<MimeType> mimeTypes;
    final boolean showSingleMediaType;
    boolean showCamera;
    boolean previewEnabled;
    PickerFileConfig fileConfig;
    /**
     * Starts at 1, and setMaxCount keeps it at least 1; PhotoSelectActivity clamps it again when
     * it reads the extra.
     */
    int maxCount = 1;
    int gridSize;
    /**
     * Defaults to three columns when setSpanCount is never called.
     */
    int spanCount = 3;
    int selectionMode;
    ImageLoaderApi imageLoader;
    boolean previewCompress;
    boolean crop;
    boolean rotate;

    public SelectionBuilder(String permissionExplain, PhotoSelector selector, Set<MimeType> mimeTypes, boolean showSingleMediaType) {
        this.permissionExplain = permissionExplain;
        this.selector = selector;
        this.mimeTypes = mimeTypes;
        this.showSingleMediaType = showSingleMediaType;
    }

    public SelectionBuilder setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public SelectionBuilder setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
        return this;
    }

    public SelectionBuilder setFileConfig(PickerFileConfig fileConfig) {
        this.fileConfig = fileConfig;
        return this;
    }

    /** At least one picture. */
    public SelectionBuilder setMaxCount(int maxCount) {
        // For example, 0 or -5 becomes 1.
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    public SelectionBuilder setGridSize(int gridSize) {
        this.gridSize = gridSize;
        return this;
    }

    public SelectionBuilder setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public SelectionBuilder setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public SelectionBuilder setImageLoader(ImageLoaderApi imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public SelectionBuilder setPreviewCompress(boolean previewCompress) {
        this.previewCompress = previewCompress;
        return this;
    }

    public SelectionBuilder setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public SelectionBuilder setRotate(boolean rotate) {
        this.rotate = rotate;
        return this;
    }

    /** Opens the selector; the result arrives in the fragment's (or activity's) onActivityResult. */
    public void startForResult(int requestCode) {
        Activity activity = selector.getActivity();
        // With no activity to start from, the call does nothing and no result will ever arrive.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectActivity.EXTRA_MAX_COUNT, maxCount);
        ArrayList<String> types = new ArrayList<>();
        if (mimeTypes != null) {
            for (MimeType type : mimeTypes) {
                // Only each type's mimeTypeName string goes into the intent.
                types.add(type.mimeTypeName);
            }
        }
        intent.putStringArrayListExtra(PhotoSelectActivity.EXTRA_MIME_TYPES, types);
        Fragment fragment = selector.getFragment();
        // Starting from the fragment delivers the result to that fragment's onActivityResult.
        // AndroidX fragments accept only request codes that fit in the lower 16 bits.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
