/*
 * Verification-code button that counts down on its own Handler. start copies the configured
 * duration into mLastMillis and posts a tick; each tick disables the view, shows the remaining
 * whole seconds, subtracts one interval and reposts itself until the remainder reaches zero, when
 * the view is re-enabled with the send-code label. reset ends a countdown early by zeroing the
 * remainder, while detaching or clicking removes pending ticks. The Handler uses the no-argument
 * constructor, so it runs on the looper of the thread that builds the view.
 */
package com.melderio.cyvonex.engine.commonui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melderio.cyvonex.engine.commonui.R;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 用于登录页面 获取验证码倒计时的控件
 */
@Instrumented
public class CountDownTextView extends AppCompatTextView {

    /**
     * Every tick uses this one message code, which lets removeMessages cancel the whole reposting
     * chain at once.
     */
    private final int MSG_WHAT_START = 10010;

    private Handler mHandler;
    private String mHintText = "";
    private long mCountDownMillis = 60 * 1000;
    private long mLastMillis;
    private long mIntervalMillis = 1000;


    private int usableColorId = R.color.count_down_avaliable_color;
    private int unusableColorId = R.color.count_down_number_color;

    public CountDownTextView(Context context) {
        super(context);
        init();
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                AsynchronousInstrumentation.handlerMessageBegin(this, msg);
                super.handleMessage(msg);
                if (msg.what == MSG_WHAT_START) {
                    // Text is set before subtracting, so 60000 ms with a 1000 ms interval shows
                    // 60s down to 1s, and the tick that finds 0 re-enables the view; a 1500 ms
                    // duration shows 1s, then 0s, then re-enables.
                    if (mLastMillis > 0) {
                        setUsable(false);
                        mLastMillis -= mIntervalMillis;
                        mHandler.sendEmptyMessageDelayed(MSG_WHAT_START, mIntervalMillis);
                    } else {
                        setUsable(true);
                    }
                }
                AsynchronousInstrumentation.handlerMessageEnd();
            }
        };
    }

    public long getLastMillis() {
        return mLastMillis;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the chain so no ticks run after the view leaves the window; mLastMillis keeps its
        // last value.
        mHandler.removeMessages(MSG_WHAT_START);
    }

    public void reset() {
        // With the remainder at zero, the next handled tick re-enables the view at once.
        mLastMillis = 0;
        if (!(mHandler instanceof Handler)) {
            mHandler.sendEmptyMessage(MSG_WHAT_START);
        } else {
            AsynchronousInstrumentation.sendEmptyMessage(mHandler, MSG_WHAT_START);
        }
    }

    public void setCountDownColor(@ColorRes int usableColorId, @ColorRes int unusableColorId) {
        this.usableColorId = usableColorId;
        this.unusableColorId = unusableColorId;
    }

    public void setCountDownMillis(long countDownMillis) {
        // Only start reads this, so a new duration applies from the next countdown.
        mCountDownMillis = countDownMillis;
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener onClickListener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, CountDownTextView.class);
                // Pending ticks are dropped before the caller's listener runs, so a listener that
                // calls start begins one fresh chain instead of two interleaved ones.
                mHandler.removeMessages(MSG_WHAT_START);
                onClickListener.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    public void setUsable(boolean usable) {
        setClickable(usable);
        setEnabled(usable);
        if (usable) {
            setText(getContext().getString(R.string.config_VKLogin_sendCode));
        } else {
            // Integer division truncates the remainder to whole seconds.
            setText(mLastMillis / 1000 + "s");
        }
    }

    public void start() {
        mLastMillis = mCountDownMillis;
        if (!(mHandler instanceof Handler)) {
            mHandler.sendEmptyMessage(MSG_WHAT_START);
        } else {
            AsynchronousInstrumentation.sendEmptyMessage(mHandler, MSG_WHAT_START);
        }
    }
}
