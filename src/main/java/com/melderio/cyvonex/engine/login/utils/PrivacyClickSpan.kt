/*
 * Makes a range of text a link that opens the browser route with its url and an optional title,
 * drawn without an underline.
 */
package com.melderio.cyvonex.engine.login.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import router.Router

class PrivacyClickSpan(
    private val url: String,
    private val title: String = ""
) : ClickableSpan() {

    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        Router.getInstance().build("/app/browser")
            .withString("url", url)
            .withString("title", title)
            .withBoolean("needBack", true)
            .navigation()
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Keeps the default link drawing from the superclass but turns off the underline it adds.
        ds.isUnderlineText = false
    }
}
