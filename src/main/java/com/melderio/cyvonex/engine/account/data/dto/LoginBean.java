package com.melderio.cyvonex.engine.account.data.dto;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * The session the account backend returns for every sign-in and sign-up (password, code,
 * one-key, quick sign-up): the parent id, the session token sent back as the Authorization header,
 * and what the app needs to route after sign-in.
 */
@Keep
public class LoginBean implements Serializable {

    /** Parent (user) id. */
    private String id;

    /** Session token. */
    private String token;

    /** Phone number of the account without the dial code; empty for an email-only account. */
    private String phone;

    /** Ids of the account's children; empty when no child was created yet. */
    private List<String> studentIds;

    /** True when the password was issued by an operator and must be replaced before use. */
    private boolean isTempPassword;

    /** True when this call created the account instead of signing an existing one in. */
    private boolean isSignUpAction;

    /** What the server did: "SIGN_IN" or "SIGN_UP" (reported in the sign-in trace). */
    private String actionType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Empty for an email-only account, so a phone check has to test for empty as well as null.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * An empty list means no child exists yet, which changes where the app goes after sign-in.
     */
    public List<String> getStudentIds() {
        return studentIds;
    }

    public void setStudentIds(List<String> studentIds) {
        this.studentIds = studentIds;
    }

    public boolean isTempPassword() {
        return isTempPassword;
    }

    public void setTempPassword(boolean tempPassword) {
        isTempPassword = tempPassword;
    }

    /**
     * With a SMART_JUDGE code sign-in, the same call may either sign in or create the account.
     * This flag tells which happened.
     */
    public boolean isSignUpAction() {
        return isSignUpAction;
    }

    public void setSignUpAction(boolean signUpAction) {
        isSignUpAction = signUpAction;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
