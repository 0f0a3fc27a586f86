/*
 * Maps the login screens' arguments onto AccountApiService. GET requests pass a query value
 * straight through, while every form POST first runs its field map through
 * RequestMapUtil.getRequestTreeMap. No state lives between calls, so methods may be called in any
 * order. Nothing goes out until the caller starts the returned Call or subscribes to the
 * Observable.
 */
package com.melderio.cyvonex.engine.login.source;

import com.melderio.cyvonex.engine.account.data.dto.CountryCodeBean;
import com.melderio.cyvonex.engine.account.data.dto.CountryCodeRemindResp;
import com.melderio.cyvonex.engine.account.data.dto.CountryCodeType;
import com.melderio.cyvonex.engine.account.data.dto.ImageCodeBean;
import com.melderio.cyvonex.engine.account.data.dto.LoginBean;
import com.melderio.cyvonex.engine.account.data.dto.RegisterBean;
import com.melderio.cyvonex.engine.account.data.dto.SetPasswordBean;
import com.melderio.cyvonex.engine.account.data.dto.VerifyCodeResp;
import com.melderio.cyvonex.engine.login.register.model.CaptchaBean;
import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.network.utils.RequestMapUtil;
import com.melderio.cyvonex.engine.network.utils.RequestUtil;

import java.util.TreeMap;

import io.reactivex.Observable;
import retrofit2.Call;

/**
 * Entry point of the login screens to the account backend. Each method builds the request on the
 * common host and returns it unstarted: a Call to enqueue or execute, or a cold Observable.
 */
public final class AccountRemoteSource {

    /**
     * Static methods only; no instance is ever made.
     */
    private AccountRemoteSource() {
    }

    /**
     * Builds a Retrofit proxy of AccountApiService from RequestUtil's client for the current
     * common host.
     */
    private static AccountApiService service() {
        // Looked up on each call, so a host switched at run time (debug_env) is used at once.
        return RequestUtil.getInstance(NetworkConfig.getCommonHost()).create(AccountApiService.class);
    }

    public static Observable<CommonListResponse<CountryCodeBean.CountriesDTO>> getRecommendCountryCodeList() {
        return service().getRecommendCountryCodeList();
    }

    public static Observable<CommonListResponse<CountryCodeBean>> getCountryCodeList(CountryCodeType type) {
        // The enum's value becomes the type query, so a null type throws a NullPointerException
        // before any request exists.
        return service().getCountryCodeList(type.value);
    }

    public static Call<CommonResponse<CountryCodeRemindResp>> getCountryRemind(CountryCodeType type) {
        return service().getCountryRemind(type.value);
    }

    /**
     * The returned CaptchaBean's verifySwitch decides whether a captcha check is needed before a
     * code request.
     */
    public static Call<CommonResponse<CaptchaBean>> verifyCodeCaptcha() {
        return service().verifyCodeCaptcha();
    }

    // The form requests below send the caller's fields plus timestamp and sign.

    public static Call<CommonResponse<LoginBean>> login(TreeMap<String, String> body) {
        return service().login(RequestMapUtil.getRequestTreeMap(body));
    }

    public static Call<CommonResponse<LoginBean>> oneKeyLogin(TreeMap<String, String> body) {
        return service().oneKeyLogin(RequestMapUtil.getRequestTreeMap(body));
    }

    public static Call<ImageCodeBean> getImageCode() {
        // The current time in milliseconds, as a decimal string, is the timestamp query, so
        // fetches in different milliseconds ask for different URLs; this GET is not signed.
        return service().getImageCode(String.valueOf(System.currentTimeMillis()));
    }

    public static Call<VerifyCodeResp> getEmailCode(TreeMap<String, String> body) {
        return service().getEmailCode(RequestMapUtil.getRequestTreeMap(body));
    }

    public static Call<VerifyCodeResp> getSmsCode(TreeMap<String, String> body) {
        // ChangeUserPhonePresenter fills this map with phone, countryCode and validUserExist.
        return service().getSmsCode(RequestMapUtil.getRequestTreeMap(body));
    }

    public static Call<VerifyCodeResp> checkEmailCode(TreeMap<String, String> body) {
        return service().checkEmailCode(RequestMapUtil.getRequestTreeMap(body));
    }

    public static Call<VerifyCodeResp> checkSmsCode(TreeMap<String, String> body) {
        return service().checkSmsCode(RequestMapUtil.getRequestTreeMap(body));
    }

    public static Call<SetPasswordBean> modifyPwd(TreeMap<String, String> body) {
        // Nothing here hashes the password; it must arrive as the digest the service expects.
        return service().modifyPwd(RequestMapUtil.getRequestTreeMap(body));
    }

    public static Call<CommonResponse<LoginBean>> quickRegister(TreeMap<String, String> body) {
        return service().quickRegister(RequestMapUtil.getRequestTreeMap(body));
    }

    public static Call<RegisterBean> doRegister(TreeMap<String, String> body) {
        // Step one of sign-up by phone; the sign token in its RegisterBean feeds submitRegister,
        // as does the one from doEmailRegister.
        return service().doRegister(RequestMapUtil.getRequestTreeMap(body));
    }

    public static Call<RegisterBean> doEmailRegister(TreeMap<String, String> body) {
        return service().doEmailRegister(RequestMapUtil.getRequestTreeMap(body));
    }

    public static Call<RegisterBean> submitRegister(TreeMap<String, String> body) {
        return service().submitRegister(RequestMapUtil.getRequestTreeMap(body));
    }

    public static Call<CommonResponse<Object>> updatePhone(TreeMap<String, String> body) {
        // Called after the SMS code reached the new number; Kotlin callers read
        // CommonResponse<Object> as CommonResponse<Any>.
        return service().updatePhone(RequestMapUtil.getRequestTreeMap(body));
    }
}
