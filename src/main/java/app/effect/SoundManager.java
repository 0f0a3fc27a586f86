/*
 * Process-wide singleton around one SoundPool. init must run with a context before load works;
 * load returns the pool's sound id, or -1 if init has not run, and play takes that id.
 */
package app.effect;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundManager {

    public static volatile SoundManager instance = null;

    public Context context;
    public SoundPool soundPool;

    public int soundCount = 0;
    public List<String> soundNames = new ArrayList<>();
    public Map<String, Integer> soundIds = new HashMap<>();

    public SoundManager() {

        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }

    }

    /**
     * Synchronised on the class both as a method and in the inner block, so instance is only ever
     * created once.
     */
    public static synchronized SoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    //初始化，上下文需全局
    public void init(Context context) {
        // The pool is created once; later init calls only replace the context.
        this.context = context;
        if (this.soundPool == null) {
            // At most 10 sounds play at once on the music stream.
            this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /*
    * 为soundPool加载音频文件
    */
    public int load(int sourceId) {
        int soundId = -1;
        if(this.context != null && this.soundPool != null) {
            // Loads through the application context with priority 100.
            soundId = this.soundPool.load(this.context.getApplicationContext(), sourceId, 100);
        }
        return soundId;
    }

    /*
     * 播放soundId对应的音频文件
     */
    public void play(int soundId) {
        if(this.soundPool != null) {
            // Full volume on both channels, priority 0, no looping and normal rate.
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }


}
