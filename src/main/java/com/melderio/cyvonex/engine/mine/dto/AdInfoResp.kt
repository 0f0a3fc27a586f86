package com.melderio.cyvonex.engine.mine.dto

import androidx.annotation.Keep
import com.melderio.cyvonex.engine.network.response.BaseResponse

/**
 * Reply of GET /app/route/referral: the envelope with the referral cards.
 */
@Keep
class AdInfoResp : BaseResponse<List<AdInfo>>()
