// Stand-in for OpenRUM's click/page hooks com.openrum.sdk.agent.engine.external.MethodInfo
// (no Maven artifact). No-ops.
package com.openrum.sdk.agent.engine.external;

public final class MethodInfo {
    private MethodInfo() {
    }

    public static void onClickEventEnter(Object view, Class<?> owner) { }
    public static void onClickEventEnd() { }
    public static void onItemClickEnter(Object parent, int position, Class<?> owner) { }
    public static void onItemClickEnd() { }
    public static void onPageSelectedEnter(int position, Class<?> owner) { }
    public static void onPageSelectedEnd() { }
}
