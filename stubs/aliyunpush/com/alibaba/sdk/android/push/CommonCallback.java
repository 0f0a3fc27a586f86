// Stand-in for the Aliyun mobile push SDK's com.alibaba.sdk.android.push.CommonCallback
// (com.aliyun.ams:alicloud-android-push is not on Maven Central).
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
