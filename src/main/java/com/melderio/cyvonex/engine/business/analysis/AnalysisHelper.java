package com.melderio.cyvonex.engine.business.analysis;

import com.melderio.cyvonex.engine.sensor.SensorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marketing events of the account flows (sign-up conversions), sent through SensorHelper.
 */
public class AnalysisHelper {

    /**
     * Sent as the payload's event_id.
     */
    private static final String EVENT_REGISTER_ACCOUNT = "register_account";

    private AnalysisHelper() {
    }

    /**
     * A new account was created.
     *
     * @param method how: "mobileNumber" or "email"
     */
    public static void eventRegisterAccount(String method) {
        JSONObject data = new JSONObject();
        try {
            data.put("event_id", EVENT_REGISTER_ACCOUNT);
            data.put("method", method);
        } catch (JSONException e) {
            // If the payload cannot be built, no event is sent at all rather than a partial one.
            return;
        }
        SensorHelper.sensorTrigger(data);
    }
}
