/*
 * A compound view that inflates a layout with a round avatar and a user-name label, and hides the
 * label until a non-empty name is given. Every constructor stores the context and then runs init.
 * The int overload of setVideoUserInfo shows a local image and remembers it. The String overload
 * loads a URL through Glide and uses that remembered resource as its placeholder, so calling the
 * int overload first sets the placeholder for later URL loads.
 */
package com.cyvonex.playback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melderio.cyvonex.engine.utils.StringUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.cyvonex.playback.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

@Instrumented
public class VKMajorPbVideoInfoView extends RelativeLayout {

    private ImageView iv_avatar;
    private TextView tv_video_user_name;
    private Context context;
    /**
     * Holds the last resource id passed to the int overload; it stays 0 until that overload runs.
     */
    private int defeat_avatar;
    public VKMajorPbVideoInfoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.vk_mpb_video_info_layout,this);
        iv_avatar = (ImageView) findViewById(R.id.iv_video_avatar);
        tv_video_user_name = (TextView) findViewById(R.id.tv_video_user_name);
        tv_video_user_name.setVisibility(GONE);
    }

    public VKMajorPbVideoInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKMajorPbVideoInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setVideoUserInfo(String defeat, String userName) {
        Glide.with(context)
                .load(defeat)
                .placeholder(defeat_avatar)
                .transform(new CircleCrop())
                .thumbnail(0.1f)
                .into(iv_avatar);
        // An empty name hides the label, so a name from an earlier call does not stay on screen.
        if(StringUtil.isEmpty(userName)){
            tv_video_user_name.setVisibility(GONE);
        }else{
            tv_video_user_name.setText(userName);
            tv_video_user_name.setVisibility(VISIBLE);
        }
    }

    public void setVideoUserInfo(int defeat, String userName) {
        defeat_avatar = defeat;
        // Shown right away; it also becomes the placeholder for later URL loads.
        iv_avatar.setImageResource(defeat);
        if(StringUtil.isEmpty(userName)){
            tv_video_user_name.setVisibility(GONE);
        }else{
            tv_video_user_name.setText(userName);
            tv_video_user_name.setVisibility(VISIBLE);
        }
    }

}
