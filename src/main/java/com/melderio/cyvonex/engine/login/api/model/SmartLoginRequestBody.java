package com.melderio.cyvonex.engine.login.api.model;

import androidx.annotation.Keep;

import com.melderio.cyvonex.engine.account.data.dto.SmartLoginAction;

/**
 * JSON body of AccountRestApi.smartLogin.
 */
@Keep
public class SmartLoginRequestBody {

    /** Phone number (without dial code) or email address. */
    private final String account;
    /** The SMS or mail code the user typed. */
    private final String code;
    /** Dial code of a phone account; empty for mail. */
    private final String countryCode;
    /** Sign-up channel id of the app (LoginCapacityConfig.signUpChannelId). */
    private final String channel;
    /** Time of the request in milliseconds. */
    private final long ts;
    /**
     * Tells the server what to do with the code. With SMART_JUDGE, an existing account is signed
     * in and a new one is created.
     */
    private final SmartLoginAction action;

    /**
     * Stored as given. account and countryCode must match: a phone number with its dial code, or
     * an email with an empty dial code.
     */
    public SmartLoginRequestBody(String account, String code, String countryCode, String channel, long ts,
                                 SmartLoginAction action) {
        this.account = account;
        this.code = code;
        this.countryCode = countryCode;
        this.channel = channel;
        this.ts = ts;
        this.action = action;
    }

    public String getAccount() {
        return account;
    }

    public String getCode() {
        return code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getChannel() {
        return channel;
    }

    public long getTs() {
        return ts;
    }

    public SmartLoginAction getAction() {
        return action;
    }
}
