/*
 * Animates text changes character by character. setText cancels any running roll and asks canRoll
 * whether the old and new texts can roll. If they can, it runs a ValueAnimator from 0 to 1, and
 * each update writes the frame for that fraction through the superclass setText. targetText holds
 * the text the view is heading to, so a change made mid-roll starts from that text, and detaching
 * the view finishes the roll at once.
 */
package com.melderio.cyvonex.engine.commonui.rollingtext;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose characters roll to their new value: when the text changes, each character steps
 * through the registered character order (e.g. "0123456789") from its old to its new value over
 * the animation duration. Characters outside every order, or a text of another length, are set at
 * once.
 */
public class RollingTextView extends AppCompatTextView {

    /**
     * Unique characters in rolling order. A character's index here is its step position, so a roll
     * between two characters passes every character stored between them.
     */
    private final StringBuilder charOrder = new StringBuilder();
    private long animationDuration = 750L;
    private ValueAnimator animator;
    /**
     * The last text given to setText, whether it rolled or was set at once; null until the first
     * call after construction.
     */
    private CharSequence targetText;
    /**
     * Field initialisers run only after the superclass constructor, and that constructor itself
     * calls setText. Until ready turns true, setText passes straight through instead of touching
     * charOrder, which is still null then.
     */
    private boolean ready;

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RollingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ready = true;
    }

    /**
     * Adds characters in the order they roll through; each character may appear once.
     */
    public void addCharOrder(CharSequence order) {
        if (order == null) {
            return;
        }
        for (int i = 0; i < order.length(); i++) {
            char c = order.charAt(i);
            if (charOrder.indexOf(String.valueOf(c)) < 0) {
                charOrder.append(c);
            }
        }
    }

    public void setAnimationDuration(long duration) {
        animationDuration = Math.max(0L, duration);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!ready) {
            super.setText(text, type);
            return;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // A roll cancelled mid-way leaves an in-between frame on screen, so the next roll starts
        // from the previous target rather than from getText.
        CharSequence from = targetText != null ? targetText : getText();
        targetText = text;
        if (!canRoll(from, text)) {
            super.setText(text, type);
            return;
        }
        final String start = from.toString();
        final String end = text.toString();
        final BufferType bufferType = type;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            RollingTextView.super.setText(frame(start, end, fraction), bufferType);
        });
        animator.start();
    }

    private boolean canRoll(CharSequence from, CharSequence to) {
        if (from == null || to == null || animationDuration == 0L || charOrder.length() == 0) {
            return false;
        }
        if (from.length() != to.length() || from.toString().contentEquals(to)) {
            return false;
        }
        // An unchanged position may hold any character; only a changing position needs both its
        // old and its new character in charOrder.
        for (int i = 0; i < to.length(); i++) {
            if (from.charAt(i) != to.charAt(i)
                    && (charOrder.indexOf(String.valueOf(from.charAt(i))) < 0
                    || charOrder.indexOf(String.valueOf(to.charAt(i))) < 0)) {
                return false;
            }
        }
        return true;
    }

    private String frame(String start, String end, float fraction) {
        if (fraction >= 1f) {
            return end;
        }
        StringBuilder builder = new StringBuilder(end.length());
        for (int i = 0; i < end.length(); i++) {
            char a = start.charAt(i);
            char b = end.charAt(i);
            if (a == b) {
                builder.append(b);
                continue;
            }
            int from = charOrder.indexOf(String.valueOf(a));
            int to = charOrder.indexOf(String.valueOf(b));
            // Steps linearly between the two positions and rounds to the nearest. With order
            // "0123456789", fraction 0.5 and "09" to "12", 0→1 gives index round(0.5)=1 and 9→2
            // gives round(5.5)=6, so the frame is "16".
            int index = Math.round(from + (to - from) * fraction);
            builder.append(charOrder.charAt(index));
        }
        return builder.toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A cancelled roll stays at its last frame, so the target text is written directly and the
        // view ends on its final value.
        if (animator != null) {
            animator.cancel();
            animator = null;
            if (targetText != null) {
                super.setText(targetText, BufferType.NORMAL);
            }
        }
        super.onDetachedFromWindow();
    }
}
