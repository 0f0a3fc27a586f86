// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.render.GSYRenderView: puts the render view into
// the player's surface container. The stand-in draws nothing: the render view is a plain black view.
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class GSYRenderView {

    private View mShowView;

    public void addView(Context context, ViewGroup textureViewContainer) {
        mShowView = new View(context);
        mShowView.setBackgroundColor(Color.BLACK);
        addToParent(textureViewContainer, mShowView);
    }

    public View getShowView() {
        return mShowView;
    }

    public static void addToParent(ViewGroup textureViewContainer, View render) {
        int size = ViewGroup.LayoutParams.MATCH_PARENT;
        if (textureViewContainer instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            textureViewContainer.addView(render, params);
        } else if (textureViewContainer instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.CENTER;
            textureViewContainer.addView(render, params);
        } else {
            textureViewContainer.addView(render, new ViewGroup.LayoutParams(size, size));
        }
    }
}
