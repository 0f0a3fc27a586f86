/*
 * Fetches the logged-in user's children and reports the list, or a failure message, to the
 * attached ChildListInter view. getChildList needs a stored token first, then signs a timestamp
 * with SignUtil, sends the timestamp and signature through ChildrenListService, and keeps the Call
 * in a field so that cancelRequest can cancel it.
 */
package com.melderio.cyvonex.engine.children.presenter;

import android.text.TextUtils;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter;
import com.melderio.cyvonex.engine.children.api.ChildrenListService;
import com.melderio.cyvonex.engine.children.dto.ChildListBean;
import com.melderio.cyvonex.engine.children.inter.ChildListInter;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.network.utils.SignUtil;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class ChildListPresenter extends MVPBasePresenter<ChildListInter> {
    /**
     * Latest children-list call, replaced by each getChildList and cancelled by cancelRequest.
     */
    private Call<ChildListBean> call = null;

    @Override
    public void cancelRequest() {
        cancelCall(call);
    }

    //获取用户小孩信息
    public void getChildList() {
        try {
            // With no stored token the method returns without sending a request or telling the
            // view anything.
            if (TextUtils.isEmpty(AccountManager.getInstance(AppHelper.getAppContext()).getTokenPreference())) {
                return;
            }
            TreeMap<String, String> params = new TreeMap<>();
            // The same millisecond timestamp string goes into the signed map and into the request,
            // so the signature and the sent value match.
            String timestamp = System.currentTimeMillis() + "";
            params.put("timestamp", timestamp);
            // The signature covers the single timestamp entry.
            String sign = SignUtil.makeSign(params, true);

             this.call = getRequestUtil().create(ChildrenListService.class).getChildList(timestamp, sign);

            NetCallBack<ChildListBean> callBack = new NetCallBack<ChildListBean>() {
                @Override
                public void onSuccessful(Call<ChildListBean> call, Response<ChildListBean> response) {
                    // The view is looked up when the response arrives; if none is attached,
                    // nothing is reported.
                    ChildListInter inter = getViewInterface();
                    if (inter != null) {
                        // A null or non-2xx response gives the fixed message "Request Failed"
                        // instead of a server message.
                        if (response != null && response.isSuccessful()) {
                            ChildListBean classChildBean = response.body();
                            inter.getChildListSuccess(classChildBean.getData());
                        } else {
                            inter.getChildListFail("Request Failed");
                        }
                    }
                }

                @Override
                public void errorMsg(String msg) {
                    ChildListInter inter = getViewInterface();
                    if (inter != null) {
                        inter.getChildListFail(msg);
                    }
                }
            };

            // A non-null Call always takes the Retrofit2Instrumentation.enqueue branch, which
            // receives the call and its callback.
            if (!(call instanceof Call)) {
                call.enqueue(callBack);
            } else {
                Retrofit2Instrumentation.enqueue(call, callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
