/*
 * Turns annotated service interfaces into working clients. create returns a dynamic proxy, and
 * each non-Object call on it goes to call. call builds an OkHttp request from the annotation and
 * the arguments, then enqueues it on one static client. Results arrive only through the callback
 * and never through the method's return value. The static dataType reads the callback's generic
 * superclass to choose whether the body is handed over raw or parsed with Gson.
 */
package com.velmeren.base.net;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * A small Retrofit-like client for the room service. An interface method is annotated with
 * {@link GET} or {@link POST} (the path) and takes (String baseUrl, Object params,
 * NetService.Respose callback): the path is appended to baseUrl (an empty path uses baseUrl as it
 * is); a Map of params goes in the query (GET) or as a form (POST), a String is an already-encoded
 * query/form text. The call runs on OkHttp's threads and reports to the callback.
 */
public class Net {

    /**
     * One static client is shared by every Net instance, so all calls share its connection pool
     * and timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();

    public <T> T request(Class<T> service) {
        return create(service);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Methods such as toString or hashCode run on the handler object itself, so they
                // do not send requests.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                call(method, args);
                // Always returning null means service methods must return void or a reference
                // type. A primitive return type makes the proxy throw NullPointerException.
                return null;
            }
        });
    }

    private void call(Method method, Object[] args) {
        final NetService.Respose<Object> callback = findCallback(args);
        // When the first argument is not a String, the base is empty, the URL fails to parse and
        // the callback gets "bad url".
        String base = args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : "";
        Object params = args != null && args.length > 1 ? args[1] : null;
        boolean post = method.getAnnotation(POST.class) != null;
        // POST is checked first. A method with neither annotation gets an empty path and is sent
        // as a GET to the base.
        String path = post ? method.getAnnotation(POST.class).value()
                : method.getAnnotation(GET.class) != null ? method.getAnnotation(GET.class).value() : "";
        HttpUrl url = HttpUrl.parse(base.endsWith("/") && path.startsWith("/") ? base + path.substring(1) : base + path);
        if (url == null) {
            if (callback != null) {
                callback.onError(-1, "bad url: " + base + path);
            }
            return;
        }
        Request.Builder rb = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            if (params instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
                    // Entries with a null key or value are dropped rather than sent as "null".
                    if (e.getKey() != null && e.getValue() != null) {
                        form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                }
            } else if (params instanceof String && !((String) params).isEmpty()) {
                for (String pair : ((String) params).split("&")) {
                    // The text is split at each pair's first '=', so "a=1&b=x=y&=z&c" sends a=1
                    // and b=x=y. The pairs "=z" and "c" have no name before an '=', so they are
                    // dropped.
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.add(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
            }
            rb.url(url).post(form.build());
        } else {
            HttpUrl.Builder ub = url.newBuilder();
            if (params instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        ub.addQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                }
            } else if (params instanceof String && !((String) params).isEmpty()) {
                // encodedQuery replaces any query already in the base URL, whereas the Map branch
                // appends to it.
                ub.encodedQuery((String) params);
            }
            rb.url(ub.build()).get();
        }
        final Type dataType = dataType(callback);
        CLIENT.newCall(rb.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(-1, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before close releases the connection. The callback then
                // works only with the copied values.
                String body = response.body() != null ? response.body().string() : "";
                int code = response.code();
                String message = response.message();
                response.close();
                if (callback == null) {
                    return;
                }
                // A non-2xx status reports the HTTP code and reason phrase, and the body is not
                // passed on.
                if (code < 200 || code >= 300) {
                    callback.onError(code, message);
                    return;
                }
                Object data;
                try {
                    // Gson's parse errors are RuntimeExceptions, so malformed JSON becomes onError
                    // with the HTTP code instead of crashing the OkHttp thread.
                    data = dataType == null || dataType == String.class ? body : gson.fromJson(body, dataType);
                } catch (RuntimeException e) {
                    callback.onError(code, "bad response: " + e.getMessage());
                    return;
                }
                // Success always passes code 0 rather than the HTTP status, which is what callers
                // check for.
                callback.onSuccess(0, message, body, data);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static NetService.Respose<Object> findCallback(Object[] args) {
        if (args == null) {
            return null;
        }
        for (Object a : args) {
            if (a instanceof NetService.Respose) {
                return (NetService.Respose<Object>) a;
            }
        }
        return null;
    }

    private static Type dataType(Object callback) {
        if (callback == null) {
            return null;
        }
        Type t = callback.getClass().getGenericSuperclass();
        // A callback such as new Respose<Room>(){} has a parameterized superclass, which yields
        // Room.
        if (t instanceof ParameterizedType) {
            return ((ParameterizedType) t).getActualTypeArguments()[0];
        }
        // When the superclass is not parameterized, the raw body is delivered as a String.
        return String.class;
    }
}
