// Stand-in for the Weex SDK's com.taobao.weex.bridge.JSCallback (no Weex artifact on Maven Central).
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Answers the JavaScript call once. */
    void invoke(Object data);

    /** Answers and keeps the callback for further answers. */
    void invokeAndKeepAlive(Object data);
}
