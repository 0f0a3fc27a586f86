package com.melderio.cyvonex.engine.login.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical letter index beside the country list. The letters share the view's height equally;
 * touching or dragging over one reports it with its position in the list given to setDataList.
 * The selected letter is drawn in the highlight colour.
 */
public class SearchView extends View {

    /**
     * Told each time the finger is on a letter.
     */
    public interface OnSelectListener {
        /**
         * @param position       index of the letter in the data list
         * @param latter         the letter
         * @param touchState     the MotionEvent action: ACTION_DOWN (0), ACTION_UP (1),
         *                       ACTION_MOVE (2) or ACTION_CANCEL (3)
         * @param touchPositionY the touch point's y inside this view, in px
         */
        void onSelectPostionChange(int position, String latter, int touchState, int touchPositionY);
    }

    /**
     * A copy of the caller's list, so later edits to that list change nothing here until
     * setDataList is called again.
     */
    private final List<String> mDataList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener mOnSelectListener;
    /**
     * -1 means no letter is highlighted; it is also what indexOf returns for a missing letter.
     */
    private int mSelectedIndex = -1;
    private int mNormalColor = Color.parseColor("#999999");
    private int mSelectedColor = Color.parseColor("#FF8A00");

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        if (attrs != null) {
            // Only android:textColor is read, at index 0; without it the grey default stays.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
            mNormalColor = a.getColor(0, mNormalColor);
            a.recycle();
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    /**
     * Replaces the letters; the selection is cleared.
     */
    public void setDataList(List<String> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        mSelectedIndex = -1;
        requestLayout();
        invalidate();
    }

    /**
     * Highlights the first entry equal to the letter, or none if it is not in the list. The
     * listener is not told.
     */
    public void setSelectedItem(String latter) {
        // With a letter not in the list this sets -1 and clears the highlight.
        int index = mDataList.indexOf(latter);
        if (index != mSelectedIndex) {
            mSelectedIndex = index;
            invalidate();
        }
    }

    private float itemHeight() {
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // E.g. height 520, padding 10 + 10 and 26 letters give 500 / 26 ≈ 19.2 px per letter. 0
        // for an empty list keeps onDraw and onTouchEvent from dividing by it.
        return mDataList.isEmpty() ? 0 : (float) contentHeight / mDataList.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        // Nothing to draw with an empty list, before layout (height 0), or when the padding takes
        // the whole height.
        if (itemHeight <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Moves the baseline so the glyph box is centred on centerY. E.g. top -15 and bottom 4
        // give 19 / 2 - 4 = 5.5 px below the centre.
        float baselineOffset = (fm.bottom - fm.top) / 2f - fm.bottom;
        for (int i = 0; i < mDataList.size(); i++) {
            boolean selected = i == mSelectedIndex;
            mPaint.setColor(selected ? mSelectedColor : mNormalColor);
            mPaint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // E.g. letter 2 with itemHeight 20 and top padding 10 is centred at 10 + 40 + 10 = 60.
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2f;
            canvas.drawText(mDataList.get(i), centerX, centerY + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        int y = (int) event.getY();
        // A finger dragged past either end stays on the first or last letter.
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(mDataList.size() - 1, index));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A move within the same letter is not reported again; down, up and cancel always
                // are, so the owner can show and later hide its letter bubble.
                if (action != MotionEvent.ACTION_MOVE || index != mSelectedIndex) {
                    mSelectedIndex = index;
                    invalidate();
                    if (mOnSelectListener != null) {
                        // The index is in range: the list is non-empty here and was clamped above.
                        mOnSelectListener.onSelectPostionChange(index, mDataList.get(index), action, y);
                    }
                }
                if (action == MotionEvent.ACTION_UP) {
                    // Lets click listeners and accessibility services see the gesture as a click.
                    performClick();
                }
                // Taking ACTION_DOWN keeps the following moves and the final up coming to this
                // view.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // Paired with the performClick call in onTouchEvent.
        return super.performClick();
    }
}
