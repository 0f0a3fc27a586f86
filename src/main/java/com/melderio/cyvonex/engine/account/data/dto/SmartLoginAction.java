package com.melderio.cyvonex.engine.account.data.dto;

/**
 * What a code sign-in may do (SmartLoginRequestBody.action): SMART_JUDGE lets the server sign an
 * existing account in or create a new one for an unknown phone or email.
 */
public enum SmartLoginAction {
    /**
     * With this value, the reply's actionType tells whether the account was signed in or created.
     */
    SMART_JUDGE,
    SIGN_IN,
    SIGN_UP
}
