/*
 * Drives a screen that assigns an equity to a child: it loads the equities waiting for allotment,
 * the students for one equity id and the family's children, performs the allotment and changes an
 * equity's status. Each method builds a CommonService call and a NetCallBack that looks up the
 * PickChildInter view when the response arrives and reports nothing when no view is attached.
 * After a successful status change, changeStatus calls getWaitAllotList so the waiting list is
 * reloaded. Only the children-list call is kept in a field and cancelled by cancelRequest; the
 * other calls exist only inside their methods.
 */
package com.melderio.cyvonex.engine.children.presenter;

import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter;
import com.melderio.cyvonex.engine.business.bean.AllotResultBean;
import com.melderio.cyvonex.engine.business.bean.AllotStudentBean;
import com.melderio.cyvonex.engine.business.bean.StudentList;
import com.melderio.cyvonex.engine.business.bean.WaitAllotBean;
import com.melderio.cyvonex.engine.business.services.CommonService;
import com.melderio.cyvonex.engine.children.inter.PickChildInter;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.network.utils.RequestMapUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class PickChildPresenter extends MVPBasePresenter<PickChildInter> {

    /**
     * Holds the latest children-list call so cancelRequest can cancel it; each getChildrenList
     * replaces it.
     */
    private Call<CommonResponse<StudentList>> childListDataCall;


    @Override
    public void cancelRequest() {
        // Runs the base class's cancellation first, then cancels the children-list call.
        super.cancelRequest();
        cancelCall(childListDataCall);
    }

    /**
     * 修改权益状态，成功后刷新待分配列表
     */

    public void changeStatus(long equityId) {
        CommonService commonService = getRequestUtil().create(CommonService.class);
        HashMap<String, Object> map = new HashMap<>();
        // The status is sent as the fixed integer 2 beside the equity id, both in one HashMap
        // passed to CommonService.changeStatus.
        map.put("status", 2);
        map.put("equityId", equityId);
        Call<CommonResponse<Boolean>> changeStatusCall = commonService.changeStatus(map);
        NetCallBack<CommonResponse<Boolean>> callBack = new NetCallBack<CommonResponse<Boolean>>() {
            // Failures only go to NetCallBack's default handling; the view is not told.
            @Override
            public void errorMsg(String msg) {
                super.errorMsg(msg);
            }

            @Override
            public void onSuccessful(Call<CommonResponse<Boolean>> call, Response<CommonResponse<Boolean>> response) {
                PickChildInter inter = getViewInterface();
                // Success only triggers a reload of the waiting list, and only while a view is
                // attached; the Boolean in the body is not read.
                if (response != null && response.isSuccessful() && inter != null) {
                    getWaitAllotList();
                }
            }
        };

        if (!(changeStatusCall instanceof Call)) {
            changeStatusCall.enqueue(callBack);
        } else {
            Retrofit2Instrumentation.enqueue(changeStatusCall, callBack);
        }
    }

    /**
     * 待分配列表
     */
    public void getWaitAllotList() {
        // The call is not stored in a field, so cancelRequest cannot cancel it.
        Call<CommonResponse<List<WaitAllotBean>>> waitAllotCall = getRequestUtil().create(CommonService.class)
                .getWaitAllotList();

        NetCallBack<CommonResponse<List<WaitAllotBean>>> callBack = new NetCallBack<CommonResponse<List<WaitAllotBean>>>() {
            @Override
            public void errorMsg(String msg) {
                super.errorMsg(msg);
            }

            @Override
            public void onSuccessful(Call<CommonResponse<List<WaitAllotBean>>> call, Response<CommonResponse<List<WaitAllotBean>>> response) {
                PickChildInter inter = getViewInterface();
                // The body's data list goes to the view as received.
                if (response != null && response.isSuccessful() && inter != null) {
                    CommonResponse<List<WaitAllotBean>> baseResponse = response.body();
                    inter.getWaitAllotSuccess(baseResponse.getData());
                }
            }
        };

        if (!(waitAllotCall instanceof Call)) {
            waitAllotCall.enqueue(callBack);
        } else {
            Retrofit2Instrumentation.enqueue(waitAllotCall, callBack);
        }
    }

    /**
     * Loads the students for one equity id; failures get only NetCallBack's default handling, and
     * the view hears nothing.
     */
    public void getAllotStudentList(long equityId) {

        Call<CommonResponse<List<AllotStudentBean>>>getAllotStudentCall = getRequestUtil().create(CommonService.class)
                .getAllotStudentList(equityId);
        NetCallBack<CommonResponse<List<AllotStudentBean>>> callBack = new NetCallBack<CommonResponse<List<AllotStudentBean>>>() {
            @Override
            public void errorMsg(String msg) {
                super.errorMsg(msg);
            }

            @Override
            public void onSuccessful(Call<CommonResponse<List<AllotStudentBean>>> call, Response<CommonResponse<List<AllotStudentBean>>> response) {
                PickChildInter inter = getViewInterface();
                if (response != null && response.isSuccessful() && inter != null) {
                    inter.getAllotStudentSuccess(response.body().getData());
                }
            }
        };

        if (!(getAllotStudentCall instanceof Call)) {
            getAllotStudentCall.enqueue(callBack);
        } else {
            Retrofit2Instrumentation.enqueue(getAllotStudentCall, callBack);
        }
    }

    /**
     * 将权益分配给学生
     *
     * @param equityId 权益id
     * @param studentId 学生id
     */
    public void allotStudent(long equityId,long studentId) {
        CommonService commonService = getRequestUtil().create(CommonService.class);
        // Both ids go in as Long values of a HashMap handed to CommonService.allot.
        HashMap<String, Long> map = new HashMap<>();
        map.put("equityId", equityId);
        map.put("studentId", studentId);
        Call<CommonResponse<AllotResultBean>> allotCall = commonService.allot(map);
        NetCallBack<CommonResponse<AllotResultBean>> allotCallback = new NetCallBack<CommonResponse<AllotResultBean>>() {
            @Override
            public void errorMsg(String msg) {
                // Network-level errors run the default handling, then tell the view the allotment
                // failed with the same message.
                super.errorMsg(msg);
                PickChildInter inter = getViewInterface();
                if(inter !=null){
                    inter.allotStudentFailed(msg);
                }
            }

            @Override
            public void onSuccessful(Call<CommonResponse<AllotResultBean>> call, Response<CommonResponse<AllotResultBean>> response) {
                PickChildInter inter = getViewInterface();
                if (response != null && response.isSuccessful()&& inter != null) {
                    CommonResponse<AllotResultBean> baseResponse = response.body();
                    // A result of 1 counts as success; any other value, for example 0, reports
                    // failure with the HTTP reason phrase from response.message().
                    if(baseResponse!=null && baseResponse.getData()!=null){
                        int result = baseResponse.getData().getResult();
                        if(result ==1){
                            inter.allotStudentSuccess();
                        }else{
                            inter.allotStudentFailed(response.message());
                        }
                    }else{
                        // A missing body or missing data also counts as failure, with the same
                        // HTTP reason phrase.
                        inter.allotStudentFailed(response.message());
                    }
                }else if (inter != null && response != null) {
                    inter.allotStudentFailed(response.message());
                }
            }
        };
        if (!(allotCall instanceof Call)) {
            allotCall.enqueue(allotCallback);
        } else {
            Retrofit2Instrumentation.enqueue(allotCall, allotCallback);
        }
    }

    /**
     * 获取小孩列表
     */
    public void getChildrenList() {
        childListDataCall = getRequestUtil().create(CommonService.class)
                .getChildListData(RequestMapUtil.getRequestSignMap(new HashMap<String, Object>()));

        NetCallBack<CommonResponse<StudentList>> callBack = new NetCallBack<CommonResponse<StudentList>>() {
            @Override
            public void errorMsg(String msg) {
                super.errorMsg(msg);
                // The failure message reaches the view as onGetChildListFailed, only while a view
                // is attached.
                PickChildInter inter = getViewInterface();
                if (inter != null) {
                    inter.onGetChildListFailed(msg);
                }
            }

            @Override
            public void onSuccessful(Call<CommonResponse<StudentList>> call, Response<CommonResponse<StudentList>> response) {
                PickChildInter inter = getViewInterface();
                if (response != null && response.isSuccessful() && inter != null) {
                    CommonResponse<StudentList> listCommonResponse = response.body();
                    inter.onGetChildListSuccess(listCommonResponse.getData());
                }else{
                        // Any other outcome, including a successful response while no view is
                        // attached, goes to errorMsg with the response's HTTP message, and
                        // errorMsg checks for a view again before reporting.
                        errorMsg(response.message());
                }
            }
        };

        // As in every method here, a non-null call takes the Retrofit2Instrumentation.enqueue
        // branch.
        if (!(childListDataCall instanceof Call)) {
            childListDataCall.enqueue(callBack);
        } else {
            Retrofit2Instrumentation.enqueue(childListDataCall, callBack);
        }
    }
}
