/*
 * Runs a runtime-permission flow on top of XXPermissions, with explanatory dialogs before and
 * after the system request. Callers chain requestPermission and optionally setDescription, then
 * call start, which reads the stored permissions and description. start reports success at once if
 * the permissions are already granted. Otherwise it resolves a host Activity and shows the
 * description dialog, and only after the user confirms does it ask the system. On denial, a second
 * dialog offers the system permission page, and its outcome is reported through the same action
 * callback. Each dialog uses a phone layout or a balloon layout, depending on DeviceUtil.isPhone.
 */
package com.melderio.cyvonex.engine.business.permisson

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.melderio.cyvonex.engine.base.manager.CustomActivityManager
import com.melderio.cyvonex.engine.business.R
import com.melderio.cyvonex.engine.commonui.config.CommonBtnUtils
import com.melderio.cyvonex.engine.commonui.view.MaxHeightScrollView
import com.melderio.cyvonex.engine.utils.DeviceUtil
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.openrum.sdk.agent.engine.external.Instrumented
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.hjq.permissions.OnPermissionCallback as PermissionCallback
import com.hjq.permissions.XXPermissions as PermissionHelper
import com.hjq.permissions.OnPermissionPageCallback as PermissionPageCallback

/**
 * Request system permission
 * Supported parameter type
 * 1.Activity
 * 2.Fragment
 * if not Activity or Fragment,then current top Activity.
 */
@Instrumented
class VKPermissionRequest(private val delegate: Context) {

    companion object {
        const val TAG = "VKPermissionRequest"
    }

    /**
     * Set only by requestPermission; start reads it, so calling start first fails with
     * UninitializedPropertyAccessException from the lateinit access.
     */
    private lateinit var permissions: Array<String>
    /**
     * Both setDescription overloads overwrite this. It is the body text of the description dialog
     * and of the phone layout of the denial dialog.
     */
    private var description: String = ""

    /**
     * Asks XXPermissions about the given permissions for delegate; start uses the result to skip
     * every dialog and system request.
     */
    fun isGranted(permissions: Array<String>): Boolean = PermissionHelper.isGranted(delegate, permissions)

    /**
     * Carry the required permission
     */
    fun requestPermission(permissions: Array<String>): VKPermissionRequest {
        // Stores the array reference and returns this for chaining; this must run before start.
        this.permissions = permissions
        return this
    }

    fun setDescription(@StringRes description: Int): VKPermissionRequest {
        // Resolves the resource now with delegate's resources, so the stored text stays in the
        // language active at this call.
        this.description = delegate.resources.getString(description)
        return this
    }

    fun setDescription(description: String): VKPermissionRequest {
        this.description = description
        return this
    }

    /**
     * Alter description Dialog
     */
    private fun showDescriptionDialog(activity: Activity, message: String, listener: (Boolean) -> Unit) {
        // When the activity is finishing or destroyed nothing is shown and listener is never
        // called, so start's action never fires either.
        if (!activity.isFinishing && !activity.isDestroyed) {

            // Both branches build a dialog whose only exits are its two buttons. Each button calls
            // listener before dismissing: true for go to settings, false for cancel.
            val dialog = Dialog(activity, R.style.CommonDialogTheme)
            val resources = activity.resources
            // Phones get common_base_dialog with the message in a scrollable body; other devices
            // get the balloon layout with the message in tv_content.
            val view: View = if (DeviceUtil.isPhone(activity)) {
                val layout = XMLParseInstrumentation.inflate(activity, R.layout.common_base_dialog, null)
                val negativeBtn = layout.findViewById<TextView>(R.id.dialog_left_btn)
                val positiveBtn = layout.findViewById<TextView>(R.id.dialog_right_btn)
                // Hide the "×" of the permission dialog
                layout.findViewById<View>(R.id.dialog_close).visibility = View.GONE
                layout.findViewById<TextView>(R.id.dialog_title).text = resources.getString(R.string.dialog_warm_reminder)

                val scrollView = layout.findViewById<ScrollView>(R.id.dialog_common_desc_scroll)
                //Landscape mode setting max height 120dp
                if (scrollView is MaxHeightScrollView && activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    scrollView.setMaxHeight(DisplayUtil.dip2px(activity, 120f))
                    VLog.i(TAG, "currentOrientation=LAND")
                }
                layout.findViewById<TextView>(R.id.dialog_common_desc).text = message
                negativeBtn.text = resources.getString(R.string.business_cancel)
                positiveBtn.text = resources.getString(R.string.go_to_setting)
                CommonBtnUtils.setDialogSecondaryBtn(activity, negativeBtn, Gravity.CENTER)
                CommonBtnUtils.setDialogMajorBtn(activity, positiveBtn, Gravity.CENTER)
                negativeBtn.setOnClickListener {
                    listener(false)
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
                positiveBtn.setOnClickListener {
                    listener(true)
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
                layout
            } else {
                val layout = XMLParseInstrumentation.inflate(activity, R.layout.common_dialog_balloon_layout, null)
                layout.findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.dialog_warm_reminder)
                layout.findViewById<TextView>(R.id.tv_content).text = message
                val cancelBtn = layout.findViewById<TextView>(R.id.btn_cancel)
                val confirmBtn = layout.findViewById<TextView>(R.id.btn_confirm)
                cancelBtn.text = resources.getString(R.string.business_cancel)
                confirmBtn.text = resources.getString(R.string.go_to_setting)
                CommonBtnUtils.setDialogMajorBtn(activity, confirmBtn, Gravity.CENTER)
                CommonBtnUtils.setDialogSecondaryBtn(activity, cancelBtn, Gravity.CENTER)
                cancelBtn.setOnClickListener {
                    listener(false)
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
                confirmBtn.setOnClickListener {
                    listener(true)
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
                layout
            }
            // Back presses and outside touches are disabled, so the callback comes only from a
            // button press.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(view)
            // Without a window the dialog is never shown, and listener is never called.
            if (dialog.window == null) {
                return
            }
            dialog.show()
        }
    }

    /**
     * Same structure as showDescriptionDialog, but the listener values are reversed: true for
     * cancel, false for go to settings. The phone layout shows the description field, while the
     * balloon layout always shows the fixed vkg_permission_common_scription string.
     */
    private fun showDeniedNeverDialog(activity: Activity, listener: (Boolean) -> Unit) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            val dialog = Dialog(activity, R.style.CommonDialogTheme)
            val resources = activity.resources
            val view: View = if (DeviceUtil.isPhone(activity)) {
                val layout = XMLParseInstrumentation.inflate(activity, R.layout.common_base_dialog, null)
                val negativeBtn = layout.findViewById<TextView>(R.id.dialog_left_btn)
                val positiveBtn = layout.findViewById<TextView>(R.id.dialog_right_btn)
                // Hide the "×" of the permission dialog
                layout.findViewById<View>(R.id.dialog_close).visibility = View.GONE
                layout.findViewById<TextView>(R.id.dialog_title).text = resources.getString(R.string.dialog_warm_reminder)

                val scrollView = layout.findViewById<MaxHeightScrollView>(R.id.dialog_common_desc_scroll)

                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    scrollView.setMaxHeight(DisplayUtil.dip2px(activity, 120f))
                    VLog.i(TAG, "currentOrientation=LAND")
                }
                layout.findViewById<TextView>(R.id.dialog_common_desc).text = description
                negativeBtn.text = resources.getString(R.string.business_cancel)
                positiveBtn.text = resources.getString(R.string.go_to_setting)
                CommonBtnUtils.setDialogSecondaryBtn(activity, negativeBtn, Gravity.CENTER)
                CommonBtnUtils.setDialogMajorBtn(activity, positiveBtn, Gravity.CENTER)
                negativeBtn.setOnClickListener {
                    // Cancel reports true here; start reads true as the user declining the
                    // settings page.
                    listener(true)
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
                positiveBtn.setOnClickListener {
                    // Go to settings reports false; start then opens the system permission page.
                    listener(false)
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
                layout
            } else {
                val layout = XMLParseInstrumentation.inflate(activity, R.layout.common_dialog_balloon_layout, null)
                layout.findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.dialog_warm_reminder)
                layout.findViewById<TextView>(R.id.tv_content).text = resources.getString(R.string.vkg_permission_common_scription)
                val cancelBtn = layout.findViewById<TextView>(R.id.btn_cancel)
                val confirmBtn = layout.findViewById<TextView>(R.id.btn_confirm)
                cancelBtn.text = resources.getString(R.string.business_cancel)
                confirmBtn.text = resources.getString(R.string.go_to_setting)
                CommonBtnUtils.setDialogMajorBtn(activity, confirmBtn, Gravity.CENTER)
                CommonBtnUtils.setDialogSecondaryBtn(activity, cancelBtn, Gravity.CENTER)
                cancelBtn.setOnClickListener {
                    listener(true)
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
                confirmBtn.setOnClickListener {
                    listener(false)
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
                layout
            }

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(view)
            // Same early exit as the description dialog: without a window, the caller's action
            // never runs.
            if (dialog.window == null) {
                return
            }
            dialog.show()
        }
    }

    /**
     * Request again
     */
    private fun requestPermissionAgain(activity: Activity,
                                       requested: List<String>,
                                       finallyListener: (Boolean, List<String>?) -> Unit) {

        PermissionHelper.with(activity)
                .permission(requested)
                .request(object : PermissionCallback {
                    override fun onGranted(grantedList: List<String>?, doNotAskAgain: Boolean) {
                        finallyListener(true, grantedList)
                    }

                    override fun onDenied(deniedList: List<String>?, doNotAskAgain: Boolean) {
                        showDeniedNeverDialog(activity) {
                            finallyListener(false, deniedList)
                        }
                    }
                })
    }

    /**
     * Entry point; action receives (granted, list). The list is null when the system was not asked
     * or when the settings page reports back; otherwise it is the granted or denied list from
     * XXPermissions.
     */
    fun start(action: (Boolean, List<String>?) -> Unit) {
        // An empty array throws before any dialog or system request is made.
        if (permissions.isEmpty())
            throw RuntimeException("request permissions is null or empty")

        // Already granted: action(true, null) runs with no dialog and no system request.
        if (isGranted(permissions)) {
            action(true, null)
            return
        }

        // Activity or Fragment
        val activity = when {
            // When the Fragment constructor was used, delegate is already the host Activity, since
            // that constructor passes requireActivity(). Any other Context falls back to
            // CustomActivityManager's current activity.
            delegate is Activity -> delegate
            delegate is Fragment -> {
                delegate.requireActivity()
            }

            else -> CustomActivityManager.getInstance().currentActivity
        }

        //Display description
        showDescriptionDialog(activity, description) {
            // Cancel on the description dialog ends the flow with action(false, null), and the
            // system dialog is never shown.
            if (!it) {
                action(false, null)
                return@showDescriptionDialog
            }
            // The system request is made with delegate, while the denial dialog and the settings
            // page use the resolved activity.
            PermissionHelper.with(delegate)
                    .permission(permissions)
                    .request(object : PermissionCallback {
                        override fun onGranted(
                            grantedList: List<String>?,
                            doNotAskAgain: Boolean
                        ) {
                            // grantedList is passed through exactly as XXPermissions delivers it.
                            action(true, grantedList)
                        }

                        override fun onDenied(deniedList: List<String>?, doNotAskAgain: Boolean) {
                            // Every denial leads to the settings-offer dialog, whether
                            // doNotAskAgain is true or false.
                            showDeniedNeverDialog(activity) {
                                // it is true when the user pressed cancel, so !it gives
                                // action(false, deniedList).
                                if (it) {
                                    action(!it, deniedList)
                                } else {
                                    //Navigate to system permissions
                                    PermissionHelper.startPermissionActivity(activity, deniedList, object : PermissionPageCallback {
                                        // Settings-page result: onGranted reports action(true,
                                        // null) and onDenied reports action(false, null).
                                        // deniedList goes to the page but is not passed back to
                                        // action.
                                        override fun onGranted() {
                                            action(true, null)
                                        }

                                        override fun onDenied() {
                                            action(false, null)
                                        }
                                    })
                                }

                            }
                        }
                    })
        }
    }

    /**
     * Stores the fragment's host activity as delegate. requireActivity throws
     * IllegalStateException if the fragment is not attached, so build this only while it is
     * attached.
     */
    constructor(fragment: Fragment) : this(fragment.requireActivity())
}
