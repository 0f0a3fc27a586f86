/*
 * Wraps an inflated one-line text field with a left container, a show/hide toggle and a bottom
 * line, and takes its hint from XML attributes. The toggle flips a masked flag and reapplies the
 * text transformation. Masking applies only while the toggle is visible, so hiding the toggle
 * shows plain text without losing the flag. Focus changes recolour the bottom line, using the
 * theme's primary colour when focused if a theme is set.
 */
package com.melderio.cyvonex.engine.login.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.theme.LoginModule;
import com.melderio.cyvonex.engine.login.theme.LoginThemeConfig;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public class SingleLineInputLayout extends FrameLayout implements View.OnClickListener {

    private EditText mEditText;
    private FrameLayout mLeftContainer;
    private ImageView mChangeInputTypeBtn;
    private View bottomLine;
    /**
     * Starts true, so a visible toggle shows masked text at first; kept across disable and enable
     * calls.
     */
    private boolean isPasswordType = true;
    private String hint;

    public SingleLineInputLayout(Context context) {
        this(context, null);
    }

    public SingleLineInputLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleLineInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SingleLineInputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.commonui_SingleLineInputLayout, defStyleAttr, defStyleRes);
        hint = typedArray.getString(R.styleable.commonui_SingleLineInputLayout_hint);
        typedArray.recycle();

        // init runs after the hint is read because it applies the hint to the inflated field.
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.vkg_login_layout_single_input, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.vkg_login_layout_single_input, this, true);
        }
        mEditText = findViewById(R.id.edit_input);
        mLeftContainer = findViewById(R.id.left_container);
        mChangeInputTypeBtn = findViewById(R.id.img_show_hide);
        bottomLine = findViewById(R.id.bottom_line);

        mChangeInputTypeBtn.setOnClickListener(this);

        // The toggle's visibility as inflated from the layout decides whether the field starts
        // masked.
        initInputType();

        mEditText.setHint(hint);

        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LoginThemeConfig theme = LoginModule.theme;
                if (hasFocus) {
                    // Focused: the theme's primary colour, or a fixed fallback colour when no
                    // theme is set.
                    if (theme != null) {
                        bottomLine.setBackgroundColor(theme.getPrimaryColor());
                    } else {
                        bottomLine.setBackgroundColor(Color.parseColor("#FF69727D"));
                    }
                } else {
                    // Losing focus uses the same fixed colour whether or not a theme exists.
                    bottomLine.setBackgroundColor(Color.parseColor("#FFF1F2F3"));
                }
            }
        });

    }

    private void initInputType() {
        // Masking needs both a visible toggle and the flag. For example, a visible toggle with the
        // flag true gives dots and the show icon, while a hidden toggle or a false flag gives
        // plain text and the hide icon.
        final boolean isMobile = mChangeInputTypeBtn.getVisibility() == View.VISIBLE;

        if (isMobile && isPasswordType) {
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mChangeInputTypeBtn.setImageResource(R.drawable.vkg_login_icon_show_password);
        } else {
            mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mChangeInputTypeBtn.setImageResource(R.drawable.vkg_login_icon_hidden_password);
        }
    }

    /**
     * Hiding the toggle forces plain text but keeps isPasswordType, so enableChangeInputType
     * restores the earlier masked or plain state.
     */
    public void disableChangeInputType() {
        mChangeInputTypeBtn.setVisibility(GONE);
        initInputType();
    }

    public void enableChangeInputType() {
        mChangeInputTypeBtn.setVisibility(VISIBLE);
        initInputType();
    }

    public ImageView getChangeInputTypeBtn() {
        return mChangeInputTypeBtn;
    }

    public EditText getInputEdit() {
        return mEditText;
    }

    public FrameLayout getLeftContainer() {
        return mLeftContainer;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and end tracking calls bracket the handler, so the toggle logic runs between
        // them.
        MethodInfo.onClickEventEnter(v, SingleLineInputLayout.class);
        if (v.getId() == R.id.img_show_hide) {
            // Each tap flips the flag: true becomes false and shows plain text, and the next tap
            // masks again. A gone toggle cannot be tapped, so no flip happens while it is hidden.
            isPasswordType = !isPasswordType;
            initInputType();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
