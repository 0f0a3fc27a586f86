/*
 * Loads the study-home lists for the account's default child and hands the results to the view
 * interface. getCourseList pages one tab's lessons and getAICourseList loads the AI courses.
 * getStudyHomeData zips five requests (rights check, subjects, booked lessons, completed lessons,
 * AI courses) into one StudyHomeData, so the view gets either all of them or a single failure.
 * Every request started here is kept in a field, a Call or the combined Disposable, so that
 * cancelRequest can stop it when the view goes away.
 */
package com.melderio.cyvonex.engine.study_home.presenter;

import android.text.TextUtils;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.course_detail.bean.AICourseBean;
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.course_detail.presenter.CourseBasePresenter;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.melderio.cyvonex.engine.network.utils.RequestMapUtil;
import com.melderio.cyvonex.engine.study_home.inter.StudyHomeFragmentInter;
import com.melderio.cyvonex.engine.study_home.model.StudyHomeData;
import com.melderio.cyvonex.engine.study_home.services.StudyHomeService;
import com.melderio.cyvonex.engine.utils.ThrowableUtil;
import com.melderio.cyvonex.engine.utils.VLog;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class StudyHomeFragmentPresenter extends CourseBasePresenter<StudyHomeFragmentInter> {

    private static final String TAG = "StudyHomeFragmentPresenter";

    /**
     * Subscription of the latest getStudyHomeData zip; each call overwrites it, and cancelRequest
     * disposes it.
     */
    private Disposable mCombinedDisposable;

    public StudyHomeFragmentPresenter() {

    }

    /**
     * Only the most recent call of each kind is kept, so a newer request replaces the field and
     * cancelRequest reaches just that one.
     */
    private Call<CommonListResponse<CourseBean>> courseListCall;
    private Call<CommonListResponse<AICourseBean>> aiCourseListCall;

    @Override
    public void cancelRequest() {
        // The base class cancels its own requests first, then the calls this class tracks are
        // cancelled.
        super.cancelRequest();
        cancelCall(courseListCall);
        cancelCall(aiCourseListCall);
        // The field stays null until getStudyHomeData has subscribed once; disposing the
        // subscription stops the zip, so none of its subscriber callbacks reach the view
        // afterwards.
        if (mCombinedDisposable != null && !mCombinedDisposable.isDisposed()) {
            mCombinedDisposable.dispose();
        }
    }

    /**
     * 根据tab不同，来获取对应的课程数
     *
     * @param classStatus    表示tab的未上BOOKED、上过课COMPLETED
     * @param sort     排序：desc 降序；asc升序
     * @param subjectCode 科目code   如果是all就置空
     * @param pageStartIndex 开始位置
     * @param pageEndIndex 结束位置
     * @param scheduleTimeBegin 课程时间段开始
     * @param scheduleTimeEnd 课程时间段结束
     */
    public void getCourseList(String classStatus, String sort, String subjectCode, int pageStartIndex, int pageEndIndex, long scheduleTimeBegin, long scheduleTimeEnd) {
        String studentId = AccountManager.getInstance().getDefaultChild();
        // With no default child nothing is sent and the view gets neither a success nor a failure
        // callback.
        if (TextUtils.isEmpty(studentId)) {
            VLog.e(TAG, "getCourseList studentId is empty");
            return;
        }
        StudyHomeService service = getRequestUtil().create(StudyHomeService.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        params.put("classStatus", classStatus);
        params.put("sort", sort);
        params.put("pageStartIndex", pageStartIndex);
        params.put("pageEndIndex", pageEndIndex);
        // An empty subjectCode leaves the key out entirely instead of sending an empty value;
        // callers pass empty for the "all" subject.
        if (!TextUtils.isEmpty(subjectCode)) {
            params.put("subjectCode", subjectCode);
        }
        params.put("scheduleTimeBegin", scheduleTimeBegin);
        params.put("scheduleTimeEnd", scheduleTimeEnd);
        Call<CommonListResponse<CourseBean>> call = service.getHomeLessonData(RequestMapUtil.getRequestSignMap(params));
        // Stored before enqueue so that a cancelRequest arriving while the request is in flight
        // can cancel it.
        courseListCall = call;
        call.enqueue(new NetCallBack<CommonListResponse<CourseBean>>() {
            @Override
            public void onSuccessful(Call<CommonListResponse<CourseBean>> call, Response<CommonListResponse<CourseBean>> httpResponse) {
                // The view is read when the reply arrives, not when the request was sent, so a
                // view detached in between is skipped.
                StudyHomeFragmentInter inter = getViewInterface();
                if (httpResponse != null) {
                    CommonListResponse<CourseBean> response = httpResponse.body();
                    if (response != null && inter != null) {
                        // classStatus is echoed back so the view can tell which tab the list
                        // belongs to, for example BOOKED or COMPLETED, when both tabs have
                        // requests in flight. The cast relies on getData returning an ArrayList.
                        inter.onGetHomeLessonDataSuccess((ArrayList<CourseBean>) response.getData(), classStatus);
                    }
                }
            }

            @Override
            public void errorMsg(String msg) {
                StudyHomeFragmentInter inter = getViewInterface();
                if (inter != null) {
                    // The failure callback carries only the message, not the classStatus of the
                    // request that failed.
                    inter.onGetHomeLessonDataFailure(msg);
                }
            }
        });
    }

    /**
     * get the ai course list
     */
    public void getAICourseList() {
        StudyHomeService service = getRequestUtil().create(StudyHomeService.class);
        String studentId = AccountManager.getInstance().getDefaultChild();
        if (TextUtils.isEmpty(studentId)) {
            VLog.e(TAG, "studentId is empty.");
            return;
        }
        // Loading is shown only after the student check passes, so the early return leaves no
        // spinner.
        getViewInterface().onShowLoading();
        Call<CommonListResponse<AICourseBean>> call = service.getAICourseList(studentId, 0);
        aiCourseListCall = call;
        call.enqueue(new NetCallBack<CommonListResponse<AICourseBean>>() {
            @Override
            public void onSuccessful(Call<CommonListResponse<AICourseBean>> call, Response<CommonListResponse<AICourseBean>> httpResponse) {
                StudyHomeFragmentInter inter = getViewInterface();
                if (httpResponse != null) {
                    CommonListResponse<AICourseBean> response = httpResponse.body();
                    if (response != null && inter != null) {
                        inter.onGetAILessonDataSuccess((ArrayList<AICourseBean>) response.getData());
                        // Hidden after the list is delivered, so the data is in place before the
                        // spinner disappears.
                        inter.onHideLoading();
                    }
                }
            }

            @Override
            public void errorMsg(String msg) {
                StudyHomeFragmentInter inter = getViewInterface();
                if (inter != null) {
                    inter.onGetAILessonDataFailure(msg);
                    inter.onHideLoading();
                }
            }
        });
    }

    /**
     * 获取上课，subject数据，是否有dino数据，一次获取就好
     *
     * @param subjectCode 如果是all 表示重新获取，该字段置空
     */
    public void getStudyHomeData(String subjectCode) {
        // Any exception thrown while the requests are being built is printed and swallowed here,
        // and the view gets no failure callback for it.
        try {
            String userId = AccountManager.getInstance().getUserIdPreference();
            String studentId = AccountManager.getInstance().getDefaultChild();
            // userId is needed by the rights request and studentId by the other four; if either is
            // empty the method returns before loading is shown.
            if (TextUtils.isEmpty(userId)) {
                VLog.e(TAG, "userId is empty.");
                return;
            }
            if (TextUtils.isEmpty(studentId)) {
                VLog.d(TAG, "studentId is empty.");
                return;
            }
            StudyHomeService service = getRequestUtil().create(StudyHomeService.class);
            getViewInterface().onShowLoading();
            // First list: booked lessons in ascending order, page indices 0 to 8.
            String classStatus1 = "BOOKED";//tab的类型
            String sort1 = "asc";//排序：desc 降序；asc升序
            int pageStartIndex1 = 0;//开始位置
            int pageEndIndex1 = 8;//结束位置
            int scheduleTimeBegin1 = 0;//课程时间段开始
            int scheduleTimeEnd1 = 0;//课程时间段结束
            HashMap<String, Object> params1 = new HashMap<>();
            params1.put("studentId", studentId);
            params1.put("classStatus", classStatus1);
            params1.put("sort", sort1);
            params1.put("pageStartIndex", pageStartIndex1);
            params1.put("pageEndIndex", pageEndIndex1);
            if (!TextUtils.isEmpty(subjectCode)) {
                params1.put("subjectCode", subjectCode);
            }
            params1.put("scheduleTimeBegin", scheduleTimeBegin1);
            params1.put("scheduleTimeEnd", scheduleTimeEnd1);
            // Second list: completed lessons in descending order, with both page indices 0.
            String classStatus2 = "COMPLETED";//tab的类型
            String sort2 = "desc";//排序：desc 降序；asc升序
            int pageStartIndex2 = 0;//开始位置
            int pageEndIndex2 = 0;//结束位置
            int scheduleTimeBegin2 = 0;//课程时间段开始
            int scheduleTimeEnd2 = 0;//课程时间段结束
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("studentId", studentId);
            params2.put("classStatus", classStatus2);
            params2.put("sort", sort2);
            params2.put("pageStartIndex", pageStartIndex2);
            params2.put("pageEndIndex", pageEndIndex2);
            if (!TextUtils.isEmpty(subjectCode)) {
                params2.put("subjectCode", subjectCode);
            }
            params2.put("scheduleTimeBegin", scheduleTimeBegin2);
            params2.put("scheduleTimeEnd", scheduleTimeEnd2);
            // zip waits for one item from each of the five sources and combines them in order, so
            // a failure in any one source fails the whole result and no partial data reaches the
            // view.
            mCombinedDisposable = Observable.zip(
                    service.hasDinoRightsObservable(userId),
                    service.getSubjectList(studentId),
                    service.getHomeLessonDataObservable(RequestMapUtil.getRequestSignMap(params1)),
                    service.getHomeLessonDataObservable(RequestMapUtil.getRequestSignMap(params2)),
                    service.getAICourseListObservable(studentId, 0),
                    (response1, response2, response3, response4, response5) -> {
                        VLog.d(TAG, "Zip observable result " + response1.getData().isExists());
                        // Argument order follows the StudyHomeData constructor: success flag true,
                        // whether the rights record exists, subjects, booked lessons, completed
                        // lessons, AI courses. If response1.getData() is null, the exception
                        // thrown here goes to the error callback.
                        return new StudyHomeData(true, response1.getData().isExists(), response2.getData(), response3.getData(), response4.getData(), response5.getData());
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        VLog.d(TAG, "subscribe isSuccess:" + data.getSuccess() + " thread:" + Thread.currentThread().getName());
                        // Loading is not hidden here; the completion callback does that once the
                        // sources have finished.
                        getViewInterface().onGetHomeDataSuccess(data);
                    }, throwable -> {
                        VLog.d(TAG, "subscribe error: " + ThrowableUtil.stackTraceToString(throwable));
                        // The error path hides loading itself because RxJava never calls
                        // onComplete after onError.
                        getViewInterface().onGetHomeDataFailure();
                        getViewInterface().onHideLoading();
                    }, () -> {
                        VLog.d(TAG, "subscribe completed thread:" + Thread.currentThread().getName());
                        getViewInterface().onHideLoading();
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
