/*
 * Presenter that sends course-related network requests through Retrofit and hands the results to
 * whichever CourseBaseInter view is attached. Each request method builds a service from
 * getRequestUtil(), stores its Call in a field and enqueues it with a callback. On a successful
 * response the callback takes response.body().getData() and calls the view's success method;
 * otherwise it goes through errorMsg, which calls the failure method only if a view is still
 * attached. Room and replay requests are also reported to RoomTrace as Gson JSON, and
 * cancelRequest cancels every stored call and sets the Gson to null. Because of that,
 * getCourseRoomData and getReplayData must run before cancelRequest.
 */
package com.melderio.cyvonex.engine.course_detail.presenter;

import android.text.TextUtils;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter;
import com.melderio.cyvonex.engine.business.bean.AICourseRoomBean;
import com.melderio.cyvonex.engine.business.bean.AppStatusData;
import com.melderio.cyvonex.engine.business.bean.ServerTimeBean;
import com.melderio.cyvonex.engine.business.services.CommonService;
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseReplayBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseRoomBean;
import com.melderio.cyvonex.engine.course_detail.bean.UpdateResourceStatusReq;
import com.melderio.cyvonex.engine.course_detail.inter.CourseBaseInter;
import com.melderio.cyvonex.engine.course_detail.services.CourseDetailService;
import com.melderio.cyvonex.engine.course_detail.trace.RoomTrace;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.network.callback.VKCallBack;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.network.utils.SignUtil;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.Instrumented;

import java.util.HashMap;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class CourseBasePresenter<T extends CourseBaseInter> extends MVPBasePresenter<T> {
    /**
     * Turns beans into JSON for the RoomTrace reports; cancelRequest sets it to null.
     */
    private Gson mGson = new Gson();
    /**
     * Each Call field keeps only the newest request of its kind. Calling the same method again
     * overwrites the field, so cancelRequest can cancel only that newest one.
     */
    private Call<CommonResponse<AICourseRoomBean>> aiCourseRoomCall;
    private Call<CommonResponse<AppStatusData>> appStatusDataCall;
    protected Call<CommonResponse<CourseReplayBean>> replayDataCall;
    protected Call<CommonResponse<CourseRoomBean>> classRoomDataCall;
    protected Call<CommonResponse> enterRoomStatusCall;
    protected Call<CommonResponse<ServerTimeBean>> serviceTimeDataCall;
    private Call<CommonResponse> reportPreviewStatusCall;
    private Call<CommonResponse<Object>> updateResourceStatusCall;

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        cancelCall(replayDataCall);
        cancelCall(enterRoomStatusCall);
        cancelCall(classRoomDataCall);
        cancelCall(serviceTimeDataCall);
        cancelCall(reportPreviewStatusCall);
        cancelCall(updateResourceStatusCall);
        cancelCall(aiCourseRoomCall);
        cancelCall(appStatusDataCall);

        // After this, the Gson-based trace logging in getCourseRoomData and getReplayData can no
        // longer run.
        if(mGson != null){
            mGson = null;
        }
    }
    /**
     * 获取AI课房间
     */
    public Call<CommonResponse<AICourseRoomBean>> getAIRoomData(long scheduleId){

        CommonService commonService = getRequestUtil().create(CommonService.class);
        final String studentId = AccountManager.getInstance().getDefaultChild();
        // With no default child id the method sends nothing and returns null, so callers must
        // handle a null Call.
        if(TextUtils.isEmpty(studentId)){
            return null;
        }
        // studentId and scheduleId are captured and handed back to the view with the data, so the
        // view knows which request the result belongs to.
        aiCourseRoomCall = commonService.getAIClassRoomData(studentId, scheduleId);
        aiCourseRoomCall.enqueue(new NetCallBack<CommonResponse<AICourseRoomBean>>() {
            @Override
            public void onSuccessful(Call<CommonResponse<AICourseRoomBean>> call, Response<CommonResponse<AICourseRoomBean>> response) {
                CourseBaseInter courseBaseInter = getViewInterface();
                // If the view has already detached, control falls to errorMsg, which also finds no
                // view and does nothing, so the result is silently dropped.
                if (response != null && response.isSuccessful() && courseBaseInter != null) {
                    courseBaseInter.onGetAIClassRoomSuccess(response.body().getData(),studentId, scheduleId);
                } else {
                    errorMsg(response.message());
                }
            }

            @Override
            public void errorMsg(String errorMsg) {
                CourseBaseInter courseDetailInter = getViewInterface();
                if (courseDetailInter != null) {
                    courseDetailInter.onGetAIClassRoomFailed(errorMsg);
                }
            }
        });
        return aiCourseRoomCall;
    }

    /**
     * 课程详情（包含房间参数）
     */
    public  Call<CommonResponse<CourseRoomBean>> getCourseRoomData(final CourseBean courseBean, long scheduleId) {

        // Logs the input bean before any request is built, so the trace records the attempt even
        // if the request later fails.
        RoomTrace.getInstance().triggerRequestRoomData(mGson.toJson(courseBean));
        CourseDetailService courseDetailService = getRequestUtil().create(CourseDetailService.class);
        HashMap<String, Object> params = new HashMap<>();
        // A positive scheduleId wins; for example, with 0 or -1 the id comes from
        // courseBean.getScheduleId(), so courseBean must be non-null in that case.
        params.put("classId", scheduleId > 0 ? scheduleId : courseBean.getScheduleId());
        // The timestamp is added before signing because the signature covers every entry in the
        // map.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The signature is computed from the same map that is sent, so every parameter has to be
        // put into the map before this call.
        classRoomDataCall = courseDetailService.getClassRoomData(params, SignUtil.makeSign(params, true));
        classRoomDataCall.enqueue(new VKCallBack<CommonResponse<CourseRoomBean>>() {
            @Override
            public void onSuccessful(Call<CommonResponse<CourseRoomBean>> call, Response<CommonResponse<CourseRoomBean>> response) {
                CourseBaseInter courseBaseInter = getViewInterface();
                if (response != null && response.isSuccessful() && courseBaseInter != null) {
                    CourseRoomBean courseRoomBean = response.body().getData();
                    RoomTrace.getInstance().triggerRequestRoomDataSuccess(mGson.toJson(courseRoomBean));
                    courseBaseInter.onGetClassRoomSuccess(courseRoomBean, courseBean);
                }else {
                    // A non-successful response is traced here as unknown, and errorMsg then
                    // traces it again as failed, so such responses appear twice in RoomTrace.
                    RoomTrace.getInstance().triggerRequestRoomDataUnKnow(response.toString(),response.message());
                    errorMsg(response.message(), response.code());
                }
            }
            @Override
            public void errorMsg(String errMsg, int httpCode) {
                // The same message fills both message slots of the failure trace, together with
                // the HTTP code.
                RoomTrace.getInstance().triggerRequestRoomDataFailed(errMsg,httpCode,errMsg);
                CourseBaseInter courseBaseInter = getViewInterface();
                if(courseBaseInter != null) {
                    courseBaseInter.onGetClassRoomFailed(errMsg);
                }
            }
        });
        return  classRoomDataCall;
    }

    /**
     * 课程详情（包含回放参数）
     */
    public  void getReplayData(final CourseBean courseBean, String scheduleCode) {
        RoomTrace.getInstance().triggerRequestReplayData(mGson.toJson(courseBean));
        CourseDetailService courseDetailService = getRequestUtil().create(CourseDetailService.class);
        TreeMap<String, String> map = new TreeMap<>();

        // An empty or null code falls back to the bean's own schedule code.
        if (TextUtils.isEmpty(scheduleCode)) {
            scheduleCode = courseBean.getScheduleCode();
        }
        // Only the code is signed, and the same value goes to the service both as the code
        // argument and inside the signature.
        map.put("code", scheduleCode);
        replayDataCall = courseDetailService.getReplayData(scheduleCode, SignUtil.makeSign(map, true));
        replayDataCall.enqueue(new VKCallBack<CommonResponse<CourseReplayBean>>() {
            @Override
            public void onSuccessful(Call<CommonResponse<CourseReplayBean>> call, Response<CommonResponse<CourseReplayBean>> response) {
                CourseBaseInter courseBaseInter = getViewInterface();
                if (response != null && response.isSuccessful() && courseBaseInter != null) {
                    CourseReplayBean courseReplayBean = response.body().getData();
                    RoomTrace.getInstance().triggerRequestReplayDataSuccess(mGson.toJson(courseReplayBean));
                    courseBaseInter.onGetReplaySuccess(courseReplayBean, courseBean);
                }else {
                    // Unlike the room-data path, an unsuccessful replay response gets no separate
                    // unknown trace, only the failed trace in errorMsg.
                    errorMsg(response.message(), response.code());
                }
            }

            @Override
            public void errorMsg(String errMsg, int httpCode) {
                RoomTrace.getInstance().triggerRequestReplayDataFailed(errMsg,httpCode,errMsg);
                CourseBaseInter courseBaseInter = getViewInterface();
                if(courseBaseInter != null) {
                    courseBaseInter.onGetReplayFailed(errMsg);
                }
            }
        });
    }

    /**
     * Measures the gap between server time and device time and stores it in shared preferences;
     * failures leave the stored value unchanged.
     */
    public  void getServerCurrentTime() {
        CommonService commonService = getRequestUtil().create(CommonService.class);
        serviceTimeDataCall = commonService.getServiceTimeData();
        serviceTimeDataCall.enqueue(new NetCallBack<CommonResponse<ServerTimeBean>>() {
            @Override
            public void onSuccessful(Call<CommonResponse<ServerTimeBean>> call, Response<CommonResponse<ServerTimeBean>> response) {
                if (null != response && response.isSuccessful()) {
                    // The local time is read after the reply arrives, so network delay is folded
                    // into the difference.
                    long systemTime = System.currentTimeMillis();
                    long serverTime = response.body().getData().getCurrentDateTime();
                    // Server time minus device time; for example, a server time of 1000500 against
                    // a device time of 1000000 stores 500, meaning the device runs 500 ms behind.
                    // subtractExact throws ArithmeticException on long overflow.
                    long timeDiff = Math.subtractExact(serverTime, systemTime);

                    SharePreUtil.saveLongData(AppHelper.getAppContext(), "server_time_diff", timeDiff);
                }
            }
        });
    }

    /**
     * Fetches app status data and saves whether the modify-phone tip should be shown; failures are
     * only logged.
     */
    public  void getShowModifyTip(){
        CommonService commonService = getRequestUtil().create(CommonService.class);
        TreeMap<String, String > map = new TreeMap<>();
        // One timestamp string is used as both the request argument and the signed value, so the
        // two always match.
        String time = System.currentTimeMillis() + "";
        map.put("timestamp", time);
        appStatusDataCall = commonService.getAppStatusData(time, SignUtil.makeSign(map, true));
        appStatusDataCall.enqueue(new VKCallBack<CommonResponse<AppStatusData>>() {
            @Override
            public void onSuccessful(Call<CommonResponse<AppStatusData>> call, Response<CommonResponse<AppStatusData>> response) {
                if (response != null && response.isSuccessful()) {
                    AppStatusData appStatusData = response.body().getData();
                    // Nothing is saved when the data or its parent part is missing.
                    if (appStatusData != null && appStatusData.getParent() != null) {
                        AccountManager.getInstance().saveShowModifyTip(appStatusData.getParent().getShowModifyPhoneTip());
                    }
                } else {
                    // Any non-successful response is logged with this fixed message and code 400,
                    // whatever the real status was.
                    errorMsg("Request Failed", 400);
                }
            }

            @Override
            public void errorMsg(String errMsg, int httpCode) {
                VLog.e("network", errMsg);
            }
        });
    }


    /**
     * Sends a report that a material of the given type was viewed, passing packageSchedulePiecedId
     * under the key lessonId; the response is ignored.
     */
    public void reportPreviewStatus(String studentId, long packageSchedulePiecedId, String type) {
        CourseDetailService courseDetailService = getRequestUtil().create(CourseDetailService.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        params.put("lessonId", packageSchedulePiecedId);
        params.put("materialTypeEnum", type);

        // The signature covers the three entries above, so the map must be complete before
        // signing.
        reportPreviewStatusCall = courseDetailService.reportPreviewStatus(params, SignUtil.makeSign(params, true));
        reportPreviewStatusCall.enqueue(new NetCallBack<CommonResponse>() {
            @Override
            public void onSuccessful(Call<CommonResponse> call, Response<CommonResponse> response) {
                //doNothing
            }
        });
    }

    /**
     * 上报进教室状态
     */
    public void sendEnterRoomStatus(String scheduleCode){
        // Sends a report that the class with this schedule code was entered; the response is
        // ignored.
        CourseDetailService courseDetailService = getRequestUtil().create(CourseDetailService.class);
        HashMap<String, Object> requestParams = new HashMap<>();
        // The timestamp is part of the signed map, like the schedule code.
        requestParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
        requestParams.put("classScheduleCode", scheduleCode);
        enterRoomStatusCall = courseDetailService.sendEnterRoomStatus(requestParams,SignUtil.makeSign(requestParams, true));
        enterRoomStatusCall.enqueue(new NetCallBack<CommonResponse>() {
            @Override
            public void onSuccessful(Call<CommonResponse> call, Response<CommonResponse> response) {
               // doNothing
            }
        });
    }

    // 更新资源状态
    public void updateResourceStatus(long studentId, long lessonId, String materialTypeEnum, long unitMaterialId, long status, String unitOrPieceId) {
        // Unlike the other requests, this one sends a request object and computes no signature
        // here; the response body is ignored.
        CourseDetailService courseDetailService = getRequestUtil().create(CourseDetailService.class);
        updateResourceStatusCall = courseDetailService.updateResourceStatus(
                new UpdateResourceStatusReq(studentId,
                        lessonId,
                        materialTypeEnum,
                        unitMaterialId,
                        status,
                        unitOrPieceId)
        );
        updateResourceStatusCall.enqueue(new NetCallBack<CommonResponse<Object>>() {
            @Override
            public void onSuccessful(Call<CommonResponse<Object>> call, Response<CommonResponse<Object>> response) {

            }
        });
    }

}
