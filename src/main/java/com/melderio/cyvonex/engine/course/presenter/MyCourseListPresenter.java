/*
 * Fetches the data for a MyCourseListInter view over Retrofit: ordered and random lesson lists, a
 * course's levels, units by level or by course, the course hierarchy for a card, AI course
 * lessons, and a rights flag. Each public method builds its query, stores the new Call in its own
 * field, and enqueues a NetCallBack. That callback's errorMsg and onSuccessful look up the view
 * again and forward the error or the data. cancelRequest cancels whatever calls those fields hold
 * at that moment. The rights flag is the only result kept as state here, and it is exposed through
 * the hasDinoRights LiveData instead of a view method.
 */
package com.melderio.cyvonex.engine.course.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.course.bean.CourseOrderlyLevelBean;
import com.melderio.cyvonex.engine.course.bean.CourseOrderlyUnitBean;
import com.melderio.cyvonex.engine.course.bean.DinoRightsExistsResp;
import com.melderio.cyvonex.engine.course.bean.MyAICourseListBean;
import com.melderio.cyvonex.engine.course.bean.MyCourseListBean;
import com.melderio.cyvonex.engine.course.bean.MyCourseListHierarchyBean;
import com.melderio.cyvonex.engine.course.inter.MyCourseListInter;
import com.melderio.cyvonex.engine.course.services.MyCourseService;
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.course_detail.presenter.CourseBasePresenter;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class MyCourseListPresenter extends CourseBasePresenter<MyCourseListInter> {
    private static final String TAG = "MyCourseListPresenter";

    /**
     * Each Call field keeps only the latest request of its kind, so calling the same method again
     * overwrites it and cancelRequest can reach only the most recent one.
     */
    private Call<CommonResponse<MyCourseListBean>> lessonListByOrderlyCall;
    private Call<CommonResponse<MyCourseListHierarchyBean>> myCourseListHierarchyCall;
    private Call<CommonResponse<CourseOrderlyLevelBean>> orderlyLevelDataCall;
    private Call<CommonListResponse<CourseOrderlyUnitBean>> orderlyUnitListDataCall;
    private Call<CommonListResponse<CourseBean>> lessonListRandomCall;
    private Call<CommonListResponse<CourseOrderlyUnitBean>> orderlyUnitDataFromCourseIdCall;
    private Call<CommonResponse<DinoRightsExistsResp>> hasDinoRightsCall;

    /**
     * Starts at false and changes only when a successful rights response arrives; the public
     * hasDinoRights field exposes it to observers as read-only LiveData.
     */
    private final MutableLiveData<Boolean> _hasDinoRights = new MutableLiveData<>(false);
    public LiveData<Boolean> hasDinoRights = _hasDinoRights;

    @Override
    public void cancelRequest() {
        // Cancels the base presenter's requests first, then each request held in this class's
        // fields.
        super.cancelRequest();
        cancelCall(lessonListByOrderlyCall);
        cancelCall(myCourseListHierarchyCall);
        cancelCall(orderlyLevelDataCall);
        cancelCall(orderlyUnitListDataCall);
        cancelCall(lessonListRandomCall);
        cancelCall(orderlyUnitDataFromCourseIdCall);
        cancelCall(hasDinoRightsCall);
        cancelCall(aiLessonListCall);
    }

    /**
     * Declared after cancelRequest but still cancelled there; getAICourseLessonList sets it.
     */
    private Call<CommonResponse<MyAICourseListBean>> aiLessonListCall;

    //获取课程List
    public void getLessonListByOrderly(String studentId, String cardCode, Long courseId, Long unitId, boolean isChangeUnitList){
        // A new service proxy is created from the base presenter's request utility on every call.
        MyCourseService service = getRequestUtil().create(MyCourseService.class);
        final HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("studentId",studentId);
        queryMap.put("cardCode",cardCode);
        // A null or zero courseId is left out of the query. For example, courseId 0 sends only
        // studentId and cardCode.
        if (courseId != null && courseId != 0) {
            queryMap.put("courseId",courseId);
        }
        // Kept as a final local so the callback can report whether a unit was requested. For
        // example, unitId null or 0 gives false and adds no unitId key.
        final boolean hasUnitId = unitId != null && unitId != 0;
        if (hasUnitId){
            queryMap.put("unitId",unitId);
        }
        Call<CommonResponse<MyCourseListBean>> lessonListByOrderlyCall =
                service.getLessonListByOrderly(queryMap);
        // Stored before enqueueing so that cancelRequest can reach the call while it is in flight.
        this.lessonListByOrderlyCall = lessonListByOrderlyCall;
        NetCallBack<CommonResponse<MyCourseListBean>> netCallBack = new NetCallBack<CommonResponse<MyCourseListBean>>() {
            @Override
            public void errorMsg(String errorMsg) {
                // The base callback handles the error first; if the view is already detached, the
                // error goes no further.
                super.errorMsg(errorMsg);
                MyCourseListInter inter = getViewInterface();
                if (inter != null){
                    inter.onGetLessonListByOrderLyFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessful(Call<CommonResponse<MyCourseListBean>> call, Response<CommonResponse<MyCourseListBean>> response) {
                // The view is looked up when the response arrives because it may have detached
                // while the request ran; a null view or an unsuccessful response delivers nothing.
                MyCourseListInter inter = getViewInterface();
                if (response != null && response.isSuccessful() && inter != null){
                    MyCourseListBean data = response.body().getData();
                    // Both flags are echoed from the request that produced this data.
                    inter.onGetLessonListByOrderLySuccess(data,hasUnitId, isChangeUnitList);
                }
            }
        };
        if (!(lessonListByOrderlyCall instanceof Call)) {
            lessonListByOrderlyCall.enqueue(netCallBack);
        } else {
            // Hands the call and its callback to Retrofit2Instrumentation.enqueue, the dispatch
            // used by every request in this class.
            Retrofit2Instrumentation.enqueue(lessonListByOrderlyCall, netCallBack);
        }
    }


    //获取课程等级接口
    public void getLevelByCourseId(long courseId){
        MyCourseService service = getRequestUtil().create(MyCourseService.class);
        // The student comes from the account's default child, not from a parameter.
        final String studentId = AccountManager.getInstance().getDefaultChild();
        // With no student, the method logs and returns without sending a request or calling any
        // view method, so the view gets no failure callback.
        if (TextUtils.isEmpty(studentId)){
            VLog.e(TAG,"getLevelByCourseId studentId is empty.");
            return;
        }
        Call<CommonResponse<CourseOrderlyLevelBean>> orderlyLevelDataFromCourseId = service.getLevelByCourseId(courseId, studentId);
        this.orderlyLevelDataCall = orderlyLevelDataFromCourseId;
        NetCallBack<CommonResponse<CourseOrderlyLevelBean>> netCallback = new NetCallBack<CommonResponse<CourseOrderlyLevelBean>>() {
            @Override
            public void errorMsg(String errorMsg) {
                super.errorMsg(errorMsg);
                MyCourseListInter inter = getViewInterface();
                if(inter != null){
                    inter.onGetOrderLevelDataFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessful(Call<CommonResponse<CourseOrderlyLevelBean>> call, Response<CommonResponse<CourseOrderlyLevelBean>> response) {
                MyCourseListInter inter = getViewInterface();
                if(response != null && response.isSuccessful() && inter != null){
                    inter.onGetOrderLevelDataSuccess(response.body().getData());
                }
            }
        };
        if (!(orderlyLevelDataFromCourseId instanceof Call)) {
            orderlyLevelDataFromCourseId.enqueue(netCallback);
        } else {
            Retrofit2Instrumentation.enqueue(orderlyLevelDataFromCourseId, netCallback);
        }
    }

    //获取课程单元接口
    public void getUnitsByLevelId(long courseId, long levelId, boolean needRequestLesson){
        MyCourseService service = getRequestUtil().create(MyCourseService.class);
        final String studentId = AccountManager.getInstance().getDefaultChild();
        if (TextUtils.isEmpty(studentId)){
            VLog.e(TAG,"getUnitsByLevelId studentId is empty.");
            return;
        }
        // All three keys are always sent, since long parameters cannot be null and no zero check
        // is made here.
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("courseId", courseId);
        queryMap.put("levelId", levelId);
        queryMap.put("studentId",studentId);
        Call<CommonListResponse<CourseOrderlyUnitBean>> unitsByLevelId = service.getUnitsByLevelId(queryMap);
        this.orderlyUnitListDataCall = unitsByLevelId;
        NetCallBack<CommonListResponse<CourseOrderlyUnitBean>> netCallback = new NetCallBack<CommonListResponse<CourseOrderlyUnitBean>>() {
            @Override
            public void errorMsg(String errorMsg) {
                super.errorMsg(errorMsg);
                MyCourseListInter inter = getViewInterface();
                if(inter != null){
                    inter.onGetOrderUnitDataFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessful(Call<CommonListResponse<CourseOrderlyUnitBean>> call, Response<CommonListResponse<CourseOrderlyUnitBean>> response) {
                MyCourseListInter inter = getViewInterface();
                if(response != null && response.isSuccessful() && inter != null){
                   // needRequestLesson is passed back unchanged from the request.
                   inter.onGetOrderUnitDataSuccess(response.body().getData(), needRequestLesson);
                }
            }
        };
        if (!(unitsByLevelId instanceof Call)) {
            unitsByLevelId.enqueue(netCallback);
        } else {
            Retrofit2Instrumentation.enqueue(unitsByLevelId, netCallback);
        }
    }

    //获取随机课程 List
    public void getCourseListRandom(String studentId, String cardCode, Long courseId, boolean start_next){
        MyCourseService service = getRequestUtil().create(MyCourseService.class);
        final HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("studentId",studentId);
        queryMap.put("cardCode",cardCode);
        // Uses the same null-or-zero rule for courseId as getLessonListByOrderly.
        if (courseId != null && courseId != 0) {
            queryMap.put("courseId",courseId);
        }
        Call<CommonListResponse<CourseBean>> lessonListRandomCall = service.getLessonListRandom(queryMap);
        this.lessonListRandomCall = lessonListRandomCall;
        NetCallBack<CommonListResponse<CourseBean>> netCallBack = new NetCallBack<CommonListResponse<CourseBean>>(){
            @Override
            public void errorMsg(String errorMsg) {
                super.errorMsg(errorMsg);
                MyCourseListInter inter = getViewInterface();
                if (inter != null){
                    inter.onGetCourseListRandomFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessful(Call<CommonListResponse<CourseBean>> call, Response<CommonListResponse<CourseBean>> response) {
                MyCourseListInter inter = getViewInterface();
                if (response != null && response.isSuccessful() && inter != null){
                    CommonListResponse<CourseBean> body = response.body();
                    // start_next from the request is passed back together with the list.
                    inter.onGetCourseListRandomSuccess(body.getData(), start_next);
                }
            }
        };
        if (!(lessonListRandomCall instanceof Call)) {
            lessonListRandomCall.enqueue(netCallBack);
        } else {
            Retrofit2Instrumentation.enqueue(lessonListRandomCall, netCallBack);
        }
    }

    /**
     * Loads units by course alone, with no student or level, and reports through the same
     * onGetOrderUnitData view methods as getUnitsByLevelId.
     */
    public void getOrderUnitDataFromCourseId(long courseId, boolean needRequestLesson){
        MyCourseService service = getRequestUtil().create(MyCourseService.class);
        Call<CommonListResponse<CourseOrderlyUnitBean>> orderlyUnitDataFromCourseId = service.getOrderlyUnitDataFromCourseId(courseId);
        // This uses its own field, so a by-course unit request and a by-level unit request can
        // both be in flight and each can be cancelled.
        this.orderlyUnitDataFromCourseIdCall = orderlyUnitDataFromCourseId;
        NetCallBack<CommonListResponse<CourseOrderlyUnitBean>> netCallback = new NetCallBack<CommonListResponse<CourseOrderlyUnitBean>>() {
            @Override
            public void errorMsg(String errorMsg) {
                super.errorMsg(errorMsg);
                MyCourseListInter inter = getViewInterface();
                if(inter != null){
                    inter.onGetOrderUnitDataFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessful(Call<CommonListResponse<CourseOrderlyUnitBean>> call, Response<CommonListResponse<CourseOrderlyUnitBean>> response) {
                MyCourseListInter inter = getViewInterface();
                if(response != null && response.isSuccessful() && inter != null){
                    inter.onGetOrderUnitDataSuccess(response.body().getData(), needRequestLesson);
                }
            }
        };
        if (!(orderlyUnitDataFromCourseId instanceof Call)) {
            orderlyUnitDataFromCourseId.enqueue(netCallback);
        } else {
            Retrofit2Instrumentation.enqueue(orderlyUnitDataFromCourseId, netCallback);
        }
    }

    public void getMyCourseListHierarchyData(String studentId, String subCode) {
        final MyCourseService service = getRequestUtil().create(MyCourseService.class);
        final HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("studentId", studentId);
        // The subCode argument is sent under the cardCode key.
        queryMap.put("cardCode", subCode);
        Call<CommonResponse<MyCourseListHierarchyBean>> myCourseListHierarchy = service.getMyCourseListHierarchy(queryMap);
        this.myCourseListHierarchyCall = myCourseListHierarchy;
        NetCallBack<CommonResponse<MyCourseListHierarchyBean>> netCallback = new NetCallBack<CommonResponse<MyCourseListHierarchyBean>>() {
            @Override
            public void errorMsg(String errorMsg) {
                super.errorMsg(errorMsg);
                MyCourseListInter inter = getViewInterface();
                if(inter != null){
                    inter.onGetMyCourseListHierarchyDataFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessful(Call<CommonResponse<MyCourseListHierarchyBean>> call, Response<CommonResponse<MyCourseListHierarchyBean>> response) {
                MyCourseListInter inter = getViewInterface();
                if(response != null && response.isSuccessful() && inter != null){
                    inter.onGetMyCourseListHierarchyDataSuccess(response.body().getData());
                }
            }
        };
        if (!(myCourseListHierarchy instanceof Call)) {
            myCourseListHierarchy.enqueue(netCallback);
        } else {
            Retrofit2Instrumentation.enqueue(myCourseListHierarchy, netCallback);
        }
    }

    public void getDinoRights() {
        try {
            MyCourseService service = getRequestUtil().create(MyCourseService.class);
            // Keyed by the account's user id, not by the default child that other methods here
            // use.
            String userId = AccountManager.getInstance().getUserIdPreference();
            // An empty user id skips the request and leaves the flag at its current value.
            if (!TextUtils.isEmpty(userId)) {
                Call<CommonResponse<DinoRightsExistsResp>> task = service.hasDinoRights(userId);
                hasDinoRightsCall = task;
                // There is no errorMsg override, so a failed request gets only the base callback's
                // handling and the flag keeps its previous value.
                NetCallBack<CommonResponse<DinoRightsExistsResp>> netCallback = new NetCallBack<CommonResponse<DinoRightsExistsResp>>() {
                    @Override
                    public void onSuccessful(Call<CommonResponse<DinoRightsExistsResp>> call, Response<CommonResponse<DinoRightsExistsResp>> response) {
                        if (response.isSuccessful()) {
                            CommonResponse<DinoRightsExistsResp> resp = response.body();
                            DinoRightsExistsResp exists = resp.getData();

                            boolean isExists = exists.isExists();
                            // LiveData.setValue must run on the main thread, so this relies on the
                            // callback being delivered there.
                            _hasDinoRights.setValue(isExists);
                        }
                    }
                };
                if (!(task instanceof Call)) {
                    task.enqueue(netCallback);
                } else {
                    Retrofit2Instrumentation.enqueue(task, netCallback);
                }
            }
        } catch (Exception e) {
            // Any exception while building or enqueuing the request is printed and swallowed, and
            // the flag stays as it was.
            e.printStackTrace();
        }
    }

    public void getAICourseLessonList(String aiSubCode, Long subjectId, Long gradeId, Long unitId) {
        final MyCourseService service = getRequestUtil().create(MyCourseService.class);

        try {
            // The default child is not checked for emptiness here and goes to the service as it
            // is.
            final String studentId = AccountManager.getInstance().getDefaultChild();
            // hasUnitId only flags the request for the view; unitId goes to the service as given,
            // including null or 0.
            final boolean hasUnitId = unitId != null && unitId != 0;
            Call<CommonResponse<MyAICourseListBean>> aiLessonListCall =
                    service.getAICourseLessonList(studentId, aiSubCode, subjectId, gradeId, unitId, 0);
            this.aiLessonListCall = aiLessonListCall;
            NetCallBack<CommonResponse<MyAICourseListBean>> callBack = new NetCallBack<CommonResponse<MyAICourseListBean>>() {
                @Override
                public void errorMsg(String errorMsg) {
                    super.errorMsg(errorMsg);
                    MyCourseListInter inter = getViewInterface();
                    if (inter != null){
                        inter.onGetAICourseListFailed(errorMsg);
                    }
                }

                @Override
                public void onSuccessful(Call<CommonResponse<MyAICourseListBean>> call, Response<CommonResponse<MyAICourseListBean>> response) {
                    MyCourseListInter inter = getViewInterface();
                    if (response != null && response.isSuccessful() && inter != null){
                        MyAICourseListBean data = response.body().getData();
                        inter.onGetAICourseListSuccess(data, hasUnitId);
                    }
                }
            };
            if (!(aiLessonListCall instanceof Call)) {
                aiLessonListCall.enqueue(callBack);
            } else {
                Retrofit2Instrumentation.enqueue(aiLessonListCall, callBack);
            }
        } catch (Exception e) {
            // Exceptions from building or enqueuing are printed and swallowed, so the view gets no
            // failure callback for them.
            e.printStackTrace();
        }
    }
}
