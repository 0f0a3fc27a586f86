package com.melderio.cyvonex.engine.account.data.dto;

import androidx.annotation.Keep;

import com.melderio.cyvonex.engine.network.response.BaseResponse;

/**
 * Reply of the SMS / email code requests. Sending a code returns no data; checking a code for a
 * password reset returns the one-time token that authorises the new password (modifyPwd).
 */
@Keep
public class VerifyCodeResp extends BaseResponse<VerifyCodeResp.Data> {

    @Keep
    public static class Data {
        /**
         * Set only by a password-reset code check. Pass it on to modifyPwd to authorise the new
         * password.
         */
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
