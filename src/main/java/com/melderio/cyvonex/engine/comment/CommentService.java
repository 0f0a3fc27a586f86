/*
 * Retrofit interface for class feedback: a signed GET reads the feedback for a schedule code, a
 * signed form POST submits it, and both answer with a CommentBean.
 */
package com.melderio.cyvonex.engine.comment;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Class feedback requests.
 */
public interface CommentService {

    /**
     * timestamp and sign travel as query parameters next to the schedule code; computing sign is
     * left to the caller.
     */
    @GET("/app/api/class/feedback/detail")
    Call<CommentBean> getComment(@Query("timestamp") String timestamp, @Query("classScheduleCode") String classScheduleCode,
                                 @Query("sign") String sign);

    /**
     * classScheduleCode, teacherScore, documentScore, studentId, teacherId, remarks, signed.
     */
    @FormUrlEncoded
    @POST("/app/api/class/feedback/submit")
    Call<CommentBean> submitComment(@FieldMap TreeMap<String, String> params);
}
