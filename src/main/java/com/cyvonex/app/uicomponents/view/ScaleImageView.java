/*
 * Shows a large image file with pinch zoom, pan and fling by decoding only the part on screen.
 * contentRect holds where the whole scaled image lies in view coordinates; pan and zoom move or
 * scale it with a temporary matrix, then updateRegion clamps and centres it, maps the visible part
 * into image pixels, and decodes that region at a matching sample size. onDraw stretches the
 * decoded bitmap over the on-screen part of contentRect. setImageFile must run after layout,
 * because it fits the image to the current view width.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.ui.widget.ViewUtils;

import com.openrum.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;

import listener.OnSingleClickListener;

@Instrumented
public class ScaleImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

    public String imagePath; //图片路径
    /**
     * Pixel size of the source file as read by setImageFile; zoom, onScaleEnd and updateRegion
     * scale or divide by these.
     */
    public int imageWidth, imageHeight;
    public RectF contentRect = new RectF(); //imageview需要显示的矩形区域
    public RectF visibleRect = new RectF(); //bitmap在imageview中显示的矩形区域
    /**
     * Scratch matrix: each user builds a transform, maps a rectangle and resets it, so it keeps no
     * state between calls.
     */
    public Matrix matrix = new Matrix();
    public BitmapRegionDecoder regionDecoder;
    /**
     * Holds only the last decoded region, not the whole image; it is recycled when the view leaves
     * the window.
     */
    public Bitmap bitmap;
    public RectF drawRect = new RectF();
    /**
     * Set in onScaleBegin and cleared on each ACTION_DOWN rather than in onScaleEnd, so scrolls
     * and flings stay blocked until the next touch starts.
     */
    public boolean scaling; //是否在缩放
    public boolean attached = false; //是否在window
    public ErrorListener errorListener;

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public FlingRunnable flingRunnable;
    public OnSingleClickListener clickListener;

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Multi-finger moves are left to the scale detector.
            if (e2.getPointerCount() > 1) {
                return false;
            }

            if (scaling) {
                return true;
            }

            // The gesture goes to the parent only at an edge in the drag direction, and only when
            // the drag is mostly horizontal.
            if (((checkRightEdge() && distanceX > 0) || (checkLeftEdge() && distanceX < 0)) && Math.abs(distanceX) > Math.abs(distanceY)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
                pan(distanceX, distanceY);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (scaling) {
                return false;
            }

            // The scroller works in offsets from 0,0, bounded so the image's edges cannot pass the
            // view's edges; with a 1000-wide view and contentRect from -300 to 1500, X may range
            // from -500 to 300.
            OverScroller scroller = new OverScroller(getContext());
            scroller.fling(0, 0, (int) velocityX, (int) velocityY,
                    (int) (getWidth() - contentRect.right), (int) (-contentRect.left),
                    (int) (getHeight() - contentRect.bottom), (int) (-contentRect.top));
            flingRunnable = new FlingRunnable(ScaleImageView.this, scroller);
            flingRunnable.start();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Reloading the same path resets the view to the fitted start scale.
            setImageFile(imagePath);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (clickListener != null) {
                clickListener.onSingleClick(ScaleImageView.this);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press is forwarded only when the click listener also implements the
            // long-click interface.
            if (clickListener != null && clickListener instanceof listener.OnLongClickListener) {
                ((listener.OnLongClickListener) clickListener).onLongClick(ScaleImageView.this);
            }
            super.onLongPress(e);
        }
    };

    public interface ErrorListener {
        void onError(Exception e);
    }

    public ScaleImageView(Context context) {
        super(context);
        initView();
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Steps an OverScroller one animation frame at a time, panning by the change since the
     * previous frame and reposting itself until the scroller finishes or the view detaches.
     */
    public class FlingRunnable implements Runnable {

        public OverScroller scroller;
        public View view;
        /**
         * Both start at 0 to match the fling origin, so the first delta is the whole first offset.
         */
        public int lastX, lastY;

        public FlingRunnable(View view, OverScroller scroller) {
            this.scroller = scroller;
            this.view = view;
        }

        public void start() {
            ViewUtils.postOnAnimation(view, this);
        }

        public void cancel() {
            // forceFinished makes the next run return at once, ending the chain of posts.
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller == null || scroller.isFinished()) {
                return;
            }

            if (!attached) {
                return;
            }

            if (scroller.computeScrollOffset()) {
                // Per-frame deltas are negated because pan treats its arguments as scroll
                // distances, not offsets.
                int currX = scroller.getCurrX();
                int currY = scroller.getCurrY();
                pan(-(currX - lastX), -(currY - lastY));
                lastX = currX;
                lastY = currY;
                ViewUtils.postOnAnimation(view, this);
            }
        }
    }

    /**
     * 判断图片是否滑动到了左边界
     */
    public final boolean checkLeftEdge() {
        return contentRect.left >= 0;
    }

    /**
     * 判断图片是否滑动到了右边界
     */
    public final boolean checkRightEdge() {
        return contentRect.right <= getWidth();
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Runs after every pan or zoom to keep contentRect in bounds and decode the newly visible
     * region.
     */
    public final void updateRegion() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // Shifts right if the right edge is inside the view, then left if the left edge is inside,
        // then centres any axis smaller than the view; with a 1000-wide view and contentRect from
        // -100 to 800, the steps give 100 to 1000, then 0 to 900, then 50 to 950.
        matrix.preTranslate(Math.max(viewWidth - contentRect.right, 0), Math.max(viewHeight - contentRect.bottom, 0));
        matrix.mapRect(contentRect);
        matrix.reset();

        matrix.preTranslate(Math.min(-contentRect.left, 0), Math.min(-contentRect.top, 0));
        matrix.mapRect(contentRect);
        matrix.reset();

        if (contentRect.right < viewWidth) {
            matrix.preTranslate((viewWidth - contentRect.right) / 2, 0);
        }
        if (contentRect.bottom < viewHeight) {
            matrix.preTranslate(0, (viewHeight - contentRect.bottom) / 2);
        }
        matrix.mapRect(contentRect);
        matrix.reset();

        // The visible part is first measured in contentRect's own coordinates, where 0 is the
        // image's left edge.
        visibleRect.left = Math.max(0, -contentRect.left);
        visibleRect.top = Math.max(0, -contentRect.top);
        visibleRect.right = Math.min(getWidth(), contentRect.width()) + visibleRect.left;
        visibleRect.bottom = Math.min(getHeight(), contentRect.height()) + visibleRect.top;

        // A 4000-pixel-wide image shown 2000 wide (scale 0.5) in a 1000-wide view with
        // contentRect.left at -500 gives visible 500 to 1500, which maps to image pixels 1000 to
        // 3000.
        float scale = contentRect.width() / imageWidth;
        //将view显示的矩形区域转换为图片显示的坐标
        matrix.preScale(1 / scale, 1 / scale);
        matrix.mapRect(visibleRect);
        matrix.reset();

        //计算图片的缩放率
        int sampleSize = 1;
        // In that example 2000 image pixels fill 1000 view pixels, so sampleSize is round(2000 /
        // 1000) = 2; at or below the view width it stays 1.
        if (visibleRect.width() > getWidth()) {
            sampleSize = Math.round(visibleRect.width() / getWidth());
        }

        // Widened by one pixel on each side and truncated to whole pixels.
        Rect rect = new Rect((int) (visibleRect.left - 1), (int) (visibleRect.top - 1), (int) (visibleRect.right + 1), (int) (visibleRect.bottom + 1));
        try {
            // The decoder is created on first use and again after setImageFile or a failure has
            // recycled it.
            if (regionDecoder == null || regionDecoder.isRecycled()) {
                regionDecoder = BitmapRegionDecoder.newInstance(imagePath, false);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = sampleSize;
            setBitmap(regionDecoder.decodeRegion(rect, options));
        } catch (Exception e) {
            if (regionDecoder != null && !regionDecoder.isRecycled()) {
                regionDecoder.recycle();
            }
            if (errorListener != null) {
                errorListener.onError(e);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        // References are not cleared; onDraw checks isRecycled and updateRegion recreates a
        // recycled decoder.
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (regionDecoder != null) {
            regionDecoder.recycle();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // The destination is contentRect clipped to the view, matching the region updateRegion
            // decoded, so the sampled bitmap is stretched to fill it.
            drawRect.left = Math.max(contentRect.left, 0);
            drawRect.top = Math.max(contentRect.top, 0);
            drawRect.right = Math.min(contentRect.right, getWidth());
            drawRect.bottom = Math.min(contentRect.bottom, getHeight());
            canvas.drawBitmap(bitmap, null, drawRect, null);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        scaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Snaps back after a pinch about the view centre: narrower than the view fills the width,
        // wider than four times the image's pixel width shrinks to that limit; 800 wide in a
        // 1000-wide view zooms by 1.25.
        if (contentRect.width() < getWidth()) {
            zoom(getWidth() / contentRect.width(), getWidth() / 2, getHeight() / 2);
        } else if (contentRect.width() > imageWidth * 4) {
            zoom((imageWidth * 4) / contentRect.width(), getWidth() / 2, getHeight() / 2);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch claims the gesture from the parent, clears scaling and stops any fling;
            // onScroll hands the gesture back at an edge.
            getParent().requestDisallowInterceptTouchEvent(true);
            scaling = false;
            if (flingRunnable != null) {
                flingRunnable.cancel();
            }
        }
        // The scale detector receives an event only when the gesture detector did not consume it,
        // because || short-circuits.
        return gestureDetector.onTouchEvent(motionEvent) || scaleDetector.onTouchEvent(motionEvent);
    }

    /**
     * 平移
     *
     * @param x 水平方向平移的量
     * @param y 垂直方向平移的量
     */
    public final void pan(float x, float y) {
        if (!attached) {
            return;
        }
        // Negated so positive arguments, like scroll distances, move the image left or up.
        matrix.preTranslate(-x, -y);
        matrix.mapRect(contentRect);
        matrix.reset();
        updateRegion();
    }

    /**
     * 缩放
     *
     * @param scale 缩放率
     * @param x     x坐标
     * @param y     y坐标
     */
    public final void zoom(float scale, float x, float y) {
        if (!attached) {
            return;
        }

        // Translate, scale, translate back scales contentRect about (x, y), so that point stays
        // fixed on screen.
        matrix.preTranslate(x, y);
        matrix.preScale(scale, scale);
        matrix.preTranslate(-x, -y);
        matrix.mapRect(contentRect);
        matrix.reset();

        //图片的最小显示尺寸
        int minScale = getWidth() / 2;
        if (contentRect.width() < minScale) {
            contentRect.right = contentRect.left + minScale;
            contentRect.bottom = contentRect.top + minScale * imageHeight / imageWidth;
        }

        updateRegion();
    }

    public void setImageFile(String url) {
        if (url == null) {
            return;
        }

        // The old decoder is recycled only when the path changes; updateRegion then opens one for
        // the new path.
        if (regionDecoder != null && !url.equals(imagePath)) {
            regionDecoder.recycle();
        }
        this.imagePath = url;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decoding reads the dimensions without loading pixels.
        BitmapFactoryInstrumentation.decodeFile(url, options);

        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
        contentRect.left = 0;
        contentRect.top = 0;
        contentRect.right = imageWidth;
        contentRect.bottom = imageHeight;
        // Scales the full-size rectangle about the origin to the view width; a 4000 by 3000 image
        // in a 1000-wide view gets factor 0.25, giving 1000 by 750, which updateRegion centres
        // vertically in a taller view.
        zoom(getWidth() * 1.0f / imageWidth, 0, 0);
    }

    public void setOnErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnSingleClickListener(OnSingleClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
