package com.cyvonex.middleware.playbackcontrol.interfaces;

import com.cyvonex.middleware.playbackcontrol.net.bean.GatewayResponseBean;

/**
 * Told of the gateway's answer (null when the request failed).
 */
public interface IInvokerInfoListener {
    /**
     * resp is null when the request to the gateway failed.
     */
    void onGatewayInfo(boolean success, GatewayResponseBean resp);
}
