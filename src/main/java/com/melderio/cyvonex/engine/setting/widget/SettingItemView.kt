/*
 * Builds a settings row by inflating a fixed layout containing a title, subtitle, right arrow and
 * toggle. It then reads the text, subtitle and item type from XML attributes. The item type
 * decides which trailing control is visible: the arrow for NORMAL or the toggle for TOGGLE. The
 * accessors delegate directly to the inner views, which init assigns in every constructor.
 */
package com.melderio.cyvonex.engine.setting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ToggleButton
import com.melderio.cyvonex.engine.setting.R
import com.openrum.sdk.agent.engine.external.Instrumented

@Instrumented
class SettingItemView : FrameLayout {

    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var arrowRight: View
    private lateinit var toggleView: ToggleButton

    private var itemType: ItemType? = null

    /**
     * The context!! in each constructor throws NullPointerException for a null context before init
     * runs.
     */
    constructor(context: Context?) : super(context!!) {
        init(context, null, 0)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    ) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context?, attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.vkg_settings_layout_item_setting, this)
        titleView = findViewById(R.id.title)
        subtitleView = findViewById(R.id.sub_title)
        arrowRight = findViewById(R.id.arrow_right)
        toggleView = findViewById(R.id.toggle_btn)

        // defStyle is passed as the default style attribute, and no default style resource is
        // used.
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.SettingItemView, defStyle, 0)
        val text = typedArray?.getString(R.styleable.SettingItemView_android_text)
        val subtitle = typedArray?.getString(R.styleable.SettingItemView_android_subtitle)
        // A missing item_type falls back to NORMAL's ratio of 1. typedArray is non-null here
        // because the constructors reject a null context.
        val typeRatio = typedArray?.getInt(R.styleable.SettingItemView_item_type, ItemType.NORMAL.ratio)
        // first throws NoSuchElementException when the attribute holds a ratio that matches no
        // entry. For example, item_type=3 matches neither 1 nor 2.
        itemType = ItemType.values().first { it.ratio == typeRatio }

        itemType?.let {
            switchItemType(it)
        }

        text?.let {
            setText(it)
        }

        subtitle?.let {
            setSubTitle(subtitle)
        }

        // The array is recycled only after all attributes have been read, since values cannot be
        // read after recycling.
        typedArray?.recycle()
    }

    fun getText(): CharSequence{
        return titleView.text
    }

    fun isChecked(): Boolean{
        return toggleView.isChecked
    }

    fun setChecked(checked: Boolean){
        toggleView.isChecked = checked
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener){
        toggleView.setOnCheckedChangeListener(listener)
    }

    fun setSubTitle(text: CharSequence){
        subtitleView.text = text
    }

    fun setText(text: CharSequence){
        titleView.text = text
    }

    fun setToggleClickListener(clickListener: View.OnClickListener){
        toggleView.setOnClickListener(clickListener)
    }

    /**
     * Only changes visibility; the itemType field set in init is not updated. For example, TOGGLE
     * (ratio 2) hides the arrow and shows the toggle.
     */
    fun switchItemType(itemType: ItemType){
        if(itemType == ItemType.NORMAL){
            arrowRight.visibility = View.VISIBLE
            toggleView.visibility = View.GONE
        } else if(itemType == ItemType.TOGGLE){
            arrowRight.visibility = View.GONE
            toggleView.visibility = View.VISIBLE
        }
    }

    /**
     * ratio is the integer expected in the item_type XML attribute, and init matches against it.
     */
    enum class ItemType(val ratio: Int){
        NORMAL(1),
        TOGGLE(2)
    }

}
