// Stand-in for OpenRUM's com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation
// (no Maven artifact). Pass-through to org.json.JSONObject.toString.
package com.openrum.sdk.agent.engine.external;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONObjectInstrumentation {
    private JSONObjectInstrumentation() {
    }

    public static String toString(JSONObject object) {
        return object.toString();
    }

    public static String toString(JSONObject object, int indentSpaces) throws JSONException {
        return object.toString(indentSpaces);
    }
}
