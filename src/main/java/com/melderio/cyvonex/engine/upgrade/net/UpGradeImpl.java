/*
 * Asks the server whether a newer app version exists and then either opens the upgrade screen or
 * just posts the result on EventBus. It is registered at the router path "/app/upgrade" so callers
 * can look it up through the router. upgrade(boolean) stores the dialog flag, signs a timestamp,
 * and enqueues the request. The callback later reads that stored flag, so the flag must be set
 * before the call is enqueued. Success is handled in onDataSuccess and any failure in onDataError.
 */
package com.melderio.cyvonex.engine.upgrade.net;

import android.content.Context;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.network.callback.VKCallBack;
import com.melderio.cyvonex.engine.network.utils.RequestUtil;
import com.melderio.cyvonex.engine.network.utils.SignUtil;
import com.melderio.cyvonex.engine.upgrade.utils.UpgradeRecordUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import router.Router;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
@Route(path = "/app/upgrade")
public class UpGradeImpl implements UpgradeInterface {
    private static final String TAG = "UpGradeImpl";
    /**
     * Shared between upgrade(boolean) and the asynchronous callback, so a second call made before
     * the first response arrives changes how the first response is handled.
     */
    public boolean showDialog = false;

    /**
     * 请求异常
     */
    private void onDataError() {
        // In silent mode a failure still posts an empty Data, so subscribers waiting for a check
        // result always receive an event. In dialog mode errors show nothing.
        if (!showDialog) {
            UpGradeBean.Data data = new UpGradeBean.Data();
            EventBus.getDefault().post(data);
        }
    }

    /**
     * 请求正常
     *
     * @param data
     */
    private void onDataSuccess(UpGradeBean.Data data) {
        //showDialog true:弹出升级页面   false:只发送检测结果
        if (showDialog) {
            // Only "MUST_UPDATE" (upgradeType 1) and "SHOULD_UPDATE" (upgradeType 2) open the
            // upgrade screen. Any other status does nothing in dialog mode.
            String versionStatus = data.getVersionStatus();
            String latestVersion = data.getLatestVersion();
            String localVersion = UpgradeRecordUtils.getLatestVersion();
            //强制更新
            if ("MUST_UPDATE".equals(versionStatus)) {
                //通知当前页重置状态
                EventBus.getDefault().post("needChangeHomeResumeStatus");
                //强制更新 跳转自定义dialog
                Router.getInstance().build("/app/upgradeactivity")
                        .withString("upgradeContent", data.getUpdateContent())
                        .withInt("upgradeType", 1)
                        .withString("latestVersion", latestVersion)
                        .withString("downUrl", data.getAndroidDownloadUrl())
                        .navigation();
            } else if ("SHOULD_UPDATE".equals(versionStatus)) {
                // 建议更新
                if (UpgradeRecordUtils.getLaterCount() >= 5 && localVersion.equals(latestVersion)) {//当前版本是onLine新建议的Version
                    Log.w(TAG, "ignore upgrade reminder, because of later count greater than 5, as well as version consistent.");
                    return;
                } else if (!localVersion.equals(latestVersion)) {//当前版本不是onLine建议的Version，重置稍后更新计数
                    UpgradeRecordUtils.resetLaterCount();
                }

                Router.getInstance().build("/app/upgradeactivity")
                        .withString("upgradeContent", data.getUpdateContent())
                        .withInt("upgradeType", 2)
                        .withString("latestVersion", latestVersion)
                        .withString("downUrl", data.getAndroidDownloadUrl())
                        .navigation();
            }
        } else {
            //版本检测接口调用成功后通知
            EventBus.getDefault().post(data);
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void upgrade() {
        // The no-argument form is the silent check, which only posts the result.
        upgrade(false);
    }

    @Override
    public void upgrade(boolean dialogFlag) {
        // The request goes to whichever host NetworkConfig currently maps to the "common" key.
        String host = (String) NetworkConfig.getCurrentHost("common");
        RequestUtil requestUtil = RequestUtil.getInstance(host);
        UpGradeService service;
        service = requestUtil.create(UpGradeService.class);
        // Only the timestamp is signed. The same timestamp string is sent alongside the signature,
        // so the signed value and the sent value match.
        TreeMap<String, String> map = new TreeMap<>();
        String timestamp = System.currentTimeMillis() + "";
        map.put("timestamp", timestamp);
        String sign = SignUtil.makeSign(map, true);
        this.showDialog = dialogFlag;
        Call<UpGradeBean> upgradeCall = service.upGrade(timestamp, sign);

        // The callback runs after upgrade returns, so results reach callers only through
        // navigation or EventBus, never as a return value.
        VKCallBack callback = new VKCallBack<UpGradeBean>() {
            @Override
            public void onSuccessful(Call<UpGradeBean> call, Response<UpGradeBean> response) {
                // A missing response, a non-2xx code, an empty body or a body without data all
                // count as errors.
                if (response != null && response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    onDataSuccess(response.body().getData());
                } else {
                    onDataError();
                }
            }

            @Override
            public void errorMsg(String msg, int code) {
                onDataError();
            }
        };
        if (!(upgradeCall instanceof Call)) {
            upgradeCall.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(upgradeCall, callback);
        }
    }
}
