package com.zalnotra.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;

import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomVariable;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/**
 * The classroom SDK's replay screen ({@link RoomClient#joinPlayMp4Back}): plays the recorded mp4 of
 * a class full screen, a tap shows the player's controls, back closes it. Being a classroom-SDK
 * screen, the app times it with the lesson the course screen put in TalkRoomParams and forgets that
 * lesson when the screen closes.
 */
public class PlayMp4BackActivity extends Activity {

    /**
     * Intent extra key for the mp4 location passed to setVideoPath when the screen opens.
     */
    public static final String EXTRA_VIDEO_URL = "videoUrl";

    private IjkVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new IjkVideoView(this);
        setContentView(videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        controller.setMediaPlayer(videoView);
        // The controller gets its anchor and player before the first tap can call show().
        videoView.setOnClickListener(v -> controller.show());
        videoView.setVideoPath(getIntent().getStringExtra(EXTRA_VIDEO_URL));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before super.onDestroy, while this screen's view still exists.
        videoView.stopPlayback();
        // Clears the path when the replay closes.
        RoomVariable.path = "";
        super.onDestroy();
    }
}
