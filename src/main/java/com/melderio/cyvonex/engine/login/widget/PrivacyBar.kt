/*
 * A consent row made of a checkbox and a line of text whose policy titles are tappable links.
 * During construction, displayText builds the text from a prefix, the sign-up policy title and an
 * optional child-privacy title. Each title comes from string resources or is overridden by
 * LoginModule.theme. A title gets a click span and the theme's primary colour only when its URL is
 * non-empty. Callers read consent through isChecked or watch it with setOnCheckedChangeListener.
 */
package com.melderio.cyvonex.engine.login.widget

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import com.melderio.cyvonex.engine.business.cms.CMSContentHelper
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.login.theme.LoginModule
import com.melderio.cyvonex.engine.login.utils.PrivacyClickSpan

class PrivacyBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val checkBox: CheckBox
    private val textView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.vkg_login_layout_privacy_protocol, this)
        checkBox = findViewById<CheckBox>(R.id.checkbox)
        textView = findViewById<TextView>(R.id.text)
        displayText(context)

    }

    private fun displayText(context: Context) {
        val textPrefix = context.getString(R.string.login_app_register_privacy_prefix)
        var signTitle = context.getString(R.string.login_app_register_privacy_highlight)
        var childTitle = ""

        var color = context.getColor(R.color.common_primary_color)
        val theme = LoginModule.theme
        if (theme != null) {
            color = theme.primaryColor
            // A resource id of zero or below keeps the default sign-up title.
            if (theme.signUpPolicyTitle > 0) {
                signTitle = context.getString(theme.signUpPolicyTitle)
            }
            if (theme.childPrivacyTitle > 0) {
                childTitle = context.getString(theme.childPrivacyTitle)
            }
        }
        val text: SpannableString
        // Without a child title the text is just prefix plus sign-up title, and the child span
        // below is skipped.
        text = if (childTitle.isEmpty()) {
            SpannableString(textPrefix + signTitle)
        } else {
            // The separator between the two titles is one character, which is why the child span
            // offset adds 1.
            SpannableString("$textPrefix$signTitle、$childTitle")
        }
        // The sign-up URL is passed through CMSContentHelper.getPrivacy, while the child URL is
        // used exactly as configured.
        val registerPrivacyWebUrl = CMSContentHelper.getInstance().getPrivacy(LoginModule.capacity.privacyWebUrl)
        val childPrivacyWebUrl = LoginModule.capacity.childPrivacyWebUrl
        if (registerPrivacyWebUrl != null && !registerPrivacyWebUrl.isEmpty()) {
            val registerPrivacyStart = textPrefix.length
            // For example, a 10-character prefix and a 6-character sign-up title give the span
            // range from 10 up to 16, end exclusive.
            val registerPrivacyEnd = registerPrivacyStart + signTitle.length
            text.setSpan(PrivacyClickSpan(registerPrivacyWebUrl), registerPrivacyStart, registerPrivacyEnd, 0x11)
            text.setSpan(ForegroundColorSpan(color), registerPrivacyStart, registerPrivacyEnd, 0x11)
        }
        // the child privacy span only exists when its title is part of the text
        if (childTitle.isNotEmpty() && childPrivacyWebUrl != null && !childPrivacyWebUrl.isEmpty()) {
            // The +1 skips the separator; continuing the example, a 4-character child title starts
            // at 17 and ends at 21.
            val childPrivacyStart = textPrefix.length + signTitle.length + 1
            val childPrivacyEnd = childPrivacyStart + childTitle.length
            text.setSpan(PrivacyClickSpan(childPrivacyWebUrl), childPrivacyStart, childPrivacyEnd, 0x11)
            text.setSpan(ForegroundColorSpan(color), childPrivacyStart, childPrivacyEnd, 0x11)
        }
        textView.text = text
        // Without LinkMovementMethod, taps would not reach the PrivacyClickSpan instances.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun isChecked(): Boolean {
        return checkBox.isChecked
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        checkBox.setOnCheckedChangeListener(listener)
    }

}
