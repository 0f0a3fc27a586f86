package com.cyvonex.app.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame around a screen's content view that tells its listener once, after the first time the
 * content has been drawn (the screen's "first draw").
 */
public class DispatchDrawWrapView extends FrameLayout {

    public interface DrawEndListener {
        void onDrawEnd();
    }

    private final DrawEndListener listener;
    private boolean drawn;

    public DispatchDrawWrapView(Context context, DrawEndListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // super runs first so the content has actually drawn before the listener fires.
        super.dispatchDraw(canvas);
        if (!drawn) {
            // The flag is set before the call, so a redraw triggered by the listener does not call
            // it again. Later draws never call it either.
            drawn = true;
            if (listener != null) {
                listener.onDrawEnd();
            }
        }
    }

    public static final class DrawWrapHelper {

        private DrawWrapHelper() {
        }

        /** The content view inside a new wrapper that fills it; the wrapper takes the content's layout params. */
        public static View wrap(View content, DrawEndListener listener) {
            DispatchDrawWrapView wrapper = new DispatchDrawWrapView(content.getContext(), listener);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            // The content fills the wrapper, and its old layout params move to the wrapper so the
            // wrapper takes the content's place. The content must not already have a parent, or
            // addView throws.
            wrapper.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (params != null) {
                wrapper.setLayoutParams(params);
            }
            return wrapper;
        }
    }
}
