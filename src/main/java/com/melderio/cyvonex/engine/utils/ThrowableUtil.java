package com.melderio.cyvonex.engine.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text forms of throwables for logs.
 */
public final class ThrowableUtil {

    /**
     * Only static helpers, so no instances.
     */
    private ThrowableUtil() {
    }

    /** The throwable's stack trace as printed by printStackTrace, or "null" for null. */
    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "null";
        }
        StringWriter writer = new StringWriter();
        // printStackTrace also writes the cause chain, so nested causes reach the log.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
