/*
 * Retrofit interface for the CMS content endpoint: a GET whose key query parameter selects the
 * content set and whose response carries the data as a raw JsonObject inside CommonResponse.
 */
package com.melderio.cyvonex.engine.business.cms;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CMSRestService {
    @GET("/app/api/intern/user/getCmsContent")
    Call<CommonResponse<JsonObject>> getContent(@Query("key") String key);
}
