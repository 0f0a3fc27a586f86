/*
 * Base for a unit of UI work tied to an Activity and, optionally, a Fragment. show and hide run
 * the subclass hook first and then record the shown flag. The listener is how a hidden task
 * reports back to its scheduler.
 */
package app.task.queue;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * 待执行任务
 *
 */
public abstract class PendingTask {

    /**
     * Held weakly so a waiting task does not keep its Activity alive.
     */
    public WeakReference<Activity> activityRef;
    public Fragment fragment;

    public boolean shown;
    public TaskCallback listener;

    /**
     * 任务包含Activity和Fragment两种场景
     */
    PendingTask(@NonNull Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    PendingTask(@NonNull Fragment fragment) {
        this.fragment = fragment;
        // The Activity is taken once, at construction; an unattached fragment gives null, and
        // getActivity then always returns null.
        this.activityRef = new WeakReference<>(fragment.getActivity());
    }

    public Activity getActivity() {
        Activity activity = activityRef.get();
        // A collected or finishing Activity counts as absent, so callers treat this task as
        // unusable.
        if (activity == null || activity.isFinishing()){
            return null;
        }
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void hide() {
        onHide();
        // Set after the hook, so the task still reads as shown while onHide runs.
        this.shown = false;
    }

    public abstract void onHide();

    public boolean hasFragment() {
        return this.fragment != null;
    }

    public boolean isShown() {
        return this.shown;
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    public void show() {
        onShow();
        this.shown = true;
    }

    public abstract void onShow();
}
