/*
 * Wraps an Intent as a task. Showing it tags the Intent with the task's toString and starts that
 * Activity with no transition, so IntentTaskRegistry can later match the Intent back to this task.
 * Hiding it reports completion to the listener.
 */
package app.task.queue;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * 待执行任务，基于Intent的任务
 */
public class IntentTask extends PendingTask {

    public Intent intent;

    public IntentTask(@NonNull Activity activity, @NonNull Intent intent) {
        super(activity);
        this.intent = intent;
    }

    @Override
    public void onShow() {
        // The tag is written before the Activity check, so the Intent carries it even when nothing
        // is started.
        intent.putExtra("ActivityDialogHash", toString());
        if (getActivity() == null) {
            return;
        }
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onHide() {
        if (listener == null) {
            return;
        }
        listener.onTaskFinished(this);
        // Clearing the listener means a second hide does not report completion again.
        listener = null;
    }
}
