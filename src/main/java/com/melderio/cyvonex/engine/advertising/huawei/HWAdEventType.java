package com.melderio.cyvonex.engine.advertising.huawei;

/**
 * Conversion events reported for Huawei/Honor app-store install attribution; getType is the value
 * sent as "eventType".
 */
public enum HWAdEventType {
    /** First start after install (reported after privacy consent). */
    ACTIVATION("activate"),
    /** A new account was registered. */
    SIGN_UP("register"),
    /** An existing account signed in. */
    SIGN_IN("login");

    /**
     * This is the value the server receives; renaming a constant leaves reports unchanged, but
     * changing this string changes them.
     */
    private final String type;

    HWAdEventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
