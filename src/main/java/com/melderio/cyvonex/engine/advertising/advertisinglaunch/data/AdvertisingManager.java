/*
 * ARouter provider that fetches first-screen adverts and hands them to
 * AdvertisingCache.setDataList. init must run first, because it stores the context that the phone
 * check and the cache write both use. A failed request changes nothing. A successful body's data
 * list, possibly empty, replaces or clears the cache.
 */
package com.melderio.cyvonex.engine.advertising.advertisinglaunch.data;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.melderio.cyvonex.engine.advertising.advertisingdialog.data.AdvertisingBean;
import com.melderio.cyvonex.engine.advertising.net.AdvertiningService;
import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.network.callback.VKCallBack;
import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.melderio.cyvonex.engine.network.utils.RequestUtil;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.DeviceUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@Route(path = "/advert/advertisingManager")
@Instrumented
public class AdvertisingManager implements IProvider {

    private static final String TAG = "AdvertisingManager";
    private Context mContext;

    public void getLaunchAdvertising() {
        // Support is checked against the application context, while the phone check below uses the
        // context passed to init.
        if (!DeviceUtil.isSupportAdvertisingLaunch(AppHelper.getAppContext())) {
            // 手机没有开启该功能则不获取广告数据
            return;
        }
        if(!DeviceUtil.isPhone(mContext)) {
            VLog.w(TAG, "getLaunchAdvertising only support phone.");
            return;
        }
        AdvertiningService api = RequestUtil.getInstance(NetworkConfig
                .getCommonHost())
                .create(AdvertiningService.class);
        // The placement code selects which advert slot the server returns.
        Call<CommonListResponse<AdvertisingBean>> communicationCall = api
                .getLaunchAdvertising("CYVONEX_APP_PARENT_FIRST_SCREEN_AD");
        Retrofit2Instrumentation.enqueue(communicationCall, new VKCallBack<CommonListResponse<AdvertisingBean>>() {
            @Override
            public void onSuccessful(Call<CommonListResponse<AdvertisingBean>> call,
                    Response<CommonListResponse<AdvertisingBean>> response) {
                if (null != response && response.isSuccessful() && null != response.body()) {
                    List<AdvertisingBean> strings = response.body().getData();
                    saveAdvertisingInfo(strings);
                }
            }

            // Network and server errors are dropped, leaving any cached adverts in place.
            @Override
            public void errorMsg(String message, int code) {

            }
        });
    }

    @Override
    public void init(Context context) {
        mContext = context;
        getLaunchAdvertising();
    }

    /**
     * Exceptions from the cache update are printed and swallowed, so a failed save does not affect
     * the caller.
     */
    public void saveAdvertisingInfo(List<AdvertisingBean> advertisingInfos) {
        try {
            AdvertisingCache.setDataList(mContext, advertisingInfos);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
