package com.talmeno.http;

import org.json.JSONObject;

/**
 * Result of a {@link HttpHelp} request, delivered on the main thread. success gets the HTTP status
 * and the JSON body; failure gets the status (0 when no response came), the cause and the JSON
 * body when one could be read.
 */
public abstract class ResponseCallBack {

    public abstract void success(int code, JSONObject jObject);

    /**
     * jObject is null unless the error body was a JSON object.
     */
    public abstract void failure(int code, Throwable throwable, JSONObject jObject);
}
