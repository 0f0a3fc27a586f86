package com.melderio.cyvonex.engine.web.bean;

import com.melderio.cyvonex.engine.web.base.BaseJsMethodType;

/**
 * A network change for the page (JS system.netStatus): code 0 is offline; eventFrom 0 is the
 * device's own change, which CommWebActivityPresenter follows with the no-network dialog when it
 * lasts 10 s.
 */
public class NetWorkNotifyCode extends BaseJsMethodType {
    private int code;
    private int eventFrom;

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
