/*
 * Holds weak references to the activity and fragment that open a photo picker. It builds a
 * SelectionBuilder bound to this selector and reads the picked file paths back from a result
 * intent.
 */
package app.photoselect;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvonex.app.lib_photo_select.MimeType;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

/**
 * Description : 图片选择器
 */
public final class PhotoSelector {
    /**
     * Weak references let the screen be released while this selector is still held; the getters
     * then return null.
     */
    public final WeakReference<Activity> activityRef;
    public final WeakReference<Fragment> fragmentRef;

    public PhotoSelector(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
    }

    public PhotoSelector(Fragment fragment) {
        // The activity is taken from the fragment at construction, so a fragment not yet attached
        // stores a null activity.
        this(fragment.getActivity(), fragment);
    }

    public static PhotoSelector of(Fragment fragment) {
        return new PhotoSelector(fragment);
    }

    public static List<String> getSelectionPaths(Intent data) {
        // Returns the list stored under extra_result_selection_path; data must be non-null because
        // it is dereferenced.
        return data.getStringArrayListExtra("extra_result_selection_path");
    }

    public SelectionBuilder newBuilder(String author, Set<MimeType> mimeTypes, boolean showSingleMediaType) {
        return new SelectionBuilder(author, this, mimeTypes, showSingleMediaType);
    }

    @Nullable
    public Activity getActivity() {
        return activityRef.get();
    }

    @Nullable
    public Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }
}
