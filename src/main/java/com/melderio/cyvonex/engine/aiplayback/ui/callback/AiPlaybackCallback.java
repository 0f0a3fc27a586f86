/*
 * Turns the native media layer's reports into calls of the page's "playback" JS module, and hands
 * that layer's control to the activity once it is ready. Each report builds a JSON object starting
 * with the media's id, adds its own fields, and sends it under a fixed method name. For example,
 * rpMediaProgress("v1", 1200, 60000) calls mediaProgress with
 * {"id":"v1","time":1200,"duration":60000}.
 */
package com.melderio.cyvonex.engine.aiplayback.ui.callback;

import com.melderio.cyvonex.engine.aiplayback.ui.AiPlayBackActivity;
import com.melderio.cyvonex.engine.aiplayback.webmedia.protocol.PBIClassCallback;
import com.melderio.cyvonex.engine.aiplayback.webmedia.protocol.PBIClassControl;
import com.melderio.cyvonex.engine.aiplayback.widget.utils.PBLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the media control to AiPlayBackActivity and passes the media events on to the page as
 * calls of its "playback" JS module.
 */
public class AiPlaybackCallback implements PBIClassCallback {

    private static final String TAG = "AiPlaybackCallback";
    private static final String MODULE = "playback";

    private final AiPlayBackActivity mActivity;

    public AiPlaybackCallback(AiPlayBackActivity activity) {
        mActivity = activity;
    }

    @Override
    public void canControl(PBIClassControl control) {
        mActivity.setPBIClassControl(control);
    }

    @Override
    public void rpCanPlay(String id) {
        send("canPlay", media(id));
    }

    @Override
    public void rpMediaStatus(String id, int status) {
        send("mediaStatus", put(media(id), "status", status));
    }

    @Override
    public void rpMediaProgress(String id, long time, long duration) {
        send("mediaProgress", put(put(media(id), "time", time), "duration", duration));
    }

    @Override
    public void rpSeekOver(String id, long time) {
        send("seekOver", put(media(id), "time", time));
    }

    @Override
    public void rpReturnCurrentBuffers(JSONArray buffers) {
        send("currentBuffer", put(new JSONObject(), "medias", buffers));
    }

    /**
     * The JSON object goes over as text. No JS callback is passed, so nothing the page returns is
     * read.
     */
    private void send(String method, JSONObject data) {
        mActivity.webViewInvokeJsMethod(MODULE, method, data.toString(), null);
    }

    private static JSONObject media(String id) {
        return put(new JSONObject(), "id", id);
    }

    /**
     * A failed put is logged, and the object comes back without that key, so the event still
     * reaches the page with its other fields.
     */
    private static JSONObject put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            PBLog.e(TAG, key + e);
        }
        return object;
    }
}
