package com.melderio.cyvonex.engine.course_detail.services;

import com.melderio.cyvonex.engine.course_detail.bean.CourseDetailBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseReplayBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseRoomBean;
import com.melderio.cyvonex.engine.course_detail.bean.UpdateResourceStatusReq;
import com.melderio.cyvonex.engine.course_detail.bean.phone.PhoneCourseDetailModel;
import com.melderio.cyvonex.engine.network.response.CommonResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Description: 课程详情相关的接口
 */

public interface CourseDetailService {
    /**
     * 获取课程详情页信息(pad)
     */
    @POST("/pad/api/class/detail")
    Call<CommonResponse<CourseDetailBean>> getCourseDetailData(@QueryMap HashMap<String, Object> params);

    /**
     * 获取课程详情页信息(手机端)
     */
    @GET("/app/api/class/lessonDetail")
    Call<CommonResponse<PhoneCourseDetailModel>> getPhoneDetailData(@Query("timestamp") String time1618,
                                                                    @Query("classScheduleCode") String classSchedule,
                                                                    @Query("sign") String sign);

    /**
     * 上报已进教室过
     */
    @GET("/pad/api/room/enterClassRoomCallBack")
    Call<CommonResponse> sendEnterRoomStatus(@QueryMap HashMap<String, Object> params, @Query("sign") String sign);

    /**
     * 上报PPT预览状态
     */
    @POST("/pad/api/material/viewStatus/update")
    Call<CommonResponse> reportPreviewStatus(@QueryMap HashMap<String, Object> params, @Query("sign") String sign);

    /**
     * 更新板书预览批改状态
     */
    @POST("/pad/api/material/v2/viewStatus/update")
    Call<CommonResponse<Object>> updateResourceStatus(@Body UpdateResourceStatusReq updateResourceStatusReq);


    /**
     * 获取教室信息
     */
    @GET("/pad/api/room/getMobileRequest")
    Call<CommonResponse<CourseRoomBean>> getClassRoomData(@QueryMap HashMap<String, Object> params,
                                                          @Query("sign") String sign);


    /**
     * 获取课程回放地址
     */
    @GET("/pad/api/room/getWatchUrl")
    Call<CommonResponse<CourseReplayBean>> getReplayData(@Query("code") String code, @Query("sign") String sign);

}
