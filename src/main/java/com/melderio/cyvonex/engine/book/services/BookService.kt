/*
 * Declares the Retrofit endpoints for course subjects, course cards and their details, the
 * auto-booking switch, and class inventory. Every call is a suspend function that returns the raw
 * Response, so HTTP errors are not thrown here. Callers pass these calls to processCall, which
 * unwraps the body or turns a failure into an exception object.
 */
package com.melderio.cyvonex.engine.book.services

import com.melderio.cyvonex.engine.book.data.bean.ClassHourBean
import com.melderio.cyvonex.engine.book.data.bean.ClassInfoResp
import com.melderio.cyvonex.engine.book.data.bean.CourseCardBean
import com.melderio.cyvonex.engine.book.data.bean.CourseCardDetailBean
import com.melderio.cyvonex.engine.book.data.bean.CourseSubjectBean
import com.melderio.cyvonex.engine.book.data.bean.ScheduleClassBean
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface BookService {
    @GET("/app/api/course/package/getCourseSubjectList")
    suspend fun getCourseSubjectList(): Response<CourseSubjectBean>

    /**
     * Takes the same subCode and studentId query pair as getCourseCardList but hits a different
     * path.
     */
    @GET("/app/api/course/package/getStudentCourseCardList")
    suspend fun getMyCourseCardList(
        @Query("subCode") subCode: String,
        @Query("studentId") studentId: Long
    ): Response<CourseCardBean>

    @GET("/app/api/course/package/getCourseCardList")
    suspend fun getCourseCardList(
        @Query("subCode") subCode: String,
        @Query("studentId") studentId: Long
    ): Response<CourseCardBean>

    @GET("/app/api/course/package/getCourseCardDetail")
    suspend fun getCourseCardDetail(
        @Query("cardCode") cardCode: String,
        @Query("childId") childId: Long
    ): Response<CourseCardDetailBean>

    @GET("/api/booking/getAutoBookSwitch")
    suspend fun getAutoBookSwitch(@Query("studentId") studentId: Long): Response<ScheduleClassBean>

    /**
     * Sends only studentId with no target value, over GET.
     */
    @GET("/api/booking/autoBookSwitch")
    suspend fun changeAutoBookSwitch(
        @Query("studentId") studentId: Long
    ): Response<ScheduleClassBean>

    @GET("/app/api/inventory/course/getInventoryByInventoryType")
    suspend fun getClassInfo(): Response<ClassInfoResp>

    @GET("/app/jigsaw/class/sessionInvertory")
    suspend fun getBookClassInfo(
        @Query("timestamp") time: String?,
        @Query("sign") sign: String?
    ): Response<ClassHourBean>
}
