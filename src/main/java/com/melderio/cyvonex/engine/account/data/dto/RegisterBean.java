package com.melderio.cyvonex.engine.account.data.dto;

import androidx.annotation.Keep;

import com.melderio.cyvonex.engine.network.response.BaseResponse;

/**
 * Reply of the two sign-up steps. The code step (doRegister / doEmailRegister) returns a sign
 * token only; the password step (submitRegister) returns the new account's id and session token.
 */
@Keep
public class RegisterBean extends BaseResponse<RegisterBean.Data> {

    @Keep
    public static class Data {
        /** Sign token after the code step; session token after the password step. */
        private String token;
        /** Parent id of the new account (password step only). */
        private String id;

        /**
         * Its meaning depends on the step: a sign token after the code step, a session token after
         * the password step. Only the second is a session token.
         */
        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Set only by the password step. The code step returns the token alone.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
