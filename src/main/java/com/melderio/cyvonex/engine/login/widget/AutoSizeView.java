package com.melderio.cyvonex.engine.login.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.login.R;

/**
 * Frame whose height follows its width (or, in {@link #MODE_AUTO_WIDTH}, whose width follows its
 * height) by a fixed ratio when a positive ratio is set.
 */
public class AutoSizeView extends FrameLayout {
    public static final int MODE_AUTO_HEIGHT = 0;

    public static final int MODE_AUTO_WIDTH = 1;

    /**
     * 宽/高比例，若{@code ratio} &gt; 0，则按模式由宽度计算高度或由高度计算宽度。<br/>
     * 若{@code ratio} &lt;= 0，则按默认方式测量
     */
    private float mRatio;

    /**
     * 比例模式，默认为{@link #MODE_AUTO_HEIGHT}
     */
    private int mMode = MODE_AUTO_HEIGHT;

    public AutoSizeView(@NonNull Context context) {
        super(context);
    }

    public AutoSizeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor skips init, so code-created views start with ratio 0 and
        // measure normally until setRatio is called.
        init(context, attrs, 0);
    }

    public AutoSizeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VKGLogin_AutoSizeView);

        mMode = typedArray.getInt(R.styleable.VKGLogin_AutoSizeView_vklogin_mode, MODE_AUTO_HEIGHT);
        mRatio = typedArray.getFloat(R.styleable.VKGLogin_AutoSizeView_ratio, 0.0f);

        typedArray.recycle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of zero or less, the attribute default, keeps plain FrameLayout measuring.
        if (mRatio <= 0.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        // In MODE_AUTO_WIDTH only a bounded height drives the width; otherwise only a bounded width
        // drives the height. With the driving spec UNSPECIFIED the parent's specs are used unchanged.
        if (mMode == MODE_AUTO_WIDTH) {
            if (heightMode == View.MeasureSpec.EXACTLY || heightMode == View.MeasureSpec.AT_MOST) {
                widthSize = (int) (heightSize * mRatio);
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);
            }
        } else if (widthMode == View.MeasureSpec.EXACTLY || widthMode == View.MeasureSpec.AT_MOST) {
            // Ratio is width over height, so a width of 300 with ratio 1.5 gives an exact height
            // of 200; the cast truncates toward zero.
            heightSize = (int) (widthSize / mRatio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 运行时加载比例
     *
     * @param ratio 比例
     */
    public void setRatio(float ratio) {
        // No new layout is requested here, so the new ratio takes effect on the next measure pass.
        this.mRatio = ratio;
    }

    /**
     * 运行时加载模式
     *
     * @param mode 模式
     */
    public void setRatioMode(int mode) {
        // Like setRatio, no new layout is requested; the mode takes effect on the next measure pass.
        this.mMode = mode;
    }
}
