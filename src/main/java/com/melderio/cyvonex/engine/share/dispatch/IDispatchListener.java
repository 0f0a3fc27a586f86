package com.melderio.cyvonex.engine.share.dispatch;

/**
 * Receives the result code of a third-party share (e.g. WeChat's BaseResp.errCode).
 */
public interface IDispatchListener {
    /**
     * Called at most once per registration, outside DispatchController's lock, on the thread that
     * dispatched.
     */
    void dispatchData(int errCode);
}
