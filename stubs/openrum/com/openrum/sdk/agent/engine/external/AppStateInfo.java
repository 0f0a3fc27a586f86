// Stand-in for OpenRUM's application start hooks com.openrum.sdk.agent.engine.external.AppStateInfo
// (no Maven artifact). No-ops: the stand-in measures nothing.
package com.openrum.sdk.agent.engine.external;

import android.content.Context;

public final class AppStateInfo {
    private AppStateInfo() {
    }

    public static void attachBaseContextBegin(Object application, Context base) { }
    public static void attachBaseContextEnd() { }
    public static void onCreateAppBegin(String name) { }
    public static void onCreateAppEnd(String name) { }
}
