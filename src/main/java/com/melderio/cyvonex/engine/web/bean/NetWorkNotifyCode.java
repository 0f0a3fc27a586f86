package com.melderio.cyvonex.engine.web.bean;

import com.melderio.cyvonex.engine.web.base.BaseJsMethodType;

/** A network change for the page: code 0 is offline; eventFrom 0 is the app's own network watch. */
public class NetWorkNotifyCode extends BaseJsMethodType {

    /**
     * Both values are fixed at construction. As a BaseJsMethodType, once posted it reaches
     * CommWebActivity.onJsMethod.
     */
    private final int code;
    private final int eventFrom;

    public NetWorkNotifyCode(int code, int eventFrom) {
        this.code = code;
        this.eventFrom = eventFrom;
    }

    public int getCode() {
        return code;
    }

    public int getEventFrom() {
        return eventFrom;
    }
}
