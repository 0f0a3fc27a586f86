package com.cyvonex.middleware.playbacksdk.player.course;

/**
 * What the courseware page reports to the replay.
 */
public interface ICourseListener {
    void onCourseShown();

    void onCourseLoading(CoursePlayer player);

    /**
     * Ready means the page can now be moved to the video's position.
     */
    void onCourseReady(CoursePlayer player);

    /** -3 the page failed, -4 it did not load in time. */
    void onCourseError(int code);
}
