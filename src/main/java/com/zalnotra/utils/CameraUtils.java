/*
 * Passes the screen's current rotation to the room SDK as the camera orientation.
 */
package com.zalnotra.utils;

import android.app.Activity;
import android.view.Surface;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.TKRoomManagerImpl;

/**
 * Camera helpers of the classroom.
 */
public class CameraUtils {

    /** Turns the captured picture with the screen: the display's rotation becomes the camera's. */
    public static void setCameraOrientation(Activity activity) {
        // Each Surface rotation maps to the SDK rotation of the same angle. For example,
        // ROTATION_270 gives RTCVideoRotation_270. ROTATION_0, and any other value, falls through
        // to RTCVideoRotation_0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        TKRoomManagerImpl.TKVideoRotation videoRotation;
        if (rotation == Surface.ROTATION_90) {
            videoRotation = TKRoomManagerImpl.TKVideoRotation.RTCVideoRotation_90;
        } else if (rotation == Surface.ROTATION_180) {
            videoRotation = TKRoomManagerImpl.TKVideoRotation.RTCVideoRotation_180;
        } else if (rotation == Surface.ROTATION_270) {
            videoRotation = TKRoomManagerImpl.TKVideoRotation.RTCVideoRotation_270;
        } else {
            videoRotation = TKRoomManagerImpl.TKVideoRotation.RTCVideoRotation_0;
        }
        TKRoomManager.getInstance().setCameraOrientation(videoRotation);
    }
}
