/*
 * Builds one classroom video tile: inflates the tile layout detached from any parent, finds its
 * child views, then creates the video renderer in code and places it inside the label frame. The
 * plain fields below the views are state the tile carries for its callers; nothing in this class
 * reads or changes them. The owner adds parent to a container and sets its position through
 * setParentLayoutParamt.
 */
package com.zalnotra.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;

import org.tkwebrtc.SurfaceViewRenderer;

/**
 * One video tile of the classroom (layout tk_item_video_frame): the renderer, the avatar shown
 * while there is no video, the name bar, the volume bar and the small state icons. {@link #peerid}
 * is the room user shown in the tile, empty while the seat is free.
 */
public class VideoItem {

    public final RelativeLayout parent;
    public final RelativeLayout rlVideoRoot;
    public final FrameLayout rel_video_label;
    public final SurfaceViewRenderer sf_video;
    public final ImageView img_video_back;
    public final RelativeLayout rlButtom;
    public final TextView txt_name;
    public final View volume_bar;
    public final ImageView img_pen_new;
    public final ImageView img_close;
    public final ImageView ivLRetract;
    public final ImageView ivRRetract;
    public final LinearLayout lin_gift;
    public final TextView txt_gift_num;

    public String peerid = "";
    /**
     * -1 matches none of the role values checked in TKUserUtil (0, 1, 2, 4, 98), so a new tile
     * belongs to no role.
     */
    public int role = -1;
    public boolean isDrag;
    public boolean isPlaying;

    public VideoItem(Context context) {
        // With a null root and attachToRoot false, the layout's own root params are dropped, so
        // the tile has none until setParentLayoutParamt or the container supplies them. The cast
        // requires the layout's root to be a RelativeLayout.
        parent = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.tk_item_video_frame, null, false);
        rlVideoRoot = parent.findViewById(R.id.rl_video_root);
        rel_video_label = parent.findViewById(R.id.rel_video_label);
        img_video_back = parent.findViewById(R.id.img_video_back);
        rlButtom = parent.findViewById(R.id.rl_bottom);
        txt_name = parent.findViewById(R.id.txt_name);
        volume_bar = parent.findViewById(R.id.volume_bar);
        img_pen_new = parent.findViewById(R.id.img_pen_new);
        img_close = parent.findViewById(R.id.img_close);
        ivLRetract = parent.findViewById(R.id.iv_l_retract);
        ivRRetract = parent.findViewById(R.id.iv_r_retract);
        lin_gift = parent.findViewById(R.id.lin_gift);
        txt_gift_num = parent.findViewById(R.id.txt_gift_num);
        // The renderer is created here rather than taken from the layout; its MATCH_PARENT params
        // make it fill rel_video_label.
        sf_video = new SurfaceViewRenderer(context);
        rel_video_label.addView(sf_video, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // INVISIBLE, not GONE, so the renderer keeps its place and size in the layout while
        // hidden.
        sf_video.setVisibility(View.INVISIBLE);
    }

    /**
     * A null argument is ignored and the tile keeps whatever params it has.
     */
    public void setParentLayoutParamt(RelativeLayout.LayoutParams params) {
        if (params != null) {
            parent.setLayoutParams(params);
        }
    }
}
