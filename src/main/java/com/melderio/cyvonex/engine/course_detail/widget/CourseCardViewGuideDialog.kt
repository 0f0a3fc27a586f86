/*
 * Shows a one-time guide over the screen, built from a full-screen background view drawn by
 * GuideDrawable and an inflated guide layout placed beside transparentRect. The caller must assign
 * transparentRect before show(), because onCreate reads it when the dialog is first shown. show()
 * checks a stored preference flag and skips the dialog once it is set. The dismiss listener set in
 * onCreate writes that flag.
 */
package com.melderio.cyvonex.engine.course_detail.widget

import android.app.Dialog
import android.content.Context
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melderio.cyvonex.engine.commonui.utils.RTLHelper
import com.melderio.cyvonex.engine.course_detail.R
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.SharePreUtil
import com.melderio.cyvonex.engine.utils.VLog
import kotlin.math.roundToInt

class CourseCardViewGuideDialog constructor(private val context: Context) :
    Dialog(context, R.style.Theme_CourseCardGuideDialog) {

    /**
     * Must be assigned before the first show(), otherwise onCreate throws
     * UninitializedPropertyAccessException; its top sets the guide's top margin and its left or
     * right edge sets the start margin.
     */
    lateinit var transparentRect: RectF

    companion object {
        const val TAG = "CourseCardViewGuideDialog"
        //是否已经显示过CourseCardViewGuideDialog的key
        const val KEY_SHOW_COURSE_CARD_GUIDE = "showCourseCardGuide"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both views go into the content frame; the background is added first so the guide layout
        // draws above it.
        val decorView = findViewById<ViewGroup>(android.R.id.content)
        val guideBackgroundView = View(context)
        guideBackgroundView.background = GuideDrawable(transparentRect, DisplayUtil.dip2px(context, 30F).toFloat())
        decorView.addView(
            guideBackgroundView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Inflated with a null parent, so the guide's size and margins come only from
        // guideLayoutParams below.
        val guideLayoutView = LayoutInflater.from(context).inflate(R.layout.course_detail_course_card_guide_layout, null)
        val guideLayoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        guideLayoutParams.topMargin = transparentRect.top.toInt()
        if (RTLHelper.isRTL(context)) {
            // In RTL the start margin is the distance from the hole's left edge to the right screen
            // edge. In LTR it is the hole's right edge, so the guide sits beside the highlighted card.
            // For example, with screen width 360, left 40 and right 340, RTL gives 320 and LTR gives 340.
            guideLayoutParams.marginStart =
                (context.resources.displayMetrics.widthPixels - transparentRect.left).roundToInt()
        } else {
            guideLayoutParams.marginStart = transparentRect.right.toInt()
        }
        decorView.addView(guideLayoutView, guideLayoutParams)
        // This lookup only finds the button because the guide layout was added to the content
        // frame on the line above.
        findViewById<View>(R.id.btn_guide_done).setOnClickListener {
            VLog.d(TAG, "Dismiss Button Click")
            dismiss()
        }
        // Fires on every dismissal (the done button or any other way the dialog closes), so the
        // guide is marked as seen and never shown again.
        setOnDismissListener {
            SharePreUtil.saveBooleanData(context, KEY_SHOW_COURSE_CARD_GUIDE, true)
        }
    }

    override fun show() {
        // Defaults to false, so on a fresh install the guide is shown.
        val alreadyShow = SharePreUtil.getBooleanData(context, KEY_SHOW_COURSE_CARD_GUIDE, false)
        VLog.d(TAG, "alreadyShow: $alreadyShow")
        // Returning without super.show() means onCreate never runs, so transparentRect is not read
        // in this case.
        if (alreadyShow) return

        super.show()
    }
}
