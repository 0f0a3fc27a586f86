/*
 * Fetches the lists of phone and tablet device models from the common host and acts on them when
 * the reply arrives. The request is enqueued, so getDeviceType returns at once and all work
 * happens in the callback. When the current model is listed for the other form factor, the app's
 * launch intent is started again. The fetched model is then stored in shared preferences whatever
 * the outcome, and failed requests are ignored.
 */
package com.melderio.cyvonex.engine.tasks

import android.content.ContextWrapper
import android.content.Intent
import com.melderio.cyvonex.engine.base.manager.CustomActivityManager
import com.melderio.cyvonex.engine.business.services.CommonService
import com.melderio.cyvonex.engine.network.NetworkConfig
import com.melderio.cyvonex.engine.network.callback.VKCallBack
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.network.utils.RequestUtil
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.DeviceUtil
import com.melderio.cyvonex.engine.utils.SharePreUtil
import com.melderio.cyvonex.engine.utils.model.DeviceTypeModel
import retrofit2.Call
import retrofit2.Response

class DeviceTypeTask {
    companion object {
        /**
         * Preference key under which the whole fetched model object is saved.
         */
        const val DEVICE_TYPE_LIST = "device_type_list"
    }

    fun getDeviceType() {
        val call = RequestUtil.getInstance(NetworkConfig.getCommonHost())
            .create(CommonService::class.java)
            .deviceTypeModel

        call.enqueue(object : VKCallBack<CommonResponse<DeviceTypeModel>>() {

            override fun errorMsg(message: String?, status: Int) {
            }

            override fun onSuccessful(
                call: Call<CommonResponse<DeviceTypeModel>>?,
                response: Response<CommonResponse<DeviceTypeModel>>?
            ) {
                // A non-2xx reply, or a missing body or data field, ends here with nothing
                // relaunched and nothing saved.
                if (response?.isSuccessful == true) {
                    val responseData = response.body()

                    val deviceTypeModel = responseData?.data
                    if (deviceTypeModel != null) {
                        val appList = deviceTypeModel.app
                        val padList = deviceTypeModel.pad
                        // The foreground activity is preferred, and the application context is
                        // used when none is tracked.
                        var pager: ContextWrapper? = CustomActivityManager.getInstance().currentActivity
                        if (pager == null) {
                            pager = AppHelper.getAppContext()
                        }
                        val curModel = DeviceUtil.getSystemModel()
                        // 当前机型被列入另一端的机型名单时，重新启动应用
                        if (DeviceUtil.isPhone(pager)) {
                            if (padList != null && padList.contains(curModel)) {
                                val restartIntent = pager.packageManager.getLaunchIntentForPackage(
                                    pager.packageName
                                )
                                // NEW_TASK is required when starting an activity from a
                                // non-activity context such as the application context; CLEAR_TOP
                                // drops activities above the launch activity if it is already in
                                // the task.
                                restartIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                                if (restartIntent != null) pager.startActivity(restartIntent)
                            }
                        } else {
                            // For example, on a tablet whose model string is in the app list, the
                            // launch activity is started again.
                            if (appList != null && appList.contains(curModel)) {
                                val restartIntent = pager.packageManager.getLaunchIntentForPackage(
                                    pager.packageName
                                )
                                restartIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                                if (restartIntent != null) pager.startActivity(restartIntent)
                            }
                        }

                        // This runs even after a relaunch, since startActivity only queues the
                        // launch.
                        SharePreUtil.saveObject(pager, DEVICE_TYPE_LIST, deviceTypeModel)
                    }
                }
            }


        })
    }
}
