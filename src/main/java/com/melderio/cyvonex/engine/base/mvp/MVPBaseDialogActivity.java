package com.melderio.cyvonex.engine.base.mvp;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 * MVP activity laid out as a centred panel over the previous screen (80% of the screen width and
 * height, background dimmed). A touch outside the panel closes it.
 */
@SuppressWarnings("rawtypes")
public abstract class MVPBaseDialogActivity<V, P extends MVPBasePresenter> extends MVPBaseActivity<V, P> {

    /**
     * Share of the screen the panel covers in each direction.
     */
    private static final float DIALOG_SCALE = 0.8f;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (metrics.widthPixels * DIALOG_SCALE);
            params.height = (int) (metrics.heightPixels * DIALOG_SCALE);
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
