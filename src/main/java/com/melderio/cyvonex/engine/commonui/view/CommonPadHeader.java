package com.melderio.cyvonex.engine.commonui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melderio.cyvonex.engine.commonui.R;

/**
 * Top bar of the pad pages: a back button on the start side and a centred title. The back button
 * finishes the hosting activity until a screen sets its own listener.
 */
public class CommonPadHeader extends RelativeLayout {

    private ImageView mBack;
    private TextView mTitle;

    public CommonPadHeader(Context context) {
        this(context, null);
    }

    public CommonPadHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPadHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated into this view; the layout must contain both ids looked up below.
        LayoutInflater.from(context).inflate(R.layout.vkg_commonui_pad_header, this, true);
        mBack = findViewById(R.id.common_pad_header_back);
        mTitle = findViewById(R.id.common_pad_header_title);
        // Acts only when the view's context is the Activity itself; with a wrapped context the tap
        // does nothing. A listener set through getBack() replaces this one.
        mBack.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public ImageView getBack() {
        return mBack;
    }

    public TextView getTitle() {
        return mTitle;
    }
}
