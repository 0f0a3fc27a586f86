/*
 * Reports changes to the music stream's volume: registerReceiver installs a single receiver for
 * the system volume-changed broadcast, keeps only broadcasts whose stream-type extra is the music
 * stream, and hands the listener that stream's level, read back from AudioManager. The receiver
 * field marks registration, so both register and unregister can be called repeatedly. The listener
 * may be set before or after registering; changes that arrive with no listener are dropped.
 */
package com.zalnotra.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Tells its listener the media volume each time the system changes it, between registerReceiver
 * and unregisterReceiver.
 */
public class VolumeChangeObserver {

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    private final Context context;
    private final AudioManager audioManager;
    private VolumeChangeListener listener;
    private BroadcastReceiver receiver;

    public VolumeChangeObserver(Context context) {
        this.context = context;
        // The AudioManager comes from the application context, but the receiver is registered on
        // the context passed in, so that context's lifetime bounds the receiver.
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentMusicVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxMusicVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void registerReceiver() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The stream-type extra defaults to -1 when absent, so such broadcasts never count
                // as the music stream.
                if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                        && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
                        && listener != null) {
                    // The level is read from AudioManager at delivery rather than taken from the
                    // intent, so the listener gets the stream's level as it stands when the
                    // broadcast is handled.
                    listener.onVolumeChanged(getCurrentMusicVolume());
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregisterReceiver() {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // already gone with its context
        }
        // Cleared even when unregistering threw, so a later registerReceiver builds and registers
        // a fresh receiver.
        receiver = null;
    }
}
