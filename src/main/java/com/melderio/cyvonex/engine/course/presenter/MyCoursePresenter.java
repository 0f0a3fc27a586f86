/*
 * Loads the subject list and the course card list and forwards each to the MyCourseInter view.
 * Each method stores its new Call in a field so that cancelRequest can cancel the latest of each.
 * It then enqueues a NetCallBack that looks up the view again when the response arrives and drops
 * the result if the view is gone.
 */
package com.melderio.cyvonex.engine.course.presenter;

import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter;
import com.melderio.cyvonex.engine.course.bean.MyCourseTypeBean;
import com.melderio.cyvonex.engine.course.bean.SubjectBean;
import com.melderio.cyvonex.engine.course.inter.MyCourseInter;
import com.melderio.cyvonex.engine.course.services.MyCourseService;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class MyCoursePresenter extends MVPBasePresenter<MyCourseInter> {

    /**
     * Only the latest call of each kind is held, and a repeat request overwrites the field.
     */
    private Call<CommonListResponse<SubjectBean>> subjectListCall;
    private Call<CommonListResponse<MyCourseTypeBean>> courseTypeListCall;

    @Override
    public void cancelRequest() {
        // Base requests are cancelled first, then the two calls held here.
        super.cancelRequest();
        cancelCall(subjectListCall);
        cancelCall(courseTypeListCall);
    }

    /**
     * The userType string is passed straight to the service with no check.
     */
    public void getSubjectList(String userType){
        MyCourseService service = getRequestUtil().create(MyCourseService.class);
        Call<CommonListResponse<SubjectBean>> subjectListCall = service.getSubjectList(userType);
        this.subjectListCall = subjectListCall;
        NetCallBack<CommonListResponse<SubjectBean>> netCallBack = new NetCallBack<CommonListResponse<SubjectBean>>() {
            @Override
            public void errorMsg(String errorMsg) {
                super.errorMsg(errorMsg);
                MyCourseInter inter = getViewInterface();
                if(inter != null){
                    inter.onGetSubjectListFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessful(Call<CommonListResponse<SubjectBean>> call, Response<CommonListResponse<SubjectBean>> response) {
                // On a null or unsuccessful response, this handler returns without calling either
                // the success or the failed view method.
                if(response == null || !response.isSuccessful()){
                    return;
                }
                MyCourseInter inter = getViewInterface();
                if(inter != null){
                    inter.onGetSubjectListSuccess(response.body().getData());
                }
            }
        };
        if (!(subjectListCall instanceof Call)) {
            subjectListCall.enqueue(netCallBack);
        } else {
            Retrofit2Instrumentation.enqueue(subjectListCall, netCallBack);
        }
    }

    public void getCourseCardList(String subCode, String studentId){
        MyCourseService service = getRequestUtil().create(MyCourseService.class);
        final HashMap<String, Object> queryMap = new HashMap<>();
        // This query sends the sub code under the subCode key, while MyCourseListPresenter sends
        // it as cardCode.
        queryMap.put("subCode",subCode);
        queryMap.put("studentId",studentId);
        Call<CommonListResponse<MyCourseTypeBean>> courseTypeListCall = service.getCourseTypeList(queryMap);
        this.courseTypeListCall = courseTypeListCall;
        NetCallBack<CommonListResponse<MyCourseTypeBean>> netCallBack = new NetCallBack<CommonListResponse<MyCourseTypeBean>>(){
            @Override
            public void errorMsg(String errorMsg) {
                super.errorMsg(errorMsg);
                MyCourseInter inter = getViewInterface();
                if (inter != null){
                    inter.onGetCourseTypeListFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessful(Call<CommonListResponse<MyCourseTypeBean>> call, Response<CommonListResponse<MyCourseTypeBean>> response) {
                // The response is checked before the view is looked up; either check failing
                // delivers nothing.
                if(response != null && response.isSuccessful()){
                    MyCourseInter inter = getViewInterface();
                    if(inter != null){
                        inter.onGetCourseTypeListSuccess(response.body().getData());
                    }
                }
            }
        };

        // Uses the same dispatch as getSubjectList: the call and its callback go to
        // Retrofit2Instrumentation.enqueue.
        if (!(courseTypeListCall instanceof Call)) {
            courseTypeListCall.enqueue(netCallBack);
        } else {
            Retrofit2Instrumentation.enqueue(courseTypeListCall, netCallBack);
        }
    }
}
