/*
 * Common base for log uploaders that receive LogStore callbacks. When a log file is full, onFull
 * posts to the main looper. There it builds a Retrofit once, with an instrumented OkHttp client
 * and an Rx call adapter, lets the subclass create its service from it, and hands the file to
 * reportFile. Subclasses supply the base URL, create the service and perform the upload itself.
 */
package cn.com.cyvonex.nymph;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.com.cyvonex.log.LogStore;

import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.io.File;
import java.util.concurrent.TimeUnit;

import netsupport.RetrofitFactoryProvider;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.schedulers.Schedulers;

@Instrumented
abstract class BaseReport implements LogStore.LogStoreListener {
    private static final String TAG = "Nymph";

    /**
     * Defaults to true, and ApmReport passes it to its upload subscriber.
     */
    boolean deleteWhenUploadSuccess = true;

    private Handler handler;
    static final String OS_VERSION = Build.VERSION.RELEASE;

    public BaseReport() {
        handler = new Handler(Looper.getMainLooper());
    }

    public abstract String getBaseUrl();

    public abstract void ensureServiceSafe(Retrofit retrofitSafe);

    private Retrofit retrofit;

    private Retrofit buildRetrofit(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl);
        // The pool keeps at most 5 idle connections for only 1 ms, so idle connections are
        // effectively not reused between uploads.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().connectionPool(new ConnectionPool(5, 1, TimeUnit.MILLISECONDS));
        Retrofit.Builder configured = Retrofit2Instrumentation.client(builder, OkHttp3Instrumentation.builderInit(clientBuilder))
                .b(RetrofitFactoryProvider.get())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        return Retrofit2Instrumentation.build(configured);
    }


    /**
     * The Retrofit is built once per report instance from getBaseUrl. The subclass hook runs on
     * every call and must skip repeated creation itself.
     */
    private void ensureSafe() {
        if (retrofit == null) {
            retrofit = buildRetrofit(getBaseUrl());
        }

        ensureServiceSafe(retrofit);
    }

    public void setDeleteWhenUploadSuccess(boolean deleteWhenUploadSuccess) {
        this.deleteWhenUploadSuccess = deleteWhenUploadSuccess;
    }

    public abstract void reportFile(File file);

    @Override
    public void onError() {
        Log.d(TAG, "onError");
    }

    @Override
    public void onFull(final String logFile, boolean canDownLoad) {
        // The existence check, the setup and the upload call all run on the main thread, whatever
        // thread LogStore calls onFull from.
        AsynchronousInstrumentation.handlerPost(handler, new Runnable() {
            @Override
            public void run() {
                File fileReport = new File(logFile);
                // A file deleted before the post runs is ignored.
                if (!fileReport.exists()) {
                    return;
                }

                ensureSafe();
                reportFile(fileReport);
            }
        });
    }

    public MultipartBody.Part buildFileBody(File file, String mediaTypeString, String mediaName) {
        MediaType mediaType = MediaType.g(mediaTypeString);
        // The request body reads the file when it is sent, and the form part is named after the
        // file.
        RequestBody body = RequestBody.create(mediaType, file);
        MultipartBody.Part multipartBody= MultipartBody.Part.createFormData(mediaName, file.getName(), body);
        return multipartBody;
    }
}
