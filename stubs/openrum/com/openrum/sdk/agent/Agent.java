// Stand-in for the OpenRUM agent's com.openrum.sdk.agent.Agent (no Maven artifact): only the
// version query the app makes.
package com.openrum.sdk.agent;

public final class Agent {
    private Agent() {
    }

    /** Version string of this stand-in agent. */
    public static String getAgentVersion() {
        return "stub-1.0";
    }
}
