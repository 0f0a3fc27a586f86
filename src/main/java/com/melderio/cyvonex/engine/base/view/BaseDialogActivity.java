package com.melderio.cyvonex.engine.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 * Activity laid out as a centred panel over the previous screen (80% of the screen width and
 * height, background dimmed), like MVPBaseDialogActivity for pages without a presenter. A touch
 * outside the panel closes it.
 */
public abstract class BaseDialogActivity extends BaseActivity {

    /**
     * Share of the screen the panel covers in each direction.
     */
    private static final float DIALOG_SCALE = 0.8f;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutAsPanel(this);
    }

    /**
     * Lays the activity out as the centred, dimmed panel; a touch outside it closes the activity.
     */
    public static void layoutAsPanel(Activity activity) {
        activity.setFinishOnTouchOutside(true);
        Window window = activity.getWindow();
        // With no window, only the touch-outside rule is set.
        if (window != null) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            // Truncated, not rounded: a 1080x2340 screen gives an 864x1872 panel.
            params.width = (int) (metrics.widthPixels * DIALOG_SCALE);
            params.height = (int) (metrics.heightPixels * DIALOG_SCALE);
            params.gravity = Gravity.CENTER;
            // Half-dark backdrop, shown only because FLAG_DIM_BEHIND is added below.
            params.dimAmount = 0.5f;
            // The changed attributes must be set back on the window before they apply.
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
