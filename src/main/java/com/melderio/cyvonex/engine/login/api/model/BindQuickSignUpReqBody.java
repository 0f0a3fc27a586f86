/*
 * Holds the bind request's values, set once in the constructor and read back through getters;
 * @Keep holds the field names through code shrinking.
 */
package com.melderio.cyvonex.engine.login.api.model;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

/**
 * JSON body of AccountRestApi.bindQuickSignup: the phone (dial code and number) or the email to
 * bind, the sign-up channel and optional partner properties.
 */
@Keep
public class BindQuickSignUpReqBody {

    /**
     * Nothing here checks that the phone pair or the email is set, so the constructor takes both,
     * either or neither.
     */
    private final String phoneCountryCode;
    private final String phoneNumber;
    private final String email;
    private final String channel;
    /**
     * A Gson JsonObject, so the properties nest as an object rather than a string; it may be null.
     */
    private final JsonObject properties;

    public BindQuickSignUpReqBody(String phoneCountryCode, String phoneNumber, String email, String channel,
                                  JsonObject properties) {
        this.phoneCountryCode = phoneCountryCode;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.channel = channel;
        this.properties = properties;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getChannel() {
        return channel;
    }

    public JsonObject getProperties() {
        return properties;
    }
}
