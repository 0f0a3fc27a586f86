package com.melderio.cyvonex.engine.network.response;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * 通用列表网络请求实体类：the envelope of {@link BaseResponse} whose data is a JSON array.
 *
 * <p>Callers build empty instances with {@code setCode(-1)} as the fallback of a failed request, so
 * the no-argument constructor must stay.</p>
 */
@Keep
public class CommonListResponse<T> extends BaseResponse<ArrayList<T>> {
}
