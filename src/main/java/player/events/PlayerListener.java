/*
 * Listener for player events: media and audio progress and status, video status and size, review
 * completion, and handing over an AudioController.
 */
package player.events;

import media.ReviewResult;

public interface PlayerListener {
    void updateMediaTime(double time, double totalTime, String url);

    void updateMediaStatus(int status, String info);

    void updateAudioStatus(int status, String info);

    void updateVideoStatus(int status);

    void canControl(AudioController audioController);

    void vlogReviewComplete(ReviewResult reviewResult);

    void videoInfo(float width, float height);

    void updateTime(float time);

}
