/*
 * Declares the two form-encoded POST endpoints for adding a child: submitting its fields, answered
 * as a CommonResponse with creation data, and fetching avatar choices as a ChildAvatarsResp.
 * Fields come from a TreeMap, so they are sent in sorted key order.
 */
package com.melderio.cyvonex.engine.children.api;

import com.melderio.cyvonex.engine.children.dto.ChildAvatarsResp;
import com.melderio.cyvonex.engine.children.dto.ChildCreateDataResp;
import com.melderio.cyvonex.engine.network.response.CommonResponse;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AddChildService {

    /**
     * 提交 小朋友信息(增加小朋友的时候使用)
     */
    @FormUrlEncoded
    @POST("/app/api/intern/student/create")
    Call<CommonResponse<ChildCreateDataResp>> submitChildInfo(@FieldMap TreeMap<String, String> re);

    /**
     * 小朋友头像列表
     */
    @FormUrlEncoded
    @POST("/app/jigsaw/avatars")
    Call<ChildAvatarsResp> getChildHeaders(@FieldMap TreeMap<String, String> re);

}
