package listener;

import android.view.View;

/**
 * A single-click listener that also wants long presses (the gallery offers saving on a long press).
 */
public interface OnLongClickListener extends OnSingleClickListener {
    /**
     * Called for a long press; plain taps still arrive through onSingleClick.
     */
    void onLongClick(View v);
}
