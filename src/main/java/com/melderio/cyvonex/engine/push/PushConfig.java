package com.melderio.cyvonex.engine.push;

/**
 * Process-wide push switch. The application turns it on before PushSDK.mainInit; while it is off,
 * PushSDK neither binds nor unbinds tokens.
 */
public class PushConfig {
    /**
     * Volatile, so a change made on one thread is seen by PushSDK calls on other threads; it
     * starts off.
     */
    private static volatile boolean isOpenPush = false;

    public static boolean isIsOpenPush() {
        return isOpenPush;
    }

    public static void setIsOpenPush(boolean isOpenPush) {
        PushConfig.isOpenPush = isOpenPush;
    }
}
