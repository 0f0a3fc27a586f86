/*
 * Wraps one shared AsyncHttpClient for the SDK's requests and adapts its JSON callbacks to
 * ResponseCallBack. getInstance builds the client once under double-checked locking. post and get
 * wrap each request's callback in a new Handler, which reports a JSON object body as success. Any
 * other body, including a JSON array or plain text on a successful reply, is reported as failure.
 */
package com.talmeno.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * The classroom SDK's small HTTP helper for the room host's ClientAPI calls (work-order questions,
 * report submit, device report). Requests are form posts sent by android-async-http; the answer
 * is read as JSON and handed to the {@link ResponseCallBack} on the calling looper.
 */
public class HttpHelp {

    /**
     * volatile so a thread that reads it outside the lock sees a fully built instance.
     */
    private static volatile HttpHelp instance;
    private final AsyncHttpClient client;

    private HttpHelp() {
        client = new AsyncHttpClient();
        // Connections and responses time out after 15 s.
        client.setTimeout(15 * 1000);
        // A failed request is retried once, after a 1000 ms pause.
        client.setMaxRetriesAndTimeout(1, 1000);
    }

    public static HttpHelp getInstance() {
        if (instance == null) {
            synchronized (HttpHelp.class) {
                if (instance == null) {
                    instance = new HttpHelp();
                }
            }
        }
        return instance;
    }

    public AsyncHttpClient getClient() {
        // Settings changed through the returned client affect every later request made by this
        // helper.
        return client;
    }

    public void post(String url, RequestParams params, final ResponseCallBack callBack) {
        // Each request gets its own Handler bound to its callback; a null callback makes the
        // results silently dropped.
        client.post(url, params, new Handler(callBack));
    }

    public void get(String url, RequestParams params, final ResponseCallBack callBack) {
        client.get(url, params, new Handler(callBack));
    }

    /** Maps async-http's JSON callbacks onto ResponseCallBack; a non-object body is a failure. */
    private static final class Handler extends JsonHttpResponseHandler {
        private final ResponseCallBack callBack;

        Handler(ResponseCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (callBack != null) {
                callBack.success(statusCode, response);
            }
        }

        /**
         * A JSON array body on success is turned into a failure carrying the real status code and
         * no body.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            if (callBack != null) {
                callBack.failure(statusCode, new JSONException("JSON object expected"), null);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            if (callBack != null) {
                callBack.failure(statusCode, new JSONException("JSON object expected"), null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            if (callBack != null) {
                callBack.failure(statusCode, throwable, errorResponse);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            // Only a JSON object error body is passed on; array and text error bodies reach the
            // callback as null.
            if (callBack != null) {
                callBack.failure(statusCode, throwable, null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if (callBack != null) {
                callBack.failure(statusCode, throwable, null);
            }
        }
    }
}
