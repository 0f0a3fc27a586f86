/*
 * Abstracts an HTTP client: a factory opens a connection for a URL, the caller sets the method and
 * headers, execute returns a response exposing status code, body stream, URL and headers, and
 * release disconnects.
 */
package net.jalvovia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

public interface HttpConnection {

    // 设置请求方法，比如GET POST
    boolean setRequestMethod(@NonNull String method) throws ProtocolException;

    // 设置请求头
    void addHeader(String key, String value);

    // 获取当前请求头
    Map<String, List<String>> getHeaders();

    // 调用请求
    HttpResponse execute() throws IOException;

    // 断开链接
    void release();

    public interface HttpConnectionFactory {
        HttpConnection open(String url) throws IOException;
    }

    /**
     * getResponseHeaders and getHeaderField may return null, so callers must check before use.
     */
    public interface HttpResponse {
        int getResponseCode() throws IOException;

        InputStream getInputStream() throws IOException;

        String getUrl();

        @Nullable
        Map<String, List<String>> getResponseHeaders();

        @Nullable
        String getHeaderField(String name);
    }
}
