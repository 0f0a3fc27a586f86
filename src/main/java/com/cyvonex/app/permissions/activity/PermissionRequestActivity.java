/*
 * Works through the shared PermissionQueue one request at a time. A step posted to the main-thread
 * handler takes the next queued request and asks the system for its permissions, or finishes the
 * activity when none is left. onRequestPermissionsResult then classifies the answer as granted,
 * ask-again or denied and reports it to the queue. The permissionRequest and requesting fields
 * carry the in-flight request between these steps and are cleared once it is reported.
 */
package com.cyvonex.app.permissions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.openrum.sdk.agent.engine.external.ActivityInfo;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.cyvonex.app.permissions.model.PermissionRequest;

import permissionutil.PermissionUtils;

import permissionqueue.PermissionQueue;

/**
 * Activity for requesting system permission.
 */
@Instrumented
public class PermissionRequestActivity extends AppCompatActivity {

    /**
     * Must match the check in onRequestPermissionsResult, which ignores results carrying any other
     * code.
     */
    private static final int REQUEST_FOR_PERMISSION = 0x7fe;

    private PermissionRequest permissionRequest;
    /**
     * Bound to the main looper, so posted steps run on the UI thread in posting order.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keeps processNextRequest from starting a second request while one awaits its result.
     */
    private boolean requesting = false;
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The ActivityInfo calls bracket each lifecycle super call so the tracing SDK can time it.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // Posted, not called, so the request starts after onCreate returns; a relaunch through
        // onNewIntent posts the same step, which does nothing while a request is in flight.
        postProcessNext();
        ActivityInfo.endTraceActivity(getClass().getName());
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        postProcessNext();
    }
    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request code isn't match, ignore it.
        if (requestCode != REQUEST_FOR_PERMISSION) {
            return ;
        }

        // A matching result with no current request has nothing to report, so the activity resets
        // and moves on to the queue.
        if (permissionRequest == null) {
            requesting = false;
            postProcessNext();
            return ;
        }

        handlePermissionResults(permissions, grantResults);
    }
    @Override
    protected void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }
    @Override
    protected void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }
    @Override
    protected void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    private void handlePermissionResults(String[] permissions, int[] grantResults) {
        // The activity finishes when the queue reports at most one request, and isFinish is true
        // only for zero: a count of 1 finishes without posting another step, 0 finishes and posts
        // one, and 3 keeps the activity open.
        int countOfRequests = PermissionQueue.getInstance().getRequestCount();
        if (countOfRequests <= 1) {
            finish();
        }

        dispatchPermissionResult(countOfRequests < 1, permissions, grantResults);
    }

    private void processNextRequest() {
        if (requesting) {
            return ;
        }

        requesting = true;

        // Check request queue has request waiting for processing. If not, finish activity.
        PermissionRequest permissionRequest = PermissionQueue.getInstance().nextRequest();
        if (permissionRequest == null) {
            requesting = false;
            finish();
            return ;
        }

        startPermissionRequest(permissionRequest);
    }

    private void startPermissionRequest(@NonNull PermissionRequest request) {
        // Stored before the early return so the empty-permission path can report this request and
        // then clear it.
        permissionRequest = request;
        String[] permissions = request.getPermissionArray();

        //If permission array is empty, no need to ask permission.
        if (permissions == null || permissions.length == 0) {
            PermissionQueue.getInstance().notifyAskAgain(request);
            permissionRequest = null;
            requesting = false;
            // Recursion drains consecutive requests with empty arrays until one needs the system
            // dialog or the queue is empty.
            processNextRequest();
            return ;
        }

        requestPermissions(permissions, REQUEST_FOR_PERMISSION);
    }

    private void dispatchPermissionResult(boolean isFinish, final String[] permissions, final int[] grantResults) {
        AsynchronousInstrumentation.handlerPost(handler, new Runnable() {
            @Override
            public void run() {
                // Every grant accepted means granted; otherwise, if the system says a rationale
                // should be shown, the user can be asked again; anything else is reported as
                // denied.
                if (PermissionUtils.isAllGranted(grantResults)) {
                    PermissionQueue.getInstance().notifyGranted(permissionRequest);
                }
                else if (PermissionUtils.shouldShowRationale(PermissionRequestActivity.this, permissions)) {
                    PermissionQueue.getInstance().notifyAskAgain(permissionRequest);
                }
                else {
                    PermissionQueue.getInstance().notifyDenied(permissionRequest);
                }

                permissionRequest = null;
                requesting = false;
                if (isFinish) {
                    postProcessNext();
                }
            }
        });
    }

    private void postProcessNext() {
        AsynchronousInstrumentation.handlerPost(handler, new Runnable() {
            @Override
            public void run() {
                processNextRequest();
            }
        });
    }
}
