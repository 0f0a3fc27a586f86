package listener;

import android.view.View;

/**
 * A tap on an image view of the gallery (ScaleImageView, ScaledImageLayoutView).
 */
public interface OnSingleClickListener {
    /**
     * v is the gallery image view that was tapped.
     */
    void onSingleClick(View v);
}
