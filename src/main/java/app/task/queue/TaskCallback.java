/*
 * Callback through which a hidden task reports it has finished; PendingTaskManager implements it.
 */
package app.task.queue;

import androidx.annotation.Nullable;

public interface TaskCallback {

    /**
     * 任务完毕后操作
     */
    void onTaskFinished(@Nullable PendingTask task);
}
