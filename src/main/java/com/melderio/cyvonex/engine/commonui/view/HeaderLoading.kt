/*
 * Supplies a pull-to-refresh header for the SmartRefreshLayout library that shows the content of
 * common_header_loading, including a progress bar. The refresh layout takes this view from
 * getView, moves it as the content is dragged (see getSpinnerStyle), and feeds it drag, release
 * and state callbacks, none of which change the view. What the user sees is fixed by the inflated
 * layout alone.
 */
package com.melderio.cyvonex.engine.commonui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.annotation.AttrRes
import androidx.annotation.StyleRes

import com.melderio.cyvonex.engine.commonui.R
import com.scwang.smart.refresh.layout.api.RefreshComponent
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

@SuppressLint("RestrictedApi")
class HeaderLoading @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), RefreshComponent {

    private val progressBar: ProgressBar

    init {
        View.inflate(context, R.layout.common_header_loading, this)
        // The lookup must follow the inflate call, because the id only exists once the layout has
        // been added to this FrameLayout.
        progressBar = findViewById(R.id.header_progress)
    }

    override fun isSupportHorizontalDrag() = false

    /**
     * Returning 0 asks the refresh layout for no extra delay before it closes the header after a
     * refresh ends.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 0
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    /**
     * Returning false means the header never opens itself and leaves auto-refresh to the layout.
     */
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the header slide with the dragged content rather than stay fixed or
        // scale.
        return SpinnerStyle.Translate
    }

    override fun getView(): View {
        return this
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
    }
}
