/*
 * Maps the strings "login" and "signup" to enum constants and back.
 */
package com.melderio.cyvonex.engine.account.data.dto;

public enum CountryCodeType {
    LOGIN("login"), SIGNUP("signup");

    public final String value;

    CountryCodeType(final String value) {
        this.value = value;
    }

    /**
     * Linear scan over the constants. It returns null when nothing matches, including for a null
     * argument, because type.value.equals(null) is false.
     */
    public static CountryCodeType getType(String value) {
        for (CountryCodeType type : CountryCodeType.values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
