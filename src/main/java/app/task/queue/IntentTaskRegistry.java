/*
 * Keeps a static list of started IntentTasks, so that the Intent of a closing Activity can be
 * matched through its "ActivityDialogHash" extra to the task that launched it.
 */
package app.task.queue;

import android.content.Intent;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

public class IntentTaskRegistry {

    public static List<IntentTask> tasks = new LinkedList<>();

    public static void register(IntentTask task) {
        tasks.add(task);
    }

    public static void unregister(IntentTask task) {
        tasks.remove(task);
    }

    /**
     * 删除Intent关联的任务
     */
    public static void dismissByIntent(Intent intent) {
        // Without the extra, hash is null and no task matches.
        String hash = intent.getStringExtra("ActivityDialogHash");
        for (IntentTask task : tasks) {
            if (TextUtils.equals(hash, task.toString())) {
                task.hide();
                unregister(task);
                // Stops at the first match; leaving the loop right after removing from the list
                // also avoids the ConcurrentModificationException that continuing the iteration
                // would raise.
                break;
            }
        }
    }
}
