// Stand-in for OpenRUM's com.openrum.sdk.agent.engine.external.JSONArrayInstrumentation
// (no Maven artifact). Pass-through to org.json.JSONArray.toString.
package com.openrum.sdk.agent.engine.external;

import org.json.JSONArray;
import org.json.JSONException;

public final class JSONArrayInstrumentation {
    private JSONArrayInstrumentation() {
    }

    public static String toString(JSONArray array) {
        return array.toString();
    }

    public static String toString(JSONArray array, int indentSpaces) throws JSONException {
        return array.toString(indentSpaces);
    }
}
