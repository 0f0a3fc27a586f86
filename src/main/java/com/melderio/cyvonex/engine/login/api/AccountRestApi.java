package com.melderio.cyvonex.engine.login.api;

import com.melderio.cyvonex.engine.account.data.dto.LoginBean;
import com.melderio.cyvonex.engine.login.api.model.BindQuickSignUpReqBody;
import com.melderio.cyvonex.engine.login.api.model.SmartLoginRequestBody;
import com.melderio.cyvonex.engine.network.response.CommonResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Account requests with JSON bodies, created on the presenter's request host.
 */
public interface AccountRestApi {

    /**
     * Code sign-in that may also sign up: the server checks the SMS / mail code and, with
     * SMART_JUDGE, signs an existing account in or creates a new one (LoginBean.isSignUpAction).
     */
    @POST("/app/api/intern/account/smartLogin")
    Call<CommonResponse<LoginBean>> smartLogin(@Body SmartLoginRequestBody body);

    /** Binds a phone or mail to an account signed up quickly through a partner (Kakao). */
    @POST("/app/api/intern/account/bindQuickSignup")
    Call<CommonResponse<LoginBean>> bindQuickSignup(@Body BindQuickSignUpReqBody body);
}
