// Stand-in for OpenRUM's com.openrum.sdk.agent.engine.external.HttpInstrumentation
// (no Maven artifact). Pass-through: returns the connection it was given.
package com.openrum.sdk.agent.engine.external;

import java.net.URLConnection;

public final class HttpInstrumentation {
    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
