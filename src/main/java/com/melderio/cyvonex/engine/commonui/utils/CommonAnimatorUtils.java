/*
 * Builds property animators on a view's alpha, x translation, or x and y scale. Each goes through
 * start, which applies the duration and delay, starts it and returns it so the caller can cancel
 * it or add listeners.
 */
package com.melderio.cyvonex.engine.commonui.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Short view animations: fade (optionally hiding the view at the end), slide along x, scale.
 */
public final class CommonAnimatorUtils {

    private CommonAnimatorUtils() {
    }

    public static Animator startAlphaAnimator(View view, long duration, long delay, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        return start(animator, duration, delay);
    }

    /** Fades the view and sets it GONE when the fade ends. */
    public static Animator startAlphaAnimatorAndGone(View view, long duration, long delay, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator end callbacks also run after cancel, so a cancelled fade hides the view
                // too.
                view.setVisibility(View.GONE);
            }
        });
        return start(animator, duration, delay);
    }

    public static Animator startTranslateX(View view, long duration, long delay, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to);
        return start(animator, duration, delay);
    }

    public static Animator startScale(View view, long duration, long delay, float from, float to) {
        AnimatorSet set = new AnimatorSet();
        // Both axes use the same from and to values, so the view scales uniformly.
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to));
        return start(set, duration, delay);
    }

    private static Animator start(Animator animator, long duration, long delay) {
        // On an AnimatorSet, setDuration is passed to every child animation, so the scale pair
        // shares one duration.
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
        return animator;
    }
}
