/*
 * Loads and submits lesson comments over Retrofit and reports results to a view callback. Each
 * constructor fills only one of the two callback fields and leaves the other null, so fetchComment
 * must be used with an instance built from a fetchToView and submitComment with one built from a
 * submitToView. fetchComment signs a timestamp and schedule code through SignUtil. submitComment
 * hands its field map to RequestMapUtil. Both enqueue asynchronously and answer only through the
 * callbacks.
 */
package com.melderio.cyvonex.engine.comment;

import android.content.Context;

import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.network.callback.VKCallBack;
import com.melderio.cyvonex.engine.network.utils.RequestMapUtil;
import com.melderio.cyvonex.engine.network.utils.RequestUtil;
import com.melderio.cyvonex.engine.network.utils.SignUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class CommentPresenter implements CommentContract.Presener {
    /**
     * Exactly one of these two is set per instance, depending on which constructor was used.
     */
    CommentContract.fetchToView fetchToView;
    CommentContract.submitToView submitToView;
    Context mContext;

    public CommentPresenter(Context mContext, CommentContract.fetchToView fetchToView) {
        this.fetchToView = fetchToView;
        this.mContext = mContext;
    }

    public CommentPresenter(Context mContext, CommentContract.submitToView submitToView) {
        this.submitToView = submitToView;
        this.mContext = mContext;
    }

    /**
     * Uses the common host, a sign over timestamp and classScheduleCode, and reports the body's
     * data or the fixed message "Fail".
     */
    @Override
    public void fetchComment(String classScheduleCode){
        CommentService liveService = RequestUtil.getInstance(NetworkConfig.getCommonHost()).create(CommentService.class);
        // A TreeMap iterates keys in sorted order, so classScheduleCode comes before timestamp
        // whatever the insertion order.
        TreeMap<String, String> tmap = new TreeMap();
        // The same timestamp string goes into the signed map and the request, so both carry
        // identical values.
        String timestamp = System.currentTimeMillis()+"";
        tmap.put("timestamp", timestamp);
        tmap.put("classScheduleCode", classScheduleCode);

        String sign = SignUtil.makeSign(tmap,true);
        Call<CommentBean> call = liveService.getComment(timestamp, classScheduleCode, sign);
        VKCallBack<CommentBean> callBack = new VKCallBack<CommentBean>() {
            @Override
            public void onSuccessful(Call<CommentBean> call, Response<CommentBean> response) {
                // Only a non-null, successful response reaches the view with data; any other
                // response reports "Fail".
                if(response!=null&&response.isSuccessful()){
                    CommentBean bean=response.body();
                    CommentBean.Data t = bean.getData();
                    fetchToView.fetchCommentSuccess(t);
                } else  {
                    fetchToView.fetchCommentFail("Fail");
                }
            }

            @Override
            public void errorMsg(String errMsg, int httpStatus) {
                // Transport or HTTP errors also report the fixed "Fail"; errMsg and httpStatus are
                // not forwarded.
                fetchToView.fetchCommentFail("Fail");
            }
        };
        // Enqueue runs the call off the main thread, and the callback fires later.
        if (!(call instanceof Call)) {
            call.enqueue(callBack);
        } else {
            Retrofit2Instrumentation.enqueue(call, callBack);
        }
    }

    /**
     * Sends six form fields; unlike fetch, this method adds no timestamp or sign itself and passes
     * the map to RequestMapUtil.
     */
    @Override
    public void submitComment(String classScheduleCode,String remarks,String teacherScore,String documentScore,String studentId,String teacherId) {
        CommentService liveService = RequestUtil.getInstance(NetworkConfig.getCommonHost()).create(CommentService.class);

        TreeMap<String, String> tmap = new TreeMap();
        tmap.put("classScheduleCode", classScheduleCode);
        tmap.put("teacherScore", teacherScore);
        tmap.put("documentScore", documentScore);
        tmap.put("studentId", studentId);
        tmap.put("teacherId", teacherId);
        tmap.put("remarks", remarks);
        Call<CommentBean> call = liveService.submitComment(RequestMapUtil.getRequestTreeMap(tmap));
        NetCallBack<CommentBean> callBack = new NetCallBack<CommentBean>() {
            @Override
            public void onSuccessful(Call<CommentBean> call, Response<CommentBean> response) {
                if(response!=null&&response.isSuccessful()){
                    CommentBean bean=response.body();
                    // Success reports an empty message; the body's data is not handed to the view.
                    bean.getData();
                    submitToView.submitCommentSuccess("");
                } else  {
                    submitToView.submitCommentFail("Fail");
                }
            }

            @Override
            public void errorMsg(String errorCode, String errMsg) {
                // After the base handling, the server's errMsg is forwarded, unlike fetch's fixed
                // "Fail".
                super.errorMsg(errorCode, errMsg);
                submitToView.submitCommentFail(errMsg);
            }
        };
        // Asynchronous; the submit view hears back only through the callback above.
        if (!(call instanceof Call)) {
            call.enqueue(callBack);
        } else {
            Retrofit2Instrumentation.enqueue(call, callBack);
        }
    }
}
