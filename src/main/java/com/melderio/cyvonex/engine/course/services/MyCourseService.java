package com.melderio.cyvonex.engine.course.services;

import com.melderio.cyvonex.engine.course.bean.CourseOrderlyLevelBean;
import com.melderio.cyvonex.engine.course.bean.CourseOrderlyUnitBean;
import com.melderio.cyvonex.engine.course.bean.DinoRightsExistsResp;
import com.melderio.cyvonex.engine.course.bean.MyAICourseListBean;
import com.melderio.cyvonex.engine.course.bean.MyCourseListBean;
import com.melderio.cyvonex.engine.course.bean.MyCourseListHierarchyBean;
import com.melderio.cyvonex.engine.course.bean.MyCourseTypeBean;
import com.melderio.cyvonex.engine.course.bean.SubjectBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Requests of the my-course pages: subjects and course cards (/course/mycourse), and a card's
 * courses, levels, units and lessons (/course/courselist).
 */
public interface MyCourseService {

    /**
     * Subjects the child has courses in.
     */
    @GET("/pad/api/course/package/getCourseSubjectList")
    Call<CommonListResponse<SubjectBean>> getSubjectList(@Query("userType") String userType);

    /**
     * Course card groups of one subject: subCode, studentId.
     */
    @GET("/pad/api/course/package/getMyCourseCardList")
    Call<CommonListResponse<MyCourseTypeBean>> getCourseTypeList(@QueryMap HashMap<String, Object> params);

    /**
     * Groups and courses of one course card: studentId, cardCode.
     */
    @GET("/pad/api/course/package/getCoursePackageHierarchy")
    Call<CommonResponse<MyCourseListHierarchyBean>> getMyCourseListHierarchy(@QueryMap HashMap<String, Object> params);

    /**
     * Lessons of one unit of an ordered course: studentId, cardCode, optional courseId and unitId
     * (without them, the unit the child is at).
     */
    @GET("/pad/api/course/package/getLessonListByOrderly")
    Call<CommonResponse<MyCourseListBean>> getLessonListByOrderly(@QueryMap HashMap<String, Object> params);

    /**
     * Levels of one course, for the level tab. Unlike the map-based calls its parameters are
     * typed, so courseId cannot be left out. A trial course has no levels; its units come from
     * getOrderlyUnitDataFromCourseId instead.
     */
    @GET("/pad/api/course/package/getLevelByCourseId")
    Call<CommonResponse<CourseOrderlyLevelBean>> getLevelByCourseId(@Query("courseId") long courseId,
                                                                    @Query("studentId") String studentId);

    /**
     * Units of one level: courseId, levelId, studentId.
     */
    @GET("/pad/api/course/package/getUnitsByLevelId")
    Call<CommonListResponse<CourseOrderlyUnitBean>> getUnitsByLevelId(@QueryMap HashMap<String, Object> params);

    /**
     * Lessons of an unordered course: studentId, cardCode, optional courseId.
     */
    @GET("/pad/api/course/package/getLessonListRandom")
    Call<CommonListResponse<CourseBean>> getLessonListRandom(@QueryMap HashMap<String, Object> params);

    /**
     * Units of a course without levels (a trial course).
     */
    @GET("/pad/api/course/package/getUnitsByCourseId")
    Call<CommonListResponse<CourseOrderlyUnitBean>> getOrderlyUnitDataFromCourseId(@Query("courseId") long courseId);

    /**
     * Whether the child holds dino rights, keyed by userId rather than the studentId the course
     * calls use. Retrofit sends no userId parameter when the value is null. The answer's exists
     * flag is a primitive, so an answer without it reads as no rights.
     */
    @GET("/api/masti/dinoRightsExists")
    Call<CommonResponse<DinoRightsExistsResp>> hasDinoRights(@Query("userId") String userId);

    /**
     * AI lessons of one unit of an AI course card; courseId, levelId and unitId may be null (the
     * unit the child is at).
     */
    @GET("/pad/api/course/package/getAILessonList")
    Call<CommonResponse<MyAICourseListBean>> getAICourseLessonList(@Query("studentId") String studentId,
                                                                  @Query("cardCode") String cardCode,
                                                                  @Query("courseId") Long courseId,
                                                                  @Query("levelId") Long levelId,
                                                                  @Query("unitId") Long unitId,
                                                                  @Query("pageNo") int pageNo);
}
