package com.melderio.cyvonex.engine.network.response;

import androidx.annotation.Keep;

/**
 * 通用网络请求实体类：{"code":200,"msg":...,"localMsg":...,"data":{...}}
 *
 * <p>All fields live in {@link BaseResponse}; this type only fixes the envelope that the services
 * declare for a single data object.</p>
 */
@Keep
public class CommonResponse<T> extends BaseResponse<T> {
}
