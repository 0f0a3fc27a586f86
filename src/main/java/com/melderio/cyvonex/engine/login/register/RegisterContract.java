package com.melderio.cyvonex.engine.login.register;

import com.melderio.cyvonex.engine.account.data.dto.RegisterBean;
import com.melderio.cyvonex.engine.login.choosecountry.CountryCodeContract;

import java.util.TreeMap;

/**
 * Contract of the two-step sign-up: a code step (phone or mail plus the code sent to it) that
 * returns a sign token, then a password step that creates the account.
 */
public class RegisterContract {

    /**
     * Also a country-code view for the phone form. Both steps report success through
     * businessSuccess, told apart by the argument type.
     */
    public interface ToView extends CountryCodeContract.ToView {

        /** The password step created the account; data holds its id and session token. */
        void businessSuccess(RegisterBean.Data data);

        /** The code step passed; token is the sign token for the password step. */
        void businessSuccess(String token);

        /**
         * Failure of the code step or the password step. Sending the code reports through
         * getCodeFail instead.
         */
        void businessFail(String msg);

        /** Sending the SMS or mail code failed. */
        void getCodeFail(String msg);
    }

    // The name keeps the spelling RegisterPresenter implements.
    public interface Presener {

        /** Mails a sign-up code to an address that has no account yet. */
        void sendMailCode(String mail);

        /** Sends a sign-up SMS code to a number that has no account yet. */
        void sendCode(String number, String countryCode);

        /** Code step by phone: phone, code, countryCode. */
        void doRegister(TreeMap<String, String> registerMap);

        /** Code step by mail: email, code. */
        void doMailRegister(TreeMap<String, String> registerMap);

        /** Password step with the sign token of the code step. */
        void submitRegister(String signToken, String password);
    }
}
