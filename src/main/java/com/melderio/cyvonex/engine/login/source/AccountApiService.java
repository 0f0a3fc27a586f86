package com.melderio.cyvonex.engine.login.source;

import com.melderio.cyvonex.engine.account.data.dto.CountryCodeBean;
import com.melderio.cyvonex.engine.account.data.dto.CountryCodeRemindResp;
import com.melderio.cyvonex.engine.login.register.model.CaptchaBean;
import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;

import com.melderio.cyvonex.engine.account.data.dto.ImageCodeBean;
import com.melderio.cyvonex.engine.account.data.dto.LoginBean;
import com.melderio.cyvonex.engine.account.data.dto.RegisterBean;
import com.melderio.cyvonex.engine.account.data.dto.SetPasswordBean;
import com.melderio.cyvonex.engine.account.data.dto.VerifyCodeResp;

import java.util.TreeMap;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Account requests on the common host, used through AccountRemoteSource. The POST requests are
 * signed form posts (RequestMapUtil.getRequestTreeMap adds timestamp and sign); passwords in them
 * are already SecretUtil digests.
 */
public interface AccountApiService {

    /**
     * Countries offered above the full list.
     */
    @GET("/app/api/intern/country/recommendList")
    Observable<CommonListResponse<CountryCodeBean.CountriesDTO>> getRecommendCountryCodeList();

    /**
     * All countries, grouped under their first letter.
     *
     * @param type "login" or "signup" (CountryCodeType.value)
     */
    @GET("/app/api/intern/country/list")
    Observable<CommonListResponse<CountryCodeBean>> getCountryCodeList(@Query("type") String type);

    /**
     * @param type "login" or "signup" (CountryCodeType.value)
     */
    @GET("/app/api/intern/country/remind")
    Call<CommonResponse<CountryCodeRemindResp>> getCountryRemind(@Query("type") String type);

    /**
     * Whether a captcha check is on, with the captcha's register parameters.
     */
    @GET("/app/api/intern/verifyCode/captcha")
    Call<CommonResponse<CaptchaBean>> verifyCodeCaptcha();

    /** Password or SMS-code sign-in: user_name (phone or email), countryCode, password | smsCode, image_code, key. */
    @FormUrlEncoded
    @POST("/app/api/intern/account/login")
    Call<CommonResponse<LoginBean>> login(@FieldMap TreeMap<String, String> body);

    /** One-key sign-in: accessToken (the operator token of the number-auth SDK), channelCode. */
    @FormUrlEncoded
    @POST("/app/api/intern/account/oneKeyLogin")
    Call<CommonResponse<LoginBean>> oneKeyLogin(@FieldMap TreeMap<String, String> body);

    /** A new image captcha; asked for after a wrong password or an invalid captcha. */
    @GET("/app/api/intern/verifyCode/imageCode")
    Call<ImageCodeBean> getImageCode(@Query("timestamp") String timestamp);

    /** Sends a code by mail: email, type ("true" when the address must not have an account yet). */
    @FormUrlEncoded
    @POST("/app/api/intern/verifyCode/sendEmail")
    Call<VerifyCodeResp> getEmailCode(@FieldMap TreeMap<String, String> body);

    /** Sends a code by SMS: phone, countryCode, validUserExist ("true": the number must be new). */
    @FormUrlEncoded
    @POST("/app/api/intern/verifyCode/sendSms")
    Call<VerifyCodeResp> getSmsCode(@FieldMap TreeMap<String, String> body);

    /** Checks a mailed code for a password reset: user_name (email), key (the code); returns a reset token. */
    @FormUrlEncoded
    @POST("/app/api/intern/verifyCode/checkEmail")
    Call<VerifyCodeResp> checkEmailCode(@FieldMap TreeMap<String, String> body);

    /** Checks an SMS code for a password reset: phone, code, countryCode; returns a reset token. */
    @FormUrlEncoded
    @POST("/app/api/intern/verifyCode/checkSms")
    Call<VerifyCodeResp> checkSmsCode(@FieldMap TreeMap<String, String> body);

    /** Sets a new password: password, token (reset token, or the session token of a temp password), countryCode. */
    @FormUrlEncoded
    @POST("/app/api/intern/account/modifyPwd")
    Call<SetPasswordBean> modifyPwd(@FieldMap TreeMap<String, String> body);

    /** Phone and password sign-up in one step: countryCode, phoneNumber, password, channel. */
    @FormUrlEncoded
    @POST("/app/api/intern/account/quickRegister")
    Call<CommonResponse<LoginBean>> quickRegister(@FieldMap TreeMap<String, String> body);

    /** Sign-up step 1 by phone: phone, code, countryCode; returns a sign token. */
    @FormUrlEncoded
    @POST("/app/api/intern/account/register/phone")
    Call<RegisterBean> doRegister(@FieldMap TreeMap<String, String> body);

    /** Sign-up step 1 by mail: email, code; returns a sign token. */
    @FormUrlEncoded
    @POST("/app/api/intern/account/register/email")
    Call<RegisterBean> doEmailRegister(@FieldMap TreeMap<String, String> body);

    /** Sign-up step 2: signToken, password, channel; returns the new account's session. */
    @FormUrlEncoded
    @POST("/app/api/intern/account/register/submit")
    Call<RegisterBean> submitRegister(@FieldMap TreeMap<String, String> body);

    /** Changes the signed-in account's phone number: phone, countryCode, code (sent to the new number). */
    @FormUrlEncoded
    @POST("/app/api/intern/account/updatePhone")
    Call<CommonResponse<Object>> updatePhone(@FieldMap TreeMap<String, String> body);
}
