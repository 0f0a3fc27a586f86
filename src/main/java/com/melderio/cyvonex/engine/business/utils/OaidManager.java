/*
 * Keeps the last OAID, AAID and VAID in static volatile fields, so a value set on one thread is
 * visible to readers on any other. Each getter returns null until its setter has been called.
 */
package com.melderio.cyvonex.engine.business.utils;

/**
 * Holds the advertising identifiers last reported by IDsHelper for this process.
 */
public class OaidManager {
    private static volatile String sOaid;
    private static volatile String sAaid;
    private static volatile String sVaid;

    public static String getOaid() {
        return sOaid;
    }

    public static void setOaid(String oaid) {
        sOaid = oaid;
    }

    public static String getAaid() {
        return sAaid;
    }

    public static void setAaid(String aaid) {
        sAaid = aaid;
    }

    public static String getVaid() {
        return sVaid;
    }

    public static void setVaid(String vaid) {
        sVaid = vaid;
    }
}
