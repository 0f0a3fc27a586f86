/*
 * Error placeholder that inflates a shared layout into itself and exposes a tip image, tip text,
 * an optional logo and a confirm button whose click action the caller supplies. All three
 * constructors end in initView, which looks up the children once; each setter afterwards writes
 * only to those cached children and, except the listener setter, returns the view so calls can be
 * chained.
 */
package com.melderio.cyvonex.engine.commonui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.melderio.cyvonex.engine.commonui.R;
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * description ：通用错误视图，提供点击监听，可更改文案和图片
 */
@Instrumented
public class CommonErrorView extends LinearLayoutCompat {

    private Context mContext;
    private ImageView mTipsImage;
    private TextView mTipsText;
    private ImageView mLogoImage;
    private TextView mConfirmBtn;

    public CommonErrorView(@NonNull Context context) {
        this(context, null);
    }

    public CommonErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayoutCompat, so the findViewById calls below search the view just built.
        View view = XMLParseInstrumentation.inflate(LayoutInflater.from(mContext), R.layout.common_error_layout, this);
        mLogoImage = view.findViewById(R.id.common_error_logo_image);
        mTipsImage = view.findViewById(R.id.common_error_tips_image);
        mTipsText = view.findViewById(R.id.common_error_tips_text);
        mConfirmBtn = view.findViewById(R.id.common_error_confirm);
        // The button background is built in code so its fill follows CommonUIConfig's primary
        // color at runtime; the 8 dp corner radius is converted to pixels for the current screen
        // density.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(CommonUIConfig.getAppPrimaryColor());
        bg.setCornerRadius(DisplayUtil.dip2px(getContext(), 8.0F));
        mConfirmBtn.setBackground(bg);
        // INVISIBLE rather than GONE keeps the logo's space in the layout, so showing it later
        // does not shift the tip image and text.
        mLogoImage.setVisibility(View.INVISIBLE);
    }

    public void setConfirmBtnListener(OnClickListener listener) {
        mConfirmBtn.setOnClickListener(listener);
    }

    public CommonErrorView setConfirmText(@StringRes int resId) {
        mConfirmBtn.setText(resId);
        return this;
    }

    public CommonErrorView setConfirmText(String text) {
        mConfirmBtn.setText(text);
        return this;
    }

    @SuppressLint("ResourceType")
    public CommonErrorView setLogoImage(@DrawableRes int resId) {
        // Resource ids are positive, so 0 or a negative value counts as no logo and leaves the
        // logo's current image and visibility untouched.
        if (resId > 0) {
            mLogoImage.setImageResource(resId);
            mLogoImage.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CommonErrorView setTipsImage(@DrawableRes int resId) {
        mTipsImage.setImageResource(resId);
        return this;
    }

    public CommonErrorView setTipsText(@StringRes int resId) {
        mTipsText.setText(resId);
        return this;
    }

    public CommonErrorView setTipsText(String text) {
        mTipsText.setText(text);
        return this;
    }
}
