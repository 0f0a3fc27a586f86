// Stand-in for OpenRUM's com.openrum.sdk.agent.engine.external.FastJsonInstrumentation
// (no Maven artifact). Pass-through to com.alibaba.fastjson.JSON.
package com.openrum.sdk.agent.engine.external;

import com.alibaba.fastjson.JSON;

public final class FastJsonInstrumentation {
    private FastJsonInstrumentation() {
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
