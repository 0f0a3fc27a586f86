package com.melderio.cyvonex.engine.login.forget;

import com.melderio.cyvonex.engine.account.data.dto.VerifyCodeResp;
import com.melderio.cyvonex.engine.login.choosecountry.CountryCodeContract;

/**
 * Contract of the forgotten-password flow: send a code to the phone or mail, check it for a reset
 * token, then set the new password with that token. The find and the reset screens each use only
 * their part of the view, so every result has an empty default.
 */
public class FindPassWordContract {

    /**
     * Also a country-code view, so the phone form can load and pick dial codes.
     */
    public interface ToFindView extends CountryCodeContract.ToView {

        default void sendCodeSuccess() {
        }

        default void sendCodeFailed(String message) {
        }

        /** The code was right; data holds the reset token. */
        default void checkCodeSuccess(VerifyCodeResp.Data data) {
        }

        /** errorCode is the server's error key, null for a network failure. */
        default void checkCodeFail(String message, String errorCode) {
        }

        /**
         * Results of modifyPassword. The reset screen overrides these and leaves the send and
         * check results empty.
         */
        default void modifyPWSuccess() {
        }

        default void modifyPWFail(String message, String errorCode) {
        }
    }

    /**
     * Calls follow the flow: a code send, then its check, then modifyPassword with the token from
     * checkCodeSuccess.
     */
    public interface Presenter {

        void getSMSCode(String phone, String countryCode);

        void getMailCode(String email);

        /**
         * phone and countryCode should be the ones the code was sent to.
         */
        void checkPhone(String phone, String code, String countryCode);

        void checkMail(String mail, String code);

        /** token: the reset token of the code check, or the session token of a temporary password. */
        void modifyPassword(String password, String token, String countryCode);
    }
}
