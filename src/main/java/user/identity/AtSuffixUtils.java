/*
 * Helpers that cut a string at its last '@' and can then append a new '@' suffix.
 */
package user.identity;

import android.text.TextUtils;

/**
 * 处理带有 @ 后缀的字符串的工具类
 */
public class AtSuffixUtils {

    /**
     * 移除末尾的 @ 后缀。
     */
    public static String stripAtSuffix(String rawId) {
        if (TextUtils.isEmpty(rawId)) {
            return rawId;
        }

        // Cuts at the last '@': "a@b@c" gives "a@b" and "@x" gives "".
        int atIndex = rawId.lastIndexOf("@");
        if (atIndex >= 0) {
            return rawId.substring(0, atIndex);
        }

        return rawId;
    }

    /**
     * 将 @ 后缀替换为 @channel 形式。
     */
    public static String replaceAtSuffix(String rawId, String channelSuffix) {
        String realId = stripAtSuffix(rawId);

        // If stripping leaves nothing, as with "@x", the raw input is returned unchanged.
        // Otherwise "u1@old" with "web" gives "u1@web".
        if (TextUtils.isEmpty(realId)) {
            return rawId;
        }

        if (TextUtils.isEmpty(channelSuffix)) {
            return realId;
        }

        return realId + "@" + channelSuffix;
    }
}
