/*
 * Turns drags, flings and programmatic scrolls into a stream of vertical pixel deltas reported
 * through ScrollCallback. Drags report the change between move events directly. Flings and
 * startScroll drive a Scroller that the handler steps one message at a time, each step reporting
 * the change since lastScrollY. When the scroller is done, an MSG_SCROLL leads to finishScroll,
 * which calls onTouchUp and queues MSG_FINISH; that message calls stopScrolling, so onScrollEnd
 * comes after onTouchUp. isScrolling gates onScrollStart and onScrollEnd, so each fires once per
 * scroll cycle.
 */
package com.ralrazo.calendar.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;

@Instrumented
public class FlingScrollHelper {

    public GestureDetector gestureDetector;
    public Scroller scroller;
    public float lastTouchY;
    public boolean isScrolling;
    public ScrollCallback callback;
    public Context context;
    public int lastScrollY;//上一次滚动的Y轴的距离
    /**
     * MSG_SCROLL keeps stepping the scroller; MSG_FINISH is the last message and ends the scroll.
     */
    public final int MSG_SCROLL = 0;
    public final int MSG_FINISH = 1;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            scroller.computeScrollOffset();//更新current scroller 的位置
            int currY = scroller.getCurrY();
            // The scroller position grows from 0, and the delta is last minus current. A position
            // going from 0 to 40 therefore reports -40, the same sign an upward finger drag gives.
            int deltaY = lastScrollY - currY;//两次相差的距离

            lastScrollY = currY;//下次计算 两个点的距离
            if (deltaY != 0) {
                callback.onScrollBy(deltaY);
            }

            // Positions are ints, so this holds only when currY equals finalY. The scroller is
            // then force-finished so the check below sees it as finished.
            if (Math.abs(currY - scroller.getFinalY()) < 1) {//说明 已经接近 最终位置，进行中断重置操作

                scroller.getFinalY();
                scroller.forceFinished(true);//强制结束滚动


            }
            // While the scroller still runs, the same message code is queued again, so a fling
            // keeps stepping until it is done.
            if (!scroller.isFinished()) {
                if (!(handler instanceof Handler)) {
                    handler.sendEmptyMessage(msg.what);
                } else {
                    AsynchronousInstrumentation.sendEmptyMessage(handler, msg.what);
                }

            } else if (msg.what == MSG_SCROLL) {
                finishScroll();
            } else {
                stopScrolling();

            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    public FlingScrollHelper(Context context, ScrollCallback callback) {//callback 构造参数
        // gestureListener is set by a field initializer, so it is already assigned here even
        // though it is declared below the constructor.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.callback = callback;
        this.context = context;
    }

    //处理 快速滚动
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // velocityY is negated so the scroller moves against the finger. Combined with the
            // last-minus-current delta, this gives deltas of the same sign as a drag in that
            // direction. The bounds of plus and minus Integer.MAX_VALUE leave the fling unclamped.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY/*纵向移动的初始速度*/,
                    0, 0,
                    -1 * Integer.MAX_VALUE, Integer.MAX_VALUE);
            sendMessage(MSG_SCROLL);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float v, float v1) {
            return true;
        }
    };

    public void stopScrolling() {
        if (isScrolling) {
            callback.onScrollEnd();
            isScrolling = false;
        }
    }

    public final void finishScroll() {
        callback.onTouchUp();
        sendMessage(MSG_FINISH);

    }


    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // A new touch stops any running fling or programmatic scroll and drops queued step
                // messages, so no stale delta arrives after the finger lands.
                scroller.forceFinished(true);//强制停止
                cancelMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is truncated to int, so a move under one pixel gives 0 and leaves
                // lastTouchY unchanged; small moves therefore add up until they reach a whole
                // pixel.
                int distance = (int) (event.getY() - lastTouchY);
                if (distance != 0) {
                    beginScroll();
                    callback.onScrollBy(distance);
                    lastTouchY = event.getY();
                }
                break;
            default:
                break;
        }


        boolean handled = gestureDetector.onTouchEvent(event);
        // When the detector does not handle the up event, as when no fling is recognised, the
        // scroll is finished right away. After a fling, finishing waits until the scroller is
        // done.
        if (!handled && event.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();//滚动结束
        }

        return true;
    }

    public void startScroll(int distance, int duration) {
        //自动滚动时需要先取消强制停
        scroller.forceFinished(true);
        lastScrollY = 0;//上次滚动的距离 0
        // The scroller runs from 0 to distance over duration ms, or 400 ms when duration is 0. For
        // example, startScroll(100, 0) reports deltas that add up to -100.
        scroller.startScroll(
                0, 0,
                0, distance/*dX, dY 代表的是偏移量*/,
                duration != 0 ? duration : 400);

        sendMessage(MSG_SCROLL);
        beginScroll();
    }

    //设置插值方法
    public void setInterpolator(Interpolator interpolator) {
        // The old scroller is stopped before it is replaced, because an interpolator can only be
        // given to a Scroller through its constructor.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    public final void sendMessage(int what) {
        // Both codes are removed first, so at most one step message is queued at a time.
        cancelMessages();
        if (!(handler instanceof Handler)) {
            handler.sendEmptyMessage(what);
        } else {
            AsynchronousInstrumentation.sendEmptyMessage(handler, what);
        }
    }

    public final void beginScroll() {
        if (!isScrolling) {
            isScrolling = true;
            callback.onScrollStart();
        }
    }


    //强制中断滚动,没有块滚动结束的回调
    public void abortScroll() {
        scroller.forceFinished(true);
    }

    public final void cancelMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_FINISH);

    }

    /**
     * onScrollBy receives the pixel deltas, onScrollStart and onScrollEnd bracket each scroll, and
     * onTouchUp comes when scrolling finishes, before onScrollEnd.
     */
    public interface ScrollCallback {

        void onScrollStart();

        void onScrollEnd();

        void onTouchUp();

        void onScrollBy(int dis);
    }

}
