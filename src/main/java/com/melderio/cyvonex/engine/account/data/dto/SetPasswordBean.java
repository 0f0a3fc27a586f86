package com.melderio.cyvonex.engine.account.data.dto;

import androidx.annotation.Keep;

import com.melderio.cyvonex.engine.network.response.BaseResponse;

/**
 * Reply of the set / modify password request; only its envelope code matters.
 */
@Keep
public class SetPasswordBean extends BaseResponse<Object> {
}
