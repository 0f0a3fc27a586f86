/*
 * Funnels each VideoAllCallBack callback it overrides into one abstract onMediaEvent, so a
 * subclass handles player events in a single switch on the action name. Every override passes its
 * own method name as a literal, and event places the url in front of the callback's extras.
 */
package listener;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * A player callback that hears every player event in one method, with the event's name as action
 * (e.g. "onPrepared", "onAutoComplete") and the event's url and extras as objects.
 */
public abstract class MediaEventListener implements VideoAllCallBack {

    /**
     * objects[0] is always the url, and the callback's extras, if there are any, follow from index
     * 1.
     */
    public abstract void onMediaEvent(String action, Object... objects);

    /**
     * Builds a new array one longer than the extras. onPrepared(url, a, b) becomes
     * onMediaEvent("onPrepared", [url, a, b]), and a callback with no extras yields a one-element
     * array holding only the url.
     */
    private void event(String action, String url, Object... objects) {
        Object[] all = new Object[objects.length + 1];
        all[0] = url;
        System.arraycopy(objects, 0, all, 1, objects.length);
        onMediaEvent(action, all);
    }

    /**
     * The action strings are literals, so renaming a method does not change the action a subclass
     * compares against.
     */
    @Override
    public void onStartPrepared(String url, Object... objects) {
        event("onStartPrepared", url, objects);
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        event("onPrepared", url, objects);
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        event("onClickStartIcon", url, objects);
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        event("onClickStop", url, objects);
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        event("onClickResume", url, objects);
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
        event("onClickSeekbar", url, objects);
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        event("onAutoComplete", url, objects);
    }

    @Override
    public void onComplete(String url, Object... objects) {
        event("onComplete", url, objects);
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        event("onEnterFullscreen", url, objects);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        event("onQuitFullscreen", url, objects);
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
        event("onTouchScreenSeekPosition", url, objects);
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        event("onPlayError", url, objects);
    }

    @Override
    public void onClickBlank(String url, Object... objects) {
        event("onClickBlank", url, objects);
    }
}
