/*
 * Holds the request parameters for one replay. The server field selects which nested parameter set
 * is read.
 */
package com.cyvonex.middleware.playbackcontrol.module;

/**
 * Which server a replay is asked from, and its parameters there.
 */
public class ParamsConfig {

    public enum Server {
        INVOKER, ALTAR
    }

    /**
     * INVOKER pairs with invokerParams and ALTAR with altarParams. The unused set can stay at its
     * default of null.
     */
    public Server server;
    public InvokerParams invokerParams;
    public AltarParams altarParams;

    public static class InvokerParams {
        public String classId;
        public String studentId;
    }

    public static class AltarParams {
        public String roomId;
        public String appid;
        public String token;
        public String clientId;
        public String protocol;
        public String classType;
        public String role;
        public String completeReplay;
        public String userId;
        public String userName;
    }
}
