package com.melderio.cyvonex.engine.login.login;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.account.data.dto.ImageCodeBean;
import com.melderio.cyvonex.engine.account.data.dto.LoginBean;
import com.melderio.cyvonex.engine.account.data.dto.SmartLoginAction;
import com.melderio.cyvonex.engine.business.bean.StudentList;
import com.melderio.cyvonex.engine.login.choosecountry.CountryCodeContract;

/**
 * Contract between the login screen and its presenter: the view receives results, the presenter
 * starts the network calls.
 */
public class LoginContract {

    /**
     * Extends the country code view, so a login screen also handles the country code callbacks.
     */
    public interface ToView extends CountryCodeContract.ToView {

        /**
         * isSignUpAction is true when the server created a new account during this call rather
         * than signing in an existing one.
         */
        void businessSuccess(LoginBean data, boolean isSignUpAction);

        /**
         * Both arguments may be null; the image code path passes an empty code.
         */
        void businessFail(@Nullable String errorMsg, @Nullable String vkErrorCode);

        void getImageCodeSuccess(ImageCodeBean.Data data);

        /**
         * Shared by the email and SMS code requests; empty by default so screens without code
         * entry need not implement it.
         */
        default void getCodeSuccess() {
        }

        default void getCodeFail(String errorMsg) {
        }

        void onVerifyUnpaidUserSuccess(boolean isUserUnpaid);

        /**
         * A null list means no details were fetched because the account has zero or several
         * students.
         */
        void onGetChildrenInfoSuccess(@Nullable StudentList studentList);

        void onGetChildrenInfoFailed(String errorMsg);
    }

    public interface Presenter {
        /**
         * User Login
         * @param account account
         * @param password password, or the SMS code when isSmsCode is true
         * @param imageCode image code
         * @param imageKey image code key
         * @param regionCode region code
         * @param isSmsCode this boolean use for judge whether login by SmsCode
         */
        void login(String account, String password, String imageCode, String imageKey, String regionCode, boolean isSmsCode);

        void loginWithToken(String jsonToken);

        void getImageCode();

        void smartLogin(String tagSign,String deviceId,String registerInfo, SmartLoginAction action);

        /**
         * Kept for older callers; the presenter reports its success as a sign up every time.
         */
        @Deprecated
        void quickSignUp(final String countryCode, final String phoneNumber, final String password);


        void getEmailCode(String email);

        void getSmsCode(String countryNumber, String phoneNumber);

        /**
         * Checks whether the current user is an unpaid user
         */
        void verifyUnpaidUserCall();

        /**
         * bind quick signup user
         */
        void bindQuickSignup(String phoneCountryCode, String phoneNumber, String email, String extraJsonString);
    }
}
