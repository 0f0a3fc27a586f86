package com.melderio.cyvonex.engine.study_home.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.melderio.cyvonex.engine.study_home.StudyHomeResConfig;

/**
 * Edge indicator of the course row's horizontal pull: the configured pull frames while dragging
 * (first before, second past the trigger distance) and the turning refresh icon while loading.
 */
public class CourseRefreshHeader extends AppCompatImageView {

    public CourseRefreshHeader(Context context) {
        super(context);
        // Shows the first pull frame from the start, so the header is not blank when first made
        // visible.
        onPull(false);
    }

    public void onPull(boolean ready) {
        // Stops the spin started by onRefreshing; otherwise the pull frames would keep turning.
        clearAnimation();
        Integer[] frames = StudyHomeResConfig.getStudyHomePullAnimIcon();
        if (frames.length > 1) {
            setImageResource(frames[ready ? 1 : 0]);
        }
    }

    public void onRefreshing() {
        setImageResource(StudyHomeResConfig.getStudyHomeRefreshIcon());
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 800 ms, repeating until clearAnimation.
        turn.setDuration(800);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        startAnimation(turn);
    }
}
