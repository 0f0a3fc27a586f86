/*
 * Wraps each guide click in a JSON object with event_id and event_content and hands it to
 * SensorHelper.sensorClick; the single eagerly made instance holds no state.
 */
package com.melderio.cyvonex.engine.login.guide;

import com.melderio.cyvonex.engine.sensor.SensorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics clicks of the start guide page (UserGuideActivity): sign in, sign up, look around.
 */
public class GuideTrace {

    private static final GuideTrace INSTANCE = new GuideTrace();

    private GuideTrace() {
    }

    public static GuideTrace getInstance() {
        return INSTANCE;
    }

    private static void click(String id, String content) {
        JSONObject data = new JSONObject();
        try {
            data.put("event_id", id);
            data.put("event_content", content);
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, neither possible with these
            // strings; if it did, the click is dropped rather than sent half-filled.
            return;
        }
        SensorHelper.sensorClick(data);
    }

    public void startupLoginApp() {
        click("event_p_startup_login", "guide: sign in");
    }

    public void startupSignupApp() {
        click("event_p_startup_signup", "guide: sign up");
    }

    public void startupStealthApp() {
        click("event_p_startup_stealth", "guide: look around");
    }
}
