/*
 * Base for drawables that fill shapes with one shared, anti-aliased Paint. setColor, setAlpha and
 * setColorFilter all change that same Paint, so each change affects whatever a subclass draws with
 * paint next.
 */
package app.drawable;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/*
 * 有统一颜色的Drawable
 * */
public abstract class ColoredDrawable extends Drawable {
    public Paint paint;


    public ColoredDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Default fill is an opaque mid grey until setColor is called.
        paint.setColor(0xFFAAAAAA);
    }

    public void setColor(int color) {
        this.paint.setColor(color);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because alpha and colour can change at any time.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }


}
