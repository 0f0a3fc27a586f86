/*
 * Gives a TextView a translucent black shadow with a 4 dp blur radius, no horizontal offset and a
 * 2 dp downward offset.
 */
package app.player2;

import android.graphics.Color;
import android.widget.TextView;

import com.melderio.cyvonex.engine.utils.DisplayUtil;

public class TextShadowHelper {
    /**
     * 设置字体描边
     */
    public static void applyTextShadow(TextView textView) {
        textView.setShadowLayer(DisplayUtil.dip2px(textView.getContext(), 4.0F), 0,
                DisplayUtil.dip2px(textView.getContext(), 2.0F), Color.parseColor("#80000000"));
    }
}
