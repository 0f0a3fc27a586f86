/*
 * Drives the study-home screen's requests: learning info, bottom tab list, children list, and a
 * chained allot flow. That flow runs getWaitAllotList, then getAllotStudentList, then
 * allotStudent. The first waiting entry's id becomes equityId, the student list is filtered to
 * allotStatus 1, and only when exactly one student is left is that student allotted automatically.
 * The equityId and studentId fields carry values between these steps, and every Call started here
 * is kept in a field so cancelRequest can cancel it.
 */
package com.melderio.cyvonex.engine.study_home.presenter;

import android.text.TextUtils;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter;
import com.melderio.cyvonex.engine.business.bean.AllotResultBean;
import com.melderio.cyvonex.engine.business.bean.AllotStudentBean;
import com.melderio.cyvonex.engine.business.bean.LearningInfo;
import com.melderio.cyvonex.engine.business.bean.StudentList;
import com.melderio.cyvonex.engine.business.bean.WaitAllotBean;
import com.melderio.cyvonex.engine.business.services.CommonService;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.network.utils.RequestMapUtil;
import com.melderio.cyvonex.engine.study_home.inter.StudyHomeInter;
import com.melderio.cyvonex.engine.study_home.model.TabData;
import com.melderio.cyvonex.engine.study_home.services.StudyHomeService;
import com.melderio.cyvonex.engine.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StudyHomePresenter extends MVPBasePresenter<StudyHomeInter> {

    private Call<CommonResponse<Object>> updateResourceStatusCall;

    private Call<CommonListResponse<LearningInfo>> getLearningInfoCall;

    private Call<CommonListResponse<TabData>> getTabBarListCall;

    private Call<CommonResponse<StudentList>> childListDataCall;

    //待分配
    private Call<CommonResponse<List<WaitAllotBean>>> mWaitAllotListCall;
    /**
     * Reused buffer that holds only the students with allotStatus 1 from the latest student-list
     * reply.
     */
    private List<AllotStudentBean> mAllotStudentBeanList = new ArrayList<>();
    //学生分配
    private Call<CommonResponse<List<AllotStudentBean>>> mAllotStudentListCall;

    private Call<CommonResponse<AllotResultBean>> mAllotCall;

    /**
     * Shared by the chained callbacks: equityId is set from the wait-allot reply and studentId
     * from the filtered student list. The success callback of allotStudent reads this studentId
     * field, not its own parameter.
     */
    private long equityId, studentId;

    public void getAllotStudentList(long id) {
        Call<CommonResponse<List<AllotStudentBean>>> call = getRequestUtil().create(CommonService.class).getAllotStudentList(id);
        mAllotStudentListCall = call;
        call.enqueue(new NetCallBack<CommonResponse<List<AllotStudentBean>>>() {
            @Override
            public void errorMsg(String s) {
                // Failures only reach the base handler; the view is not told.
                super.errorMsg(s);
            }

            @Override
            public void onSuccessful(Call<CommonResponse<List<AllotStudentBean>>> call, Response<CommonResponse<List<AllotStudentBean>>> response) {
                StudyHomeInter inter = getViewInterface();
                // An empty or missing list returns before the clear, so the previous filtered list
                // stays in the buffer.
                if (response == null || !response.isSuccessful() || inter == null || CollectionUtil.isEmpty(response.body().getData())) {
                    return;
                }
                mAllotStudentBeanList.clear();
                //arr 中筛选出 allotStatus = 1 的放进来
                for (int i = 0; i < response.body().getData().size(); i++) {
                    if (response.body().getData().get(i).getAllotStatus() == 1) {
                        mAllotStudentBeanList.add(response.body().getData().get(i));
                    }
                }
                //只有一个数据的时候，直接调用分配接口
                if (mAllotStudentBeanList.size() == 1) {
                    // The studentId field is written here so the allot success callback reports
                    // this id.
                    studentId = mAllotStudentBeanList.get(0).getId();
                    // equityId holds the value set by getWaitAllotList before it started this
                    // request.
                    allotStudent(equityId, studentId);
                }

            }
        });


    }


    public void allotStudent(long equityId, long studentId) {
        CommonService service = getRequestUtil().create(CommonService.class);
        // Two keys, equityId and studentId, both sent as Long values.
        HashMap<String, Long> params = new HashMap<>();
        params.put("equityId", equityId);
        params.put("studentId", studentId);
        Call<CommonResponse<AllotResultBean>> call = service.allot(params);
        mAllotCall = call;
        call.enqueue(new NetCallBack<CommonResponse<AllotResultBean>>() {
            @Override
            public void errorMsg(String s) {
                super.errorMsg(s);
            }

            @Override
            public void onSuccessful(Call<CommonResponse<AllotResultBean>> call, Response<CommonResponse<AllotResultBean>> response) {
                StudyHomeInter inter = getViewInterface();
                if (response == null || !response.isSuccessful() || inter == null) {
                    return;
                }
                CommonResponse<AllotResultBean> commonResponse = response.body();
                if (commonResponse == null || commonResponse.getData() == null) {
                    return;
                }
                AllotResultBean allotResultBean = commonResponse.getData();
                // Only result 1 counts as success; any other result, a missing body or a failed
                // request gives the view no callback.
                if (allotResultBean.getResult() == 1) {
                    inter.allotStudentSuccess(studentId);
                }

            }
        });
    }

    public void getWaitAllotList() {
        Call<CommonResponse<List<WaitAllotBean>>> call = getRequestUtil().create(CommonService.class).getWaitAllotList();
        mWaitAllotListCall = call;
        call.enqueue(new NetCallBack<CommonResponse<List<WaitAllotBean>>>() {
            @Override
            public void errorMsg(String s) {
                super.errorMsg(s);
            }

            @Override
            public void onSuccessful(Call<CommonResponse<List<WaitAllotBean>>> call, Response<CommonResponse<List<WaitAllotBean>>> response) {
                StudyHomeInter inter = getViewInterface();
                if (response == null || !response.isSuccessful() || inter == null || CollectionUtil.isEmpty(response.body().getData())) {
                    return;
                }
                // Only the first waiting entry is used; any later entries are ignored.
                equityId = response.body().getData().get(0).getId();
                getAllotStudentList(equityId);
            }
        });
    }

    @Override
    public void cancelRequest() {
        // Every tracked call is cancelled, including each step of the allot chain, so a chain in
        // progress stops at whichever step is in flight.
        super.cancelRequest();
        cancelCall(getLearningInfoCall);
        cancelCall(childListDataCall);
        cancelCall(getTabBarListCall);
        cancelCall(mWaitAllotListCall);
        cancelCall(mAllotStudentListCall);
        cancelCall(mAllotCall);
        cancelCall(updateResourceStatusCall);
    }


    /**
     * 获取课包信息
     */
    public void getLearningInfo() {
        try {
            String userId = AccountManager.getInstance().getUserIdPreference();
            String studentId = AccountManager.getInstance().getDefaultChild();
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(studentId)) {
                return;
            }
            CommonService service = getRequestUtil().create(CommonService.class);
            // A non-numeric id makes parseLong throw; the outer catch prints the error, and no
            // request is sent.
            Long uId = Long.parseLong(userId);
            Long sId = Long.parseLong(studentId);
            Call<CommonListResponse<LearningInfo>> call = service.getLearningInfo(uId, sId);
            getLearningInfoCall = call;
            call.enqueue(new NetCallBack<CommonListResponse<LearningInfo>>() {
                @Override
                public void onSuccessful(Call<CommonListResponse<LearningInfo>> call, Response<CommonListResponse<LearningInfo>> httpResponse) {
                    StudyHomeInter inter = getViewInterface();
                    if (inter == null || !httpResponse.isSuccessful() || httpResponse.body() == null) {
                        return;
                    }
                    ArrayList<LearningInfo> learningInfoList = httpResponse.body().getData();
                    if (learningInfoList == null || learningInfoList.isEmpty()) {
                        return;
                    }
                    // Only the first LearningInfo of the list is passed on, and an empty list
                    // produces no callback.
                    inter.onGetLearningInfoSuccess(learningInfoList.get(0));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示item
     */
    public void getBottomTabList() {
        StudyHomeService service = getRequestUtil().create(StudyHomeService.class);
        Call<CommonListResponse<TabData>> call = service.getTabBarList();
        getTabBarListCall = call;
        call.enqueue(new NetCallBack<CommonListResponse<TabData>>() {
            @Override
            public void onSuccessful(Call<CommonListResponse<TabData>> call, Response<CommonListResponse<TabData>> httpResponse) {
                StudyHomeInter inter = getViewInterface();
                if (inter == null || !httpResponse.isSuccessful() || httpResponse.body() == null) {
                    return;
                }
                // The tab list is passed to the view as received, without any filtering.
                inter.onGetBottomBarSuccess(httpResponse.body().getData());
            }
        });
    }


    /**
     * 获取孩子列表数据
     */
    public void getChildrenList(String accountId) {
        CommonService service = getRequestUtil().create(CommonService.class);
        // The map stays empty and is sent through getRequestSignMap as the whole request body.
        HashMap<String, Object> params = new HashMap<>();
        Call<CommonResponse<StudentList>> call = service.getChildListData(RequestMapUtil.getRequestSignMap(params));
        childListDataCall = call;
        call.enqueue(new NetCallBack<CommonResponse<StudentList>>() {
            @Override
            public void onSuccessful(Call<CommonResponse<StudentList>> call, Response<CommonResponse<StudentList>> httpResponse) {
                StudyHomeInter inter = getViewInterface();
                if (httpResponse == null || !httpResponse.isSuccessful() || inter == null) {
                    // A failed or view-less reply is routed into this callback's own errorMsg, so
                    // the view, if present, gets onGetChildListFailed with the HTTP message.
                    errorMsg(httpResponse.message());
                    return;
                }
                inter.onGetChildListSuccess(httpResponse.body().getData());
            }

            @Override
            public void errorMsg(String msg) {
                // The base handler runs first, then the view is told of the failure if it is still
                // attached.
                super.errorMsg(msg);
                StudyHomeInter inter = getViewInterface();
                if (inter != null) {
                    inter.onGetChildListFailed(msg);
                }
            }
        });
    }
}
