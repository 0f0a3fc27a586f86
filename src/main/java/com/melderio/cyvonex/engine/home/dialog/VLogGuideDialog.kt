/*
 * Shows a full-width, bottom-anchored guide dialog with two equal-width images, and tapping the
 * root view dismisses it. Every dismissal, whatever its cause, saves a true flag under LOCAL_KEY.
 * isAlreadyShow reads that flag, defaulting to false, so callers can check it before showing the
 * dialog.
 */
package com.melderio.cyvonex.engine.home.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.melderio.cyvonex.engine.home.R
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.SharePreUtil
import com.melderio.cyvonex.engine.utils.VLog

/**
 * VLog 视频引导弹窗
 */
class VLogGuideDialog(context: Context) : Dialog(context, R.style.VKGPhoneHome_Theme_VLogGuideDialog) {

    companion object {
        const val TAG = "VLogGuideDialog"
        const val LOCAL_KEY = "showVLogGuideDialog"

        fun isAlreadyShow(context: Context): Boolean {
            return SharePreUtil.getBooleanData(context, LOCAL_KEY, false)
        }
    }

    private val space = DisplayUtil.dip2px(context, 44f)
    /**
     * Each image gets half of the screen width left after 44dp of spacing.
     */
    private val imageWidth = (DisplayUtil.getScreenWidth(context) - space) / 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vkg_phone_home_dialog_vlog_guide)
        window?.attributes?.apply {
            // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values: the window fills the width
            // and sizes its height to the content.
            width = -1
            height = -2
            gravity = Gravity.BOTTOM
        }
        val rootView = findViewById<ViewGroup>(R.id.vlog_guide_root_view)
        val image1:ImageView = findViewById<ImageView>(R.id.image1)
        // The widths are set in onCreate, which runs before the first layout pass, so the first
        // measure uses these sizes.
        image1.layoutParams.width = imageWidth
        val image2:ImageView = findViewById<ImageView>(R.id.image2)
        image2.layoutParams.width = imageWidth
        rootView.setOnClickListener{
            dismiss()
        }
        // The flag is set in the dismiss listener rather than the click handler, so it is also
        // saved when the dialog is closed by back press or an outside tap.
        setOnDismissListener {
            VLog.i(TAG, "onDismiss")
            SharePreUtil.saveBooleanData(context, LOCAL_KEY, true)
        }
    }
}
