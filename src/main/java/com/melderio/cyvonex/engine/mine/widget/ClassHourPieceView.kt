/*
 * Compound FrameLayout that inflates a title-and-count layout into itself and exposes setters for
 * the two text views it holds.
 */
package com.melderio.cyvonex.engine.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import com.melderio.cyvonex.engine.mine.R
import com.openrum.sdk.agent.engine.external.Instrumented
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation

@Instrumented
class ClassHourPieceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int = 0, @StyleRes defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val titleView: TextView
    private val countView: TextView


    init {
        // Inflation must come before the findViewById calls, because the views exist as children
        // of this layout only once it is inflated with this as the root.
        XMLParseInstrumentation.inflate(
            LayoutInflater.from(context),
            R.layout.vkg_parent_mine_layout_item_class_hour_text,
            this
        )
        titleView = findViewById(R.id.tv_title)
        countView = findViewById(R.id.tv_count)
    }

    fun setCount(count: Double) {
        // Whole numbers keep a fraction part, so 12.0 displays as "12.0", while values of 1e7 or
        // more switch to exponent form, such as "1.0E7".
        countView.text = count.toString()
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

}
