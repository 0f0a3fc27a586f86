/*
 * Loads a lesson's courseware for the attached view. It builds a signed parameter map and picks
 * the app or the full endpoint by isPhone. It then enqueues the call and passes the result or an
 * error message to the view, if one is still attached. The call is kept in a field so
 * cancelRequest can cancel it along with the base class's requests.
 */
package com.melderio.cyvonex.engine.web.courseweb;

import android.util.Log;

import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.network.utils.RequestMapUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class CourseWarePresenter extends MVPBasePresenter<CourseWareInter> {

    /**
     * Holds only the latest call; calling getCourseWareData again replaces it, so cancelRequest
     * cancels just that one.
     */
    private Call<CommonResponse<CourseWareBean>> courseWareDataCall;

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        cancelCall(courseWareDataCall);
    }

    public void getCourseWareData(String accessToken, String courseId, String lessonId, String scheduleCode, boolean isPhone) {
        CourseWareService courseWareService = getRequestUtil().create(CourseWareService.class);
        HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put("lessonId", lessonId);
        extraParams.put("scheduleCode", scheduleCode);
        // Signed from lessonId and scheduleCode only; the phone branch sends this map as it is.
        HashMap requestSignMap = RequestMapUtil.getRequestSignMap(extraParams);
        if (isPhone) {
            courseWareDataCall = courseWareService.getCourseWareDataForApp(accessToken, requestSignMap);
        } else {
            // Other devices add courseId and rebuild the signed map, so the map sent covers all
            // three parameters.
            extraParams.put("courseId", courseId);
            requestSignMap = RequestMapUtil.getRequestSignMap(extraParams);
            courseWareDataCall = courseWareService.getCourseWareData(accessToken, requestSignMap);
        }
        NetCallBack callBack = new NetCallBack<CommonResponse<CourseWareBean>>() {
            @Override
            public void onSuccessful(Call<CommonResponse<CourseWareBean>> call, Response<CommonResponse<CourseWareBean>> response) {
                Log.e("getCourseWareData", "response = " + response.toString());
                CourseWareInter inter = getViewInterface();
                // A non-2xx response, or a view that has gone, falls to errorMsg with the HTTP
                // message; errorMsg drops the message when no view is attached.
                if (response.isSuccessful() && inter != null) {
                    inter.onGetCourseWareSuccess(response.body().getData());
                } else {
                    errorMsg(response.message());
                }
            }

            @Override
            public void errorMsg(String errorNetMsg) {
                super.errorMsg(errorNetMsg);
                CourseWareInter inter = getViewInterface();
                if (inter != null) {
                    inter.onGetCourseWareFailed(errorNetMsg);
                }
            }
        };
        if (courseWareDataCall instanceof Call) {
            Retrofit2Instrumentation.enqueue(courseWareDataCall, callBack);
        } else {
            courseWareDataCall.enqueue(callBack);
        }
    }
}
