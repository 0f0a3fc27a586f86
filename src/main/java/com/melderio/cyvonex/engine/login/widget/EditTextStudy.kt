/*
 * Keeps the parent's activated state in step with this field's focus, so the container can restyle
 * itself.
 */
package com.melderio.cyvonex.engine.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import com.melderio.cyvonex.engine.login.R

class EditTextStudy @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs,defStyleAttr) {

    init {
        // This replaces any earlier focus listener. The parent is cast to ViewGroup, so this field
        // must sit directly inside one.
        onFocusChangeListener = OnFocusChangeListener { view, b ->
            run {
                (view.parent as ViewGroup).isActivated = b
            }
        }
    }
}
