package com.melderio.cyvonex.engine.share.wechat

import com.melderio.cyvonex.engine.share.dispatch.DispatchController
import com.melderio.cyvonex.engine.utils.VLog
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * Receives WeChat's answer in WXEntryActivity and hands its error code to the listener that
 * WeChatWrapper registered when the request was sent.
 */
class WXEventHandler : IWXAPIEventHandler {

    override fun onReq(req: BaseReq?) {
        VLog.d(TAG, "onReq type:" + req?.type)
    }

    override fun onResp(resp: BaseResp?) {
        // A null response is ignored; waiting listeners stay registered until a later response.
        if (resp == null) {
            return
        }
        VLog.d(TAG, "onResp type:" + resp.type + " errCode:" + resp.errCode)
        // Every response is dispatched, whatever its type; all waiting listeners get this code and
        // are then dropped.
        DispatchController.dispatch(resp.errCode)
    }

    companion object {
        private const val TAG = "WXEventHandler"
    }
}
