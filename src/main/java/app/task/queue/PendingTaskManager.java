/*
 * Schedules UI tasks per Activity using two lists: a stack of started tasks with the newest at the
 * head, and a FIFO queue of waiting tasks. dispatchTask routes a task to runTask, which pushes it
 * onto the stack, drops it from the queue and shows it; scheduleTask instead queues a task while
 * the stack top is a shown non-Fragment task. When a task hides, onTaskFinished takes it off the
 * stack, and scheduleNext reorders the queue and schedules its head. onActivityClosed and
 * onActivityDestroyed drop an Activity's entries from both maps.
 */
package app.task.queue;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class PendingTaskManager implements TaskCallback {

    /**
     * 由外到内，Activity -> Task
     */
    public Map<Activity, LinkedList<PendingTask>> tasksByActivity = new HashMap<>();

    /**
     * 随着任务执行的过程，会存在部分任务被推迟执行的情况，确保不同Activity的任务之间互不干扰
     */
    public Map<Activity, LinkedList<PendingTask>> pendingTasksByActivity = new HashMap<>();

    public static PendingTaskManager instance;

    public static PendingTaskManager getInstance() {
        if (instance == null) {
            synchronized (PendingTaskManager.class) {
                if (instance == null) {
                    instance = new PendingTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 任务执行完毕
     */
    @Override
    public void onTaskFinished(@Nullable PendingTask task) {
        if (task == null) {
            return;
        }
        // A gone or finishing Activity reads as null here, so the task stays on that stack until
        // onActivityDestroyed removes the whole entry.
        Activity activity = task.getActivity();
        if (activity == null) {
            return;
        }

        // 这里很关键，将其从栈中移除，否则该任务所属的Activity会栈中会一直存在
        if (tasksByActivity.get(activity) == null) {
            // Nothing
        } else if (tasksByActivity.get(activity).contains(task)) {
            tasksByActivity.get(activity).remove(task);
        }

        if (hasNoPendingTasks(activity)) {
            return;
        }

        // 任务执行完毕，继续调度任务，执行下一操作时要确保Activity是可用的
        if (!isActivityAvailable(activity)) {
            return;
        }
        // The finished task has left the stack, so the new top may now let the head of the queue
        // run.
        scheduleNext(activity);
    }

    /**
     * 尝试将可见的Fragment对应的任务提升到队列首位
     *
     * @param activity Fragment对应的承载Activity
     */
    public final void moveVisibleTasksFirst(Activity activity) {
        if (activity == null) {
            return;
        }
        if (hasNoPendingTasks(activity)) {
            return;
        }

        // A stable split: waiting [A hidden, B visible, C non-Fragment] becomes [B, A, C]; order
        // inside each group is kept and null entries are dropped.
        LinkedList<PendingTask> visibleTasks = new LinkedList<>();
        LinkedList<PendingTask> unvisibleTasks = new LinkedList<>();
        LinkedList<PendingTask> tasks = pendingTasksByActivity.get(activity);
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        for (PendingTask task : tasks) {
            if (task == null) {
                continue;
            }
            if (task.hasFragment() && task.getFragment().getUserVisibleHint()) {
                visibleTasks.offer(task);
            } else {
                unvisibleTasks.offer(task);
            }
        }
        // Refills the same list object held in the map instead of replacing it.
        pendingTasksByActivity.get(activity).clear();
        pendingTasksByActivity.get(activity).addAll(visibleTasks);
        pendingTasksByActivity.get(activity).addAll(unvisibleTasks);
    }

    /**
     * 将Fragment的任务移动到队列末端
     *
     * <p>
     * 以保证最大可能执行的是Activity的任务，因为Activity的任务可阻止Fragment任务的执行
     *
     * @param activity Fragment对应的承载Activity
     */
    public final void moveFragmentTasksLast(Activity activity) {
        if (activity == null) {
            return;
        }
        if (hasNoPendingTasks(activity)) {
            return;
        }

        // Also a stable split: [F1, T1, F2, T2] becomes [T1, T2, F1, F2], where F marks a Fragment
        // task.
        LinkedList<PendingTask> newTasks = new LinkedList<>();
        LinkedList<PendingTask> lastPlanes = new LinkedList<>();
        LinkedList<PendingTask> tasks = pendingTasksByActivity.get(activity);
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        for (PendingTask task : tasks) {
            if (task == null) {
                continue;
            }
            if (task.hasFragment()) {
                lastPlanes.offer(task);
            } else {
                newTasks.offer(task);
            }
        }
        pendingTasksByActivity.get(activity).clear();
        pendingTasksByActivity.get(activity).addAll(newTasks);
        pendingTasksByActivity.get(activity).addAll(lastPlanes);
    }

    public void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }
        // The stack entry is removed even when nothing is waiting.
        tasksByActivity.remove(activity);

        if (hasNoPendingTasks(activity)) {
            return;
        }
        pendingTasksByActivity.get(activity).clear();
        pendingTasksByActivity.remove(activity);
    }

    /**
     * 将当前任务推入任务栈
     * <p>
     * 根据Activity查找目标栈进行插入操作，如未找到会创建对应的栈
     *
     * @param task 当前任务
     */
    public final void pushTask(PendingTask task) {
        if (task == null) {
            return;
        }

        Activity activity = task.getActivity();
        if (activity == null) {
            return;
        }

        if (tasksByActivity.get(activity) == null) {
            tasksByActivity.put(activity, new LinkedList<PendingTask>());
        }
        // offerFirst puts the newest task at the head, which is what peekTopTask reads, so the
        // list works as a stack.
        tasksByActivity.get(activity).offerFirst(task);
    }

    /**
     * 将当前任务推入等待执行队列
     *
     * @param task 当前任务
     */
    public final void enqueuePendingTask(PendingTask task) {
        if (task == null) {
            return;
        }
        Activity activity = task.getActivity();
        if (activity == null) {
            return;
        }

        // This is also true for an existing empty list, which is then replaced by a fresh one.
        if (hasNoPendingTasks(activity)) {
            pendingTasksByActivity.put(activity, new LinkedList<PendingTask>());
        }
        // A task already waiting is not added again, so rescheduling the head of the queue keeps
        // its place.
        if (pendingTasksByActivity.get(activity).contains(task)) {
            return;
        }
        pendingTasksByActivity.get(activity).offer(task);
    }

    /**
     * 查看任务栈的顶层任务
     *
     * @param activity 实例Activity
     * @return 顶层任务
     */
    public final PendingTask peekTopTask(Activity activity) {
        if (activity == null) {
            return null;
        }
        final Queue<PendingTask> tasks = tasksByActivity.get(activity);
        // The head is the most recently started task still on the stack.
        return tasks == null || tasks.isEmpty() ? null : tasks.peek();
    }

    /**
     * 判断是否存在等待执行的任务
     *
     * @param activity 实例Activity
     * @return true: 不存在等待任务 false: 存在等待任务
     */
    public final boolean hasNoPendingTasks(Activity activity) {
        // After this returns false, get(activity) is non-null and non-empty, which callers rely on
        // before dereferencing it.
        return pendingTasksByActivity.isEmpty() || pendingTasksByActivity.get(activity) == null || pendingTasksByActivity.get(activity).isEmpty();
    }

    /**
     * 判断是否同时存在普通任务
     *
     * @param activity 关联的Activity
     * @return true: 存在普通任务，false: 不存在普通任务
     */
    public final boolean hasNonFragmentTask(Activity activity) {
        if (hasNoPendingTasks(activity)) {
            return false;
        }
        LinkedList<PendingTask> tasks = pendingTasksByActivity.get(activity);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        for (PendingTask task : tasks) {
            if (task != null && !task.hasFragment()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是是否同时存在Fragment任务
     *
     * @param activity 关联的Activity
     * @return true: 存在Fragment任务，false: 不存在Fragment任务
     */
    public final boolean hasFragmentTask(Activity activity) {
        if (hasNoPendingTasks(activity)) {
            return false;
        }
        LinkedList<PendingTask> tasks = pendingTasksByActivity.get(activity);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        for (PendingTask task : tasks) {
            if (task != null && task.hasFragment()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断Fragment是否已经在执行队列中
     * <p>
     * 找到对应的Activity，再遍历其中任务，找到对应的Fragment
     *
     * @param fragment 待执行的Fragment
     * @return true: Fragment在执行队列中，false: 不在
     */
    public final boolean isFragmentTracked(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        // Searches the started stack, not the waiting queue, so this tells whether a task for this
        // Fragment has run and is still on the stack.
        LinkedList<PendingTask> tasks = tasksByActivity.get(activity);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        for (PendingTask task : tasks) {
            if (task != null && task.getFragment() == fragment) {
                return true;
            }
        }
        return false;
    }

    /**
     * 执行任务并将其推入任务栈
     */
    public final void runTask(PendingTask task) {
        if (task == null) {
            return;
        }
        Activity activity = task.getActivity();
        if (activity == null) {
            return;
        }

        // Makes the task's hide call back into onTaskFinished here.
        task.setListener(this);

        if (task instanceof IntentTask) {
            // Registered so that dismissByIntent can hide it when the Activity it launched closes.
            IntentTaskRegistry.register((IntentTask) task);
        }
        // Pushed before being shown, so a hide() during show() finds it on the stack; if show()
        // throws, the task is registered and on the stack.
        pushTask(task);

        // Without this removal, scheduleNext would pick the same task again from the queue head
        // after it finishes.
        if (!hasNoPendingTasks(activity) && pendingTasksByActivity.get(activity).contains(task)) {
            pendingTasksByActivity.get(activity).remove(task);
        }
        task.show();
    }

    /**
     * 关闭Activity时，撤销其Intent关联的任务并清理该Activity的任务
     */
    public void onActivityClosed(Activity activity) {
        if (activity == null) {
            return;
        }
        // Hides the task tagged on the closing Activity's Intent; its hide reports to
        // onTaskFinished for the launching Activity, which then schedules that Activity's next
        // task.
        IntentTaskRegistry.dismissByIntent(activity.getIntent());
        onActivityDestroyed(activity);
    }

    /**
     * 调度该Activity的下一个等待任务
     */
    public void scheduleNext(Activity activity) {
        if (activity == null){
            return;
        }
        if (hasNoPendingTasks(activity)){
            return;
        }
        // In a mixed queue, non-Fragment tasks go first; in a Fragment-only queue, visible
        // Fragments go first.
        if (hasNonFragmentTask(activity) && hasFragmentTask(activity)){
            moveFragmentTasksLast(activity);
        }
        if (!hasNonFragmentTask(activity) && hasFragmentTask(activity)){
            moveVisibleTasksFirst(activity);
        }
        // peek leaves the head in the queue; it is removed only when runTask starts it, and if it
        // is held back again, the duplicate check keeps it at the head.
        scheduleTask(pendingTasksByActivity.get(activity).peek());
    }


    public void scheduleTask(PendingTask task){
        if (task == null){
            return;
        }
        Activity activity = task.getActivity();
        if (activity == null){
            return;
        }
        PendingTask top = peekTopTask(activity);
        // 任务栈非空，栈首任务已执行且为非Fragment任务，该任务暂时等待
        if (top != null && top.isShown() && !top.hasFragment()){
            enqueuePendingTask(task);
        }else{
            // Dispatched when the stack is empty, its top is not shown, or its top is a Fragment
            // task; dispatch can still queue the task.
            dispatchTask(task);
        }
    }

    /**
     * 执行普通任务
     *
     * <p>
     * Activity可用时直接执行，否则推入等待执行队列
     */
    public final void tryRunTask(PendingTask task){
        if (task == null){
            return;
        }
        // Fragment tasks are not started here; they go through handleFragmentTask.
        if (task.hasFragment()){
            return;
        }
        Activity activity = task.getActivity();
        if (activity == null){
            return;
        }

        if (isActivityAvailable(activity)){
            runTask(task);
        }else{
            // A finishing or destroyed Activity cannot start the task, so it waits in the queue.
            enqueuePendingTask(task);
        }
    }

    /**
     * An Activity can take a task while it is neither finishing nor destroyed.
     */
    private static boolean isActivityAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public final void dispatchTask(PendingTask task){
        if (task == null){
            return;
        }
        if (task.hasFragment()){
            handleFragmentTask(task);
        }else{
            tryRunTask(task);
        }
    }

    public final void handleFragmentTask(PendingTask task){
        if (task == null || !task.hasFragment()){
            return;
        }
        Fragment fragment = task.getFragment();
        // A hidden Fragment's task waits until a later scheduleNext brings it forward.
        if (!fragment.getUserVisibleHint()){
            enqueuePendingTask(task);
            return;
        }
        if (task.getActivity() == null){
            return;
        }
        // If a task for the same Fragment is still on the stack, this one waits, so each Fragment
        // runs one task at a time.
        if (isFragmentTracked(fragment)){
            enqueuePendingTask(task);
        }else{
            runTask(task);
        }
    }
}
