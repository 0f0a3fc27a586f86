package com.melderio.cyvonex.engine.login.login

import com.melderio.cyvonex.engine.utils.VLog
import com.mobile.auth.gatewayauth.PreLoginResultListener

/**
 * Result of the number-auth SDK's page warm-up (accelerateLoginPage). Only logged: the sign-in
 * goes on through getLoginToken whatever the warm-up gave.
 */
class AccelerateCallback : PreLoginResultListener {

    /**
     * vendor may be null and is then logged as "null".
     */
    override fun onTokenSuccess(vendor: String?) {
        VLog.d(TAG, "accelerate success: $vendor")
    }

    /**
     * A failed warm-up neither stops nor retries the sign-in.
     */
    override fun onTokenFailed(vendor: String?, ret: String?) {
        VLog.w(TAG, "accelerate failed: $vendor $ret")
    }

    companion object {
        const val TAG = "AccelerateCallback"
    }
}
