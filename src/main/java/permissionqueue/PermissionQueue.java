package permissionqueue;

import com.cyvonex.app.permissions.model.PermissionRequest;

import java.util.ArrayDeque;
import java.util.Deque;

import callback.PermissionCallback;

/**
 * The requests waiting for PermissionRequestActivity, in the order they were made. A request stays
 * counted from add until its outcome is notified, so getRequestCount includes the one being asked.
 * Used on the main thread only.
 */
public final class PermissionQueue {

    /** Told when a request's outcome leaves others waiting, so the host can ask the next one. */
    public interface OnMoreWaitingListener {
        void onMoreWaiting();
    }

    private static final PermissionQueue INSTANCE = new PermissionQueue();

    private final Deque<PermissionRequest> waiting = new ArrayDeque<>();
    /**
     * Set from nextRequest until its outcome is notified; while set, askNext does not wake the
     * host for another request.
     */
    private PermissionRequest current;
    private OnMoreWaitingListener moreWaitingListener;

    private PermissionQueue() {
    }

    public static PermissionQueue getInstance() {
        return INSTANCE;
    }

    public void setOnMoreWaitingListener(OnMoreWaitingListener listener) {
        moreWaitingListener = listener;
    }

    public void add(PermissionRequest request) {
        waiting.addLast(request);
    }

    /** Requests not yet answered: the one being asked (if any) and those waiting. */
    public int getRequestCount() {
        // Example: one request being asked and two waiting gives 3.
        return waiting.size() + (current == null ? 0 : 1);
    }

    /** The next waiting request, now being asked; null when none waits. */
    public PermissionRequest nextRequest() {
        // Replaces current, so call it only after the previous outcome has been notified.
        current = waiting.pollFirst();
        return current;
    }

    /** Every permission was granted. */
    public void notifyGranted(PermissionRequest request) {
        // The callback hears the outcome before the next request is asked, so its reaction runs
        // first.
        PermissionCallback callback = finish(request);
        if (callback != null) {
            callback.onGranted();
        }
        askNext();
    }

    /** Refused this time (or nothing was asked); the system may ask again later. */
    public void notifyAskAgain(PermissionRequest request) {
        PermissionCallback callback = finish(request);
        if (callback != null) {
            callback.onDenied();
        }
        askNext();
    }

    /** Refused for good: the system will not show its dialog again. */
    public void notifyDenied(PermissionRequest request) {
        PermissionCallback callback = finish(request);
        if (callback != null) {
            callback.onNeverAskAgain();
        }
        askNext();
    }

    private PermissionCallback finish(PermissionRequest request) {
        // An outcome for a request other than current clears nothing, but its callback is still
        // told.
        if (request == current) {
            current = null;
        }
        return request == null ? null : request.getCallback();
    }

    private void askNext() {
        // The host is woken only when nothing is being asked and something waits; with no listener
        // set, waiting requests stay queued.
        if (current == null && !waiting.isEmpty() && moreWaitingListener != null) {
            moreWaitingListener.onMoreWaiting();
        }
    }
}
