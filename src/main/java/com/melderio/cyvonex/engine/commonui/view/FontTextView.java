/*
 * TextView that reads its font_style attribute at construction and loads a Roboto weight from the
 * app's assets: 1 selects medium, 2 selects bold, and 0 (the default) or any other value keeps the
 * typeface from the theme or style.
 */
package com.melderio.cyvonex.engine.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melderio.cyvonex.engine.commonui.R;

/**
 * description ：针对需要设置字体的textview继承此类即可，无需每个页面都去设置字体
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(@NonNull Context context) {
        this(context, null);
    }

    public FontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        int fontStyle = a.getInt(R.styleable.FontTextView_font_style, 0);
        // The style value is copied out before recycling, because the TypedArray cannot be read
        // after recycle.
        a.recycle();

        Typeface tf = null;
        if (fontStyle == 1) {
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        } else if (fontStyle == 2) {
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        }

        // tf stays null for unknown styles, so setTypeface is skipped instead of clearing the
        // current font.
        if (tf != null) {
            setTypeface(tf);
        }
    }
}
