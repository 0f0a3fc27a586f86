/*
 * Shares one Gson instance and reads a response body into memory, returning a rereadable body with
 * the same content type and length.
 */
package com.melderio.cyvonex.engine.network.utils;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import okio.Buffer;

public class Utils {

    public static final Gson GSON = new Gson();

    public static ResponseBody buffer(final ResponseBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.source().readAll(buffer);
        return ResponseBody.create(body.contentType(), body.contentLength(), buffer);
    }
}
