/*
 * Shows a privacy-consent dialog that cannot be cancelled and records the user's choice. The host
 * supplies a PrivacyCallback through the constructor; if it is missing, the dialog dismisses
 * itself in onCreate. Each button saves the "privacy_agree" flag to shared preferences, dismisses
 * the dialog and only then notifies the callback, so the flag is already stored when onAgree or
 * onDisagree runs. The other lifecycle overrides wrap the superclass calls with ActivityInfo start
 * and end markers and FragmentTrackHelper calls for tracing and analytics.
 */
package com.melderio.tigerschool.loading

import android.app.Dialog
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

import com.melderio.cyvonex.engine.business.cms.CMSContentHelper
import com.melderio.cyvonex.engine.utils.SharePreUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.zalnotra.R
import com.openrum.sdk.agent.engine.external.ActivityInfo
import com.openrum.sdk.agent.engine.external.Instrumented
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@Instrumented
class PrivacyDialogFragment(val callback: PrivacyCallback? = null) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startCreateFragment(activity, this)
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_Loading)
        VLog.d("PrivacyDialogFragment", "onCreate this:$this callback: $callback")
        // This blocks dismissal by the back key, and onCreateDialog also blocks outside touches,
        // so only the two buttons can close the dialog.
        isCancelable = false
        if (null == callback) {
            VLog.w("PrivacyDialogFragment", "onCreate callback is null.")
            dismiss()
        }
        ActivityInfo.endCreateFragment(activity, this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The dialog's own flags are set again here because the dialog object is created after
        // onCreate.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ActivityInfo.startTraceFragment(javaClass.name)
        // Inflated with a null parent and attachToRoot false; DialogFragment attaches the returned
        // view to its dialog.
        val view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_privacy_dialog, null, false)
        ActivityInfo.endTraceFragment(javaClass.name)
        return view
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        ActivityInfo.startOnHiddenChanged(activity, this, hidden)
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
        ActivityInfo.endOnHiddenChanged(activity, this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        ActivityInfo.startOnPauseFragment(activity, this)
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
        ActivityInfo.endOnPauseFragment(activity, this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        ActivityInfo.startOnResumeFragment(activity, this)
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
        ActivityInfo.endOnResumeFragment(activity, this)
    }

    override fun onStart() {
        ActivityInfo.startOnStartFragment(activity, this)
        super.onStart()
        ActivityInfo.endOnStartFragment(activity, this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content = view.findViewById<TextView>(R.id.content)
        val agree = view.findViewById<View>(R.id.btn_agree)
        val disAgree = view.findViewById<View>(R.id.btn_disagree)
        // The format string takes two arguments. The first is the privacy address returned by
        // CMSContentHelper.getPrivacy from the given default, and the second is a fixed address.
        val contentStr = getString(
            2132018327,
            CMSContentHelper.getInstance().getPrivacy("https://www.learning-site.example/{lang}/cms/html/?key=L2ZU5QKSW6LDLMH2&header=&faqim="),
            "https://www.learning-site.example/en-us/cms/html/?key=LTGZQBMQC98ESJKQ&header=&faqim=",
        )
        // Legacy HTML mode turns the anchors into URLSpans, and the LinkMovementMethod set below
        // makes them respond to taps.
        val spanned: Spanned = HtmlCompat.fromHtml(contentStr, HtmlCompat.FROM_HTML_MODE_LEGACY)
        content.text = spanned
        content.movementMethod = LinkMovementMethod.getInstance()
        // The preference is saved before dismiss and the callback, so code in onAgree can already
        // read the stored choice.
        agree.setOnClickListener { clicked ->
            SharePreUtil.saveBooleanData(context, "privacy_agree", true)
            dismiss()
            callback?.onAgree()
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
        }
        disAgree.setOnClickListener { clicked ->
            SharePreUtil.saveBooleanData(context, "privacy_agree", false)
            dismiss()
            callback?.onDisagree()
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
        }
        // Analytics is notified only after the listeners are attached.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        ActivityInfo.startUserVisibleHint(activity, this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        ActivityInfo.endUserVisibleHint(activity, this, isVisibleToUser)
    }

    interface PrivacyCallback {
        fun onDisagree()
        fun onAgree()
    }

    companion object
}
