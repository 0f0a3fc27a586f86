/*
 * No-op implementation of AudioController plus release and clearState, so subclasses override only
 * the calls they need.
 */
package player.events;

public class AudioControllerAdapter implements AudioController {
    @Override
    public void audioPlay() {

    }

    @Override
    public void audioStop() {

    }

    @Override
    public void audioCancel() {

    }

    @Override
    public void audioSetUrl(String url, boolean preload) {

    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public void onDestroy() {

    }

    public void release(){

    }

    public void clearState() {

    }
}
