/*
 * Runs the add-child screen's two network requests and reports the results to the attached
 * AddChildInter view. getChildHeaders requests the avatar list with an otherwise empty parameter
 * map, and submitChildInfo posts a child's avatar, English name, birthday and gender. Each method
 * stores its Call in a field, builds a NetCallBack that looks up the view only when the response
 * arrives, and enqueues the call. The callbacks skip reporting when no view is attached, so
 * responses that arrive after the view is gone are dropped.
 */
package com.melderio.cyvonex.engine.children.presenter;

import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter;
import com.melderio.cyvonex.engine.children.api.AddChildService;
import com.melderio.cyvonex.engine.children.dto.ChildAvatarsResp;
import com.melderio.cyvonex.engine.children.dto.ChildCreateDataResp;
import com.melderio.cyvonex.engine.children.inter.AddChildInter;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.network.utils.RequestMapUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class AddChildPresenter extends MVPBasePresenter<AddChildInter> implements AddChildContract.Presener {

    /**
     * Latest avatar-list call; each getChildHeaders replaces it, and cancelRequest cancels it.
     */
    private Call<ChildAvatarsResp> getChildHeadersCall;

    /**
     * Latest child-creation call, replaced on every submitChildInfo.
     */
    private Call<CommonResponse<ChildCreateDataResp>> createChildCall;

    @Override
    public void cancelRequest() {
        // Cancels the avatar-list call through the base class's cancelCall.
        cancelCall(getChildHeadersCall);
    }

    /**
     * 小朋友 头像列表
     */
    @Override
    public void getChildHeaders() {
        // The empty TreeMap is passed through RequestMapUtil.getRequestTreeMap, and the result
        // becomes the form fields of the avatars POST.
        getChildHeadersCall = getRequestUtil()
                .create(AddChildService.class)
                .getChildHeaders(RequestMapUtil.getRequestTreeMap(new TreeMap<String, String>()));
        NetCallBack<ChildAvatarsResp> callBack = new NetCallBack<ChildAvatarsResp>() {
            @Override
            public void onSuccessful(Call<ChildAvatarsResp> call, Response<ChildAvatarsResp> response) {
                // A null or non-2xx response is ignored here and reaches neither view method.
                if (response != null && response.isSuccessful()) {
                    ChildAvatarsResp.Data data = response.body().getData();
                    AddChildInter inter = getViewInterface();
                    if (inter != null) {
                        inter.gotHeaderSuccess(data);
                    }
                }
            }

            @Override
            public void errorMsg(String msg) {
                AddChildInter inter = getViewInterface();
                if (inter != null) {
                    inter.gotHeaderFail(msg);
                }
            }
        };

        // For any non-null Call the instanceof test is false, so the call and callback go to
        // Retrofit2Instrumentation.enqueue.
        if (!(getChildHeadersCall instanceof Call)) {
            getChildHeadersCall.enqueue(callBack);
        } else {
            Retrofit2Instrumentation.enqueue(getChildHeadersCall, callBack);
        }
    }

    /**
     * 提交小朋友信息
     */
    @Override
    public void submitChildInfo(ChildAvatarsResp.ChildInfo mChildInfo) {
        AddChildService service = getRequestUtil()
                .create(AddChildService.class);
        // The TreeMap keeps keys sorted, so the fields are ordered avatar, birthday, englishName,
        // gender.
        TreeMap<String, String> hashMap = new TreeMap<>();
        hashMap.put("avatar", mChildInfo.getAvatar());
        hashMap.put("englishName", mChildInfo.getEnglishName());
        hashMap.put("birthday", mChildInfo.getBirthday());
        hashMap.put("gender", mChildInfo.getGender());
        createChildCall = service
                .submitChildInfo(RequestMapUtil.getRequestTreeMap(hashMap));

        NetCallBack<CommonResponse<ChildCreateDataResp>> callBack = new NetCallBack<CommonResponse<ChildCreateDataResp>>() {
            @Override
            public void onSuccessful(Call<CommonResponse<ChildCreateDataResp>> call, Response<CommonResponse<ChildCreateDataResp>> response) {
                // A null or non-2xx response is ignored, as with the avatar list.
                if (response != null && response.isSuccessful()) {
                    AddChildInter inter = getViewInterface();
                    CommonResponse<ChildCreateDataResp> baseResponse = response.body();
                    // Success is reported only when a view is attached and the body is non-null;
                    // the body's data is passed on without a null check.
                    if (inter != null && baseResponse!=null) {
                        ChildCreateDataResp data = baseResponse.getData();
                        inter.submitChildInfoSuccess(data);
                    }
                }
            }

            @Override
            public void errorMsg(String msg) {
                // Failures reported through NetCallBack's errorMsg reach the view as
                // submitChildInfoFail with the same message.
                AddChildInter inter = getViewInterface();
                if (inter != null) {
                    inter.submitChildInfoFail(msg);
                }
            }
        };

        if (!(createChildCall instanceof Call)) {
            createChildCall.enqueue(callBack);
        } else {
            Retrofit2Instrumentation.enqueue(createChildCall, callBack);
        }
    }

}
