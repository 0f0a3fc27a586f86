/*
 * Declares the home page HTTP GET requests as a Retrofit interface. Each request returns either an
 * RxJava Observable or a Retrofit Call. A single object arrives wrapped in CommonResponse and a
 * list in CommonListResponse. Several endpoints are declared twice, once in each style, so callers
 * can use whichever style fits. Every path starts with a slash, so Retrofit resolves it from the
 * host root of the base URL.
 */
package com.melderio.cyvonex.engine.home.services;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.business.bean.StudyVideoListResponse;
import com.melderio.cyvonex.engine.home.model.BannerData;
import com.melderio.cyvonex.engine.home.model.BookGuideBean;
import com.melderio.cyvonex.engine.home.model.DiamondBean;
import com.melderio.cyvonex.engine.home.model.ParentHomeModel;
import com.melderio.cyvonex.engine.home.model.StudyResourceSections;
import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ParentHomeService {

    /**
     * Each entry in paramsMap becomes a query parameter, and sign is sent as one more. The body is
     * the ParentHomeModel that the home view holders bind.
     */
    @GET("/api/intern/app/home/getParentHome")
    Observable<CommonResponse<ParentHomeModel>> fetchHomePages(@QueryMap HashMap<String, Object> paramsMap, @Query("sign") String sign);

    /**
     * Observable form of the study resource section config; getStudyResourceConfig below hits the
     * same path and returns a Call.
     */
    @GET("/api/intern/app/home/getStudyResourceConfig")
    Observable<CommonListResponse<StudyResourceSections>> getStudyResourceConfigObservable();

    @GET("/api/intern/app/home/getStudyResourceConfig")
    Call<CommonListResponse<StudyResourceSections>> getStudyResourceConfig();

    /**
     * A paged request in which pageNo and pageSize pass through unchanged. Retrofit leaves out any
     * query parameter whose value is null, so a null studentId sends no studentId at all.
     */
    @GET("/api/intern/app/home/getStudyResource")
    Observable<CommonResponse<StudyVideoListResponse>> getStudyResourceObservable(@Query("sectionType") String sectionType,
                                                                                      @Query("studentId") @Nullable String studentId,
                                                                                      @Query("pageNo") int pageNo,
                                                                                      @Query("pageSize") int pageSize);

    @GET("/api/intern/app/home/getStudyResource")
    Call<CommonResponse<StudyVideoListResponse>> getStudyResource(@Query("sectionType") String sectionType,
                                                                  @Query("studentId") @Nullable String studentId,
                                                                  @Query("pageNo") int pageNo,
                                                                  @Query("pageSize") int pageSize);

    /**
     * Deprecated; it returns the same response type as getStudyResource but has no sectionType
     * parameter.
     */
    @Deprecated
    @GET("/api/intern/app/home/getVlogList")
    Observable<CommonResponse<StudyVideoListResponse>> getVLogList(@Query("studentId") String studnetId,
                                                                       @Query("pageNo") int pageNo,
                                                                       @Query("pageSize") int pageSize);

    /**
     * Same path as getFreeBannerRX below; this form returns a Call.
     */
    @GET("/app/api/trail/prefill/home")
    Call<CommonListResponse<BannerData>> getFreeBanner();

    /**
     * Returns the list of entries for the diamond module.
     */
    @GET("/api/intern/app/home/diamondPosition")
    Observable<CommonListResponse<DiamondBean>> getDiamondPosition();

    //bookGuide
    @GET("/app/api/class/bookGuide")
    Observable<CommonResponse<BookGuideBean>> getBookGuide(@Query("parentId") Long parentId);


    /**
     * Observable form of getFreeBanner above.
     */
    @GET("/app/api/trail/prefill/home")
    Observable<CommonListResponse<BannerData>> getFreeBannerRX();

}
