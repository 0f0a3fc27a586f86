package com.cyvonex.app.permissions.model;

import callback.PermissionCallback;

/**
 * One queued runtime-permission request: the permissions asked together and the callback told of
 * the outcome (set by PermissionManager when it queues the request).
 */
public class PermissionRequest {

    /**
     * The permissions in the array are asked together. Both fields stay null until set.
     */
    private String[] permissionArray;
    private PermissionCallback callback;

    public String[] getPermissionArray() {
        return permissionArray;
    }

    public void setPermissionArray(String[] permissionArray) {
        this.permissionArray = permissionArray;
    }

    public PermissionCallback getCallback() {
        return callback;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }
}
