package com.melderio.cyvonex.engine.course_detail.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * Dim layer of the course card guide with a clear rounded hole over transparentRect.
 */
class GuideDrawable(private val transparentRect: RectF, private val radius: Float) : Drawable() {

    /**
     * Black at alpha 0x99 (153 of 255, about 60%). setAlpha replaces this alpha instead of scaling
     * it.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x99000000.toInt() }

    /**
     * The path is rebuilt on every draw, so it follows the current bounds.
     */
    override fun draw(canvas: Canvas) {
        val path = Path().apply {
            // EVEN_ODD leaves the area covered by both the bounds and the rounded rect unpainted,
            // which cuts the hole.
            fillType = Path.FillType.EVEN_ODD
            addRect(RectF(bounds), Path.Direction.CW)
            addRoundRect(transparentRect, radius, radius, Path.Direction.CW)
        }
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
