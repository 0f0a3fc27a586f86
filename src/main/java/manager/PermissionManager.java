package manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvonex.app.permissions.model.PermissionRequest;

import callback.PermissionCallback;
import permissionqueue.PermissionQueue;

/**
 * Entry point of runtime-permission requests: queues the request and brings up
 * PermissionRequestActivity, which asks the system for each queued request in turn and reports the
 * outcome to the request's callback.
 */
public final class PermissionManager {

    /**
     * The host screen of the permissions module, named rather than imported (as AppLifecycleDispatcher
     * names the start proxies) so this manager does not tie the module's screen into every build.
     */
    private static final String HOST_ACTIVITY = "com.cyvonex.app.permissions.activity.PermissionRequestActivity";

    private static final PermissionManager INSTANCE = new PermissionManager();

    private Context appContext;

    private PermissionManager() {
        // When an outcome leaves requests waiting, the host is started again from the stored
        // application context, since the screen that asked may be gone.
        PermissionQueue.getInstance().setOnMoreWaitingListener(() -> {
            if (appContext != null) {
                startHost(appContext);
            }
        });
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void request(Context context, PermissionRequest request, PermissionCallback callback) {
        request.setCallback(callback);
        // The application context is kept rather than the caller, so the singleton holds no
        // Activity; the caller is kept only when it has none.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PermissionQueue.getInstance().add(request);
        startHost(context);
    }

    /** Starts the host, or hands it the new request through onNewIntent when it is on top already. */
    private static void startHost(Context context) {
        Intent intent = new Intent().setClassName(context, HOST_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A context that is not an Activity has no task to start into, so NEW_TASK is needed
        // there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
