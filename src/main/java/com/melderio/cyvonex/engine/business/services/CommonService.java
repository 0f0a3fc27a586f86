/*
 * Declares the Retrofit HTTP endpoints used by the business module; LogoutFunc creates it through
 * RequestUtil for the common host and calls one of the two logout methods. Each method maps to one
 * server path and returns either a Retrofit Call to enqueue or execute, or an RxJava Observable
 * for the same path where a reactive variant exists. Paths begin with a slash, so Retrofit
 * resolves them from the host root and drops any path segment of the base URL. Response bodies
 * arrive wrapped in CommonResponse or CommonListResponse, parsed by the converter the Retrofit
 * instance carries.
 */
package com.melderio.cyvonex.engine.business.services;

import com.melderio.cyvonex.engine.business.bean.AICourseRoomBean;
import com.melderio.cyvonex.engine.business.bean.AllotResultBean;
import com.melderio.cyvonex.engine.business.bean.AllotStudentBean;
import com.melderio.cyvonex.engine.business.bean.AppStatusData;
import com.melderio.cyvonex.engine.business.bean.BusinessBasicConfigResp;
import com.melderio.cyvonex.engine.business.bean.LearningInfo;
import com.melderio.cyvonex.engine.business.bean.ServerTimeBean;
import com.melderio.cyvonex.engine.business.bean.StudentList;
import com.melderio.cyvonex.engine.business.bean.UserPaidInfo;
import com.melderio.cyvonex.engine.business.bean.WaitAllotBean;
import com.melderio.cyvonex.engine.business.bean.WebLogRequestBean;
import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.utils.model.DeviceTypeModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CommonService {
    /**
     * Both values travel as URL query parameters; the caller must supply the timestamp together
     * with its matching sign.
     */
    @GET("/api/intern/family/getDetail")
    Call<CommonResponse<AppStatusData>> getAppStatusData(@Query("timestamp") String timestamp, @Query("sign") String sign);

    /**
     * Either Long may be null, and Retrofit then leaves that query parameter out of the URL.
     */
    @GET("/pad/api/student/learning/info")
    Call<CommonListResponse<LearningInfo>> getLearningInfo(@Query("parentId") Long parentId, @Query("studentId") Long studentId);

    /**
     * Same endpoint as getLearningInfo, returned as an Observable and without the studentId
     * query.
     */
    @GET("/pad/api/student/learning/info")
    Observable<CommonListResponse<LearningInfo>> getLearningInfoForObservable(@Query("parentId") Long parentId);

    /**
     * A GET with no parameters at all.
     */
    @GET("/app/api/intern/parent/getPaidInfo")
    Call<CommonResponse<UserPaidInfo>> verifyUnpaidUser();


    /**
     * Form-encoded POST used for devices other than supported phones; the TreeMap yields its
     * fields in key order.
     */
    @FormUrlEncoded
    @POST("/pad/api/intern/user/logout")
    Call<CommonResponse<Object>> loginOut(@FieldMap TreeMap<String, String> treeMap);


    /**
     * Same form body as loginOut but on the /app/ path, chosen by LogoutFunc for phones that
     * support the phone client.
     */
    @FormUrlEncoded
    @POST("/app/api/intern/user/logout")
    Call<CommonResponse<Object>> loginOutApp(@FieldMap TreeMap<String, String> treeMap);

    @GET("/pad/api/course/package/getCurrentDateTime")
    Call<CommonResponse<ServerTimeBean>> getServiceTimeData();

    /**
     * studentId is sent as text and lessonId as a primitive long, so lessonId can never be left
     * out.
     */
    @GET("/pad/api/course/package/tvClassRoom/getUrl")
    Call<CommonResponse<AICourseRoomBean>> getAIClassRoomData(@Query("studentId") String studentId, @Query("lessonId") long lessonId);

    /**
     * The bean is serialized as the request body by the Retrofit converter; the trailing slash
     * stays part of the path.
     */
    @POST("/rest/fc/weblog/")
    Call<CommonResponse<Object>> reportStudyTime(@Body WebLogRequestBean body);

    /**
     * Although a POST, the map entries travel in the URL query rather than the body, each value
     * sent as its string form.
     */
    @POST("/pad/api/intern/parent/list")
    Call<CommonResponse<StudentList>> getChildListData(@QueryMap HashMap<String, Object> hashMap);

    @GET("/app/version/whiteListV2")
    Call<CommonResponse<DeviceTypeModel>> getDeviceTypeModel();

    /**
     * The argument replaces {code} in the path and is URL-encoded by Retrofit.
     */
    @GET("/api/platform/businessBasic/config/{code}")
    Call<CommonResponse<BusinessBasicConfigResp>> getBusinessBasicConfig(@Path("code") String type);

    /**
     * Like getChildListData, a POST whose parameters go in the query string.
     */
    @POST("/app/api/equity/changeStatus")
    Call<CommonResponse<Boolean>> changeStatus(@QueryMap HashMap<String, Object> params);

    @POST("/app/api/equity/allot")
    Call<CommonResponse<AllotResultBean>> allot(@QueryMap HashMap<String, Long> params);

    /**
     * This Call wraps the list in CommonResponse, while the Observable variant below reads the
     * same path as CommonListResponse.
     */
    @GET("/app/api/equity/getWaitAllotList")
    Call<CommonResponse<List<WaitAllotBean>>> getWaitAllotList();

    @GET("/app/api/equity/getWaitAllotList")
    Observable<CommonListResponse<WaitAllotBean>> getWaitAllotListObservable();

    /**
     * equityId is a primitive, so it is always present in the query; the Observable variant below
     * hits the same path.
     */
    @GET("/app/api/equity/getAllotStudentList")
    Call<CommonResponse<List<AllotStudentBean>>> getAllotStudentList(@Query("equityId") long equityId);

    @GET("/app/api/equity/getAllotStudentList")
    Observable<CommonListResponse<AllotStudentBean>> getAllotStudentListObservable(@Query("equityId") long equityId);
}
