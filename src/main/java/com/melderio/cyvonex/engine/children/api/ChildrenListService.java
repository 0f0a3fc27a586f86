package com.melderio.cyvonex.engine.children.api;

import com.melderio.cyvonex.engine.children.dto.ChildListBean;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The signed-in parent's children, on the common host. A POST whose parameters go in the query
 * string, like CommonService.getChildListData: the timestamp and the sign computed over it.
 */
public interface ChildrenListService {

    @POST("/pad/api/intern/parent/list")
    Call<ChildListBean> getChildList(@Query("timestamp") String timestamp, @Query("sign") String sign);
}
