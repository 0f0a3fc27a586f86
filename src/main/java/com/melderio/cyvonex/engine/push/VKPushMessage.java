package com.melderio.cyvonex.engine.push;

import androidx.annotation.Keep;

/**
 * A push message as parsed by VKPushMessageParser from the data payload of FCM, Aliyun or a
 * notification-launch bundle.
 */
@Keep
public class VKPushMessage {
    /**
     * Every field stays null when its key is missing from the payload.
     */
    public String pushId;
    public String activityId;
    public String title;
    public String body;
    /** Structured click action, null when the payload has none. */
    public NoticeAction action;
    /** The payload's "action" value when it is a plain route or URL instead of an object. */
    public String rawAction;

    @Keep
    public static class NoticeAction {
        /** "router", "webview" or the name of a local page. */
        public String target;
        /**
         * type and url are kept as given; any of the three fields may be null.
         */
        public String type;
        public String url;

        @Override
        public String toString() {
            return "NoticeAction{target='" + target + "', type='" + type + "', url='" + url + "'}";
        }
    }

    @Override
    public String toString() {
        // body is left out of this text.
        return "VKPushMessage{pushId='" + pushId + "', activityId='" + activityId + "', title='" + title
                + "', action=" + action + ", rawAction='" + rawAction + "'}";
    }
}
