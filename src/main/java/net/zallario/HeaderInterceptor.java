/*
 * Adds a fixed set of common headers to every outgoing OkHttp request. The header map is filled
 * once in the constructor. All requests through one instance therefore share the same JSON
 * Content-Type and the same Authorization value, a random UUID chosen when the instance is built.
 */
package net.zallario;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import logging.Logger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private Map<String,String> headers;

    public HeaderInterceptor(){
        headers = new HashMap<>();
        headers.put("Authorization", UUID.randomUUID().toString());
        headers.put("Content-Type", "application/json; charset=utf-8");
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Logger.log("HttpCommonInterceptor", "add common params");
        Request oldRequest = chain.request();
        // 添加新的参数
        Request.Builder builder = oldRequest.newBuilder()
                .method(oldRequest.method(), oldRequest.body());
        // 新的请求
        if (headers.size() > 0) {
            Set<String> keys = headers.keySet();
            for (String headerKey : keys) {
                // header() replaces any value the request already had under that name rather than
                // adding a second one.
                builder.header(headerKey, headers.get(headerKey));
            }
        }
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }


    /**
     * Each holder builds a new interceptor, so two holders give two different Authorization
     * values.
     */
    public static class HeaderInterceptorHolder{
        private HeaderInterceptor interceptor;

        public HeaderInterceptorHolder(){
            interceptor = new HeaderInterceptor();
        }

        public HeaderInterceptor getInterceptor() {
            return interceptor;
        }
    }
}
