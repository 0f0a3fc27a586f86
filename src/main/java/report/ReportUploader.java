/*
 * Uploads the APM events that ReportManager has queued. init must run first, since upload does
 * nothing until the HTTP client exists. Each upload call hands a send to one daemon thread, so
 * batches go out one at a time in call order. send drains the queue, posts it as one batch and, on
 * a non-2xx answer or an exception from the call, puts the events back at the head of the queue.
 */
package report;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.apm.bean.APMConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the pending APM events (ReportManager) as one JSON batch
 * {identifier, productId, userId, events[]} to the config's report host at PATH, on a background
 * thread. A batch that fails is put back for the next upload.
 */
public final class ReportUploader {

    public static final String PATH = "/apm/api/report";

    private static final String TAG = "ReportUploader";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One worker keeps uploads in order and off the caller's thread; the daemon flag keeps it from
     * holding the process open.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "apm-report");
        t.setDaemon(true);
        return t;
    });

    private static OkHttpClient client;
    private static String startIdentifier;

    private ReportUploader() {
    }

    /**
     * The client is created only once; later calls only replace the fallback identifier.
     */
    public static synchronized void init(Application application, String identifier, APMConfig config) {
        if (client == null) {
            client = new OkHttpClient();
        }
        startIdentifier = identifier;
    }

    /**
     * The client is read under the class lock that init writes it under; an empty identifier falls
     * back to the one given to init.
     */
    public static void upload(Context context, String identifier, APMConfig config) {
        final OkHttpClient http;
        synchronized (ReportUploader.class) {
            http = client;
        }
        if (http == null || config == null || TextUtils.isEmpty(config.getReportHost())) {
            return;
        }
        final String id = TextUtils.isEmpty(identifier) ? startIdentifier : identifier;
        EXECUTOR.execute(() -> send(http, id, config));
    }

    private static void send(OkHttpClient http, String identifier, APMConfig config) {
        // Taking the events clears the queue, so events recorded during the request wait for the
        // next upload; an empty queue sends no request.
        JSONArray events = ReportManager.getInstance().takePending();
        if (events.length() == 0) {
            return;
        }
        JSONObject batch = new JSONObject();
        try {
            batch.put("identifier", identifier == null ? "" : identifier);
            batch.put("productId", config.getProductId() == null ? "" : config.getProductId());
            batch.put("userId", config.getUserId() == null ? "" : config.getUserId());
            batch.put("events", events);
        } catch (JSONException e) {
            return;
        }
        String host = config.getReportHost();
        // One trailing slash is stripped so the path is not doubled: a host of "h/" gives
        // "h/apm/api/report".
        String url = (host.endsWith("/") ? host.substring(0, host.length() - 1) : host) + PATH;
        Request request = new Request.Builder().url(url).post(RequestBody.create(batch.toString(), JSON)).build();
        // try-with-resources closes the response body; a non-2xx status counts as a failure and
        // requeues the batch.
        try (Response response = http.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                ReportManager.getInstance().restore(events);
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "apm upload failed: " + e);
            // restore puts the batch ahead of the events recorded meanwhile, keeping their order,
            // and then drops the oldest beyond MAX_PENDING.
            ReportManager.getInstance().restore(events);
        }
    }
}
