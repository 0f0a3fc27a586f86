// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.base.GSYTextureRenderView: the layer of
// the player view that holds the render view in its surface container. The stand-in's render view is
// a plain view; a frame counts as drawn on each progress tick while playing (onSurfaceUpdated).
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.render.GSYRenderView;

public abstract class GSYTextureRenderView extends FrameLayout {

    protected Surface mSurface;

    protected GSYRenderView mTextureView;

    protected ViewGroup mTextureViewContainer;

    public GSYTextureRenderView(Context context) {
        super(context);
    }

    public GSYTextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts a new render view into the surface container. */
    protected void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        // No rotation, filter or surface listener reaches the render view here, unlike the
        // library.
        mTextureView = new GSYRenderView();
        mTextureView.addView(getContext(), mTextureViewContainer);
    }

    protected void onSurfaceUpdated(Surface surface) {
    }
}
