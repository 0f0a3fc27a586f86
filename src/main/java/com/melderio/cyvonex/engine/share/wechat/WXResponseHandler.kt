/*
 * Turns a WeChat share result code into a share outcome. dispatchData maps the code to SUCCESS,
 * CANCEL or FAILED and reports it to ShareManager along with the channel of the current share. It
 * logs a matching message and shows it as a toast when the share data asks for one. On success it
 * also sends an analytics event through SensorHelper. All share state is read from the
 * ShareManager singleton at the moment of use, so the handler reflects whatever share the manager
 * holds when the result arrives.
 */
package com.melderio.cyvonex.engine.share.wechat

import toast.ErrorToast
import com.melderio.cyvonex.engine.sensor.SensorHelper
import com.melderio.cyvonex.engine.share.R
import com.melderio.cyvonex.engine.share.dispatch.IDispatchListener
import com.melderio.cyvonex.engine.share.manager.ShareManager
import com.melderio.cyvonex.engine.share.model.ShareChannel
import com.melderio.cyvonex.engine.share.model.ShareDataBean
import com.melderio.cyvonex.engine.share.model.ShareResult
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.VLog
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.json.JSONException
import org.json.JSONObject

class WXResponseHandler : IDispatchListener {
    override fun dispatchData(errCode: Int) {
        var tipStr = 0
        // Only ERR_OK counts as success and only ERR_USER_CANCEL as cancel; every other code,
        // including denied or unsupported, is reported as FAILED with the unknown-error text.
        when (errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                tipStr = R.string.lib_share_errcode_success
                traceSuccess()
                ShareManager.getInstance().notifyShareResult(shareData?.shareChanel, ShareResult.SUCCESS)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                tipStr = R.string.lib_share_errcode_cancel
                ShareManager.getInstance().notifyShareResult(shareData?.shareChanel, ShareResult.CANCEL)
            }
            else -> {
                tipStr = R.string.lib_share_errcode_unknown
                ShareManager.getInstance().notifyShareResult(shareData?.shareChanel, ShareResult.FAILED)
            }
        }
        VLog.d(TAG, "wechat result:" + AppHelper.getAppContext().getString(tipStr))
        val isShowResultToast = shareData?.isShowResultToast
        // The toast is shown only when the current share data's isShowResultToast flag is true.
        if (isShowResultToast!!) {
            ErrorToast.show(AppHelper.getAppContext(), AppHelper.getAppContext().getString(tipStr))
        }
    }


    /**
     * These getters read ShareManager on every access instead of caching, so traceSuccess picks up
     * the link, id and URL of the share in progress.
     */
    private val shareLink: String?
        private get() = ShareManager.getInstance().link

    private val babyId: String?
        private get() = ShareManager.getInstance().babyId

    private val shareUrl: String?
        private get() = ShareManager.getInstance().shareUrl

    private fun traceSuccess() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("trigger_id", "app_pickshare_success_trigger")
            jsonObject.put("trigger_content", shareLink)
            // Only Moments and WeChat get a sharechannel_id; for other channels the key is left
            // out of the event.
            if (shareData?.shareChanel === ShareChannel.Moments) {
                jsonObject.put("sharechannel_id", "sharechannel_moment")
            } else if (shareData?.shareChanel === ShareChannel.WeChat) {
                jsonObject.put("sharechannel_id", "sharechannel_wechat")
            }
            // The key is the literal text $url, escaped for Kotlin. Android's JSONObject.put
            // removes a key when its value is null, so a missing URL, link or baby id just leaves
            // that field absent.
            jsonObject.put("\$url", shareUrl)
            jsonObject.put("app_kid_id", babyId)
        } catch (ex: JSONException) {
            // do nothing
        }
        // This runs after the catch, so if a put throws, the event is still sent with the fields
        // added before it.
        SensorHelper.sensorTrigger(jsonObject)
    }

    private val shareData: ShareDataBean
        private get() = ShareManager.getInstance().shareDataBean

    companion object {
        const val TAG = "WXResponseHandler"
    }

}
