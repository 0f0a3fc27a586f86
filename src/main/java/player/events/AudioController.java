package player.events;

/**
 * Playback control handed to listeners through PlayerListener.canControl.
 */
public interface AudioController {
    /**
     * 播放
     */
    void audioPlay();

    /**
     * 停止播放
     */
    void audioStop();

    /**
     * 打断
     */
    void audioCancel();

    /**
     *
     * @param url  设置的Url
     * @param preload 是否预加载
     */
    void audioSetUrl(String url, boolean preload);

    /**
     *
     * @param volume 设置音量大小
     */
    void setVolume(float volume);

    void onDestroy();
}
