/*
 * Load-more footer for a SmartRefreshLayout that inflates a progress bar and a status text into
 * itself and swaps between them when the layout reports whether more data exists. The refresh
 * layout drives it through the RefreshFooter callbacks; only setNoMoreData changes what is shown,
 * while the release, animation, finish and state callbacks just write debug logs and the drag and
 * initialization callbacks do nothing.
 */
package com.melderio.cyvonex.engine.commonui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.commonui.R;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
@Instrumented
public class FooterLoading extends FrameLayout implements RefreshFooter {
    private final String TAG = "FooterLoading";

    private TextView mTextView;
    private ProgressBar mProgressBar;

    public FooterLoading(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FooterLoading(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FooterLoading(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is attached to this frame, so the progress bar and text are looked up on this
        // view itself.
        XMLParseInstrumentation.inflate(context, R.layout.common_footer_loading, this);
        mProgressBar = this.findViewById(R.id.footer_progress);
        mTextView = this.findViewById(R.id.tv_footer_text);
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // Returning false reports that this footer does not open itself automatically.
        return false;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedFront keeps the footer fixed in front of the content instead of moving with it.
        return SpinnerStyle.FixedFront;
    }

    /**
     * Exposes the status text so callers can change the no-more-data message.
     */
    public TextView getStatusTextView() {
        return mTextView;
    }

    @NonNull
    @Override
    public View getView() {
        // The refresh layout adds whatever this returns, so the frame itself is the footer view.
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        VLog.d(TAG, "onFinish success:" + success);
        // Returning 0 asks the refresh layout for no extra delay after loading finishes before it
        // closes the footer.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        VLog.d(TAG, "onReleased");
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        VLog.d(TAG, "onStartAnimator");
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        VLog.d(TAG, "onStateChanged oldState:" + oldState + " newState:" + newState);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // true shows only the text and hides the spinner; false restores the spinner for the next
        // load.
        if (noMoreData) {
            mProgressBar.setVisibility(GONE);
            mTextView.setVisibility(VISIBLE);
        } else {
            mProgressBar.setVisibility(VISIBLE);
            mTextView.setVisibility(GONE);
        }

        // Returning true tells the refresh layout that the footer has handled the no-more-data
        // state.
        return true;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
