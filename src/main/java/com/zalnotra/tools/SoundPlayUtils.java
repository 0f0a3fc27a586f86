package com.zalnotra.tools;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Short classroom sound effects through one SoundPool. {@link #init(Context)} must run first
 * (the room client does it on join); loads before that return 0 and play nothing.
 */
public class SoundPlayUtils {

    private static volatile SoundPlayUtils instance;
    private SoundPool soundPool;
    private Context context;

    public static SoundPlayUtils getInstance() {
        if (instance == null) {
            synchronized (SoundPlayUtils.class) {
                if (instance == null) {
                    instance = new SoundPlayUtils();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first init builds the pool; release clears the context so init can build again.
        if (this.context != null) {
            return;
        }
        // Application context, so the kept pool does not hold the joining activity.
        this.context = context.getApplicationContext();
        // At most 4 effects play at once.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
    }

    /** Loads a raw resource and returns its sound id, or 0 when not initialised. */
    public int loadSoundPlayer(int rawId) {
        if (soundPool == null || context == null) {
            return 0;
        }
        // Loading runs in the background; a sound played before it finishes loading is not heard.
        return soundPool.load(context, rawId, 1);
    }

    public void playSound(int soundId) {
        // 0 is the id loadSoundPlayer returns when nothing was loaded.
        if (soundPool != null && soundId != 0) {
            // Both channels at full volume, priority 1, no loop, normal rate.
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public void release() {
        if (soundPool != null) {
            // Sound ids from before release mean nothing to a pool built by a later init.
            soundPool.release();
            soundPool = null;
        }
        context = null;
    }
}
