package com.melderio.cyvonex.engine.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.melderio.cyvonex.engine.mine.R

/**
 * One row of the free Mine page's menu card: an optional icon, a title (android:text) and an
 * arrow. The whole row is the click target.
 */
class MenuItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val titleView: TextView

    init {
        // attachToRoot is true, so the layout's views become children of this row and findViewById
        // works at once.
        LayoutInflater.from(context).inflate(R.layout.vkg_parent_mine_layout_menu_item_view, this, true)
        iconView = findViewById(R.id.iv_menu_icon)
        titleView = findViewById(R.id.tv_menu_title)
        isClickable = true
        // Indexes follow this array's order: 0 is android:src and 1 is android:text.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text))
        // Without android:text the layout's own title text stays.
        a.getText(1)?.let { titleView.text = it }
        val icon = a.getResourceId(0, 0)
        a.recycle()
        // A missing src reads as 0, which hides the icon.
        setIcon(icon)
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun getTitle(): CharSequence = titleView.text

    /** 0 hides the icon. */
    fun setIcon(resId: Int) {
        if (resId == 0) {
            iconView.visibility = GONE
        } else {
            iconView.setImageResource(resId)
            iconView.visibility = VISIBLE
        }
    }
}
