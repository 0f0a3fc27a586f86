/*
 * Declares the Retrofit GET endpoints behind the study home screen: tab bar entries, the items of
 * one tab, the child's home lessons, the equity (AI course) list, a dino rights check and the
 * subject list. Most endpoints are declared twice on the same path, once returning an RxJava
 * Observable for reactive chains and once returning a Call to be enqueued or executed directly.
 * Responses arrive wrapped in CommonListResponse or CommonResponse. The host comes from whoever
 * builds the Retrofit instance from this interface.
 */
package com.melderio.cyvonex.engine.study_home.services;

import com.melderio.cyvonex.engine.course.bean.DinoRightsExistsResp;
import com.melderio.cyvonex.engine.course.bean.SubjectBean;
import com.melderio.cyvonex.engine.course_detail.bean.AICourseBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.study_home.model.TabData;
import com.melderio.cyvonex.engine.study_home.model.TabItemData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface StudyHomeService {

    @GET("/tabBar/list")
    Call<CommonListResponse<TabData>> getTabBarList();

    /**
     * The tabCode argument is substituted into the path segment, so each tab's items come from a
     * separate URL.
     */
    @GET("/tabBar/item/list/V2/{tabCode}")
    Call<CommonListResponse<TabItemData>> getTabBarItems(@Path("tabCode") String tabCode);

    /**
     * Every entry of the params map becomes its own query parameter, so the map's keys must match
     * the names the server expects.
     */
    @GET("/api/intern/app/home/getChildHome")
    Observable<CommonListResponse<CourseBean>> getHomeLessonDataObservable(@QueryMap HashMap<String, Object> params);

    @GET("/api/intern/app/home/getChildHome")
    Call<CommonListResponse<CourseBean>> getHomeLessonData(@QueryMap HashMap<String, Object> params);

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing a null
     * isUnlockAIEquity sends only studentId.
     */
    @GET("/api/intern/app/home/getEquityList")
    Observable<CommonListResponse<AICourseBean>> getAICourseListObservable(@Query("studentId") String studentId,
                                                                               @Query("isUnlockAIEquity") Integer isUnlockAIEquity);

    @GET("/api/intern/app/home/getEquityList")
    Call<CommonListResponse<AICourseBean>> getAICourseList(@Query("studentId") String studentId,
                                                           @Query("isUnlockAIEquity") Integer isUnlockAIEquity);

    /**
     * The argument is called studentId here but is sent under the query name userId.
     */
    @GET("/api/masti/dinoRightsExists")
    Observable<CommonResponse<DinoRightsExistsResp>> hasDinoRightsObservable(@Query("userId") String studentId);

    @GET("/api/masti/dinoRightsExists")
    Call<CommonResponse<DinoRightsExistsResp>> hasDinoRights(@Query("userId") String studentId);

    /**
     * Only an Observable form exists for this endpoint.
     */
    @GET("/pad/api/course/package/getCourseSubjectList")
    Observable<CommonListResponse<SubjectBean>> getSubjectList(
            @Query("studentId") String studentId);

}
