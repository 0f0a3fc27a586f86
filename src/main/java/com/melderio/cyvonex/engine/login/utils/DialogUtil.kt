/*
 * Builds the login module's consent dialogs. Both auto sign-up dialogs get their message from
 * getPrivacySpannable, which inserts the policy title into a template and makes that title colored
 * and tappable, opening the browser route. The privacy dialog is kept in the single field
 * _privacyDialog, so a repeated call either skips or reuses it, and its dismiss listener clears
 * the field. Colors, button styles and policy titles come from LoginModule.theme, with module
 * resources used for the auto sign-up text when the theme is null. Each click handler ends with a
 * tracking call.
 */
package com.melderio.cyvonex.engine.login.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melderio.cyvonex.engine.business.cms.CMSContentHelper
import com.melderio.cyvonex.engine.commonui.config.CommonBtnUtils
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.login.theme.LoginModule
import com.melderio.cyvonex.engine.utils.DialogFullScreenUtil
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.openrum.sdk.agent.engine.external.Instrumented
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import router.Router

@Instrumented
object DialogUtil {

    /**
     * Holds the one privacy dialog. It is cleared when that dialog dismisses or when its owner
     * activity is destroyed, so a later call builds a fresh one.
     */
    private var _privacyDialog: Dialog? = null

    /**
     * Dismisses only a dialog that is showing, and skips dismissal when the activity is missing,
     * destroyed or finishing, so it never touches a window whose activity is gone.
     */
    private fun dismissLoadingDialog(dialog: Dialog?, activity: Activity?) {
        dialog?.let {
            if (it.isShowing) {
                if (activity == null || activity.isDestroyed || activity.isFinishing) {
                    VLog.e("DialogUtil", "dialog已经销毁，不执行dismiss操作")
                    return
                }
                it.dismiss()
            }
        }
    }


    /**
     * Takes the policy title from the theme, or from the default resource when there is no theme,
     * formats it into the message template, and spans that range for both click and color.
     */
    private fun getPrivacySpannable(context: Context): Spannable {
        val policyTitle = LoginModule.theme?.let { context.getString(it.signUpPolicyTitle) }
            ?: context.getString(R.string.login_app_register_privacy_highlight)

        val tpl = context.getString(R.string.login_auto_sign_up_dialog_message, policyTitle)

        // indexOf finds the first occurrence. For a message "Agree to Policy now" with title
        // "Policy", start is 9 and both spans cover 9 until 15.
        val start = tpl.indexOf(policyTitle)

        val spannedTpl = SpannableString(tpl)
        val privacy = CMSContentHelper.getInstance()
            .getPrivacy(LoginModule.capacity.privacyWebUrl)
        // Tapping the title opens the browser route with the CMS privacy url, the protocol string
        // as title and needBack set to true.
        spannedTpl.setSpan(object : ClickableSpan() {
            @SensorsDataInstrumented
            override fun onClick(widget: View) {
                Router.getInstance().build("/app/browser")
                    .withString("url", privacy)
                    .withString("mTitle", context.getString(R.string.procotcal))
                    .withBoolean("needBack", true)
                    .navigation()
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }
        }, start, start + policyTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Uses the theme primary color or the module default. It covers the same range as the
        // click span, so the tappable part is the colored part.
        val policyTitleColor =
            LoginModule.theme?.primaryColor ?: context.getColor(R.color.vkg_login_study_primary_color)

        // color
        spannedTpl.setSpan(
            ForegroundColorSpan(policyTitleColor),
            start,
            start + policyTitle.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return spannedTpl
    }

    /**
     * Shows a standard AlertDialog. Cancel only dismisses it, while confirm dismisses it and then
     * runs onConfirm.
     */
    fun showAutoSignUpDialog(context: Context, onConfirm: () -> Unit) {
        val spannedTpl = getPrivacySpannable(context)

        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.login_auto_sign_up_dialog_title)
            .setMessage(spannedTpl)
            .setNegativeButton(
                R.string.vk_major_dialog_cancel
            ) { dialog, which ->
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            .setPositiveButton(
                R.string.vk_major_dialog_confirm
            ) { dialog, which ->
                dialog.dismiss()
                onConfirm()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }.create()

        dialog.show()

        // The message TextView can be looked up only after show(), when the content is installed.
        // Without LinkMovementMethod the ClickableSpan would not react to taps.
        val textView = dialog.findViewById<TextView>(android.R.id.message)
        textView?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * A custom-layout variant of the auto sign-up dialog. It returns silently unless the context
     * is an Activity that is still alive, so nothing is shown and onConfirm never runs.
     */
    fun showAutoSignUpFullDialog(context: Context, onConfirm: () -> Unit) {
        if (context !is Activity || context.isDestroyed  || context.isFinishing) {
            return
        }

        val spannedTpl = getPrivacySpannable(context)

        val dialog = Dialog(context, R.style.CommonDialogTheme)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        val view = XMLParseInstrumentation.inflate(context,R.layout.common_dialog_balloon_layout, null)
        val dialogConfirmBtn: TextView = view.findViewById(R.id.btn_confirm)
        val dialogCancelBtn: TextView = view.findViewById(R.id.btn_cancel)
        val dialogTitleTv: TextView = view.findViewById(R.id.tv_title)
        val dialogContentTv: TextView = view.findViewById(R.id.tv_content)
        dialogTitleTv.setText(R.string.login_auto_sign_up_dialog_title)
        dialogContentTv.setText(spannedTpl)
        dialogContentTv.movementMethod = LinkMovementMethod.getInstance()
        CommonBtnUtils.setDialogSecondaryBtn(context, dialogCancelBtn, 17)
        CommonBtnUtils.setDialogMajorBtn(context, dialogConfirmBtn, 17)

        dialogCancelBtn.setOnClickListener {
            dismissLoadingDialog(dialog, context)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Unlike cancel, confirm does not dismiss the dialog. It stays open unless onConfirm or
        // the user closes it.
        dialogConfirmBtn.setOnClickListener {
            onConfirm()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        dialog.setContentView(view)
        // With no window the dialog is never shown, and onConfirm cannot be reached.
        dialog.window ?: return
        DialogFullScreenUtil.setWindow(dialog)
        dialog.show()
    }

    /**
     * Both callbacks are optional. The dialog is set as not cancelable, so only the two buttons
     * close it.
     */
    fun showPrivacyDialog(
        context: Context,
        onDisagree: (() -> Unit)? = null,
        onAgree: (() -> Unit)? = null,
    ) {
        // At most one privacy dialog at a time; a second call while it shows is ignored, along
        // with its callbacks.
        // A dialog whose activity has been destroyed is no longer held.
        if (_privacyDialog?.ownerActivity?.isDestroyed == true) {
            _privacyDialog = null
        }
        if (null != _privacyDialog && _privacyDialog?.isShowing == true) {
            return
        }
        // A held dialog that is not showing is shown again as it was built, keeping the callbacks
        // and text from the call that built it. Only a missing dialog is built anew.
        if (null == _privacyDialog) {
            _privacyDialog = Dialog(context, R.style.CommonDialogTheme)
            // The owner activity is what the destroyed check above reads. For a non-Activity
            // context it is never set, so that check cannot release the dialog.
            if (context is Activity) _privacyDialog?.setOwnerActivity(context)
            val view = XMLParseInstrumentation.inflate(context,R.layout.common_base_dialog, null)
            val dialogContainer: ViewGroup? = view.findViewById(R.id.dialog_container)
            val leftButton: TextView = view.findViewById(R.id.dialog_left_btn)
            val rightButton: TextView = view.findViewById(R.id.dialog_right_btn)
            if (dialogContainer != null) {
                // Rounds the container background to 8dp by changing its GradientDrawable.
                val drawable: GradientDrawable = dialogContainer.background as GradientDrawable
                drawable.cornerRadius = DisplayUtil.dip2px(context, 8f).toFloat()
            }
            val closeView = view.findViewById<View>(R.id.dialog_close)
            closeView.visibility = View.GONE
            val titleView = view.findViewById<TextView>(R.id.dialog_title)
            titleView.text = context.resources.getString(R.string.vk_service_agreement_and_privacy_policy)
            titleView.gravity = Gravity.LEFT

            val descView = view.findViewById<TextView>(R.id.dialog_common_desc)
            descView.gravity = Gravity.LEFT

            // Button styling and the description text are applied only when a theme is set.
            // Otherwise the description keeps whatever the layout holds.
            LoginModule.theme?.let {
                val retainShapeDrawable = GradientDrawable().apply {
                    setStroke(DisplayUtil.dip2px(context, 1f), it.primaryColor)
                    cornerRadius = context.resources.getDimension(R.dimen.config_dp8)
                }
                leftButton.setBackground(retainShapeDrawable)
                leftButton.setTextColor(it.primaryColor)
                rightButton.setBackgroundResource(it.primaryButton)

                val policyTitle = context.resources.getString(it.signUpPolicyTitle)

                // A resource id above zero means there is a child privacy title. Otherwise it is
                // empty, and the second span below is skipped.
                val privacyTitle = if (it.childPrivacyTitle > 0) context.resources.getString(it.childPrivacyTitle) else ""

                // Fills the template with the policy title first and the child privacy title
                // second.
                val tpl = context.resources.getString(R.string.vk_please_read_and_agree_agreement).format(
                    policyTitle,
                    privacyTitle
                )

                // The span covers the first occurrence only. For "Read Terms and Kids" with title
                // "Terms", it runs from 5 until 10.
                val policyTitleStart = tpl.indexOf(policyTitle)
                val policyTitleEnd = policyTitleStart + policyTitle.length

                val spannedTpl = SpannableString(tpl)
                val privacy = CMSContentHelper.getInstance()
                    .getPrivacy(LoginModule.capacity.privacyWebUrl)
                val childPrivacyWebUrl = LoginModule.capacity.childPrivacyWebUrl

                spannedTpl.setSpan(
                    PrivacyClickSpan(privacy),
                    policyTitleStart,
                    policyTitleEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                spannedTpl.setSpan(ForegroundColorSpan(it.primaryColor), policyTitleStart, policyTitleEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                // The child link is added only when both its title and its web url are non-empty,
                // so a title without a url stays plain text.
                if (privacyTitle.isNotEmpty() && childPrivacyWebUrl != null && childPrivacyWebUrl.isNotEmpty()) {
                    val privacyTitleStart = tpl.indexOf(privacyTitle)
                    val privacyTitleEnd = privacyTitleStart + privacyTitle.length

                    spannedTpl.setSpan(
                        PrivacyClickSpan(childPrivacyWebUrl),
                        privacyTitleStart,
                        privacyTitleEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    spannedTpl.setSpan(ForegroundColorSpan(it.primaryColor), privacyTitleStart, privacyTitleEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                descView.text = spannedTpl
                descView.movementMethod = LinkMovementMethod.getInstance()
            }
            leftButton.text = context.resources.getString(R.string.config_disagree)
            rightButton.text = context.resources.getString(R.string.config_agree)
            // Both buttons dismiss the held dialog before running their callback.
            leftButton.setOnClickListener {
                _privacyDialog?.dismiss()
                onDisagree?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            rightButton.setOnClickListener {
                _privacyDialog?.dismiss()
                onAgree?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            _privacyDialog?.setContentView(view)
        }
        // Applied on every call, including to a reused dialog, so the back key and outside touches
        // never close it.
        _privacyDialog?.setCancelable(false)
        _privacyDialog?.setCanceledOnTouchOutside(false)
        // The identity check stops a listener from an older dialog from clearing a newer one now
        // held in the field.
        _privacyDialog?.setOnDismissListener { if (_privacyDialog === it) _privacyDialog = null }
        // Without a window the dialog is not shown but stays held. It is not showing, so the next
        // call reuses it rather than building anew.
        _privacyDialog?.window ?: return
        _privacyDialog?.show()
    }

}
