/*
 * Hosts the replay of one class. onCreate builds the controls, registers lambdas on a Playback
 * instance and then enters it with INVOKER parameters holding the schedule id and the device's
 * chosen child. Playback drives the screen back through the IPlaybackView methods, which add the
 * course page and teacher video into their containers, and through the prepared, status,
 * completion, chat and error listeners. A 500 ms timer and the seek bar both refresh progress
 * through showProgress, which the seeking flag holds off while the user drags. The teacher card is
 * filled separately by a room-info request and starts from a default avatar.
 */
package com.cyvonex.playback;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.cyvonex.middleware.playbackcontrol.Playback;
import com.cyvonex.middleware.playbackcontrol.interfaces.IPlaybackView;
import com.cyvonex.middleware.playbackcontrol.module.ChatItem;
import com.cyvonex.middleware.playbackcontrol.module.ParamsConfig;
import com.cyvonex.middleware.playbackcontrol.net.IReqCallback;
import com.cyvonex.middleware.playbackcontrol.presenter.AbstractPlaybackPlayer;
import com.cyvonex.middleware.playbacksdk.player.Role;
import com.cyvonex.middleware.playbacksdk.utils.TimeUtil;
import com.cyvonex.playback.adapter.ChatAdapter;
import com.cyvonex.playback.net.PlaybackRequest;
import com.cyvonex.playback.net.bean.resp.VKRoomInfoResp;
import com.cyvonex.playback.utils.RxTimerUtil;
import com.cyvonex.playback.view.VKMajorPbVideoInfoView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The class replay /classroom/playback of the class with the schedule code "scheduleId": the
 * replay's courseware page and teacher video, the teacher, the chat box, play/pause and seeking.
 */
@Route(path = "/classroom/playback")
public class PlaybackActivity extends RxAppCompatActivity implements IPlaybackView, AbstractPlaybackPlayer.OnErrorListener {

    /**
     * The flag is static, so Playback.init runs only for the first replay screen opened while the
     * process lives.
     */
    private static boolean playbackInitialized;

    private Playback playback;
    private ChatAdapter chatAdapter;
    private final List<ChatItem> chatItems = new ArrayList<>();
    private ImageView playView;
    private SeekBar seekBar;
    private TextView timeView;
    private TextView tipsView;
    private View loadingView;
    private boolean seeking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vk_major_pb_activity_playback);
        if (!playbackInitialized) {
            Playback.init(this);
            playbackInitialized = true;
        }
        playView = findViewById(R.id.playback_play);
        seekBar = findViewById(R.id.playback_seek);
        timeView = findViewById(R.id.playback_time);
        tipsView = findViewById(R.id.playback_tips);
        loadingView = findViewById(R.id.playback_loading_layout);
        RecyclerView chatView = findViewById(R.id.recycler_chat);
        chatView.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ChatAdapter(this, chatItems);
        chatView.setAdapter(chatAdapter);
        findViewById(R.id.pb_btn_back).setOnClickListener(v -> finish());

        // scheduleId is null when the extra is absent, and getDefaultChild returns "" when no
        // child is bound; both values go unchanged to the room-info request and to the player.
        String scheduleId = getIntent().getStringExtra("scheduleId");
        String studentId = AccountManager.getInstance(this).getDefaultChild();
        showTeacher(scheduleId, studentId);

        playback = new Playback(this);
        playback.setPlaybackViewListener(this);
        playback.setOnErrorListener(this);
        // Once prepared, the loading overlay hides, the duration becomes the bar's maximum so that
        // bar progress and getCurrentPosition share one unit, and play starts without a tap.
        playback.setOnPreparedListener(duration -> {
            loadingView.setVisibility(View.GONE);
            seekBar.setMax(duration);
            playback.start();
        });
        playback.setOnPlayStatusListener(playing -> playView.setImageResource(playing
                ? R.drawable.vk_major_control_switch_pause : R.drawable.vk_major_control_switch_play));
        playback.setOnCompletionListener(() -> {
            // The bar and time are refreshed once more so they show the end position next to the
            // finished notice, which stays until play is tapped again.
            showProgress();
            tipsView.setText(R.string.vk_major_pb_finished);
            tipsView.setVisibility(View.VISIBLE);
        });
        playback.setOnChatBoxUpdateListener(items -> {
            // chatItems is the list the adapter was built on, so it is emptied and refilled in
            // place with the full list delivered, then scrolled to the newest message.
            chatItems.clear();
            chatItems.addAll(items);
            chatAdapter.notifyDataSetChanged();
            if (!items.isEmpty()) {
                chatView.scrollToPosition(items.size() - 1);
            }
        });
        playView.setOnClickListener(v -> {
            if (playback.isPlaying()) {
                playback.pause();
            } else {
                tipsView.setVisibility(View.GONE);
                playback.start();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // While this flag is true, the timer's refresh leaves the bar alone, so it does
                // not pull the thumb back under the user's finger.
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seeking = false;
                // The seek happens only when the finger lifts, because progress changes during the
                // drag are ignored above.
                playback.seekTo(bar.getProgress());
                showProgress();
            }
        });

        // enter comes last, once every listener above is in place; the schedule id goes in as
        // classId.
        ParamsConfig config = new ParamsConfig();
        config.server = ParamsConfig.Server.INVOKER;
        config.invokerParams = new ParamsConfig.InvokerParams();
        config.invokerParams.classId = scheduleId;
        config.invokerParams.studentId = studentId;
        playback.enter(config);
        // showProgress runs every 500 ms until RxTimerUtil.cancel() in onDestroy.
        RxTimerUtil.interval(500, number -> showProgress(), this);
    }

    private void showTeacher(String scheduleId, String studentId) {
        VKMajorPbVideoInfoView teacherView = findViewById(R.id.playback_teacher_info);
        // The default avatar and a null name show until the reply arrives; onError does nothing,
        // so on a failed request they stay.
        teacherView.setVideoUserInfo(R.mipmap.vk_mpb_chat_teacher_default, null);
        PlaybackRequest.getRoomInfoData(this, scheduleId, studentId, new IReqCallback<VKRoomInfoResp>() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onResponse(VKRoomInfoResp resp) {
                // The reply may arrive after the screen is gone, so the card is updated only for a
                // code 0 reply with data while the activity is alive.
                if (resp.code == 0 && resp.data != null && !isDestroyed()) {
                    teacherView.setVideoUserInfo(resp.data.teacherAvatar, resp.data.teacherName);
                }
            }
        });
    }

    private void showProgress() {
        if (seeking) {
            return;
        }
        int position = playback.getCurrentPosition();
        seekBar.setProgress(position);
        // For example, position 75000 with a duration of 3725000 shows "01:15 / 1:02:05".
        timeView.setText(TimeUtil.stringForTime(position) + " / " + TimeUtil.stringForTime(playback.getDuration()));
    }

    @Override
    public void addCourseView(View courseView) {
        ((FrameLayout) findViewById(R.id.playback_course_container)).addView(courseView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * role is not used; each media view is added full size to the one video container.
     */
    @Override
    public void addMediaView(Role role, View mediaView) {
        ((FrameLayout) findViewById(R.id.playback_video_container)).addView(mediaView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onErrorRequest(int code, String msg) {
        showError(code, msg);
    }

    @Override
    public void onErrorPlayer(int code, String msg) {
        showError(code, msg);
    }

    /**
     * Request and player errors share this display: the loading overlay hides and the tip shows
     * the message and code through the vk_major_pb_error string.
     */
    private void showError(int code, String msg) {
        loadingView.setVisibility(View.GONE);
        tipsView.setText(getString(R.string.vk_major_pb_error, msg, code));
        tipsView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The progress timer is cancelled before the player is released, since each tick reads the
        // position and duration from that player.
        RxTimerUtil.cancel();
        playback.release();
        super.onDestroy();
    }
}
