/*
 * Builds an AutoSizeView from attributes, as a layout would pass them, and checks that in
 * auto_width mode its measured width is the exact height times the ratio.
 */
package com.melderio.cyvonex.engine.login.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import com.melderio.cyvonex.engine.login.R;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The login module's ratio frame, as a layout declares it: in auto_width mode its width follows its height.
 */
public class AutoSizeViewTest extends AppTestCase {

    @Test
    public void autoWidthModeDerivesTheWidthFromTheHeight() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.vklogin_mode, "auto_width")
                .addAttribute(R.attr.ratio, "1.5")
                .build();
        AutoSizeView view = new AutoSizeView(screen, attrs);
        // Width is left unspecified so that only the mode can set it, while the height is fixed at
        // exactly 200.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // Ratio 1.5 times height 200 gives width 300, and the height keeps its exact 200.
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
    }
}
