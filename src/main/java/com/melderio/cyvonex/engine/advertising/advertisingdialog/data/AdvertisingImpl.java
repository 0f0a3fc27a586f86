/*
 * Fetches pop-up adverts from the "common" host and shows at most one in an AdvertisingDialog over
 * PhoneHomeActivity. upPop builds and enqueues the request, and a successful body goes to
 * onDataSuccess. That method reads a per-user SaveUserBean from shared preferences and picks an
 * advert by comparing its key with the saved key list. It then writes the updated bean back before
 * deciding whether to show anything. The three fields are rebuilt on every onDataSuccess call, so
 * they hold only the last run's values.
 */
package com.melderio.cyvonex.engine.advertising.advertisingdialog.data;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.advertising.R;
import com.melderio.cyvonex.engine.advertising.advertisingdialog.ui.AdvertisingDialog;
import com.melderio.cyvonex.engine.advertising.net.AdvertiningService;
import com.melderio.cyvonex.engine.base.manager.CustomActivityManager;
import com.melderio.cyvonex.engine.commonui.utils.TimeTool;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.network.callback.VKCallBack;
import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.melderio.cyvonex.engine.network.utils.RequestUtil;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.CollectionUtil;
import com.melderio.cyvonex.engine.utils.DeviceUtil;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@Route(path = "/advert/advertisting")
@Instrumented
public class AdvertisingImpl implements AdvertisingInterface {

    private static final String TAG = "AdvertisingImpl";
    private List<String> mKey_list;
    private SaveUserBean mSaveUserBean;
    private Gson mGson;

    @Override
    public void init(Context context) {
        // The ARouter provider init only triggers the fetch, and the context is not kept.
        upPop();
    }

    @Override
    public void upPop() {
        VLog.i(TAG, "upPop");

        // An exception thrown by the guard is only printed, and the request below is still sent.
        try {
            if (StringUtil.isEmpty(AccountManager.getInstance().getTokenPreference()) || !DeviceUtil.isSupportAdvertising(AppHelper.getAppContext())) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdvertiningService advert = RequestUtil.getInstance((String) NetworkConfig.getCurrentHost("common")).create(AdvertiningService.class);
        Call<CommonListResponse<AdvertisingBean>> call = advert.popUp();
        Retrofit2Instrumentation.enqueue(call, new VKCallBack<CommonListResponse<AdvertisingBean>>() {
            @Override
            public void onSuccessful(
                    Call<CommonListResponse<AdvertisingBean>> call,
                    Response<CommonListResponse<AdvertisingBean>> response) {
                if (null != response && response.isSuccessful() && null != response.body()) {
                    onDataSuccess(response.body().getData());
                }
            }

            // Failures are ignored, so no dialog appears and nothing is saved.
            @Override
            public void errorMsg(String message, int code) {

            }

        });
    }

    private void onDataSuccess(List<AdvertisingBean> beans) {
        if (CollectionUtil.isEmpty(beans)) {
            return;
        }

        // The saved record is JSON stored under the user id as the preference key. With no record,
        // a fresh bean and an empty key list are used.
        mGson = new Gson();
        try {
            String id = AccountManager.getInstance(AppHelper.getAppContext()).getUserIdPreference();
            String data = SharePreUtil.getStringData(AppHelper.getAppContext(), id, null);
            if (data != null) {
                mSaveUserBean = (SaveUserBean) GsonInstrumentation.fromJson(mGson, data, SaveUserBean.class);
            } else {
                mSaveUserBean = new SaveUserBean();
            }

            mKey_list = mSaveUserBean.getKey_list();
            if (mKey_list == null) {
                mKey_list = new ArrayList<>();
            }

            // With index 0 the first advert is shown. That index is kept only when TimeTool.isTime
            // returns true for the saved time, and in that case the key list is cleared and the
            // time reset.
            int index = 0;
            // 判断是否同一天。
            if (!TimeTool.isTime(mSaveUserBean.getTime())) {
                // first advert whose key is not in the saved key list
                index = -1;
                // This search takes the first advert whose key matches no saved key. For example,
                // with saved [A] and adverts [A,B], x=0 breaks on A, and x=1 reaches y==size-1
                // without a match, so index=1. An empty key list never enters the inner loop, so
                // index stays -1.
                for (int x = 0; x < beans.size() && index < 0; x++) {
                    for (int y = 0; y < mKey_list.size(); y++) {
                        if (TextUtils.equals(beans.get(x).getKey(), mKey_list.get(y))) {
                            break;
                        }

                        if (y == mKey_list.size() - 1) {
                            index = x;
                        }
                    }
                }

                if (index < 0) {
                    return;
                }
            } else {
                // 更新时间
                if (mKey_list.size() != 0) {
                    mKey_list.clear();
                }
                mSaveUserBean.setTime(System.currentTimeMillis());
            }

            // The chosen key is recorded and persisted before the image and key checks, so an
            // advert skipped below still counts as seen.
            mKey_list.add(beans.get(index).getKey());
            mSaveUserBean.setKey_list(mKey_list);
            SharePreUtil.saveStringData(AppHelper.getAppContext(), id, GsonInstrumentation.toJson(mGson, mSaveUserBean));

            if (TextUtils.isEmpty(beans.get(index).getImage()) || TextUtils.isEmpty(beans.get(index).getKey())) {
                return;
            }
            // The dialog is attached to whatever PhoneHomeActivity instance the activity manager
            // returns.
            Activity activity = CustomActivityManager.getInstance().getActivityFromClazz(PhoneHomeActivity.class);
            AdvertisingDialog dialog = new AdvertisingDialog(activity,
                    R.style.dialog_CommonDialogTheme, beans.get(index));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
