/*
 * A two-tab selector between phone and email login. The init block inflates the layout, wires each
 * tab's click to switch, prepares the underline drawable and then selects PHONE, so the bar always
 * starts in phone mode. switch records currentType, makes the chosen tab bold, moves the underline
 * to it and notifies the listener if one is registered.
 */
package com.melderio.cyvonex.engine.login.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melderio.cyvonex.engine.login.R

class LoginTypeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val phoneTextView: TextView
    private val emailTextView: TextView
    private var onChangedListener: OnChangedListener? = null
    private var currentType: LoginType? = null
    private val indicatorDrawable: Drawable?


    interface OnChangedListener {
        fun onLoginTypeChanged(loginType: LoginType)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.vkg_login_study_layout_login_type, this)
        phoneTextView = findViewById<TextView>(R.id.tv_login_phone)
        emailTextView = findViewById<TextView>(R.id.tv_login_mail)
        phoneTextView.setOnClickListener { switch(LoginType.PHONE) }
        emailTextView.setOnClickListener { switch(LoginType.EMAIL) }

        //底部边框
        indicatorDrawable = ContextCompat.getDrawable(context, R.drawable.vkg_login_study_shape_indicator)
        // setCompoundDrawables draws using the drawable's own bounds, so they are set here from
        // its minimum size; with empty bounds the underline would not show.
        indicatorDrawable?.setBounds(0, 0, indicatorDrawable.minimumWidth, indicatorDrawable.minimumHeight)
        // This runs before any caller can call setOnChangedListener, so this first PHONE selection
        // is never reported.
        switch(LoginType.PHONE)
    }

    fun setOnChangedListener(onChangedListener: OnChangedListener) {
        this.onChangedListener = onChangedListener
    }

    fun switch(loginType: LoginType) {
        // The identity check turns a repeated click on the selected tab into a no-op, so the
        // listener fires only when the type really changes.
        if (currentType === loginType) {
            return
        }
        currentType = loginType
        if (loginType == LoginType.EMAIL) {
            emailTextView.setTypeface(Typeface.DEFAULT_BOLD) //加粗
            phoneTextView.setTypeface(Typeface.DEFAULT) //不加粗

            // Both tabs share one indicatorDrawable instance, so the other tab's bottom drawable
            // is cleared each time.
            emailTextView.setCompoundDrawables(null, null, null, indicatorDrawable);

            phoneTextView.setCompoundDrawables(null, null, null, null);
        } else {
            emailTextView.setTypeface(Typeface.DEFAULT)
            phoneTextView.setTypeface(Typeface.DEFAULT_BOLD) //加粗

            phoneTextView.setCompoundDrawables(null, null, null, indicatorDrawable);

            emailTextView.setCompoundDrawables(null, null, null, null);
        }
        if (onChangedListener != null) {
            onChangedListener!!.onLoginTypeChanged(loginType)
        }
    }

    enum class LoginType {
        EMAIL, PHONE
    }

}
