/*
 * Builds a text view that shows a fixed prefix followed by a highlighted policy title, coloured
 * with the theme's primary colour when a theme is set. When a privacy URL is configured, the title
 * also becomes tappable and opens that URL through an in-app browser route. All setup happens
 * once, in init, from every constructor, so theme or URL changes made afterwards do not reach an
 * existing view.
 */
package com.melderio.cyvonex.engine.login.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.theme.LoginModule;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.Router;

@Deprecated
public class PrivacyView extends AppCompatTextView {
    public PrivacyView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PrivacyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrivacyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        final String prefix = context.getString(R.string.login_app_register_privacy_prefix);
        String highlight = context.getString(R.string.login_app_register_privacy_highlight);
        // A title resource id of zero or less keeps the default highlight string.
        if (LoginModule.theme != null && LoginModule.theme.getSignUpPolicyTitle() > 0) {
            highlight = context.getString(LoginModule.theme.getSignUpPolicyTitle());
        }

        // Both spans run from the end of the prefix to the end of the text, so they cover only the
        // highlight part.
        final SpannableString sp = new SpannableString(prefix + highlight);
        if (LoginModule.theme != null) {
            sp.setSpan(new ForegroundColorSpan(LoginModule.theme.getPrimaryColor()), prefix.length(), sp.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        final String privacyUrl = LoginModule.capacity.getPrivacyWebUrl();
        if (!TextUtils.isEmpty(privacyUrl)) {
            sp.setSpan(new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(@NonNull View widget) {
                    // The browser route receives the URL plus a back flag set to true; the click
                    // is reported to analytics after navigation starts.
                    Router.getInstance()
                            .build("/app/browser")
                            .withString("url", privacyUrl)
                            .withBoolean("needBack", true)
                            .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, prefix.length(), sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Without a link movement method the clickable span would not receive taps.
            setMovementMethod(LinkMovementMethod.getInstance());
            final TextPaint paint = getPaint();
            // setFlags replaces the whole flag set, which is why anti-aliasing is switched back on
            // after it; the underline applies to the whole text, prefix included.
            paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            paint.setAntiAlias(true);
        }

        setText(sp);

    }
}
