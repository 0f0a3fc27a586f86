package com.cyvonex.middleware.playbackcontrol.interfaces;

import android.view.View;

import com.cyvonex.middleware.playbacksdk.player.Role;

/**
 * The screen that shows a replay: it places the views the replay plays into.
 */
public interface IPlaybackView {
    /** The courseware page, which follows the replay's position. */
    void addCourseView(View courseView);

    /** The view of one recorded media (the teacher's video). */
    void addMediaView(Role role, View mediaView);
}
