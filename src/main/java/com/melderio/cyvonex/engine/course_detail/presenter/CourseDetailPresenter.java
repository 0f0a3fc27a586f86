/*
 * Requests course-detail data for a lesson from two server endpoints and reports each outcome to
 * the view interface held by the base presenter. The pad endpoint takes a signed parameter map.
 * The phone endpoint takes a timestamp, a schedule code and a signature as separate query values.
 * Each method builds its parameters, stores the new Retrofit call in a field, wraps the result in
 * an anonymous callback and enqueues it asynchronously. Callbacks re-read getViewInterface() when
 * they fire, so a view that is gone by then receives nothing.
 */
package com.melderio.cyvonex.engine.course_detail.presenter;

import android.text.TextUtils;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.course_detail.bean.CourseDetailBean;
import com.melderio.cyvonex.engine.course_detail.bean.phone.PhoneCourseDetailModel;
import com.melderio.cyvonex.engine.course_detail.inter.CourseDetailInter;
import com.melderio.cyvonex.engine.course_detail.services.CourseDetailService;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.network.callback.VKCallBack;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.network.utils.RequestMapUtil;
import com.melderio.cyvonex.engine.network.utils.SignUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.HashMap;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class CourseDetailPresenter extends CourseBasePresenter<CourseDetailInter> {

    /**
     * Holds the most recent pad request so cancelRequest can cancel it; each getLessonDetailData
     * call overwrites it.
     */
    private Call<CommonResponse<CourseDetailBean>> courseDetailDataCall;//pad接口
    private Call<CommonResponse<PhoneCourseDetailModel>> phoneDetailDataCall;//手机接口

    @Override
    public void cancelRequest() {
        // Base cancellation runs first, then the stored pad call is cancelled through the
        // inherited cancelCall helper.
        super.cancelRequest();
        cancelCall(courseDetailDataCall);
    }

    public void getLessonDetailData(long lessonId, String scheduleCode) {
        CourseDetailService service = getRequestUtil().create(CourseDetailService.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("lessonId", lessonId);
        // The student id comes from the account singleton's default child at request time, not
        // from the caller.
        params.put("studentId", AccountManager.getInstance().getDefaultChild());
        if (!TextUtils.isEmpty(scheduleCode)) {
            params.put("scheduleCode", scheduleCode);
        }
        // From here on params is the map returned by RequestMapUtil.getRequestSignMap, and that
        // returned map is what becomes the query map of the POST.
        params = RequestMapUtil.getRequestSignMap(params);
        courseDetailDataCall = service.getCourseDetailData(params);
        NetCallBack<CommonResponse<CourseDetailBean>> callback = new NetCallBack<CommonResponse<CourseDetailBean>>() {
            @Override
            public void errorMsg(String msg) {
                CourseDetailInter listener = getViewInterface();
                if (null != listener) {
                    listener.onGetCourseDetailFailure(msg);
                }
            }

            @Override
            public void onSuccessful(Call<CommonResponse<CourseDetailBean>> call, Response<CommonResponse<CourseDetailBean>> response) {
                CourseDetailInter listener = getViewInterface();
                // A non-success HTTP status goes through errorMsg with the status message, so the
                // view learns of it through the same failure callback as a transport error.
                if (response == null || !response.isSuccessful()) {
                    errorMsg(response.message());
                    return;
                }
                if (listener != null) {
                    listener.onGetCourseDetailSuccess(response.body().getData());
                }
            }
        };
        // Any non-null call is an instance of Call, so a non-null call takes the else branch and
        // is passed to Retrofit2Instrumentation.enqueue with the same callback.
        if (!(courseDetailDataCall instanceof Call)) {
            courseDetailDataCall.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(courseDetailDataCall, callback);
        }
    }

    public void getPhoneCourseDetail(String classScheduleCode) {
        CourseDetailService service = getRequestUtil().create(CourseDetailService.class);
        // TreeMap keeps keys in natural String order, so makeSign sees classScheduleCode before
        // timestamp whatever the insertion order.
        TreeMap<String, String> requestParams = new TreeMap<>();
        // One timestamp string is both signed and sent as the timestamp query value, so the
        // signature covers exactly the value the server receives.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        requestParams.put("timestamp", timeStamp);
        requestParams.put("classScheduleCode", classScheduleCode);
        String sign = SignUtil.makeSign(requestParams, true);
        phoneDetailDataCall = service.getPhoneDetailData(timeStamp, classScheduleCode, sign);
        VKCallBack<CommonResponse<PhoneCourseDetailModel>> callback = new VKCallBack<CommonResponse<PhoneCourseDetailModel>>() {
            @Override
            public void errorMsg(String msg, int responseCode) {
                CourseDetailInter listener = getViewInterface();
                if (null != listener) {
                    listener.onGetPhoneDetailFailure(msg);
                }
            }

            @Override
            public void onSuccessful(Call<CommonResponse<PhoneCourseDetailModel>> call, Response<CommonResponse<PhoneCourseDetailModel>> response) {
                CourseDetailInter listener = getViewInterface();
                // A missing listener also takes the else branch; errorMsg then finds no listener,
                // so nothing reaches the view.
                if (response != null && response.isSuccessful() && listener != null) {
                    listener.onGetPhoneDetailSuccess(response.body().getData());

                } else {
                    errorMsg(response.message(), response.code());
                }
            }
        };
        if (!(phoneDetailDataCall instanceof Call)) {
            phoneDetailDataCall.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(phoneDetailDataCall, callback);
        }
    }
}
